/*
 * Static debugging helpers: a debug flag read once from ApplicationManager, a startup printout of
 * the system, UI and application locales to standard output, an exit path that closes the window's
 * frame and ends the JVM only in debug mode, and a check for whether the running manager is an
 * AppletManager. printStartupInfo runs the onDebugStart hook before it prints the locales.
 */
package com.tf.write;

import com.tf.common.i18n.LocaleInfo;
import com.tf.common.manager.AppletManager;
import com.tf.common.manager.ApplicationManager;

/**
 * Debugging helpers.
 */
public class DebugHelper {
	
	
    /**
     * Read once when the class initializes, so a later change to ApplicationManager's debug
     * setting has no effect on DEBUG or NOT_DEBUG.
     */
    public static final boolean DEBUG = ApplicationManager.isDebugEnabled();
    public static final boolean NOT_DEBUG = !DebugHelper.DEBUG;

    public static void printStartupInfo() {
        onDebugStart();

        printLocaleInfo();
    }
    
    public static void onDebugStart() {}
    
    public static void printLocaleInfo() {
        System.out.println("###############################################");
        System.out.println("System Locale : " + LocaleInfo.getSystemLocale());
        System.out.println("UI Locale : " + LocaleInfo.getUILocale());
        System.out.println("Application Locale : " + LocaleInfo.getApplicationLocale());
        System.out.println("###############################################");
    }

    /**
     * Does nothing unless DEBUG is true. With modify true the frame is always closed; otherwise it
     * is closed only when the window holds no documents.
     */
    public static void exitOnDebug(WriteFrameApi wwin, boolean modify) {
        if(DEBUG == true){
           closeAndExit(wwin, modify);
        }
    } 
    
    private static void closeAndExit(WriteFrameApi wwin, boolean modify) {
        if(true == modify) {
            wwin.getAppFrame().close();
            // Boolean.getBoolean is true only when the system property tfo.doNotExit holds "true"
            // in any case, so setting it keeps the JVM running after the frame closes.
            if(false == Boolean.getBoolean("tfo.doNotExit")){
                System.exit(0);
            }
        }else{
            if( 0 == wwin.getDocumentCount()){
                wwin.getAppFrame().close();
                if(false == Boolean.getBoolean("tfo.doNotExit")){
                    System.exit(0);
                }
            }
        }
    }
    
    /**
     * Returns whether the application runs as an applet.
     */
    public static boolean isAppletRunning() {
        return (ApplicationManager.getInstance() instanceof AppletManager);
    }    
}
