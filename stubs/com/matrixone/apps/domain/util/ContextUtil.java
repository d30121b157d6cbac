// Stand-in for the platform's ContextUtil: the Context's transaction, failures as FrameworkException.
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ContextUtil
{
	public static void startTransaction(Context context, boolean update) throws FrameworkException
	{
		try { context.start(update); }
		catch (MatrixException e) { throw new FrameworkException(e.getMessage()); }
	}

	public static void commitTransaction(Context context) throws FrameworkException
	{
		try { context.commit(); }
		catch (MatrixException e) { throw new FrameworkException(e.getMessage()); }
	}

	public static void abortTransaction(Context context) throws FrameworkException
	{
		try { context.abort(); }
		catch (MatrixException e) { throw new FrameworkException(e.getMessage()); }
	}
}
