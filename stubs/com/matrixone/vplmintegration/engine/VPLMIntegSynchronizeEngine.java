// Stand-in for the platform's synchronizer engine of one side ("MATRIX" or "VPLM").
package com.matrixone.vplmintegration.engine;

import com.dassault_systemes.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

public class VPLMIntegSynchronizeEngine
{
	private final String name;
	private Map params;

	VPLMIntegSynchronizeEngine(String name) { this.name = name; }

	/** args: a packed Map of ROOTID, SYNC_DEPTH, SYNC_AND_TRANSFER and vplmContext. */
	public void initialize(Context context, String[] args) throws Exception { params = (Map) JPO.unpackArgs(args); }

	public Map execute(Context context) throws Exception
	{
		VPLMBusObject root = new VPLMBusObject(context, (String) params.get("ROOTID"));
		Map result = new Hashtable();
		result.put("OPERATION_STATUS", "true");
		result.put("MESSAGE", name + " engine synchronized " + root + " with " + params);
		return result;
	}

	public void finalizeSync(Context context) { params = null; }
}
