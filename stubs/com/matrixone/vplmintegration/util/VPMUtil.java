// Stand-in for the platform's VPM utilities.
package com.matrixone.vplmintegration.util;

import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.AbstractMap;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import matrix.db.Context;

public class VPMUtil
{
	/** Adds the next revision of busObj to the store; returns { new revision = busObj }. */
	public static Vector createVPMReferenceRevision(Context context, PLMCoreModelerSession session, VPLMBusObject busObj,
			Object revision, Hashtable attributes, boolean withChildren)
	{
		String[] old = busObj.row;
		long last = 0;
		for (String[] r : context.rows)
			if (r.length == 7 && r[0].contains("."))
				last = Math.max(last, Long.parseLong(r[0].substring(r[0].lastIndexOf('.') + 1)));
		String rev = old[4];
		String next = rev.matches("\\d+") ? String.valueOf(Long.parseLong(rev) + 1)
				: rev.substring(0, rev.length() - 1) + (char) (rev.charAt(rev.length() - 1) + 1);
		String[] row = { old[0].substring(0, old[0].lastIndexOf('.') + 1) + (last + 1), UUID.randomUUID().toString().replace("-", ""),
				old[2], old[3], next, "IN_WORK", "" };
		context.rows.add(row);
		Vector result = new Vector();
		result.add(new AbstractMap.SimpleEntry(new VPLMBusObject(row), busObj));
		return result;
	}
}
