// Stand-in for the platform's JPO: calls a program's method by name and carries objects through String[].
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Base64;

import matrix.util.MatrixException;

public class JPO
{
	public static Object invoke(Context context, String program, String[] init, String method, String[] args) throws MatrixException
	{
		return invoke(context, program, init, method, args, Object.class);
	}

	public static Object invoke(Context context, String program, String[] init, String method, String[] args, Class<?> returnType) throws MatrixException
	{
		try {
			Class<?> jpo = Class.forName(program + "_mxJPO");
			Method m = jpo.getMethod(method, Context.class, String[].class);
			// This ignores init and builds the program with its no-argument constructor. The
			// platform passes init to the program's (Context, String[]) constructor.
			return returnType.cast(m.invoke(Modifier.isStatic(m.getModifiers()) ? null : jpo.getDeclaredConstructor().newInstance(), context, args));
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			throw new MatrixException(cause.getMessage());
		}
	}

	public static String[] packArgs(Object object) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(object); }
		return new String[]{ Base64.getEncoder().encodeToString(bytes.toByteArray()) };
	}

	public static Object unpackArgs(String[] args) throws Exception
	{
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(args[0])))) {
			return in.readObject();
		}
	}
}
