/*
 * Registers this package's utility implementations with the jacob UtilsDepot in configure(), then
 * reads them back through typed getters that cast to this package's subclasses. The casts hold
 * only for instances that configure() supplied. FormsUtils is kept separately and built lazily on
 * first request, with the class chosen by the Forms version of the OracleAgentEnvironment.
 */
package com.melsaro.aladdin.utils;

import com.melsaro.aladdin.OracleAgentEnvironment;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.jacob.utils.Java1Utils;
import com.melsaro.jacob.utils.JavaPlatformUtils;
import com.melsaro.jacob.utils.KeyUtils;

/**
 * This class holds all our utils classes in a single place to ease
 * access to them from anywhere.
 */
public class UtilsDepot
{
  private static FormsUtils formsUtils = null;

  public static void configure()
  {
    JavaPlatformUtils javaPlatformUtils;

    try {
      // Any failure to get or instantiate the platform class, including a null class, lands in the
      // catch and falls back to Java1Utils.
      javaPlatformUtils =
          (JavaPlatformUtils)com.melsaro.jacob.utils.UtilsDepot.getJavaPlatformClass().newInstance();
    }
    catch (Exception e) {
      // We either use the class for the current platform or the default
      // (most basic) platform class.
      javaPlatformUtils = new Java1Utils();
    }

    com.melsaro.jacob.utils.UtilsDepot.configure(new GeneralUtils(),
                new EventQueueUtils(), javaPlatformUtils, new ReplayUtils(),
                new GUIUtils(), new KeyUtils());
  }

  public static com.melsaro.aladdin.utils.GeneralUtils getGeneralUtils()
  {
    return (com.melsaro.aladdin.utils.GeneralUtils)
        com.melsaro.jacob.utils.UtilsDepot.getGeneralUtils();
  }

  public static com.melsaro.aladdin.utils.EventQueueUtils getEventQueueUtils()
  {
    return (com.melsaro.aladdin.utils.EventQueueUtils)
        com.melsaro.jacob.utils.UtilsDepot.getEventQueueUtils();
  }

  public static JavaPlatformUtils getJavaPlatformUtils()
  {
    return com.melsaro.jacob.utils.UtilsDepot.getJavaPlatformUtils();
  }

  public static com.melsaro.aladdin.utils.ReplayUtils getReplayUtils()
  {
    // The ReplayUtils passed to configure() is read back through jacob's mouse getter.
    return (com.melsaro.aladdin.utils.ReplayUtils)
        com.melsaro.jacob.utils.UtilsDepot.getMouseUtils();
  }

  public static com.melsaro.aladdin.utils.GUIUtils getGUIUtils()
  {
    // The GUIUtils passed to configure() is read back through jacob's component getter.
    return (com.melsaro.aladdin.utils.GUIUtils)
        com.melsaro.jacob.utils.UtilsDepot.getCompUtils();
  }

  public static KeyUtils getKeyUtils()
  {
    return com.melsaro.jacob.utils.UtilsDepot.getKeyUtils();
  }

  public static FormsUtils getFormsUtils()
  {
    // If creation failed earlier, formsUtils is still null, so every call retries and may return
    // null.
    if (formsUtils == null) {
      createFormsUtils();
    }

    return formsUtils;
  }

  private static void createFormsUtils()
  {
    String className;
    OracleAgentEnvironment oracleEnv = OracleAgentEnvironment.getInstance();

    // instantiate the appropriate subclass of the FormsUtils according to the Forms version used
    if (oracleEnv.isForms9()) {
      className = "com.melsaro.aladdin.utils.Forms9Utils";
    } else {
      className = "com.melsaro.aladdin.utils.Forms6Utils";
    }

    try {
      // On failure the error is only logged, leaving formsUtils unchanged.
      formsUtils = (FormsUtils)Class.forName(className).newInstance(); 
    } catch (Exception e) {
      Logging.error("Error while creating forms utils class");
      Logging.logStackTrace(e);
    }
  }
}
