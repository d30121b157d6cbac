import com.dassault_systemes.vplmintegration.sdk.VPLMIntegException;
import com.dassault_systemes.vplmintegration.sdk.enovia.VPLMBusObject;
import com.matrixone.vplmintegration.remoteProc.VPMBOMProcSynchronize;
import com.matrixone.vplmintegration.util.VPLMIntegTraceUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

public class VPLMIntegSyncWithMatrix_mxJPO
{
    // trigger
	public int mxMain(Context context, String[] args) throws VPLMIntegException
	{	
		return execute(context,args);	
	}
	/**
	 * Synchronizes a VPM reference, in its own transaction if none is active.
	 *  
	 * @param context MQL context
	 * @param args the business object id, an unused value and the sync parameters separated by '&amp;'
	 * @return MQL success code
	 * @throws VPLMIntegException on invalid arguments or a failed synchronization
	 */
	public static int execute(Context context,String []args ) throws VPLMIntegException
    {    	
    	VPLMIntegTraceUtil.trace(context, ">> VPLMIntegSyncWithMatrix.execute");
    	// Exactly three arguments are required. Any other count throws "Invalid JPO arguments."
    	if (args != null && args.length == 3 ) {

			// A business object id is recognized only by containing a dot.
			if ( !args[0].contains(".") ) {
				throw new VPLMIntegException("Identifier argument about VPM Reference to be synchronized must be a business object id.");
			}

    		// Records whether this call opened the transaction. Only then does it commit or abort,
    		// so a transaction that was already active is left to its owner.
    		boolean started = false;
			try {
				if ( !context.isTransactionActive() ) {
					VPLMIntegTraceUtil.traceMethodCall(context, "VPLMIntegSyncWithMatrix_mxJPO.execute",  "Context.start", new Object[]{true});					
					context.start(true);
					VPLMIntegTraceUtil.traceMethodReturn(context, "VPLMIntegSyncWithMatrix_mxJPO.execute",  "Context.start");
					started = true;
				}
			} catch (MatrixException e) {
				throw new VPLMIntegException(e);
			}
			
		        try {		    		  
		    		// run the synchronization with the parameters of args[2]
					Object[] result = new VPMBOMProcSynchronize().invoke(new Object[]{context, new Object[]{args[0]}, args[2].split("&") });
					if (result == null || result .length <= 0 )
						throw new VPLMIntegException("ERROR: No results returned from Sync.");						
					String  strRes = (String)((Object[])result[0])[0];
					VPLMIntegTraceUtil.trace(context, "----------------------------");
					VPLMIntegTraceUtil.trace(context, strRes);
					VPLMIntegTraceUtil.trace(context, "----------------------------");
					// An "ERROR" result is thrown. The catch below aborts when this call started
					// the transaction, then rethrows it wrapped.
					if (strRes.startsWith("ERROR")) {
						throw new VPLMIntegException(strRes);
					}		
					if ( started ) {
						VPLMIntegTraceUtil.traceMethodCall(context, "VPLMIntegSyncWithMatrix_mxJPO.execute",  "Context.commit");					
						context.commit();
						VPLMIntegTraceUtil.traceMethodReturn(context, "VPLMIntegSyncWithMatrix_mxJPO.execute",  "Context.commit");
					}
		        	
		        } catch (Exception e) {
		        	if ( started ) {           	
			            try {
			            	VPLMIntegTraceUtil.traceMethodCall(context, "VPLMIntegSyncWithMatrix_mxJPO.execute",  "Context.abort");					
			           	    context.abort();
			            	VPLMIntegTraceUtil.traceMethodReturn(context, "VPLMIntegSyncWithMatrix_mxJPO.execute",  "Context.abort");
			            } catch (MatrixException e1) {/**/ }
		        	}
		            throw new VPLMIntegException(e);
		        }
    		
        } else
			throw new VPLMIntegException("Invalid JPO arguments.");

    	VPLMIntegTraceUtil.trace(context, "<< VPLMIntegSyncWithMatrix.execute");
        return 0;

    }
    
    /**
     * Converts args[0] to an ADK id and passes the original args[0] as the second entry. args[1]
     * becomes the sync parameters. Returns execute's result, 0 when args is empty, or 1 when
     * args[0] names no object or execute throws.
     */
    public static int executeFromODT(Context context,String []args ) {
    	System.out.println(">> VPLMIntegSyncWithMatrix.executeFromODT");
    	
    	int result = 0;
    	if ( args.length > 0 ) {
    		
    		String params [] = new String [3];
    		
			try {
				params[0] = new VPLMBusObject ( context, args[0]).getIdForADK();
	    		params[1] = args[0];
	    		params[2] = args[1];
			} catch (VPLMIntegException e1) {
				e1.printStackTrace();
				return 1;
			}
    		
    		try {
    			System.out.println("Calling VPLMIntegSyncWithMatrix.execute(context, " + params[0] + ", " + params[1] + ", " + params[2]);
    			result = execute(context, params);
    		} catch (Exception e) {
				VPLMIntegTraceUtil.trace(context, "ERROR: VPLMIntegSyncWithMatrix.execute - Error setting the Result Message");
    			e.printStackTrace();
    			result = 1;
    		}			
    	} 
    	
    	System.out.println("<< VPLMIntegSyncWithMatrix.executeFromODT");
    	
    	return result;
    }
    
}
