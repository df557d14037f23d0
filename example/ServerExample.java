/*
 * Plays the ENOVIA server's part for the two JPOs: it fills the stand-in in stubs/ with a few
 * objects, makes the user's Context and calls each job as the server would, printing the results.
 */
import com.matrixone.apps.common.CommonDocument;
import com.matrixone.apps.domain.DomainObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPO;

public class ServerExample {
    public static void main(String[] args) throws Exception {
        Path root = Files.createTempDirectory("dex");
        Path jobFolder = Files.createDirectory(root.resolve("Prop"));
        Path deliveryFolder = Files.createDirectory(root.resolve("Delivery"));
        Context context = new Context("jdupont", "secret", "ctx::VPLMProjectLeader.Company.Default");
        Environment.setValue(context, "IJobInfo", jobFolder.toString());
        Environment.setValue(context, "ILocationCAD", deliveryFolder.toString());

        DomainObject person = DomainObject.createObject(context, "Person", "jdupont");
        person.setAttributeValue(context, "Email Address", "jdupont@supplier.com");
        DomainObject projectSpace = DomainObject.createObject(context, "CTFProjectSpace", "EEP-CTF123-01");
        projectSpace.setAttributeValue(context, "E_CTF_Name", "CTF-123");
        DomainObject product = DomainObject.createObject(context, "VPMReference", "prd-00042");
        product.setAttributeValue(context, "VPLMatt/PLMReference/majorrevision", "B");
        product.connectFrom(context, "ProjectVaults", projectSpace);
        CommonDocument document = (CommonDocument) DomainObject.createObject(context, "Document", "Drawing");
        document.checkinFile(context, "generic", "drawing.txt", "drawing of prd-00042".getBytes());

        RNDEX_Proposal_mxJPO dex = new RNDEX_Proposal_mxJPO(context, new String[0]);
        HashMap<String, Object> requestMap = map("requestMap", map("parentOID", product.getId()));
        System.out.println("getCTFName: " + dex.getCTFName(context, JPO.packArgs(requestMap)));
        System.out.println("getCTFID: " + dex.getCTFID(context, JPO.packArgs(map("objectId", product.getId()))));
        HashMap<String, Object> job = map("objectId", product.getId());
        job.put("Job_Description", "Proposal for prd-00042");
        job.put("CTF_Name", "CTF123");
        job.put("Context", context);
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
    }

    private static HashMap<String, Object> map(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
