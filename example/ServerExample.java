/*
 * Plays the ENOVIA server's part for the two JPOs: it fills the stand-in in stubs/ with a few
 * objects, makes the user's Context and calls each job as the server would, printing the results.
 */
import com.matrixone.apps.common.CommonDocument;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPO;

public class ServerExample {
    /**
     * Runs in one fixed order: environment, then objects, then RNDEX_Proposal_mxJPO's calls, then
     * emxVPLMPropose_mxJPO's calls. Later calls read what earlier steps made, since the stubs keep
     * everything in static maps for the life of the JVM.
     */
    public static void main(String[] args) throws Exception {
        Path root = Files.createTempDirectory("dex");
        Path jobFolder = Files.createDirectory(root.resolve("Prop"));
        Path deliveryFolder = Files.createDirectory(root.resolve("Delivery"));
        // The test expects the role's part after ctx:: to fill SecurityContext, and its middle
        // part to fill EnvironmentName and end the job file's name.
        Context context = new Context("jdupont", "secret", "ctx::VPLMProjectLeader.Company.Default");
        // The stub's Environment ignores the context and keeps one value per name in a static map,
        // so these settings hold for every later call.
        Environment.setValue(context, "IJobInfo", jobFolder.toString());
        Environment.setValue(context, "ILocationCAD", deliveryFolder.toString());

        DomainObject person = DomainObject.createObject(context, "Person", "jdupont");
        person.setAttributeValue(context, "Email Address", "jdupont@supplier.com");
        DomainObject projectSpace = DomainObject.createObject(context, "CTFProjectSpace", "EEP-CTF123-01");
        projectSpace.setAttributeValue(context, "E_CTF_Name", "CTF-123");
        DomainObject product = DomainObject.createObject(context, "VPMReference", "prd-00042");
        product.setAttributeValue(context, "VPLMatt/PLMReference/majorrevision", "B");
        // Stores the project space's id under relationship[ProjectVaults].from.id on the product;
        // without this link getCTFName gives an empty value.
        product.connectFrom(context, "ProjectVaults", projectSpace);
        // The cast holds only because newInstance returns a CommonDocument for type Document; any
        // other type gives a plain DomainObject and a ClassCastException.
        CommonDocument document = (CommonDocument) DomainObject.createObject(context, "Document", "Drawing");
        document.checkinFile(context, "generic", "drawing.txt", "drawing of prd-00042".getBytes());

        RNDEX_Proposal_mxJPO dex = new RNDEX_Proposal_mxJPO(context, new String[0]);
        // getCTFName reads parentOID from a nested requestMap, the other calls read objectId at
        // the top level; packArgs serializes the whole map, so every value must be Serializable.
        HashMap<String, Object> requestMap = map("requestMap", map("parentOID", product.getId()));
        System.out.println("getCTFName: " + dex.getCTFName(context, JPO.packArgs(requestMap)));
        System.out.println("getCTFID: " + dex.getCTFID(context, JPO.packArgs(map("objectId", product.getId()))));
        HashMap<String, Object> job = map("objectId", product.getId(), "Job_Description", "Proposal for prd-00042",
                "CTF_Name", "CTF123", "Context", context);
        System.out.println("createProposalFileJob: " + dex.createProposalFileJob(context, JPO.packArgs(job)));
        for (Path file : Files.newDirectoryStream(jobFolder)) {
            System.out.println("job file " + file.getFileName() + ":\n" + Files.readString(file));
        }
        System.out.println("isProjectSpaceExists CTF123: " + dex.isProjectSpaceExists(context, "CTF123"));
        System.out.println("isProjectSpaceExists CTF999: " + dex.isProjectSpaceExists(context, "CTF999"));
        System.out.println("copyFileFromDocument: " + dex.copyFileFromDocument(context, document.getId()));
        for (Path file : Files.newDirectoryStream(deliveryFolder)) {
            System.out.println("delivered " + file.getFileName() + ": " + Files.readString(file));
        }

        emxVPLMPropose_mxJPO propose = new emxVPLMPropose_mxJPO(context, new String[0]);
        // Four objects exist already and ids are the store's size plus one, so these get 5 and 6.
        String bracket = DomainObject.createObject(context, "VPMReference", "bracket").getId();
        String screw = DomainObject.createObject(context, "VPMReference", "screw").getId();
        String onProduct = product.getId();
        propose.addExisting(context, JPO.packArgs(map("objectId", onProduct,
                "emxTableRowId", new String[] { bracket, screw }, "comment", "add the bracket and its screw")));
        // objectId is the screw, so this Replace proposal (id 3) is made on the screw and shows
        // only in the second getProposals below; only the first selected row is used.
        propose.replace(context, JPO.packArgs(map("objectId", screw, "emxTableRowId", new String[] { bracket })));
        propose.addExistingDocument(context, JPO.packArgs(map("objectId", onProduct,
                "emxTableRowId", new String[] { document.getId() }, "comment", "attach the drawing")));
        // The product's proposals in the order made, ids 1, 2 and 4; the stub hands back its own
        // maps, so later status changes show in them.
        MapList proposals = propose.getProposals(context, JPO.packArgs(map("objectId", onProduct)));
        System.out.println("getProposals: " + proposals);
        System.out.println("replace, on screw: " + propose.getProposals(context, JPO.packArgs(map("objectId", screw))));
        System.out.println("getComments:\n" + propose.getComments(context, JPO.packArgs(map("objectId", onProduct))));
        HashMap<String, Object> column = map("columnMap", map("settings", map("key", "kind")), "objectList", proposals);
        System.out.println("getValue kind: " + propose.getValue(context, JPO.packArgs(column)));
        System.out.println("updateValue: " + propose.updateValue(context,
                JPO.packArgs(map("paramMap", map("New Value", "B", "Old Value", "A")))));
        // get(2) needs at least three proposals; here first is id 1 and last is id 4.
        String first = (String) ((Map) proposals.get(0)).get("id");
        String last = (String) ((Map) proposals.get(2)).get("id");
        propose.requestProposal(context, JPO.packArgs(map("request", "Valid", "emxTableRowId", new String[] { first })));
        propose.requestProposal(context, JPO.packArgs(map("request", "Delete", "emxTableRowId", new String[] { last })));
        System.out.println("after Valid " + first + " and Delete " + last + ": "
                + propose.getProposals(context, JPO.packArgs(map("objectId", onProduct))));
        // Proposal 4 is gone, so the stub's requestProposal finds no such id and returns 1; the
        // catch prints the message of any exception the JPO raises.
        try {
            propose.requestProposal(context, JPO.packArgs(map("request", "Delete", "emxTableRowId", new String[] { last })));
        } catch (Exception e) {
            System.out.println("Delete " + last + " again: " + e.getMessage());
        }
    }

    /**
     * Builds a HashMap from alternating keys and values: map("a", 1, "b", 2) gives {a=1, b=2}.
     * Keys must be Strings, an odd count fails at keysAndValues[i + 1], and a repeated key keeps
     * its last value.
     */
    static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
