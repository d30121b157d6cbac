// Stand-in for the platform's engine factory.
package com.matrixone.vplmintegration.engine;

import com.dassault_systemes.vplmintegration.sdk.VPLMIntegException;

import matrix.db.Context;

public class VPLMIntegSynchronizeEngineFactory
{
	public static VPLMIntegSynchronizeEngine getSynchronizerEngine(Context context, String name) throws VPLMIntegException
	{
		if (!name.equals("MATRIX") && !name.equals("VPLM"))
			throw new VPLMIntegException("ERROR: no synchronizer engine " + name);
		return new VPLMIntegSynchronizeEngine(name);
	}
}
