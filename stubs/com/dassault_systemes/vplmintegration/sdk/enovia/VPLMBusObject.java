// Stand-in for the platform's VPLMBusObject: a row of the Context's store, found by id or physicalid.
package com.dassault_systemes.vplmintegration.sdk.enovia;

import com.dassault_systemes.vplmintegration.sdk.VPLMIntegException;

import java.util.Arrays;

import matrix.db.Context;

public class VPLMBusObject
{
	/** id, physicalid, type, name, revision, state, incoming relationships */
	public final String[] row;

	public VPLMBusObject(Context context, String id) throws VPLMIntegException
	{
		for (String[] r : context.rows)
			if (r.length == 7 && (r[0].equals(id) || r[1].equals(id))) {
				row = r;
				return;
			}
		throw new VPLMIntegException("ERROR: no object " + id);
	}

	public VPLMBusObject(String[] row) { this.row = row; }

	public String getIdForADK() { return row[0]; }

	public boolean matchWithTypes(String type) { return row[2].equals(type); }

	public boolean matchWith(String expression)
	{
		return expression.startsWith("to[") && expression.endsWith("]")
				&& Arrays.asList(row[6].split(",")).contains(expression.substring(3, expression.length() - 1));
	}

	public String toString() { return row[2] + " " + row[3] + " " + row[4]; }
}
