/*
 * Stand-in for ENOVIA's com.matrixone.apps.domain.util.i18nNow: this host holds no string
 * resources, so a key stands for its own text.
 */
package com.matrixone.apps.domain.util;

public class i18nNow {
    public static String getI18nString(String key, String resource, String language) {
        return key;
    }
}
