// Stand-in for the platform's parameter objects: the KEY=VALUE pairs of the store's param lines.
package com.matrixone.vplmintegration.util;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class VPLMIntegParamObject
{
	private static final Map<String, Map<String, String>> table = new HashMap<>();
	private final Map<String, String> values;

	private VPLMIntegParamObject(Map<String, String> values) { this.values = values; }

	public static VPLMIntegParamObject getInstance(Context context, String name, String domain)
	{
		updateParamObjectTable(context);
		return new VPLMIntegParamObject(table.getOrDefault(name, new HashMap<>()));
	}

	public static boolean updateParamObjectTable(Context context)
	{
		table.clear();
		for (String[] r : context.rows)
			if (r.length == 3 && r[0].equals("param"))
				table.computeIfAbsent(r[1], k -> new HashMap<>()).put(r[2].substring(0, r[2].indexOf('=')), r[2].substring(r[2].indexOf('=') + 1));
		return !table.isEmpty();
	}

	public String getValue(String key) { return values.get(key); }
}
