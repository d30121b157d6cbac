// Stand-in for the platform's Context: a session on an object store kept in a plain text file.
// Store lines: id|physicalid|type|name|revision|state|incoming relationships (comma-separated),
// param|NAME|KEY=VALUE for parameter objects; '#' starts a comment.
package matrix.db;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

public class Context
{
	private final Path file;
	private boolean transaction;
	public List<String[]> rows;
	public String role;
	public final Map<String, String> env = new HashMap<>();

	public Context(String file) throws IOException
	{
		this.file = Path.of(file);
		load();
	}

	private void load() throws IOException
	{
		rows = new ArrayList<>();
		for (String line : Files.readAllLines(file))
			rows.add(line.isBlank() || line.startsWith("#") ? new String[]{line} : line.split("\\|", -1));
	}

	public void start(boolean update) throws MatrixException
	{
		if (transaction)
			throw new MatrixException("A transaction is already active");
		transaction = true;
	}

	public void commit() throws MatrixException
	{
		end();
		List<String> lines = new ArrayList<>();
		for (String[] row : rows)
			lines.add(String.join("|", row));
		try { Files.write(file, lines); }
		catch (IOException e) { throw new MatrixException(e.toString()); }
	}

	public void abort() throws MatrixException
	{
		end();
		try { load(); }
		catch (IOException e) { throw new MatrixException(e.toString()); }
	}

	private void end() throws MatrixException
	{
		if (!transaction)
			throw new MatrixException("No transaction is active");
		transaction = false;
	}

	public boolean isTransactionActive() { return transaction; }

	public String getRole() { return role; }
}
