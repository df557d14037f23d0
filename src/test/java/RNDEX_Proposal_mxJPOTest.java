/*
 * Checks RNDEX_Proposal_mxJPO against the in-memory stubs. Before each test, fill points IJobInfo
 * and ILocationCAD at that test's temp folders and creates a person, a project space and a product
 * linked by ProjectVaults. The stubs keep objects, environment values and the open session count
 * in static fields that nothing clears. Each test therefore adds to the objects of earlier ones,
 * and the tests use the ids returned by fill.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.matrixone.apps.common.CommonDocument;
import com.matrixone.apps.domain.DomainObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RNDEX_Proposal_mxJPOTest {
    @TempDir
    Path jobFolder;
    @TempDir
    Path deliveryFolder;
    /**
     * The assertions expect the role's part after ctx:: as SecurityContext and its middle part as
     * EnvironmentName and as the end of the job file's name.
     */
    Context context = new Context("mmartin", "pw", "ctx::VPLMProjectLeader.Acme.Default");
    RNDEX_Proposal_mxJPO dex;
    DomainObject projectSpace;
    DomainObject product;

    @BeforeEach
    void fill() throws Exception {
        // Set again before every test because the environment is static and one test points
        // IJobInfo at /proc.
        Environment.setValue(context, "IJobInfo", jobFolder.toString());
        Environment.setValue(context, "ILocationCAD", deliveryFolder.toString());
        DomainObject.createObject(context, "Person", "mmartin").setAttributeValue(context, "Email Address", "mm@acme.com");
        projectSpace = DomainObject.createObject(context, "CTFProjectSpace", "EEP-CTF7-02");
        projectSpace.setAttributeValue(context, "E_CTF_Name", "CTF-7");
        product = DomainObject.createObject(context, "VPMReference", "prd-7");
        product.setAttributeValue(context, "VPLMatt/PLMReference/majorrevision", "C");
        product.connectFrom(context, "ProjectVaults", projectSpace);
        dex = new RNDEX_Proposal_mxJPO(context, new String[0]);
    }

    @Test
    void getCTFNameReadsTheProjectSpaceNameOrNothing() throws Exception {
        // The value is the name's middle part CTF7, not the attribute CTF-7. A product with no
        // ProjectVaults link gives an empty value, since the stub returns "" for a select the
        // object lacks.
        assertEquals("<input type=\"text\" readonly name=\"CTF_Name\" value=\"CTF7\">",
                dex.getCTFName(context, JPO.packArgs(ServerExample.map("requestMap", ServerExample.map("parentOID", product.getId())))));
        String alone = DomainObject.createObject(context, "VPMReference", "prd-8").getId();
        assertEquals("<input type=\"text\" readonly name=\"CTF_Name\" value=\"\">",
                dex.getCTFName(context, JPO.packArgs(ServerExample.map("requestMap", ServerExample.map("parentOID", alone)))));
    }

    @Test
    void getCTFIDReadsTheProjectSpaceAttribute() throws Exception {
        assertEquals("CTF-7", dex.getCTFID(context, JPO.packArgs(ServerExample.map("objectId", product.getId()))));
    }

    @Test
    void createProposalFileJobWritesOneJobFile() throws Exception {
        String[] args = JPO.packArgs(ServerExample.map("objectId", product.getId(), "Job_Description", "first proposal",
                "CTF_Name", "CTF7", "Context", context));
        assertEquals(1, dex.createProposalFileJob(context, args));
        // A second call with the same args still returns 1 and must not add a second file.
        assertEquals(1, dex.createProposalFileJob(context, args));
        File[] files = jobFolder.toFile().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("-CTF7-Acme"));
        // Every modeler session opened must be closed again; the count is static, so a session
        // left open in an earlier test fails this too.
        assertEquals(0, PLMCoreModelerSession.openSessions);
        List<String> lines = Files.readAllLines(files[0].toPath());
        // subList skips one line between the two checked groups. DWSId comes from the CTF_Name
        // arg, DWSId_Version from majorrevision C, CTFId from the attribute and JobName from
        // Job_Description.
        assertEquals(List.of("SupplierID=mmartin", "SupplierEMail=mm@acme.com", "Repository=", "Server=",
                "IPAddress=", "DWSId=CTF7", "DWSId_Version=C", "CTFId=CTF-7", "JobName=first proposal",
                "CompressedDataName="), lines.subList(0, 10));
        assertEquals(List.of("SecurityContext=VPLMProjectLeader.Acme.Default", "EnvironmentName=Acme", "Prefix=",
                "IDReference=VPMReference|prd-7|" + product.getId()), lines.subList(11, 15));
    }

    @Test
    void createProposalFileJobFailsForAnUnknownProductOrAnUnwritableFolder() throws Exception {
        // The VPLMProductNav stub throws for an id with no type. The JPO must report that with the
        // message key, which the i18nNow stub returns as its own text, and leave no job file.
        Exception failed = assertThrows(Exception.class, () -> dex.createProposalFileJob(context, JPO.packArgs(
                ServerExample.map("objectId", "no-such-id", "Job_Description", "x", "CTF_Name", "CTF7", "Context", context))));
        assertEquals("emxEngineeringCentral.DexImport.ImportFailed", failed.getMessage());
        assertEquals(0, jobFolder.toFile().listFiles().length);
        // Relies on /proc refusing new files, as on Linux.
        Environment.setValue(context, "IJobInfo", "/proc");
        assertThrows(Exception.class, () -> dex.createProposalFileJob(context, JPO.packArgs(ServerExample.map(
                "objectId", product.getId(), "Job_Description", "x", "CTF_Name", "CTF7", "Context", context))));
    }

    @Test
    void isProjectSpaceExistsMatchesTheName() throws Exception {
        assertTrue(dex.isProjectSpaceExists(context, "CTF7"));
        // CTF70 must not match the project space whose name holds CTF7.
        assertFalse(dex.isProjectSpaceExists(context, "CTF70"));
    }

    @Test
    void copyFileFromDocumentDeliversEachFile() throws Exception {
        CommonDocument document = (CommonDocument) DomainObject.createObject(context, "Document", "Specs");
        document.checkinFile(context, "generic", "a.txt", "A".getBytes());
        document.checkinFile(context, "generic", "b.txt", "B".getBytes());
        assertTrue(dex.copyFileFromDocument(context, document.getId()));
        assertEquals("A", Files.readString(deliveryFolder.resolve("a.txt")));
        assertEquals("B", Files.readString(deliveryFolder.resolve("b.txt")));
        // A delivery folder that does not exist makes the checkout fail, which
        // copyFileFromDocument must report as false rather than throw.
        Environment.setValue(context, "ILocationCAD", deliveryFolder.resolve("missing").toString());
        assertFalse(dex.copyFileFromDocument(context, document.getId()));
    }
}
