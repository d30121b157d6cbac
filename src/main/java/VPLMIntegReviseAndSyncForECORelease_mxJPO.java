import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplmintegration.sdk.VPLMIntegException;
import com.dassault_systemes.vplmintegration.sdk.enovia.VPLMBusObject;
import com.matrixone.vplmintegration.remoteProc.VPMBOMProcSynchronize;
import com.matrixone.vplmintegration.util.VPLMIntegParamObject;
import com.matrixone.vplmintegration.util.VPLMIntegSessionUtils;
import com.matrixone.vplmintegration.util.VPLMIntegTraceUtil;
import com.matrixone.vplmintegration.util.VPLMxIntegrationUtilities;
import com.matrixone.vplmintegration.util.VPMUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;

/**
 * Revises a VPM reference and synchronizes the new revision in one transaction, which init starts
 * and close commits, or abort undoes when a step fails. The status of the current version is
 * changed before the revision is made.
 */
public class VPLMIntegReviseAndSyncForECORelease_mxJPO
{
	Context           m_context  = null;
	PLMCoreModelerSession  m_session  = null; 	
	/**
	 * Stays true unless Context.start fails in init. close commits, and abort aborts, only while it
	 * is true.
	 */
	boolean           m_myTrans  = true;
	VPLMBusObject        busObjToSync = null;
	VPLMIntegParamObject  m_paramObj = null;
	
	// trigger
	public int mxMain(Context context, String []args ) throws VPLMIntegException
	{	
		return execute(context,args);		
	}
	// method that initializes the object
	private void init(Context context, String []args ) throws VPLMIntegException
	{
		m_context = context;
		try {
			VPLMIntegTraceUtil.traceMethodCall( m_context, "VPLMIntegReviseAndSyncForECORelease_mxJPO.init", "Context.start", new Object[]{true});
			m_context.start(true);
			VPLMIntegTraceUtil.traceMethodReturn( m_context, "VPLMIntegReviseAndSyncForECORelease_mxJPO.init",  "Context.start");
		}
		catch (Exception e) {
			// When start fails, the work still runs, but close skips the commit.
			m_myTrans = false;
		}
		m_session = VPLMIntegSessionUtils.getSession(m_context,null);
		try { 	m_session.openSession(); }
		catch (Exception e) {
			throw new  VPLMIntegException("ERROR: Failed to open PLMCoreModelerSession");
		}
	    // Only the first argument is read, as the id of the object to revise.
	    if (args != null && args.length > 0)
	       busObjToSync = new VPLMBusObject (m_context, args[0]);	
	  	m_paramObj = VPLMIntegParamObject.getInstance(m_context, "VPLMInteg-SynchParameters", "vplm");
	}
	// method that closes the object
	private void close(  ) throws VPLMIntegException
	{
		 try {
			 if (m_myTrans) {
				 VPLMIntegTraceUtil.traceMethodCall( m_context, "VPLMIntegReviseAndSyncForECORelease_mxJPO.close",  "Context.commit");				 
			     m_context.commit();
			     VPLMIntegTraceUtil.traceMethodReturn( m_context, "VPLMIntegReviseAndSyncForECORelease_mxJPO.close",  "Context.commit");
			 }
		 }
		 catch (Exception e) {
			 // A failed commit is aborted, and abort closes the session.
			 abort();
			 throw new VPLMIntegException(e);
		 }
		 try {
			 // The session is closed whether or not a commit took place.
			 m_session.closeSession(true);
		 }
		 catch (Exception e) {
			throw new  VPLMIntegException("ERROR: Failed to close PLMCoreModelerSession"); 
		 }
	}
	// method that undoes the work of a failed call and closes the session
	private void abort(  )
	{
		 try {
			 if (m_myTrans) {
				 VPLMIntegTraceUtil.traceMethodCall( m_context, "VPLMIntegReviseAndSyncForECORelease_mxJPO.abort",  "Context.abort");
				 m_context.abort();
				 VPLMIntegTraceUtil.traceMethodReturn( m_context, "VPLMIntegReviseAndSyncForECORelease_mxJPO.abort",  "Context.abort");
			 }
		 }
		 catch (Exception e) {/**/ }
		 try { m_session.closeSession(false); }
		 catch (Exception e) {/**/ }
	}
	// push release
	public int execute(Context context, String []args ) throws VPLMIntegException
	{		
		VPLMIntegTraceUtil.trace(context, "VPLMIntegReviseAndSyncForECORelease.execute");		
		int r;
		try {
			init(context,args);
			
			// revise the object
			busObjToSync = createRevision(busObjToSync);
			// sync with ODT
			r = synchronize(m_context, args);	    
		} catch (Exception e) {
			abort();
			throw e;
		}

		// make the changes permanent
	    close();
	    VPLMIntegTraceUtil.trace(context, "VPLMIntegReviseAndSyncForECORelease.execute");
	    return r;			
	}
	
	// called by ODT
	public int executeFromODT(Context context, String odtMxId ) throws VPLMIntegException
	{		
		VPLMIntegTraceUtil.trace(context, "VPLMIntegReviseAndSyncForECORelease.execute");
		String mxId = odtMxId;
				
		// The prefix "PLMIDv2(" or "PLMIDv0(" is 8 characters long. When a comma sits at index 40,
		// the 32 characters from index 8 to 39 are taken as the id. Any other string is used
		// unchanged.
		if((odtMxId.startsWith("PLMIDv2(") || odtMxId.startsWith("PLMIDv0(")) && odtMxId.length() > 40 && odtMxId.charAt(40) == ',')
			mxId = odtMxId.substring(8, 40);
		
		String[] args = {mxId};
		int r;
		try {
			init(context,args);
			busObjToSync = createRevision(busObjToSync); // revise the object
			r = synchronize(m_context, args);	    // sync with ODT
		} catch (Exception e) {
			abort();
			throw e;
		}
		close();// make changes permanent
	    VPLMIntegTraceUtil.trace(context, "VPLMIntegReviseAndSyncForECORelease.execute");
	    return r;			
	}
	

	// revise the object and return the new revision
	private VPLMBusObject createRevision(VPLMBusObject busObjToSync) throws VPLMIntegException
	{	
		// update the status of the current version
		updateStatus(busObjToSync);
		
		// now the revision operation 
		Vector listObjects = VPMUtil.createVPMReferenceRevision(m_context, 
				                                                m_session,
				                                                busObjToSync,
				                                                null,
				                                                new Hashtable(0),
				                                                false);
		
		// the new revision <=> the first in the list
		Map.Entry pair =   (Map.Entry)listObjects.get(0);
		// The key of the first entry is taken as the new revision. An empty list throws here.
		return (VPLMBusObject)pair.getKey();
	}
	// change the status of the input object
	private void updateStatus( VPLMBusObject busObj ) throws VPLMIntegException 
	{	
		VPLMxIntegrationUtilities.manageChangeStatus(m_context, m_session, m_paramObj, busObj);	  
	}
	
	// calls ODT synchronize
	private int  synchronize(Context context, String []args ) throws VPLMIntegException 
	{
		VPLMIntegTraceUtil.trace(context, "VPLMIntegReviseAndSyncForECORelease.synchronize");

		// args only gates the call. The object synchronized is the field busObjToSync, which by
		// now holds the new revision.
		if (args != null && args.length > 0 && busObjToSync != null) {
			try {
				// The parameters are fixed: depth 1, no transfer, ODT mode off.
				String []  procArgs = {"SYNC_DEPTH=1",
						"SYNC_AND_TRANSFER=No",
						"ODTMODE=false",
						"RESOURCE_URL=\"\"",
						"DETAILED_REPORT=false"
				};	    		  
				// run the synchronization
				Object[] result = new VPMBOMProcSynchronize().invoke(new Object[]{ context, new Object[]{ busObjToSync.getIdForADK() }, procArgs });
				if (result != null && result .length > 0) {
					String  strRes = (String)((Object[])result[0])[0];
					VPLMIntegTraceUtil.trace(context, "----------------------------");
					VPLMIntegTraceUtil.trace(context, strRes);
					VPLMIntegTraceUtil.trace(context, "----------------------------");
					// A result string starting with "ERROR" becomes an exception. Like every other
					// failure here, it is wrapped again by the catch below.
					if (strRes.startsWith("ERROR")) {
						throw new VPLMIntegException(strRes);
					}				
				} else
					throw new VPLMIntegException("ERROR: No results returned from Sync.");

			} catch (Exception e) {
				throw new VPLMIntegException(e);
			}

		}
		VPLMIntegTraceUtil.trace(context, "VPLMIntegReviseAndSyncForECORelease.synchronize");
		// Always returns 0. Failures surface only as exceptions.
		return 0;
	}
	
}
