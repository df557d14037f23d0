/*
 * Stand-in for ENOVIA's matrix.db.Context: the user's connection to the server, with the
 * user, password, role and session language. It travels inside packed args.
 */
package matrix.db;

import java.io.Serializable;
import java.nio.file.Files;
import java.util.Locale;

public class Context implements Serializable {
    private final String user;
    private final String password;
    private final String role;
    private final Session session = new Session();

    public Context(String user, String password, String role) {
        this.user = user;
        this.password = password;
        this.role = role;
    }

    public String getUser() { return user; }

    public String getPassword() { return password; }

    public String getRole() { return role; }

    public Session getSession() { return session; }

    /** Makes a new workspace folder for this user and returns its path. */
    public String createWorkspace() throws Exception {
        return Files.createTempDirectory("workspace-" + user).toString();
    }

    public static class Session implements Serializable {
        public String getLanguage() { return Locale.getDefault().getLanguage(); }
    }
}
