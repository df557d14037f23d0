/* Stand-in for the VPLM server's com.dassault_systemes.Tools.VPLMJLogStreamUnstream: identifiers as text. */
package com.dassault_systemes.Tools;

import com.dassault_systemes.vplm.productNav.interfaces.IVPLMProductNav.Identifier;

public class VPLMJLogStreamUnstream {
    public static String StreamNT(Identifier identifier) {
        return identifier.type + "|" + identifier.name + "|" + identifier.id;
    }
}
