/*
 * When the MQL environment variable NEXTSTATE is "RELEASED", the object named by args[0] matches
 * IRPCNaming.TYPE_ENOSTPRODUCT_REF and it has an incoming Part Specification relationship, the
 * VPLMIntegSyncWithMatrix JPO's execute is invoked with the id, the context role and fixed sync
 * parameters. Otherwise nothing runs. A MatrixException becomes a VPLMIntegException.
 */
import com.dassault_systemes.vplmintegration.sdk.VPLMIntegException;
import com.dassault_systemes.vplmintegration.sdk.enovia.VPLMBusObject;
import com.matrixone.apps.domain.DomainConstants;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.vplmintegrationitf.util.IRPCNaming;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

public class VPLMIntegSyncWithMatrixWrapperForECO_mxJPO
{
    public int mxMain(Context context,  String[] args )
    	throws VPLMIntegException
    {
    	try {
    		// The parameters are joined with '&' because VPLMIntegSyncWithMatrix.execute splits
    		// its third argument on that character; it also needs exactly three entries.
    		String []  jpoArgs = { args[0], null /* role */, "SYNC_DEPTH=1&SYNC_AND_TRANSFER=No&ODTMODE=false" };			    		
			// what is the state of the maturity process ?
			String nextState = MqlUtil.mqlCommand(context, "get env $1;", new String[]{"NEXTSTATE" });
			VPLMBusObject busObj = new VPLMBusObject(context, args[0]);			
    		if (null != nextState && "RELEASED".equals(nextState)) {
			    // sync only VPM references that are a part specification
			    if (busObj.matchWithTypes(IRPCNaming.TYPE_ENOSTPRODUCT_REF) && 
			    	busObj.matchWith("to[" + DomainConstants.RELATIONSHIP_PART_SPECIFICATION + "]")) {
					jpoArgs[1] = context.getRole();
				    JPO.invoke(context, "VPLMIntegSyncWithMatrix", null, "execute", jpoArgs);
			    }			
    		}
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
        return 0;
    }
}
