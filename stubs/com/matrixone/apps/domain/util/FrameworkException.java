// Stand-in for the platform's FrameworkException.
package com.matrixone.apps.domain.util;

import matrix.util.MatrixException;

public class FrameworkException extends MatrixException
{
	public FrameworkException(String message) { super(message); }
}
