/* Stand-in for the VPLM server's product navigation modeler interface. */
package com.dassault_systemes.vplm.productNav.interfaces;

import java.util.List;

public interface IVPLMProductNav {
    /** One identifier per object id; an id that the server does not hold is an error. */
    Identifier[] getPLMObjectIdentifiers(List ids) throws Exception;

    /** The identifier of a PLM object. */
    class Identifier {
        public final String id;
        public final String type;
        public final String name;

        public Identifier(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }
}
