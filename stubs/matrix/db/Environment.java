/*
 * Stand-in for ENOVIA's matrix.db.Environment: the server's environment values, set by the
 * server's part (IJobInfo, ILocationCAD); an unset value reads as "".
 */
package matrix.db;

import java.util.HashMap;
import java.util.Map;

public class Environment {
    private static final Map<String, String> VALUES = new HashMap<>();

    /**
     * Unlike ENOVIA, the context is ignored: all contexts share one map.
     */
    public static String getValue(Context context, String name) {
        return VALUES.getOrDefault(name, "");
    }

    public static void setValue(Context context, String name, String value) {
        VALUES.put(name, value);
    }
}
