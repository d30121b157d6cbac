// Stand-in for the platform's session variables of the integration.
package com.matrixone.vplmintegrationitf.util;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;

public class VPLMIntegrationEnvVariable
{
	public static void setenvVariableFromODT(Context context, String name, String value) { context.env.put(name, value); }

	public static boolean isEnvirPUEECOSync(Context context) throws FrameworkException { return isTrue(context, "PUEECOSync"); }

	public static boolean isEBOMReplaceVarActive(Context context) throws FrameworkException { return isTrue(context, "EBOMReplace"); }

	private static boolean isTrue(Context context, String name) throws FrameworkException
	{
		return "true".equals(MqlUtil.mqlCommand(context, "get env $1;", new String[]{ name }));
	}
}
