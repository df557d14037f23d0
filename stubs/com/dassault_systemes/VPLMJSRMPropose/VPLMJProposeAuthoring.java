/*
 * Stand-in for the VPLM server's com.dassault_systemes.VPLMJSRMPropose.VPLMJProposeAuthoring:
 * proposal authoring on VPLM objects.
 */
package com.dassault_systemes.VPLMJSRMPropose;

import com.matrixone.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;

public class VPLMJProposeAuthoring {
    private static final VPLMJProposeAuthoring INSTANCE = new VPLMJProposeAuthoring();

    public static VPLMJProposeAuthoring getPropAuthoringInstance() {
        return INSTANCE;
    }

    public void AddExisting(Context context, Map args) {
        throw new UnsupportedOperationException();
    }

    public void replace(Context context, Map args) {
        throw new UnsupportedOperationException();
    }

    public void AddExistingDocument(Context context, Map args) {
        throw new UnsupportedOperationException();
    }

    public MapList getProposals(Context context, Map args) {
        throw new UnsupportedOperationException();
    }

    public String getComments(Context context, Map args) {
        throw new UnsupportedOperationException();
    }

    public int requestProposal(Context context, Map args) {
        throw new UnsupportedOperationException();
    }
}
