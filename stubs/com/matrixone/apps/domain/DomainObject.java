/*
 * Stand-in for ENOVIA's com.matrixone.apps.domain.DomainObject: the server's business objects,
 * held in memory, each as the values of its select expressions ("type", "name",
 * "attribute[NAME]", "relationship[REL].from.id").
 */
package com.matrixone.apps.domain;

import com.matrixone.apps.common.CommonDocument;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

public class DomainObject {
    private static final Map<String, Map<String, String>> OBJECTS = new LinkedHashMap<>();
    private static final Pattern WHERE = Pattern.compile("(\\S+) ~= \"(.*)\"");
    private String id;

    public DomainObject() {
    }

    public DomainObject(String id) {
        this.id = id;
    }

    public void setId(String id) { this.id = id; }

    public String getId() { return id; }

    /** Creates a business object of that type and name, and opens it. */
    public static DomainObject createObject(Context context, String type, String name) throws Exception {
        String id = String.valueOf(OBJECTS.size() + 1);
        Map<String, String> selects = new HashMap<>();
        selects.put("id", id);
        selects.put("type", type);
        selects.put("name", name);
        OBJECTS.put(id, selects);
        return newInstance(context, id);
    }

    public static DomainObject newInstance(Context context, String id) throws Exception {
        boolean document = "Document".equals(new DomainObject(id).getInfo(context, "type"));
        return document ? new CommonDocument(id) : new DomainObject(id);
    }

    /** The value of a select expression; empty when the object has none. */
    public String getInfo(Context context, String select) throws Exception {
        return OBJECTS.getOrDefault(id, Map.of()).getOrDefault(select, "");
    }

    public String getAttributeValue(Context context, String attribute) throws Exception {
        return getInfo(context, "attribute[" + attribute + "]");
    }

    public void setAttributeValue(Context context, String attribute, String value) throws Exception {
        OBJECTS.get(id).put("attribute[" + attribute + "]", value);
    }

    public void connectFrom(Context context, String relationship, DomainObject from) throws Exception {
        OBJECTS.get(id).put("relationship[" + relationship + "].from.id", from.getId());
    }

    /** The objects of that type whose name matches the pattern and that meet a where clause such as name ~= "*EEP-*". */
    public static MapList findObjects(Context context, String type, String namePattern, String where,
            StringList selects) throws Exception {
        Matcher clause = WHERE.matcher(where);
        if (!where.isEmpty() && !clause.matches()) {
            throw new Exception("where clause not understood: " + where);
        }
        MapList found = new MapList();
        for (Map<String, String> object : OBJECTS.values()) {
            if (object.get("type").equals(type) && matches(namePattern, object.get("name"))
                    && (where.isEmpty() || matches(clause.group(2), object.getOrDefault(clause.group(1), "")))) {
                Map<String, String> values = new HashMap<>();
                for (String select : selects) {
                    values.put(select, object.getOrDefault(select, ""));
                }
                found.add(values);
            }
        }
        return found;
    }

    private static boolean matches(String glob, String value) {
        return value.matches(Pattern.quote(glob).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
    }
}
