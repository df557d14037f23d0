/* Stand-in for ENOVIA's com.matrixone.apps.domain.util.PropertyUtil: schema names from symbolic names. */
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class PropertyUtil {
    /** The schema name of a symbolic name: attribute_E_CTF_Name gives E_CTF_Name. */
    public static String getSchemaProperty(Context context, String symbolicName) {
        // Unlike ENOVIA, no registry lookup is made: the context is ignored.
        return symbolicName.substring(symbolicName.indexOf('_') + 1);
    }
}
