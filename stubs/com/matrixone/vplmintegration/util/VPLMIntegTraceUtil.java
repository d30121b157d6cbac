// Stand-in for the platform's trace: prints to standard output.
package com.matrixone.vplmintegration.util;

import java.util.Arrays;

import matrix.db.Context;

public class VPLMIntegTraceUtil
{
	public static void trace(Context context, String message) { System.out.println(message); }

	public static void traceMethodCall(Context context, String caller, String method) { trace(context, caller + " > " + method); }

	public static void traceMethodCall(Context context, String caller, String method, Object[] args)
	{
		trace(context, caller + " > " + method + Arrays.toString(args));
	}

	public static void traceMethodReturn(Context context, String caller, String method) { trace(context, caller + " < " + method); }
}
