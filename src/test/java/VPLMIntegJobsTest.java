/*
 * Tests the ECO revise job, the ECO sync wrapper and the two sync programs against a Context whose
 * object store is a text file in a temporary directory. Before each test, store writes STORE plus
 * PARAMS and opens a Context on it, so every test starts with three objects and one parameter
 * object. Tests read results from the file, which changes only on commit, from the Context's
 * transaction flag, or from what out captures on standard output.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.dassault_systemes.vplmintegration.sdk.VPLMIntegException;
import com.matrixone.apps.domain.util.MqlUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Callable;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VPLMIntegJobsTest
{
	/**
	 * Physicalid column of the Housing row; tests pass it where a physicalid is to be resolved.
	 */
	static final String HOUSING = "fedcba9876543210fedcba9876543210";
	/**
	 * Row columns are id|physicalid|type|name|revision|state|incoming relationships. Bracket is a
	 * product reference with a Part Specification link, Housing is one without any link, and Bolt
	 * is a Part with the link. The highest id ends in 6, so a new revision gets 1.2.3.7.
	 */
	static final String STORE = "1.2.3.4|0123456789abcdef0123456789abcdef|ENOSTProductReference|Bracket|1|IN_WORK|Part Specification\n"
			+ "1.2.3.5|" + HOUSING + "|ENOSTProductReference|Housing|A|IN_WORK|\n"
			+ "1.2.3.6|00112233445566778899aabbccddeeff|Part|Bolt|1|IN_WORK|Part Specification\n";
	/**
	 * Parameter object whose ECO_STATUS the revise job applies; a store opened without this line
	 * is what the failure tests use.
	 */
	static final String PARAMS = "param|VPLMInteg-SynchParameters|ECO_STATUS=FROZEN\n";

	/**
	 * JUnit gives each test its own directory, so no test sees another's committed file.
	 */
	@TempDir Path dir;
	Path file;
	Context context;

	@BeforeEach
	void store() throws Exception { context = open(STORE + PARAMS); }

	Context open(String lines) throws Exception
	{
		// Both contexts in a test share this same path. open overwrites it, and an earlier Context
		// keeps the rows it loaded until it aborts, when it reloads the new content.
		file = Files.writeString(dir.resolve("store.txt"), lines);
		return new Context(file.toString());
	}

	/**
	 * Returns everything the job printed. The finally block restores System.out even when the job
	 * throws, and the exception then propagates with nothing returned.
	 */
	static String out(Callable<?> job) throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try { job.call(); }
		finally { System.setOut(old); }
		return bytes.toString();
	}

	// VPLMIntegReviseAndSyncForECORelease

	@Test
	void reviseSetsEcoStatusAndStoresTheNextRevision() throws Exception
	{
		// A return of 0 means success, and the file is read only after the job's own commit.
		assertEquals(0, new VPLMIntegReviseAndSyncForECORelease_mxJPO().execute(context, new String[]{ "1.2.3.4" }));
		String stored = Files.readString(file);
		// Bracket's state went from IN_WORK to FROZEN, the ECO_STATUS value of PARAMS.
		assertTrue(stored.contains("|Bracket|1|FROZEN|"));
		assertTrue(stored.matches("(?s).*\n1\\.2\\.3\\.7\\|[0-9a-f]{32}\\|ENOSTProductReference\\|Bracket\\|2\\|IN_WORK\\|\n"));
	}

	@Test
	void reviseFromOdtTakesThePhysicalidOutOfPlmid() throws Exception
	{
		// Housing's revision "A" is not numeric, so its last character is stepped to "B".
		new VPLMIntegReviseAndSyncForECORelease_mxJPO().executeFromODT(context, "PLMIDv2(" + HOUSING + ",x,y)");
		assertTrue(Files.readString(file).contains("|Housing|B|IN_WORK|"));
	}

	@Test
	void reviseInsideAnActiveTransactionCommitsNothing() throws Exception
	{
		// With the caller's transaction already open, the file must still hold exactly what store
		// wrote, and the transaction must stay open afterwards.
		context.start(true);
		new VPLMIntegReviseAndSyncForECORelease_mxJPO().execute(context, new String[]{ "1.2.3.4" });
		assertEquals(STORE + PARAMS, Files.readString(file));
		assertTrue(context.isTransactionActive());
	}

	@Test
	void reviseAbortsItsTransactionWhenAStepFails() throws Exception
	{
		// Three failures, each expected to end with the transaction aborted. The first two run
		// without a parameter object; the third runs with an id that no row holds.
		Context none = open(STORE);
		assertThrows(VPLMIntegException.class, () -> new VPLMIntegReviseAndSyncForECORelease_mxJPO().execute(none, new String[]{ "1.2.3.4" }));
		assertFalse(none.isTransactionActive());
		assertThrows(VPLMIntegException.class, () -> new VPLMIntegReviseAndSyncForECORelease_mxJPO().executeFromODT(none, "1.2.3.4"));
		assertFalse(none.isTransactionActive());
		assertThrows(VPLMIntegException.class, () -> new VPLMIntegReviseAndSyncForECORelease_mxJPO().execute(context, new String[]{ "9.9.9.9" }));
		assertFalse(context.isTransactionActive());
	}

	// VPLMIntegSyncWithMatrixWrapperForECO

	@Test
	void wrapperSynchronizesReleasedProductReferenceWithPartSpecification() throws Exception
	{
		// The wrapper reads NEXTSTATE through "get env", which answers from context.env. Bracket
		// is the one row that is both a product reference and has a Part Specification link.
		context.env.put("NEXTSTATE", "RELEASED");
		assertTrue(out(() -> new VPLMIntegSyncWithMatrixWrapperForECO_mxJPO().mxMain(context, new String[]{ "1.2.3.4" }))
				.contains("Synchronized ENOSTProductReference Bracket 1"));
	}

	@Test
	void wrapperSkipsOtherStatesTypesAndObjectsWithoutPartSpecification() throws Exception
	{
		VPLMIntegSyncWithMatrixWrapperForECO_mxJPO wrapper = new VPLMIntegSyncWithMatrixWrapperForECO_mxJPO();
		// An empty capture means nothing was synchronized or traced. The calls cover no NEXTSTATE,
		// then Housing without the link, then Bolt of type Part.
		assertEquals("", out(() -> wrapper.mxMain(context, new String[]{ "1.2.3.4" })));
		context.env.put("NEXTSTATE", "RELEASED");
		assertEquals("", out(() -> wrapper.mxMain(context, new String[]{ "1.2.3.5" })));
		assertEquals("", out(() -> wrapper.mxMain(context, new String[]{ "1.2.3.6" })));
	}

	// VPLMIntegSyncWithMatrix

	@Test
	void syncWithMatrixCommitsItsOwnTransaction() throws Exception
	{
		// The third argument packs the parameters as KEY=VALUE pairs joined by &.
		assertEquals(0, VPLMIntegSyncWithMatrix_mxJPO.execute(context, new String[]{ "1.2.3.5", "role", "SYNC_DEPTH=1&SYNC_AND_TRANSFER=No" }));
		assertFalse(context.isTransactionActive());
	}

	@Test
	void syncWithMatrixRejectsBadArguments()
	{
		// Two arguments alone are rejected outright. Passing the physicalid where a business
		// object id is expected is rejected with a different message.
		assertEquals("Invalid JPO arguments.", assertThrows(VPLMIntegException.class,
				() -> VPLMIntegSyncWithMatrix_mxJPO.execute(context, new String[]{ "1.2.3.5", "role" })).getMessage());
		assertTrue(assertThrows(VPLMIntegException.class,
				() -> VPLMIntegSyncWithMatrix_mxJPO.execute(context, new String[]{ HOUSING, "role", "SYNC_DEPTH=1" })).getMessage().endsWith("business object id."));
		assertFalse(context.isTransactionActive());
	}

	@Test
	void syncWithMatrixAbortsOnAnUnknownObject() throws Exception
	{
		Exception e = assertThrows(VPLMIntegException.class,
				() -> VPLMIntegSyncWithMatrix_mxJPO.execute(context, new String[]{ "9.9.9.9", "role", "SYNC_DEPTH=1" }));
		// "ERROR" is the prefix of the lookup failure for an unknown id.
		assertTrue(e.getMessage().contains("ERROR"));
		assertFalse(context.isTransactionActive());
	}

	@Test
	void syncWithMatrixFromOdtResolvesThePhysicalid() throws Exception
	{
		assertTrue(out(() -> VPLMIntegSyncWithMatrix_mxJPO.executeFromODT(context, new String[]{ HOUSING, "SYNC_DEPTH=1" }))
				.contains("Synchronized ENOSTProductReference Housing A"));
		// An unresolvable physicalid yields 1 rather than an exception.
		assertEquals(1, VPLMIntegSyncWithMatrix_mxJPO.executeFromODT(context, new String[]{ "nosuchid", "SYNC_DEPTH=1" }));
	}

	// VPLMIntegSyncWithVPLM

	@Test
	void syncWithVplmRunsTheMatrixEngine() throws Exception
	{
		// The root is given once as a ROOTID pair and once positionally. A failure comes back as a
		// map with OPERATION_STATUS "false" and an ERROR_MESSAGE, not as an exception.
		assertEquals("true", VPLMIntegSyncWithVPLM_mxJPO.executeFromODT(context, new String[]{ "ROOTID=1.2.3.4", "SYNC_DEPTH=1" }).get("OPERATION_STATUS"));
		assertEquals("true", VPLMIntegSyncWithVPLM_mxJPO.executeFromODT(context, "1.2.3.4", "1", "ctx", "No").get("OPERATION_STATUS"));
		Map failed = VPLMIntegSyncWithVPLM_mxJPO.executeFromODT(context, new String[]{ "ROOTID=9.9.9.9" });
		assertEquals("false", failed.get("OPERATION_STATUS"));
		assertNotNull(failed.get("ERROR_MESSAGE"));
	}

	@Test
	void syncWithVplmApiPicksTheEngineByDirection()
	{
		// MESSAGE starts with the chosen engine's name. "vpmtoweb" in lower case must still select
		// VPLM. An unknown direction and an unknown object both give null.
		assertTrue(((String) VPLMIntegSyncWithVPLM_mxJPO.executeAPIFromODT(context, "1.2.3.4", "1", "ctx", "No", "WebToVPM").get("MESSAGE")).startsWith("MATRIX "));
		assertTrue(((String) VPLMIntegSyncWithVPLM_mxJPO.executeAPIFromODT(context, "1.2.3.4", "1", "ctx", "No", "vpmtoweb").get("MESSAGE")).startsWith("VPLM "));
		assertNull(VPLMIntegSyncWithVPLM_mxJPO.executeAPIFromODT(context, "1.2.3.4", "1", "ctx", "No", "sideways"));
		assertNull(VPLMIntegSyncWithVPLM_mxJPO.executeAPIFromODT(context, "9.9.9.9", "1", "ctx", "No", "WebToVPM"));
	}

	@Test
	void setenvTracesEachVariableOnlyWhenItIsOn() throws Exception
	{
		// FOO is stored and read back but traces nothing. env.clear removes PUEECOSync=true, so
		// the last call prints only the EBOMReplace line.
		assertEquals("", out(() -> VPLMIntegSyncWithVPLM_mxJPO.setenvVariableforODT(context, new String[]{ "FOO=bar" })));
		assertEquals("bar", MqlUtil.mqlCommand(context, "get env $1;", new String[]{ "FOO" }));
		assertEquals("PUEECOSync variable activated\n", out(() -> VPLMIntegSyncWithVPLM_mxJPO.setenvVariableforODT(context, new String[]{ "PUEECOSync=true" })));
		context.env.clear();
		assertEquals("EBOM Replace variable activated\n", out(() -> VPLMIntegSyncWithVPLM_mxJPO.setenvVariableforODT(context, new String[]{ "EBOMReplace=true" })));
	}

	@Test
	void updateParamObjectTableNeedsParameterObjects() throws Exception
	{
		// With PARAMS present, the call passes. On STORE alone it must throw and leave no
		// transaction open. It must also throw when the caller already holds a transaction.
		VPLMIntegSyncWithVPLM_mxJPO.updateParamObjectTableFromODT(context, new String[0]);
		Context none = open(STORE);
		assertThrows(MatrixException.class, () -> VPLMIntegSyncWithVPLM_mxJPO.updateParamObjectTableFromODT(none, new String[0]));
		assertFalse(none.isTransactionActive());
		context.start(true);
		assertThrows(MatrixException.class, () -> VPLMIntegSyncWithVPLM_mxJPO.updateParamObjectTableFromODT(context, new String[0]));
	}
}
