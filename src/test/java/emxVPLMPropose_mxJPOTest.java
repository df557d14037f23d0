import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.matrixone.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import matrix.db.Context;
import matrix.db.JPO;
import org.junit.jupiter.api.Test;

class emxVPLMPropose_mxJPOTest {
    Context context = new Context("mmartin", "pw", "ctx::VPLMProjectLeader.Acme.Default");
    emxVPLMPropose_mxJPO propose;
    /**
     * The proposal store outlives each test. A fresh random object id keeps this test's proposals
     * apart from those left by others.
     */
    String on = UUID.randomUUID().toString();

    emxVPLMPropose_mxJPOTest() throws Exception {
        propose = new emxVPLMPropose_mxJPO(context, new String[0]);
    }

    /**
     * Same pairing rules as ServerExample.map: key, value, key, value.
     */
    static String[] pack(Object... keysAndValues) throws Exception {
        return JPO.packArgs(ServerExample.map(keysAndValues));
    }

    MapList proposals() throws Exception {
        return propose.getProposals(context, pack("objectId", on));
    }

    /**
     * The proposals are read afresh on every call, so an index refers to the current order, not to
     * the order when the test began.
     */
    String id(int index) throws Exception {
        return (String) ((Map) proposals().get(index)).get("id");
    }

    /**
     * comment is checked apart from the rest because it may be null, which List.of rejects with a
     * NullPointerException.
     */
    void assertProposal(Map proposal, String kind, String proposed, String comment) {
        assertEquals(List.of(kind, on, proposed, "Proposed"), List.of(proposal.get("kind"), proposal.get("objectId"),
                proposal.get("proposed"), proposal.get("status")));
        assertEquals(comment, proposal.get("comment"));
    }

    @Test
    void addExistingProposesEachSelectedObject() throws Exception {
        propose.addExisting(context, pack("objectId", on, "emxTableRowId", new String[] { "a", "b" }, "comment", "c"));
        assertEquals(2, proposals().size());
        assertProposal(proposals().get(0), "AddExisting", "a", "c");
        assertProposal(proposals().get(1), "AddExisting", "b", "c");
        // With no emxTableRowId there is nothing to propose, and the call throws.
        assertThrows(Exception.class, () -> propose.addExisting(context, pack("objectId", on)));
    }

    @Test
    void replaceProposesTheSelectedObjectForTheSource() throws Exception {
        propose.replace(context, pack("objectId", on, "emxTableRowId", new String[] { "new" }));
        assertEquals(1, proposals().size());
        // Without a comment argument the proposal's comment is null.
        assertProposal(proposals().get(0), "Replace", "new", null);
        assertThrows(Exception.class, () -> propose.replace(context, pack("objectId", on)));
    }

    @Test
    void addExistingDocumentProposesEachSelectedDocument() throws Exception {
        propose.addExistingDocument(context, pack("objectId", on, "emxTableRowId", new String[] { "d1", "d2" }));
        assertEquals(2, proposals().size());
        assertProposal(proposals().get(1), "AddExistingDocument", "d2", null);
        assertThrows(Exception.class, () -> propose.addExistingDocument(context, pack("objectId", on)));
    }

    @Test
    void getProposalsGivesOnlyThoseMadeOnTheObjectInOrder() throws Exception {
        propose.addExisting(context, pack("objectId", on, "emxTableRowId", new String[] { "a" }));
        // A proposal on another object never shows among those of on.
        propose.addExisting(context, pack("objectId", "other", "emxTableRowId", new String[] { "x" }));
        propose.replace(context, pack("objectId", on, "emxTableRowId", new String[] { "b" }));
        MapList proposals = proposals();
        assertEquals(List.of("a", "b"), List.of(proposals.get(0).get("proposed"), proposals.get(1).get("proposed")));
    }

    @Test
    void getCommentsGivesOneCommentALine() throws Exception {
        propose.addExisting(context, pack("objectId", on, "emxTableRowId", new String[] { "a" }, "comment", "first"));
        propose.addExisting(context, pack("objectId", on, "emxTableRowId", new String[] { "b" }));
        propose.replace(context, pack("objectId", on, "emxTableRowId", new String[] { "c" }, "comment", "second"));
        // A proposal without a comment adds no empty line: "a" and "c" carry comments, "b" does
        // not.
        assertEquals("first\nsecond", propose.getComments(context, pack("objectId", on)));
    }

    @Test
    void getValueReadsTheColumnKeyOfEachProposal() throws Exception {
        propose.addExisting(context, pack("objectId", on, "emxTableRowId", new String[] { "a" }, "comment", "why"));
        propose.replace(context, pack("objectId", on, "emxTableRowId", new String[] { "b" }));
        String[] args = pack("columnMap", ServerExample.map("settings",
                ServerExample.map("key", "comment")), "objectList", proposals());
        // A null comment comes out as "<null>".
        assertEquals(List.of("why", "<null>"), propose.getValue(context, args));
    }

    @Test
    void updateValueAccepts() throws Exception {
        // updateValue returns true even with no Old Value in paramMap.
        assertTrue(propose.updateValue(context, pack("paramMap", ServerExample.map("New Value", "B"))));
    }

    @Test
    void requestProposalDeletesAndValidates() throws Exception {
        propose.addExisting(context, pack("objectId", on, "emxTableRowId", new String[] { "a", "b", "c" }));
        // Both ids are read before the delete. Removing a and c leaves b, so id(0) in the next
        // line is b.
        propose.requestProposal(context, pack("request", "Delete", "emxTableRowId", new String[] { id(0), id(2) }));
        propose.requestProposal(context, pack("request", "Valid", "emxTableRowId", new String[] { id(0) }));
        assertEquals(1, proposals().size());
        assertEquals(List.of("b", "Valid"), List.of(proposals().get(0).get("proposed"), proposals().get(0).get("status")));
    }

    @Test
    void requestProposalErrorsComeOutAsExceptions() throws Exception {
        Exception deleted = assertThrows(Exception.class, () -> propose.requestProposal(context,
                pack("request", "Delete", "emxTableRowId", new String[] { "unknown" })));
        // The same "proposal to remove not valid" text is given for both Delete and Valid.
        assertEquals("requestProposal - Delete : proposal to remove not valid", deleted.getMessage());
        Exception validated = assertThrows(Exception.class, () -> propose.requestProposal(context,
                pack("request", "Valid", "emxTableRowId", new String[] { "unknown" })));
        assertEquals("requestProposal - Valid : proposal to remove not valid", validated.getMessage());
        propose.replace(context, pack("objectId", on, "emxTableRowId", new String[] { "a" }));
        propose.replace(context, pack("objectId", on, "emxTableRowId", new String[] { "b" }));
        // Two replaces on one source: once one is Valid, validating the other fails.
        propose.requestProposal(context, pack("request", "Valid", "emxTableRowId", new String[] { id(0) }));
        Exception twice = assertThrows(Exception.class, () -> propose.requestProposal(context,
                pack("request", "Valid", "emxTableRowId", new String[] { id(1) })));
        assertEquals("requestProposal - Valid : replace twice on same source", twice.getMessage());
    }
}
