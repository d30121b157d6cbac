/*
 * Static entry points that run a synchronization and return its result map; no fields are kept, so
 * calls share no state. execute drives the "MATRIX" synchronizer engine through initialize,
 * execute and finalizeSync in that order. The executeFromODT variants build a parameter Hashtable
 * and pass it to execute packed with JPO.packArgs. One variant parses "key=value" strings, and the
 * other fills ROOTID, SYNC_DEPTH, SYNC_AND_TRANSFER and vplmContext. executeAPIFromODT packs the
 * same four keys but hands them to a VPLMIntegBOMVPLMSynchronize method picked by direction. The
 * other two entry points set environment variables from ODT arguments and refresh the parameter
 * object table inside a transaction.
 */
import com.dassault_systemes.vplmintegration.sdk.VPLMIntegException;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.vplmintegration.engine.VPLMIntegSynchronizeEngine;
import com.matrixone.vplmintegration.engine.VPLMIntegSynchronizeEngineFactory;
import com.matrixone.vplmintegration.util.VPLMIntegParamObject;
import com.matrixone.vplmintegration.util.VPLMIntegTraceUtil;
import com.matrixone.vplmintegrationitf.util.VPLMIntegrationEnvVariable;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

/**
 * <p>
 *   <b>Purpose:</b> call the synchronizer engine
 * </p>
 */

@SuppressWarnings("unchecked")
public class VPLMIntegSyncWithVPLM_mxJPO
{
 
    /**
     * Runs the "MATRIX" synchronizer engine. Any exception is turned into a result map with
     * OPERATION_STATUS "false" and ERROR_MESSAGE, its message or else the exception itself. Once an
     * engine was obtained, finalizeSync always runs, and a failure there is only traced.
     */
    public static Map execute(Context context , String args[])
    {
    	VPLMIntegTraceUtil.trace(context, "VPLMIntegSyncWithVPLM.execute");
    	
    	VPLMIntegSynchronizeEngine syncEngine = null;
    	
    	Map result = null;
    	
    	try {
    		
    		syncEngine = VPLMIntegSynchronizeEngineFactory.getSynchronizerEngine(context, "MATRIX");
    		
    		syncEngine.initialize(context, args);
    		
    		result = syncEngine.execute(context);
    		
    	} catch (Exception e) {
    		
    		result = new Hashtable(2);
    		
	        result.put("OPERATION_STATUS", "false");
	        result.put("ERROR_MESSAGE", e.getMessage() != null ? e.getMessage() : e.toString()); 
    	} finally {
    		
    		try {
				
    			if(null != syncEngine) {
    			
    				syncEngine.finalizeSync(context);
    			}
    		} catch (Exception e) {
    			
    			e.printStackTrace();
    			
    			VPLMIntegTraceUtil.trace(context, "ERROR: VPLMIntegSyncWithVPLM.execute - Error setting the Result Message");
    		}
    		
    	}
    	
    	VPLMIntegTraceUtil.trace(context, "VPLMIntegSyncWithVPLM.execute");
    	
    	// result is null only when the engine's execute returns null, because every exception path
    	// fills the error map.
    	return result;
    }
    
    /**
     * Called from ODT with "key=value" arguments.
     */
    public static Map executeFromODT(Context context , String[] args)
    {   
    	Map map = null;
    	// An empty args array skips all work and returns null.
    	if ( args.length > 0 ) {
    		
    		Map params = new Hashtable();
    		
    		for(String param : args) {
    			
    			// Each argument is split at its first '=', so "SYNC_DEPTH=1=x" gives key
    			// "SYNC_DEPTH" and value "1=x". An argument without '=' makes substring(0, -1)
    			// throw StringIndexOutOfBoundsException outside the try. A repeated key keeps its
    			// last value.
    			String key 		= param.substring(0, param.indexOf("="));
    			String value 	= param.substring(param.indexOf("=")+1); 
    			
    			params.put(key,value);
    		
    		}
    		
    		
    		try {
    			// execute turns its own exceptions into an error map, so this handler leaves map
    			// null only for exceptions raised before execute runs.
    			map = execute(context, JPO.packArgs(params));
    		} catch (Exception e) {
    			VPLMIntegTraceUtil.trace(context, "ERROR: VPLMIntegSyncWithVPLM.execute - Error setting the Result Message");
    			e.printStackTrace();
    		}			
    	}    	
    	
    	return map;
    }
    
    public static Map executeFromODT(Context context , String rootId, String syncDepth, String vplmContext, String syncAndTransfer)	throws VPLMIntegException{   
    	try {
    		// Hashtable rejects null values, so a null argument throws NullPointerException here,
    		// and the catch wraps it in a VPLMIntegException.
    		Map params = new Hashtable(4);
        	
        	params.put("ROOTID", rootId);   
        	params.put("SYNC_DEPTH", syncDepth);
        	params.put("SYNC_AND_TRANSFER", syncAndTransfer);
        	params.put("vplmContext", vplmContext);
    		
    		return execute(context, JPO.packArgs(params));
    	} catch (Exception e) {
    	
    		throw new VPLMIntegException(e);
    	}
    }
    
    /**
     * Runs the BOM synchronization in the given direction ("WebToVPM" or "VPMToWeb").
     */
    public static Map executeAPIFromODT(Context context , String rootId, String syncDepth, String vplmContext, String syncAndTransfer, String direction)	{ 
    	
    	Map resultMap = null;
    	
    	try {
    		Map params = new Hashtable(4);
        	
        	params.put("ROOTID", rootId);   
        	params.put("SYNC_DEPTH", syncDepth);
        	params.put("SYNC_AND_TRANSFER", syncAndTransfer);
        	params.put("vplmContext", vplmContext);
    		
        	String[] packedArgs = JPO.packArgs(params);
        	
        	// Directions are compared ignoring case, so "vpmtoweb" selects the second branch. A
        	// null direction throws NullPointerException, and the catch below only traces it. That
        	// returns null, as every other failure does.
        	if (direction.equalsIgnoreCase("WebToVPM"))	{
        		
        		resultMap = (Map)JPO.invoke(context , "VPLMIntegBOMVPLMSynchronize", null, "synchronizeFromMatrixToVPM", packedArgs , Map.class);
        		
        	} else if (direction.equalsIgnoreCase("VPMToWeb")) {
        		
        		resultMap = (Map)JPO.invoke(context , "VPLMIntegBOMVPLMSynchronize", null, "synchronizeFromVPMToMatrix", packedArgs , Map.class);
        		
        	} else {
        		
        		// The exception thrown next is caught just below, so an unknown direction writes
        		// two trace lines and returns null.
        		VPLMIntegTraceUtil.trace(context, "ERROR: VPLMIntegSyncWithVPLM.executeAPIFromODT - Please Correct the Direction Argument or Use Correct method");
    			throw new VPLMIntegException();
        	}
    		
    	} catch (Exception e) {
    		
			VPLMIntegTraceUtil.trace(context, "ERROR: VPLMIntegSyncWithVPLM.executeAPIFromODT - Error setting the Result Message");
			e.printStackTrace();
    	
    	}
    	
    	return resultMap;
    	
    }
    
    /**
     * Called from ODT.
     */
    public static Map setenvVariableforODT(Context context , String[] args)
    {   
    	// Arguments are split at the first '=' as in executeFromODT. A FrameworkException skips
    	// only the current argument, but an argument without '=' throws out of the loop.
    	if ( args.length > 0 ) {
    		
    		for(String param : args) {
    			
    			String envVarNm 	= param.substring(0, param.indexOf("="));
    			String envVarVal 	= param.substring(param.indexOf("=") + 1); 
    			
    			try {
					// After each variable is set, both checks run for every argument, and each
					// trace line is written only when its check returns true.
					VPLMIntegrationEnvVariable.setenvVariableFromODT(context, envVarNm, envVarVal);
					
					if (VPLMIntegrationEnvVariable.isEnvirPUEECOSync(context))
						VPLMIntegTraceUtil.trace(context, "PUEECOSync variable activated");
					
					if (VPLMIntegrationEnvVariable.isEBOMReplaceVarActive(context))
						VPLMIntegTraceUtil.trace(context, "EBOM Replace variable activated");
				} catch (FrameworkException e) {
					VPLMIntegTraceUtil.trace(context, "ERROR: VPLMIntegSyncWithVPLM.setEnvVarforODT - Error setting the Result Message");
	    			e.printStackTrace();
				}
    		
    		}
    	}    	
    	
    	// The result is null on every path, so callers get only the side effects.
    	return null;
    }
    
    /**
     * Updates the parameter object table in its own transaction.
     */
    public static void updateParamObjectTableFromODT(Context context , String[] args) throws VPLMIntegException, MatrixException{
    	
		// Only FrameworkException is caught, so the MatrixException thrown for a false result
		// reaches the caller without a second abort.
		try {
			
			ContextUtil.startTransaction(context, false); 
		
			if(!VPLMIntegParamObject.updateParamObjectTable(context)){
				
				// A false result aborts the transaction and throws MatrixException to the caller.
				ContextUtil.abortTransaction(context);
				throw new MatrixException();
			}
			
			ContextUtil.commitTransaction(context);
			
		} catch (FrameworkException e) {
			
			// A FrameworkException aborts the transaction and is rethrown.
			ContextUtil.abortTransaction(context);
			
			e.printStackTrace();
			throw e;

		}  
    }
}
