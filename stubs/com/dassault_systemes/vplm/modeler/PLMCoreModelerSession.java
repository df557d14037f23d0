/*
 * Stand-in for the VPLM server's com.dassault_systemes.vplm.modeler.PLMCoreModelerSession:
 * a user's modeler session, which makes the modelers by their class name. It counts the
 * sessions that are open.
 */
package com.dassault_systemes.vplm.modeler;

public class PLMCoreModelerSession {
    public static int openSessions;

    public static PLMCoreModelerSession getPLMCoreModelerSession(String user, String password, String role) {
        return new PLMCoreModelerSession();
    }

    public void openSession() {
        openSessions++;
    }

    public void closeSession(boolean commit) {
        openSessions--;
    }

    public Object getModeler(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
