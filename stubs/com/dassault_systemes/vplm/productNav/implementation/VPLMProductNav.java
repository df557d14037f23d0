/* Stand-in for the VPLM server's product navigation modeler: identifiers made from the business objects. */
package com.dassault_systemes.vplm.productNav.implementation;

import com.dassault_systemes.vplm.productNav.interfaces.IVPLMProductNav;
import com.matrixone.apps.domain.DomainObject;

import java.util.List;

public class VPLMProductNav implements IVPLMProductNav {
    public Identifier[] getPLMObjectIdentifiers(List ids) throws Exception {
        Identifier[] identifiers = new Identifier[ids.size()];
        for (int i = 0; i < identifiers.length; i++) {
            DomainObject object = new DomainObject((String) ids.get(i));
            String type = object.getInfo(null, "type");
            if (type.isEmpty()) {
                throw new Exception("no PLM object " + ids.get(i));
            }
            identifiers[i] = new Identifier(object.getId(), type, object.getInfo(null, "name"));
        }
        return identifiers;
    }
}
