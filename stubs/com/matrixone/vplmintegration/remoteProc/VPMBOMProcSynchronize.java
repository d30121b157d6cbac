// Stand-in for the platform's synchronization procedure: reports each object it synchronizes.
package com.matrixone.vplmintegration.remoteProc;

import com.dassault_systemes.vplmintegration.sdk.VPLMIntegException;
import com.dassault_systemes.vplmintegration.sdk.enovia.VPLMBusObject;

import matrix.db.Context;

public class VPMBOMProcSynchronize
{
	/** args: the Context, the ids, the "KEY=VALUE" parameters; returns { { report } }. */
	public Object[] invoke(Object[] args)
	{
		StringBuilder report = new StringBuilder();
		for (Object id : (Object[]) args[1]) {
			try {
				report.append("Synchronized ").append(new VPLMBusObject((Context) args[0], (String) id)).append('\n');
			} catch (VPLMIntegException e) {
				return new Object[]{ new Object[]{ e.getMessage() } };
			}
		}
		report.append("Parameters: ").append(String.join(" ", (String[]) args[2]));
		return new Object[]{ new Object[]{ report.toString() } };
	}
}
