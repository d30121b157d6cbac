// Stand-in for the platform's MqlUtil: runs only "get env NAME;" on the Context's variables.
package com.matrixone.apps.domain.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;

public class MqlUtil
{
	public static String mqlCommand(Context context, String command, String[] args) throws FrameworkException
	{
		for (int i = args.length; i > 0; i--)
			command = command.replace("$" + i, args[i - 1]);
		Matcher get = Pattern.compile("get env (\\S+);").matcher(command.trim());
		if (get.matches())
			return context.env.getOrDefault(get.group(1), "");
		throw new FrameworkException("Unknown command: " + command);
	}
}
