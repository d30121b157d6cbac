// Stand-in for the platform's integration utilities.
package com.matrixone.vplmintegration.util;

import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplmintegration.sdk.VPLMIntegException;
import com.dassault_systemes.vplmintegration.sdk.enovia.VPLMBusObject;

import matrix.db.Context;

public class VPLMxIntegrationUtilities
{
	/** Sets the object's state to the parameter object's ECO_STATUS. */
	public static void manageChangeStatus(Context context, PLMCoreModelerSession session, VPLMIntegParamObject paramObj, VPLMBusObject busObj) throws VPLMIntegException
	{
		String status = paramObj.getValue("ECO_STATUS");
		if (status == null)
			throw new VPLMIntegException("ERROR: no ECO_STATUS in the parameter object");
		busObj.row[5] = status;
	}
}
