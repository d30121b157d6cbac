// Stand-in for the platform's session utilities.
package com.matrixone.vplmintegration.util;

import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;

import matrix.db.Context;

public class VPLMIntegSessionUtils
{
	public static PLMCoreModelerSession getSession(Context context, Object options) { return new PLMCoreModelerSession(); }
}
