/*
 * Stand-in for the VPLM public dictionary (com.dassault_systemes.vplmpublicdictionaryitf):
 * each public type keeps its major revision in the PLMReference attribute "majorrevision".
 */
package com.dassault_systemes.vplmpublicdictionaryitf;

import matrix.db.Context;

public class VPLMPublicDictionaryFactory {
    public static VPLMPublicDictionaryFactory createInstance() {
        return new VPLMPublicDictionaryFactory();
    }

    public Dictionary getDictionary() {
        return new Dictionary();
    }

    public static class Dictionary {
        public PublicType getPublicType(Context context, String type) throws Exception {
            if (type == null || type.isEmpty()) {
                throw new Exception("no public type named '" + type + "'");
            }
            return new PublicType();
        }
    }

    public static class PublicType {
        public String getMajorRevisionAttributeName(Context context) {
            return "majorrevision";
        }
    }
}
