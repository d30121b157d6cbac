// Stand-in for the platform's MatrixException.
package matrix.util;

public class MatrixException extends Exception
{
	public MatrixException() { }

	public MatrixException(String message) { super(message); }
}
