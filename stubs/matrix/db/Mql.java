// Stand-in for the host: Mql STORE [-role ROLE] [-env NAME=VALUE]... PROGRAM METHOD [ARG]...
// opens a Context on STORE, calls PROGRAM_mxJPO.METHOD as the platform does and prints what it returns.
package matrix.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;

public class Mql
{
	public static void main(String[] a)
	{
		try {
			Context context = new Context(a[0]);
			int i = 1;
			for (; a[i].startsWith("-"); i += 2) {
				if (a[i].equals("-role"))
					context.role = a[i + 1];
				else
					context.env.put(a[i + 1].substring(0, a[i + 1].indexOf('=')), a[i + 1].substring(a[i + 1].indexOf('=') + 1));
			}
			Class<?> jpo = Class.forName(a[i] + "_mxJPO");
			String[] args = Arrays.copyOfRange(a, i + 2, a.length);
			Method method = null;
			for (Method m : jpo.getMethods()) {
				Class<?>[] types = m.getParameterTypes();
				if (m.getName().equals(a[i + 1]) && types.length == args.length + 1 && types[0] == Context.class
						&& Arrays.stream(types, 1, types.length).allMatch(String.class::equals))
					method = m;
			}
			Object[] call = { context, args };
			if (method == null)
				method = jpo.getMethod(a[i + 1], Context.class, String[].class);
			else {
				call = new Object[args.length + 1];
				call[0] = context;
				System.arraycopy(args, 0, call, 1, args.length);
			}
			Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : jpo.getDeclaredConstructor().newInstance(), call);
			if (result instanceof Map)
				((Map<?, ?>) result).entrySet().forEach(System.out::println);
			else if (method.getReturnType() != void.class)
				System.out.println(result);
		} catch (Exception e) {
			System.err.println(e instanceof InvocationTargetException ? e.getCause() : e);
			System.exit(1);
		}
	}
}
