/*
 * Supports a supplier data-exchange proposal flow on top of the platform's business objects. Two
 * UI helpers follow an object's Project Vaults relationship to its project space and return either
 * a trimmed project-space name inside a read-only HTML field or that space's E_CTF_Name attribute.
 * createProposalFileJob gathers the user, security context, major revision, CTF id and a streamed
 * PLM identifier. It writes them as key=value lines into a job file in the shared folder named by
 * IJobInfo, unless a file for the same DWS name and environment already exists. The other helpers
 * list folder contents, look up project spaces by name, and move a document's checked-out files
 * into the ILocationCAD delivery folder.
 */
import com.dassault_systemes.Tools.VPLMJLogStreamUnstream;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.productNav.interfaces.IVPLMProductNav;
import com.dassault_systemes.vplmpublicdictionaryitf.VPLMPublicDictionaryFactory;
import com.matrixone.apps.common.CommonDocument;
import com.matrixone.apps.common.Person;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.PersonUtil;
import com.matrixone.apps.domain.util.PropertyUtil;
import com.matrixone.apps.domain.util.i18nNow;
import com.matrixone.vplm.m1mapping.MappingManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.FileList;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * The <code>RNDEX_Proposal_mxJPO</code> class represents the Java
 * JPO functionality for creating DEX proposal job files.
 */
public class RNDEX_Proposal_mxJPO 
{
    private static final String INPUT_FOLDER = "Prop";
    private static final String OUTPUT_FOLDER = "Delivery";
    /**
     * Names of environment variables: the first gives the folder that createProposalFileJob scans
     * and writes job files into; the second gives the delivery folder that copyFileFromDocument
     * copies into.
     */
    private static final String SHARED_FOLDER_KEY = "IJobInfo";
    private static final String OUTPUT_FOLDER_KEY = "ILocationCAD";
    /**
     * Two-digit day, month, four-digit year, then 24-hour hour and minute, with no separators,
     * giving a twelve-character stamp that starts every job file name.
     */
    private static final String DEFAULT_DATEFORMAT = "ddMMyyyyHHmm";
    /**
     * getCTFName keeps the text after this prefix, and isProjectSpaceExists wraps a value in it
     * for a wildcard name match.
     */
    private static final String PROJECTSPACE_PREFIX = "EEP-";
    /**
     * These keys form the left side of the job file's key=value lines, in the order
     * createProposalFileJob appends them.
     */
    private static final String SUPPLIERID = "SupplierID";
    private static final String SUPPLIEREMAIL = "SupplierEMail";
    private static final String REPOSITORY = "Repository";
    private static final String SERVER = "Server";
    private static final String IPADDRESS = "IPAddress";
    private static final String DWSID = "DWSId";
    private static final String DWSID_VERSION = "DWSId_Version";
    private static final String CTFID = "CTFId";
    private static final String JOBNAME = "JobName";
    private static final String COMPRESSEDDATANAME = "CompressedDataName";
    private static final String DATEOFTHEORDER = "DateOfTheOrder";
    private static final String SECURITYCONTEXT = "SecurityContext";
    private static final String ENVIRONMENTNAME = "EnvironmentName";
    private static final String PREFIX = "Prefix";
    private static final String JOBDOCID = "JobDocId";
    private static final String IDREFERENCE = "IDReference";
    
    private static final String EQUAL_SIGN = "=";
    /**
     * Joins the parts of a job file name and also marks where the trimmed project-space name ends
     * in getCTFName.
     */
    private static final String SEPERATOR ="-";
    private static final String DEX_STATUS_INPROGRESS = "In Progress";
    private static final String DEX_STATUS_CLOSED = "Closed";
    private static final String DEX_STATUS_ERROR = "Error";
    private static final String DEX_STATUS_LOG = "Log";
    private static final String DEX_PROPOSAL = "P";
    private static final String DEX_IMPORT = "I";
    private static final String DEX_EXPORT = "E";
    private static final String STR_EMPTY="";

    /**
     * Constructs a new RNDEX_Proposal_mxJPO object.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param args an array of String arguments for this method
     * @throws Exception if the operation fails
     */
    public RNDEX_Proposal_mxJPO(Context context, String[] args) throws Exception {
    }
    
    /**
     * Reads parentOID from the nested requestMap and resolves the from side of Project Vaults. If
     * nothing is connected, the field is rendered with an empty value.
     */
    public Object getCTFName(Context context, String[] args) throws Exception {
    	StringBuffer ctfsbuffer = new StringBuffer();
		String ctfName = "";
		String ctfRel = "";
		String ctfId = "";
		
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap requestMap = (HashMap) programMap.get("requestMap");
		String objectId = (String)requestMap.get("parentOID");
		ctfRel = PropertyUtil.getSchemaProperty(context,
				"relationship_ProjectVaults");
		DomainObject dObj = new DomainObject();
		dObj.setId(objectId);
		ctfId = dObj.getInfo(context, "relationship[" + ctfRel + "].from.id");
		if (null != ctfId && !"".equals(ctfId)) {
			dObj.setId(ctfId);
			ctfName = dObj.getInfo(context, "name");
			// Takes the text between the prefix and the last hyphen, e.g. "X-EEP-ABC-01": indexOf
			// gives 2, plus 4 is 6, lastIndexOf("-") is 9, so the result is "ABC". A name with no
			// hyphen after the prefix makes substring throw StringIndexOutOfBoundsException.
			ctfName = ctfName.substring(ctfName.indexOf(PROJECTSPACE_PREFIX)+PROJECTSPACE_PREFIX.length(), ctfName.lastIndexOf(SEPERATOR));
		}
        ctfsbuffer.append("<input type=\"text\" readonly name=\"CTF_Name\"");
        ctfsbuffer.append(" value=\"" + ctfName + "\">");
        return ctfsbuffer.toString();
    }
    
    /**
     * Unlike getCTFName, this reads objectId from the top level of the unpacked map. It returns
     * the E_CTF_Name attribute of the connected project space, or an empty string when there is
     * none.
     */
    public String getCTFID(Context context, String args[]) throws Exception {
    	StringBuffer ctfidbuffer = new StringBuffer();
		String ctfId = "";
		String ctfRel = "";
		String objectId = "";
		String ctfidAttrName = "";

		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		objectId = (String) programMap.get("objectId");
		ctfRel = PropertyUtil.getSchemaProperty(context,
				"relationship_ProjectVaults");
		DomainObject dObj = new DomainObject();
		dObj.setId(objectId);
		ctfId = dObj.getInfo(context, "relationship[" + ctfRel + "].from.id");
		if (null != ctfId && !"".equals(ctfId)) {
			DomainObject ctfObj = new DomainObject(ctfId);
			ctfidAttrName = PropertyUtil.getSchemaProperty(context,
					"attribute_E_CTF_Name");
			ctfidbuffer.append(ctfObj.getAttributeValue(context, ctfidAttrName));
		}
		return ctfidbuffer.toString();
	}
	
	
	
	/**
	 * Whenever this returns normally it returns 1, both when the job file is written and when an
	 * existing file blocks it. Any failure is rethrown wrapped in a localized ImportFailed
	 * message.
	 */
	public int createProposalFileJob(Context context, String[] args) throws Exception {

		HashMap argsMap = (HashMap) JPO.unpackArgs(args);
		String objectId = (String) argsMap.get("objectId");

		String rowIds = (String) argsMap.get("rowIds");
		String userName = context.getUser();
		Person person = new Person(context.getUser());

		String locationPath = Environment.getValue(context,
				SHARED_FOLDER_KEY);
		
		String DEFAULT_DATETIME = "attribute_DEX_DateTime";
		String DEFAULT_CTF_NAME = "attribute_E_CTF_Name";
		String DEFAULT_PLM_EXTERNALID = "attribute_PLM_ExternalID";
		String DEFAULT_DEX_STATUS = "attribute_DEX_Status";
		String DEFAULT_COMPANY_NAME = "attribute_DEX_CompanyName";
		String DEFAULT_PROPOSAL = "attribute_DEX_Proposal";
		String DEFAULT_LOG_INFORMATION = "attribute_DEX_Log_Information";
		String DEFAULT_D_NAME = "attribute_Optional_1";
		
		
		String DateTime = PropertyUtil.getSchemaProperty(
				context, DEFAULT_DATETIME);
		String CTFName = PropertyUtil.getSchemaProperty(context,
				DEFAULT_CTF_NAME);
		String ExternalID = PropertyUtil.getSchemaProperty(context,
				DEFAULT_PLM_EXTERNALID);
		String DEX_Status = PropertyUtil.getSchemaProperty(context,
				DEFAULT_DEX_STATUS);
		String DEX_CompanyName = PropertyUtil.getSchemaProperty(context,
				DEFAULT_COMPANY_NAME);
		String DEX_Proposal = PropertyUtil.getSchemaProperty(context,
				DEFAULT_PROPOSAL);
		String DEX_Log = PropertyUtil.getSchemaProperty(context,
				DEFAULT_LOG_INFORMATION);
		String DEX_DocName = PropertyUtil.getSchemaProperty(context,
				DEFAULT_D_NAME);
		
		
	    // The supplier id is the login name, the same value as userName.
	    String strSupplierID = context.getUser();
		String strSupplierEmail = PersonUtil.getEmail(context, userName);
		String strJobName = (String)argsMap.get("Job_Description");
		String strRepository = STR_EMPTY;
		String strServer = STR_EMPTY;
		String strIPAddress = STR_EMPTY;
		String strDWSId = STR_EMPTY;
		String strCTFId = STR_EMPTY;
		String strCompressedDataName = STR_EMPTY;
		String strEnvironmentName = STR_EMPTY;
		String strPrefix = STR_EMPTY;
		String strSecurityContext = context.getRole();
		String strDWSId_Version = STR_EMPTY;
		String strIDReference = STR_EMPTY;
		String strJobDocId = STR_EMPTY;
		
		String lineSeparator = System.getProperty("line.separator");
		boolean isSameFileExists = false;
		boolean importdone = false;
		int retVal = 0;
		String strDateOfOrder = STR_EMPTY ;
		String strCompZipName = STR_EMPTY ;
		String FileName = STR_EMPTY;
		
		try {
			String strDWSName = (String) argsMap.get("CTF_Name");
			strDWSId = strDWSName;

			// Drops everything up to and including the first "::", e.g. "r::A.B.C" becomes
			// "A.B.C". Without "::", indexOf is -1, so only the first character is removed.
			strSecurityContext=strSecurityContext.substring(strSecurityContext.indexOf("::")+2,strSecurityContext.length());

			DomainObject domObj = new DomainObject();
			domObj.setId(objectId);
			String dominantType = domObj.getInfo(context, "type");
			// Asks the VPLM public dictionary which attribute holds the major revision for this
			// object's type. The lines below qualify that name according to the active mapping
			// mode before reading it.
			String majorAttributeName = VPLMPublicDictionaryFactory.createInstance().getDictionary().getPublicType(context, dominantType).getMajorRevisionAttributeName(context);
			String majRevAttrName = "";
			if(MappingManager.nameMapping())
			{
				majRevAttrName = "VPLMatt/PLMReference/"+majorAttributeName;
			}
			else
			{
				majRevAttrName ="PLMReference."+majorAttributeName;
			}
			strDWSId_Version = domObj.getAttributeValue(context,majRevAttrName);
			
			// Passes the same args on, so the caller must supply objectId at the top level for the
			// CTFId line to be filled.
			strCTFId = getCTFID(context,args);
			
			// Keeps the text between the first and the last dot, e.g. "A.B.C" gives "B". The
			// context needs at least two dots, otherwise substring fails or returns a different
			// slice.
			strEnvironmentName = strSecurityContext.substring(strSecurityContext.indexOf(".")+1,strSecurityContext.lastIndexOf("."));
			SimpleDateFormat formatter;
			formatter = new SimpleDateFormat(DEFAULT_DATEFORMAT);
			Date date = new Date();
			// The stamp is taken once and used for both the DateOfTheOrder line and the file name,
			// so the two always agree.
			strDateOfOrder = formatter.format(date);
			if (true)
			{

				// Lines are joined with the platform line separator, and the last line
				// (IDReference) gets no trailing separator.
				StringBuffer conBuff = new StringBuffer();
				conBuff.append(SUPPLIERID + EQUAL_SIGN + strSupplierID);
				conBuff.append(lineSeparator);
				conBuff.append(SUPPLIEREMAIL + EQUAL_SIGN + strSupplierEmail);
				conBuff.append(lineSeparator);
				conBuff.append(REPOSITORY + EQUAL_SIGN + strRepository);
				conBuff.append(lineSeparator);
				conBuff.append(SERVER + EQUAL_SIGN + strServer);
				conBuff.append(lineSeparator);
				conBuff.append(IPADDRESS + EQUAL_SIGN + strIPAddress);
				conBuff.append(lineSeparator);
				conBuff.append(DWSID + EQUAL_SIGN + strDWSId);
				conBuff.append(lineSeparator);
				conBuff.append(DWSID_VERSION + EQUAL_SIGN + strDWSId_Version);
				conBuff.append(lineSeparator);
				conBuff.append(CTFID + EQUAL_SIGN + strCTFId);
				conBuff.append(lineSeparator);
				conBuff.append(JOBNAME + EQUAL_SIGN + strJobName);
				conBuff.append(lineSeparator);
				conBuff.append(COMPRESSEDDATANAME + EQUAL_SIGN + strCompressedDataName);
				conBuff.append(lineSeparator);
				conBuff.append(DATEOFTHEORDER + EQUAL_SIGN + strDateOfOrder);
				conBuff.append(lineSeparator);
				conBuff.append(SECURITYCONTEXT + EQUAL_SIGN + strSecurityContext);
				conBuff.append(lineSeparator);
				conBuff.append(ENVIRONMENTNAME + EQUAL_SIGN + strEnvironmentName);
				conBuff.append(lineSeparator);
				conBuff.append(PREFIX + EQUAL_SIGN + strPrefix);
				
				// A one-element list, so element [0] of the returned identifiers belongs to this
				// object.
				List argActivityArray = new ArrayList(1);
				argActivityArray.add(objectId);
				
				// The modeler session is opened with the credentials of the Context passed inside
				// args under "Context", not the calling context. Closing it in finally releases it
				// even when the identifier lookup throws.
				Context DswContext = (Context) argsMap.get("Context");
				final PLMCoreModelerSession mSession = PLMCoreModelerSession.getPLMCoreModelerSession(DswContext.getUser(), DswContext.getPassword(), DswContext.getRole());
				mSession.openSession();
				try {
					final IVPLMProductNav vpdmProductNav = (IVPLMProductNav) mSession.getModeler("com.dassault_systemes.vplm.productNav.implementation.VPLMProductNav");
				
					strIDReference = VPLMJLogStreamUnstream.StreamNT(vpdmProductNav.getPLMObjectIdentifiers(argActivityArray)[0]);
				} finally {
					mSession.closeSession(true);
				}
				conBuff.append(lineSeparator);
				conBuff.append(IDREFERENCE + EQUAL_SIGN + strIDReference);

				// For example, a stamp S, DWS name D and environment E give "S-D-E", written
				// directly inside the shared folder.
				FileName = strDateOfOrder + SEPERATOR + strDWSName + SEPERATOR + strEnvironmentName;
				// File.getName returns only the last path segment, so a DWS name or environment
				// that contains a path separator makes the two strings differ and stops the write.
				if (!FileName.equals(new File(FileName).getName())) {
					throw new Exception("Job file name is not a file name: " + FileName);
				}
				// The match ignores the date part, so a second request for the same DWS name and
				// environment writes nothing, whenever it is made.
				isSameFileExists = isFileAlreadyExists(locationPath, strDWSName, strEnvironmentName);

				if (isSameFileExists == false) {
					writeDataIntoFile(locationPath + File.separator+FileName, conBuff);
					importdone = true; // Done
					String strSucess = i18nNow.getI18nString("emxEngineeringCentral.DexImport.ImportDone",
											"emxEngineeringCentralStringResource", context.getSession()
													.getLanguage());
				} else {
					importdone = false; // Error
					String strError = i18nNow.getI18nString(
							"emxEngineeringCentral.DexImport.ImportFileExists",
							"emxEngineeringCentralStringResource", context
									.getSession().getLanguage());
				}
				retVal = 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			String strError = i18nNow.getI18nString(
					"emxEngineeringCentral.DexImport.ImportFailed",
					"emxEngineeringCentralStringResource", context
							.getSession().getLanguage());
			throw new Exception(strError, ex);
		}
		return retVal;
	}

	private void writeDataIntoFile(String filePath, StringBuffer conBuff)
			throws Exception {

		System.out.println("RCIIII writeDataIntoFile"+filePath);	
		BufferedOutputStream bufferedWriter = null;

		try {
			bufferedWriter = new BufferedOutputStream(
					new FileOutputStream(filePath, true));
			bufferedWriter.write(conBuff.toString().getBytes());
		} catch (FileNotFoundException e1) {
			
			e1.printStackTrace();
			throw e1;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Flush and close run in finally so buffered bytes reach the file even after a write
			// error.
			try {
				if (bufferedWriter != null) {
					bufferedWriter.flush();
					bufferedWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Uses case-sensitive substring tests on file names only. An empty dwsname and expProductName
	 * match any file, so one file in the folder is enough to return true.
	 */
	public boolean isFileAlreadyExists(String folderPath, String dwsname,
			String expProductName) {
		
		StringList allFiles = getAllFileNamesFromDir(folderPath);
		Iterator itr = allFiles.iterator();
		boolean isSameFileExists = false;
		while (itr.hasNext()) {
			String sFileName = (String) itr.next();
			if (sFileName.indexOf(dwsname) != -1 && sFileName.indexOf(expProductName) != -1) {
				isSameFileExists = true;
				break;
			}
		}
		return isSameFileExists;
	}

	/**
	 * Collects only regular files, skipping subdirectories, and returns bare names without paths.
	 */
	public static StringList getAllFileNamesFromDir(String folderPath) {
		File folder = new File(folderPath);
		File[] listOfFiles = folder.listFiles();
		StringList deStringList = new StringList();

		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				deStringList.add(listOfFiles[i].getName());
			}
		}
		return deStringList;
	}
	
	public boolean isProjectSpaceExists(Context context, String attrValue) throws Exception {
		boolean isPSpaceExist = false;
		String whereClause = "";
		StringList busSelects = new StringList();
		busSelects.add("name");
		String dwsType = "";
		dwsType = PropertyUtil.getSchemaProperty(context, "type_CTFProjectSpace");

		// With attrValue "ABC" the clause becomes name ~= "*EEP-ABC*", so any name containing that
		// text matches.
		String names = "\"*" + PROJECTSPACE_PREFIX + attrValue + "*\"";
		whereClause = "name ~= " + names;
		
		// Searches every revision ("*") of the CTFProjectSpace type and returns true when at least
		// one object matches.
		MapList mapList = DomainObject.findObjects(context, dwsType, "*", whereClause,
				busSelects);
		if (mapList.size() >= 1) {
			isPSpaceExist = true;
		}
		return isPSpaceExist;
	}
	
	/**
	 * Any exception is printed and turned into a false result rather than thrown, so callers must
	 * check the boolean.
	 */
	public boolean copyFileFromDocument(Context context, String dObjId) throws Exception {
		String dexDeliveryPath =  Environment.getValue(context, OUTPUT_FOLDER_KEY);
		try{
	    	// Check out Document and copy it a location 
	         String workspacePath = context.createWorkspace();	
	
	         File workspaceFolder = new File(workspacePath);
	         CommonDocument commonDoc = (CommonDocument) DomainObject.newInstance(context, dObjId);
	         FileList fList = commonDoc.getFiles(context);
	         for (int fCnt = 0; fCnt < fList.size(); fCnt++) {			
	                 matrix.db.File file = (matrix.db.File) fList.elementAt(fCnt);
	                 String fName = file.getName();
	                 String fileTransType = file.getFormat();
	                 // Checks out each file without locking it, using that file's own format.
	                 commonDoc.checkoutFile(context, false, fileTransType, fName, workspacePath);
	                 // Copy the file first to temp folder  and then to shared location
	                 String strTargetFileStr=dexDeliveryPath + File.separator + fName;
	                 File checkedOutFile = new File(workspaceFolder, fName);
	                 if(checkedOutFile!=null)
	                 {
	                 	// The delete flag removes the workspace copy after copying, so each file
	                 	// ends up only in the delivery folder.
	                 	copyfile(checkedOutFile.getAbsolutePath(),strTargetFileStr,true);
	                 }
	          }
	
	         commonDoc.close(context);
	    	 fList = null;
	    	 return true;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
		    /**
		     * Copies in 1024-byte chunks until read returns no more bytes, overwriting any file at
		     * outF. The source is deleted only after both streams are closed and only when
		     * aDeleteInput is true.
		     */
		    private static void copyfile(String inF, String outF, boolean aDeleteInput) throws Exception {
		        try{
		            File inFile = new File(inF);
		            File outFile = new File(outF);
		            InputStream in = new FileInputStream(inFile);
		            OutputStream out = new FileOutputStream(outFile);
		        
		            byte[] buf = new byte[1024];
		            int len;
		            while ((len = in.read(buf)) > 0){
		                out.write(buf, 0, len);
		            }
		            in.close();
		            out.close();
		            if(aDeleteInput)
		            	inFile.delete();
		            
		        }
	            catch(FileNotFoundException ex){ throw ex; } 
	            catch(IOException e){ throw e; }
	        
	    }
	        
	        
	}
