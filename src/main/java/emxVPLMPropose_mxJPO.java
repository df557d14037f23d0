import com.dassault_systemes.VPLMJSRMPropose.VPLMJProposeAuthoring;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.ProgramCallable;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * The <code>emxVPLMPropose_mxJPO</code> class represents the JPO
 * for VPLMProposeAuthoring UI funcionalities
 *
 */
public class emxVPLMPropose_mxJPO
{

  /** The context. */
  private Context context      = null;

  /** The param map. */
  private HashMap paramMap = null;

  /**
   * Instantiates a new emx v plm propose_mx jpo.
   *
   * @param context the context
   * @param args the args
   * @throws Exception the exception
   */
  public emxVPLMPropose_mxJPO(Context context, String[] args)
    throws Exception
  {
  }

  /**
   * Adds the existing.
   *
   * @param context the context
   * @param args the args
   * @throws Exception the exception
   */
  @ProgramCallable
  public void addExisting(Context context, String[] args) throws Exception {
	  
	  // Logs any failure and rethrows it unchanged, so the caller sees the original exception.
	  VPLMJProposeAuthoring propAuthoringInstance = VPLMJProposeAuthoring.getPropAuthoringInstance();
	  HashMap paramMap = (HashMap)JPO.unpackArgs(args);
	  try
	  {
	    propAuthoringInstance.AddExisting(context, paramMap); 
	  }
	  catch (Exception exception) {
	      exception.printStackTrace();
	      throw exception;
	  }
  }
  
  /**
   * Replace.
   *
   * @param context the context
   * @param args the args
   * @throws Exception the exception
   */
  @ProgramCallable
  public void replace(Context context, String[] args) throws Exception {
	  
	  VPLMJProposeAuthoring propAuthoringInstance = VPLMJProposeAuthoring.getPropAuthoringInstance();
	  HashMap paramMap = (HashMap)JPO.unpackArgs(args);
	  try
	  {
	    propAuthoringInstance.replace(context, paramMap); 
	  }
	  catch (Exception exception) {
	      exception.printStackTrace();
	      throw exception;
	  }
  }

  /**
   * Adds the existing document.
   *
   * @param context the context
   * @param args the args
   * @throws Exception the exception
   */
  @ProgramCallable
  public void addExistingDocument(Context context, String[] args) throws Exception {
	 
	  VPLMJProposeAuthoring propAuthoringInstance = VPLMJProposeAuthoring.getPropAuthoringInstance();
	  HashMap paramMap = (HashMap)JPO.unpackArgs(args);  
	  try
	  {
	    propAuthoringInstance.AddExistingDocument(context, paramMap); 
	  }
	  catch (Exception exception) {
	      exception.printStackTrace();
	      throw exception;
	  }
  }

  /**
   * Gets the proposals.
   *
   * @param context the context
   * @param args the args
   * @return the proposals
   * @throws Exception the exception
   */
  @ProgramCallable
  public MapList getProposals(Context context, String[] args)
    throws Exception
  {
	  // Failures are logged and swallowed. The caller then receives an empty MapList,
	  // indistinguishable from having no proposals.
	  VPLMJProposeAuthoring propAuthoringInstance = VPLMJProposeAuthoring.getPropAuthoringInstance();
	  MapList returnMap = new MapList();
	  HashMap paramMap = (HashMap)JPO.unpackArgs(args);  
	  try
	  {
	    returnMap = propAuthoringInstance.getProposals(context, paramMap); 
	  }
	  catch (Exception exception) {
	      exception.printStackTrace();
	  }
    return returnMap;
  }

  /**
   * Gets the comments.
   *
   * @param context the context
   * @param args the args
   * @return the comments
   * @throws Exception the exception
   */
  @ProgramCallable
  public String getComments(Context context, String[] args)
    throws Exception
  {
	  // Failures are logged and swallowed, and an empty string is returned.
	  VPLMJProposeAuthoring propAuthoringInstance = VPLMJProposeAuthoring.getPropAuthoringInstance();
	  String stringToReturn = "";
	  HashMap paramMap = (HashMap)JPO.unpackArgs(args);  
	  try
	  {
	    stringToReturn = propAuthoringInstance.getComments(context, paramMap); 
	  }
	  catch (Exception exception) {
      exception.printStackTrace();
	  }
    return stringToReturn;
  }

  
  /**
   * Gets the value.
   *
   * @param context the context
   * @param args the args
   * @return the value
   * @throws Exception the exception
   */
  @ProgramCallable
  public StringList getValue(Context context, String[] args)
    throws Exception
  {
    // Returns one value per row of objectList, in row order, read from each row's map under
    // columnMap.settings.key. columnMap and its settings must be present.
    HashMap paramMap = (HashMap)JPO.unpackArgs(args);
    VPLMJProposeAuthoring propAuthoringInstance = VPLMJProposeAuthoring.getPropAuthoringInstance();

    Map columnSettings = (Map)paramMap.get("columnMap");
    Map settings = (Map)columnSettings.get("settings");
    String key = (String)settings.get("key");
    MapList objectListMaps = (MapList)paramMap.get("objectList");
    int nbObject = 0;
    // A missing objectList yields an empty list.
    if(objectListMaps != null)
      nbObject = objectListMaps.size();

    StringList stringList = new StringList(nbObject);
    // An exception partway through returns the rows collected so far.
    try {
      Map map;
      for(int i = 0; i < nbObject; i++) {
        map = (Map)objectListMaps.get(i);
        String value = (String)map.get(key);
        // A missing value becomes the literal "<null>" so the list stays aligned with the rows.
        if( value == null ) value = "<null>";
        if( value.equals("<null>") ) System.out.println("getValue , NUUUULLL pour la clef : " + key);
        stringList.add(value);
      }
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
    return stringList;
  }
  
  /**
   * Update value.
   *
   * @param context the context
   * @param args the args
   * @return true, if successful
   * @throws Exception the exception
   */
  public boolean updateValue(Context context, String[] args) throws Exception
  {
     // Returns true whenever the args unpack. Unpacking failures are rethrown.
     boolean successful = true;
     try{
    	 HashMap programMap = (HashMap) JPO.unpackArgs(args);
         HashMap paramMap = (HashMap) programMap.get ("paramMap");
      
         String strNewValue = (String) paramMap.get("New Value");
         String strOldValue = (String) paramMap.get("Old Value");
      
         if (strNewValue == null) strNewValue = "";
         if (strOldValue == null) strOldValue = "";
         return successful;
     }
     catch ( Exception ex )
     {
    	 ex.printStackTrace();
         throw ex;
     }
  }
  
  /**
   * Request proposal.
   *
   * @param context the context
   * @param args the args
   * @throws Exception the exception
   */
  @ProgramCallable
  public void requestProposal(Context context, String[] args) throws Exception {

	  VPLMJProposeAuthoring propAuthoringInstance = VPLMJProposeAuthoring.getPropAuthoringInstance();
	  
	  HashMap paramMap = (HashMap)JPO.unpackArgs(args);
	  int errorCode = 0;
	  try {
		  errorCode = propAuthoringInstance.requestProposal(context, paramMap);
	  } catch (Exception e) {
	      e.printStackTrace();
		  throw e;
	  }

	  // Codes 1 to 3 become exceptions. Code 0 and any other code return normally.
	  if (1 == errorCode) {
		  throw new Exception("requestProposal - Delete : proposal to remove not valid");
	  } else if(2 == errorCode) {
		  throw new Exception("requestProposal - Valid : proposal to remove not valid");
	  }
	  else if(3 == errorCode) {
		  throw new Exception("requestProposal - Valid : replace twice on same source");
	  }
	  
	  return;
  }

}
