/*
 * Stand-in for the VPLM server's com.dassault_systemes.VPLMJSRMPropose.VPLMJProposeAuthoring:
 * proposal authoring on VPLM objects. The proposals are kept in memory, each a Map of its
 * "id", "kind", "objectId" (the object it is made on), "proposed", "comment" and "status".
 */
package com.dassault_systemes.VPLMJSRMPropose;

import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import matrix.db.Context;

public class VPLMJProposeAuthoring {
    private static final VPLMJProposeAuthoring INSTANCE = new VPLMJProposeAuthoring();
    private final List<Map<String, String>> proposals = new ArrayList<>();
    private int lastId;

    public static VPLMJProposeAuthoring getPropAuthoringInstance() {
        return INSTANCE;
    }

    public void AddExisting(Context context, Map args) {
        for (String selected : (String[]) args.get("emxTableRowId")) {
            propose(args, "AddExisting", selected);
        }
    }

    public void replace(Context context, Map args) {
        propose(args, "Replace", ((String[]) args.get("emxTableRowId"))[0]);
    }

    public void AddExistingDocument(Context context, Map args) {
        for (String selected : (String[]) args.get("emxTableRowId")) {
            propose(args, "AddExistingDocument", selected);
        }
    }

    private void propose(Map args, String kind, String proposed) {
        Map<String, String> proposal = new HashMap<>();
        proposal.put("id", String.valueOf(++lastId));
        proposal.put("kind", kind);
        proposal.put("objectId", (String) args.get("objectId"));
        proposal.put("proposed", proposed);
        proposal.put("comment", (String) args.get("comment"));
        proposal.put("status", "Proposed");
        proposals.add(proposal);
    }

    /** The proposals made on the args' objectId, in the order made. */
    public MapList getProposals(Context context, Map args) {
        MapList made = new MapList();
        for (Map<String, String> proposal : proposals) {
            if (proposal.get("objectId").equals(args.get("objectId"))) {
                made.add(proposal);
            }
        }
        return made;
    }

    public String getComments(Context context, Map args) {
        StringJoiner comments = new StringJoiner("\n");
        for (Map proposal : getProposals(context, args)) {
            if (proposal.get("comment") != null) {
                comments.add((String) proposal.get("comment"));
            }
        }
        return comments.toString();
    }

    /**
     * Deletes or validates the proposals of the args' emxTableRowId, as its "request" says.
     * Returns 1 for an unknown proposal to delete, 2 for an unknown proposal to validate,
     * 3 for a replace of a source that already has a valid replace, else 0.
     */
    public int requestProposal(Context context, Map args) {
        for (String id : (String[]) args.get("emxTableRowId")) {
            Map<String, String> proposal = proposals.stream().filter(p -> p.get("id").equals(id)).findFirst().orElse(null);
            if ("Delete".equals(args.get("request"))) {
                if (proposal == null) {
                    return 1;
                }
                proposals.remove(proposal);
            } else if ("Valid".equals(args.get("request"))) {
                if (proposal == null) {
                    return 2;
                }
                if ("Replace".equals(proposal.get("kind")) && proposals.stream().anyMatch(p -> p != proposal
                        && "Replace".equals(p.get("kind")) && "Valid".equals(p.get("status"))
                        && p.get("objectId").equals(proposal.get("objectId")))) {
                    return 3;
                }
                proposal.put("status", "Valid");
            }
        }
        return 0;
    }
}
