/* Stand-in for ENOVIA's com.matrixone.apps.domain.util.PersonUtil: a person's details from the Person objects. */
package com.matrixone.apps.domain.util;

import com.matrixone.apps.domain.DomainObject;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class PersonUtil {
    private static final String EMAIL = "attribute[Email Address]";

    public static String getEmail(Context context, String personName) throws Exception {
        StringList selects = new StringList();
        selects.add(EMAIL);
        MapList persons = DomainObject.findObjects(context, "Person", personName, "", selects);
        return persons.isEmpty() ? "" : (String) ((Map) persons.get(0)).get(EMAIL);
    }
}
