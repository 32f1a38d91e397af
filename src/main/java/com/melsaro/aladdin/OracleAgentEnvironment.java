package com.melsaro.aladdin;

/**
This class is used to collect various information on the <CODE>Oracle application</CODE> on which the agent is installed. 
*/

public class OracleAgentEnvironment {
	/**
	 * Eager singleton, created when the class is loaded.
	 */
	private static OracleAgentEnvironment instance = new OracleAgentEnvironment();
	/**
	 * -1 means not yet detected. The first getFormsVersion call resolves it to 9, 6 or 5.
	 */
	private int formsVersion = -1;
    private boolean isApps = false;
    private boolean appDetected = false;

	private OracleAgentEnvironment() {
	}

	/**
	Returns an instance of the current object
	@return The instance of the current object
	*/
	public static OracleAgentEnvironment getInstance() {
		return instance;
	}

	/**
	Finds out and saves the Forms version of the target application
	*/
	private void findOutFormsVersion() {
		// Probes the newest version first. Only Exceptions from Class.forName fall through to the
		// next probe; Errors propagate to the caller.
		try {
			Class.forName("oracle.forms.engine.Version");
			formsVersion = 9;
		} catch (Exception ee1) {
			try {
				Class.forName("oracle.ewt.lwAWT.lwWindow.LWWindow");
				formsVersion = 6;
			} catch (Exception ee2) {
				formsVersion = 5;
			}
		}
	}

	/**
	Returns the Forms version of the target application (9 if the application is using Forms 9, 6 if it is using Forms 6, 5 if it is using Forms version 5)
	@return The Forms version of the target application
	*/
	public int getFormsVersion() {
		// This check is not synchronised, so concurrent first calls may each run the probe.
		if (formsVersion == -1)
			findOutFormsVersion();
		return formsVersion;
	}

	/**
	Checks whether the current Forms application is running on Forms 9
	@return True if the application is running on Forms 9, false otherwise
	*/
	public boolean isForms9() {
		return getFormsVersion() == 9;		
	}        
	
    /**
     * Returns a boolean value stating whether the current application is an Oracle Application.
     * 
     * @return true if it is an oracle application, false otherwise.
     */
    public boolean isOracleApplications() {
        // appDetected is set before probing, so a probe that fails is not retried and isApps stays
        // false.
        if (!appDetected) {                       
            appDetected = true;
            try {
                Class.forName("oracle.apps.fnd.formsClient.FlexWindowMessenger");
                isApps = true;
            }
            catch (Exception e) {}
        }
        
        return isApps;
    }
}
