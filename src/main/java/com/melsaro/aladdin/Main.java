/*
 * Boots the agent: it appends four jars to the class path of the AgentClassLoader that loaded it,
 * then sets up logging and utilities and injects the Oracle hook for the current agent.
 */
package com.melsaro.aladdin;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.utils.UtilsDepot;
import com.melsaro.jacob.AgentEnvironment;
import com.melsaro.jacob.HookInjector;
import com.melsaro.javashared.agentloader.AgentClassLoader;
import com.melsaro.javashared.agentloader.AgentClassLoaderPrivilegedAccess;
import com.melsaro.javashared.agentloader.AgentClassLoaderPrivilegedAction;

import java.io.File;

public class Main {
	public Main () throws Exception {

	    // The cast needs this class to be loaded by an AgentClassLoader; any other loader raises
	    // ClassCastException.
	    final AgentClassLoader acl = (AgentClassLoader) getClass().getClassLoader();
	    acl.doPrivileged(new AgentClassLoaderPrivilegedAction(){
		    public void run(AgentClassLoaderPrivilegedAccess privateAccess) throws Exception {
				// collections.jar comes from the directory of the main jar; the other three come
				// from the shared jars directory.
				final String mainJarsPath = new File(acl.getMainJarPath()).getParent();
				final String sharedJarsPath = acl.getSharedJarsPath();
				privateAccess.appendPath(new File(sharedJarsPath, "jacob.jar").getPath());
				privateAccess.appendPath(new File(mainJarsPath, "collections.jar").getPath());
			    privateAccess.appendPath(new File(sharedJarsPath, "xmlParserAPIs.jar").getPath());
				privateAccess.appendPath(new File(sharedJarsPath, "xercesImpl.jar").getPath());
			}
	    });
		

		Logging.initialize();
		UtilsDepot.configure();


		// The hook is bound to the agent id from AgentEnvironment, with its interface and
		// implementation passed as class name strings.
		HookInjector.injectHook(AgentEnvironment.getInstance().getAgentId (), "com.melsaro.aladdin.hooks.interfaces.OracleHookXXXX", "com.melsaro.aladdin.hooks.OracleHook");

	}
}
