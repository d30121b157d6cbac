import com.matrixone.vplmintegration.engine.VPLMIntegSynchronizeEngine;
import com.matrixone.vplmintegration.engine.VPLMIntegSynchronizeEngineFactory;
import com.matrixone.vplmintegration.util.VPLMIntegTraceUtil;

import java.util.Map;

import matrix.db.Context;

/**
 * Synchronizes a BOM with the synchronizer engine of its source side. A failure goes back to the
 * caller; finalizeSync runs in every case once the engine was obtained.
 */
public class VPLMIntegBOMVPLMSynchronize_mxJPO
{
	// from Matrix to VPM: the "MATRIX" engine
	public static Map synchronizeFromMatrixToVPM(Context context, String[] args) throws Exception
	{
		return synchronize(context, "MATRIX", args);
	}

	// from VPM to Matrix: the "VPLM" engine
	public static Map synchronizeFromVPMToMatrix(Context context, String[] args) throws Exception
	{
		return synchronize(context, "VPLM", args);
	}

	// args holds the packed ROOTID, SYNC_DEPTH, SYNC_AND_TRANSFER and vplmContext map
	private static Map synchronize(Context context, String engine, String[] args) throws Exception
	{
		VPLMIntegTraceUtil.trace(context, "VPLMIntegBOMVPLMSynchronize.synchronize " + engine);
		VPLMIntegSynchronizeEngine syncEngine = VPLMIntegSynchronizeEngineFactory.getSynchronizerEngine(context, engine);
		try {
			syncEngine.initialize(context, args);
			return syncEngine.execute(context);
		} finally {
			syncEngine.finalizeSync(context);
		}
	}
}
