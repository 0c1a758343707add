/*
 * Turns the text of MIB modules into Syntax* objects and tables. Tokens are pulled lazily from the
 * static lexer, and the IMPORTS and each definition are read into per-module tables. Placing OIDs
 * and resolving type names is put off until endOfModule, so a name may be used before it is
 * defined. OID values are first collected as OidDef records and named types as TypeRef
 * placeholders, and endOfModule swaps both for real nodes and conventions. Optional checks, chosen
 * per call by setChecks and the removed list, add findings to errMsgTable rather than stopping the
 * parse, while grammar errors throw ParseException. Data for the later check* methods collects in
 * checkData, and store writes a parsed module as '$'/'#' separated rows through
 * CreateDataBaseInsert.
 */
package ru.valrotro.snmp.mibs.mibparser;

import ru.valrotro.snmp.mibs.MibParserConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.MibOperations;

/**
 * The SMIv1/SMIv2 MIB module parser. It reads the tokens of MIBParserTokenManager and builds, for
 * one module at a time, the Syntax* objects and the tables MibModule.readFromHashtables reads
 * (OID tree, textual conventions, traps, sequences, imports). Its state is static, like the
 * lexer's: one parse at a time, free() between modules. Each module also gets a MIBWriter, kept
 * in the CMI table, that writes its compiled form (.cmi/.cds).
 *
 * Productions are the methods named as in ParserErrorMessage; a syntax error becomes a
 * ParseException naming the line, column, what was found and what was expected.
 */
public class MIBParser implements MIBParserConstants, MIBConstants {

	/** Per module: a Vector alternating Byte check code and "#line#col#text" records. */
	public static Hashtable errMsgTable = new Hashtable();
	/** Textual conventions of SNMPv2-TC known without loading that module. */
	public static Hashtable wellKnownTCs = new Hashtable();
	/** MAX-ACCESS / ACCESS values to MIBConstants.ACCESS_* (Integer). */
	public static Hashtable accessTable = new Hashtable();
	/** STATUS values to MIBConstants.STATUS_* (Integer). */
	public static Hashtable statusTable = new Hashtable();

	/**
	 * Set by moduleDefinition once the first token is read and cleared by free, so it is null
	 * before a module's name is known and between modules; report and the error methods test for
	 * null.
	 */
	public static String moduleName = null;
	/**
	 * The comment lines before the module name, taken from that token's special tokens and handed
	 * to the MIBWriter.
	 */
	public static String preModuleComments = BaseSyntax.NullString;
	/**
	 * The connection passed to the InputStream entry point; JDBC is true only when it is non-null,
	 * and only then does parseMibModule call store after the parse.
	 */
	public static Connection conn = null;
	public static boolean JDBC = false;

	/** Name to node of the module being parsed, "iso" included. */
	static Hashtable oidList = new Hashtable();
	/** Parents named by a user label (MibOperations.addLabel): neither defined nor imported. */
	static Hashtable phantomOidList = new Hashtable();

	/**
	 * The per-module result tables. free swaps in new Hashtables instead of clearing these, so a
	 * MIBWriter or caller still holding the old ones keeps its data.
	 */
	static Hashtable tcTable, trapTable, seqTable, importedOidTable, importedTCTable, usedStdTCs;
	/**
	 * Keys are "file#module" and values are MIBWriters. free leaves this table alone, so writers
	 * pile up across modules and files until reInitialize.
	 */
	static Hashtable cmiTable = new Hashtable();
	/**
	 * The IMPORTS clause rebuilt by imports() as one line per source module, in the form "a, b
	 * FROM M" followed by a newline.
	 */
	static String importAsInMIB = "";

	// tables of the checks MibOperations runs after the load (kept until reInitialize)
	static Hashtable impliedIndexTable = new Hashtable(), errTrapNumber = new Hashtable(),
			indexTable = new Hashtable(), augmentsTable = new Hashtable(), recAugTable = new Hashtable(),
			tableAndSequence = new Hashtable(), entryAndSequence = new Hashtable(),
			dispHintTable = new Hashtable(), octetStringTable = new Hashtable(),
			entryTable = new Hashtable();
	/** Per module, what the check* methods need: variations, compliance objects, notifications, traps. */
	static Hashtable checkData = new Hashtable();

	/**
	 * The check codes switched on for the current load. setChecks turns null into an empty array,
	 * so contains never sees null.
	 */
	static byte[] checks = new byte[0];
	/**
	 * Check codes taken out of the enabled set; containsCheck looks here first, so a removed code
	 * stays off even when its group is enabled.
	 */
	static byte[] removedChecks = new byte[0];
	static final byte[] veryCriticalChecks = {0x53, 0x52, 0x73};
	/**
	 * Group codes in ascending order. containsCheck stops at the first entry above the check, so
	 * adding an entry out of order would give it the wrong group.
	 */
	static final int[] checkGroups = {0x00, 0x08, 0x10, 0x18, 0x20, 0x30, 0x38, 0x40, 0x48, 0x50, 0x60,
			0x70, 0x80, 0x90, 0xa0, 0xb0, 0xd0, 0xe0};

	/** Names the user added (MibOperations.addLabel) that may stand as parents without a definition. */
	static Vector userLabels;

	// parsing state
	static boolean lexerCreated = false;
	/**
	 * The stream the lexer is reading. parseMibModule(InputStream, ...) goes on from the current
	 * place only when the same object comes back while moreModules is true.
	 */
	static InputStream currentStream = null;
	/**
	 * The last token consumed. Lookahead tokens hang off its next chain, which getToken fills on
	 * demand.
	 */
	static Token token;
	/**
	 * True when tokens other than EOF follow a module's END. parseOneModule sets it and
	 * parseAndWrite clears it in its finally block.
	 */
	static boolean moreModules = false;
	/**
	 * Starts false for each module. It is set when the module imports SNMPv2-SMI, SNMPv2-TC or
	 * SNMPv2-CONF, or when MODULE-IDENTITY is read, so an SMIv2-only check applies only to
	 * definitions read after that point.
	 */
	static boolean smiV2;
	/**
	 * Counts MODULE-IDENTITY macros so a second one can be reported; reset to zero for each
	 * module.
	 */
	static int moduleIdentityCount;
	/** name -> module it is imported from */
	static Hashtable importedNames;
	/** definitions with an OID value, in the order met */
	static Vector oidDefs;
	/**
	 * The same OidDef objects as oidDefs, keyed by defined name; used to find parents and to spot
	 * duplicate names.
	 */
	static Hashtable oidDefByName;
	/** holders whose syntax may still be a TypeRef */
	static Vector syntaxHolders;
	/**
	 * Object[]{object, name token, syntax} for each OBJECT-TYPE with INDEX or AUGMENTS, handled
	 * again in endOfModule once the tree and syntaxes are final.
	 */
	static Vector rowObjects;

	static {
		// The index of each word in accessStr becomes its code, which is why accessStr[access]
		// later gives the name back.
		for (int i = 0; i < accessStr.length; i++) {
			accessTable.put(accessStr[i], new Integer(i));
		}
		for (int i = 0; i < statusStr.length; i++) {
			statusTable.put(statusStr[i], new Integer(i));
		}
		// Loads ParserErrorMessage's messages before any parse can call error().
		ParserErrorMessage.setGenErrMsg();
		// Fills wellKnownTCs once per class load. The objects are shared by every module, so
		// resolveSyntax copies one before putting a use's sub-typing on it.
		initWellKnownTCs();
		// Creates the per-module tables, since those fields are declared without a value.
		free();
	}

	/** A named type met before it is known; replaced when the module ends. */
	static class TypeRef extends SyntaxTextualConvention {
		/**
		 * Kept so resolveSyntax can give the line and column of the use when the name turns out to
		 * be unknown.
		 */
		Token tok;
	}

	/** An OID value as written: components of name and/or number. */
	static class OidDef {
		String name;
		SyntaxOID node;
		Token tok;
		/**
		 * done means node is final. busy is set while the parents are being resolved, so meeting a
		 * busy definition again means its OID value leads back to itself.
		 */
		boolean done, busy;
		/** The components, NameNumber each: name "" for a bare number, number -1 for a bare name. */
		Vector items = new Vector();

		/**
		 * Gives the name of component i: "" for a bare number.
		 */
		String name(int i) {
			return ((NameNumber) items.elementAt(i)).getName();
		}

		/**
		 * Gives the number of component i: -1 for a bare name.
		 */
		long number(int i) {
			return ((NameNumber) items.elementAt(i)).getNumber();
		}
	}

	/**
	 * Not public: the parser is used only through its static methods.
	 */
	MIBParser() {
	}

	/******************************* API *******************************/

	/**
	 * Parses the next module of a stream for MibModule. A stream that holds more modules keeps its
	 * place: containsMultipleModules() tells, and the next call with the same stream goes on.
	 */
	public static void parseMibModule(InputStream in, Vector userLabel, MibOperations ops, Connection con,
			byte[] checkList, byte[] removed, String fileName) throws ParseException {
		// conn and JDBC are set again on every call, so a call without a connection turns database
		// storing off for later calls as well.
		conn = con;
		JDBC = con != null;
		userLabels = userLabel;
		// Checks are set per call, so each module is checked at the level its caller asks for.
		setChecks(checkList);
		removedChecks = removed == null ? new byte[0] : removed;
		// Only a new stream, or one whose modules are all read, resets the lexer. Resetting in the
		// middle of a stream would drop the tokens already buffered after the last END.
		if (!(in == currentStream && moreModules)) {
			startStream(in);
		}
		// The module's tables remain in the static fields until the next parse calls free, so the
		// caller reads them through the getters after this returns.
		parseOneModule(fileName);
		// Runs after the whole module is parsed, because store walks the finished OID tree and the
		// resolved syntaxes.
		if (JDBC) {
			store(ops);
		}
	}

	/**
	 * Parses every module of a file and keeps a MIBWriter for each in the CMI table under
	 * "file#module"; MibOperations.createCMI writes them.
	 */
	public static void parseMibModule(String fileName, Vector userLabel, boolean createCmi, byte[] checkList,
			byte[] removed, MibOperations ops) throws ParseException {
		// The stream is opened inside the try so the finally block can close it however the parse
		// ends.
		InputStream in = null;
		userLabels = userLabel;
		try {
			in = new BufferedInputStream(new FileInputStream(fileName));
			setChecks(checkList);
			removedChecks = removed == null ? new byte[0] : removed;
			startStream(in);
			// A do-while, so a file always gets at least one parse, and an empty or broken file
			// throws rather than yielding nothing.
			do {
				parseOneModule(fileName);
				// The writer has to be made before free, because createWriter takes the live
				// tables and free then swaps them for empty ones.
				if (createCmi) {
					cmiTable.put(fileName + "#" + moduleName, createWriter());
				}
				// parseOneModule frees at its start as well. Freeing here keeps the tables of the
				// last module from staying in the static fields once the loop ends.
				free();
			} while (moreModules);
		} catch (IOException e) {
			// Any IOException, including one raised while the lexer reads, is reported as a
			// missing file.
			throw new ParseException(SnmpUtils.getString("File not found") + " : " + fileName);
		} finally {
			// Runs after the loop or after an exception, so the file handle is always released.
			close(in);
		}
	}

	/**
	 * Parses a MIB file and writes the compiled files of its (first) module next to it as
	 * MODULE.cmi and MODULE.cds. Returns the module name.
	 */
	public static String parseMibModule(String fileName, Vector userLabel, byte[] checkList, byte[] removed,
			MibOperations ops) throws ParseException {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(fileName));
		} catch (IOException e) {
			throw new ParseException(SnmpUtils.getString("File not found") + " : " + fileName);
		}
		// Backslashes become slashes so Windows paths split the same way. For example,
		// "mibs\\x.mib" gives the directory "mibs/".
		String dir = fileName.replace('\\', '/');
		// A name with no slash gives "", so the .cmi and .cds files go to the current directory.
		dir = dir.lastIndexOf('/') == -1 ? "" : dir.substring(0, dir.lastIndexOf('/') + 1);
		userLabels = userLabel;
		return parseAndWrite(in, fileName, dir, checkList, removed);
	}

	/** Parses a MIB at a URL and writes its compiled files under ./tmp/. Returns the module name. */
	public static String parseMibModule(URL url, Vector userLabel, byte[] checkList, byte[] removed,
			MibOperations ops) throws ParseException {
		InputStream in = null;
		try {
			in = new BufferedInputStream(url.openStream());
		} catch (IOException e) {
			throw new ParseException(SnmpUtils.getString("File not found") + " : " + url);
		}
		// mkdirs does nothing if ./tmp/ already exists, so writing into it does not fail the
		// second time.
		new File("./tmp/").mkdirs();
		userLabels = userLabel;
		return parseAndWrite(in, url.toString(), "./tmp/", checkList, removed);
	}

	static String parseAndWrite(InputStream in, String fileName, String dir, byte[] checkList, byte[] removed)
			throws ParseException {
		// Only the first module of the stream is parsed and written; the others are dropped when
		// moreModules is cleared in the finally block.
		try {
			setChecks(checkList);
			removedChecks = removed == null ? new byte[0] : removed;
			startStream(in);
			// Parsing happens before the output files are opened, so a syntax error leaves no
			// empty .cmi or .cds behind.
			parseOneModule(fileName);
			// Saved now because free clears moduleName before the return.
			String name = moduleName;
			// The writer is built from the live tables, which free only replaces afterwards, so
			// its data survives.
			MIBWriter writer = createWriter();
			FileOutputStream cmi = new FileOutputStream(dir + name + ".cmi");
			FileOutputStream cds = new FileOutputStream(dir + name + ".cds");
			writer.setFileStream(cmi);
			writer.setDescFileStream(cds);
			writer.writeFile();
			cmi.close();
			cds.close();
			// Called after both streams are closed, once the writer no longer needs the tables.
			free();
			return name;
		} catch (IOException e) {
			throw new ParseException(SnmpUtils.getString("Could not write the compiled file") + " : " + e.getMessage());
		} finally {
			// Forced false so that a later InputStream call with this stream does not try to
			// continue a stream that has been closed.
			moreModules = false;
			close(in);
		}
	}

	/**
	 * Closing errors are swallowed so they cannot hide the result or exception of the parse.
	 */
	static void close(InputStream in) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			// nothing left to do with it
		}
	}

	static void startStream(InputStream in) {
		currentStream = in;
		moreModules = false;
		// ISO-8859-1 maps each byte to exactly one char, so a MIB with stray non-ASCII bytes still
		// lexes, and columns match byte positions.
		InputStreamReader reader = new InputStreamReader(in, java.nio.charset.StandardCharsets.ISO_8859_1);
		// The lexer and character stream are static singletons built by their first constructor.
		// After that only ReInit switches input, because building them again would replace the
		// shared static state.
		if (!lexerCreated) {
			new MIBParserTokenManager(new ASCII_UCodeESC_CharStream(reader, 1, 1));
			lexerCreated = true;
		} else {
			// both are static: the stream is switched by its own ReInit, the lexer only resets
			ASCII_UCodeESC_CharStream.ReInit(reader, 1, 1);
			MIBParserTokenManager.ReInit(null);
		}
		// A fresh start token with no next, so the first getToken(1) pulls from the new input
		// instead of following an old chain.
		token = new Token();
	}

	/**
	 * Hands the writer the current tables by reference. This is safe across modules only because
	 * free installs new tables rather than clearing these.
	 */
	static MIBWriter createWriter() {
		MIBWriter w = new MIBWriter();
		w.setModuleName(moduleName);
		w.setPreModComments(preModuleComments);
		w.setImports(importAsInMIB);
		w.setOIDTable(oidList);
		w.setImportsOIDTable(importedOidTable);
		w.setImportsTCTable(importedTCTable);
		w.setTCTable(tcTable);
		w.setStdTCTable(usedStdTCs);
		w.setTrapList(trapTable);
		w.setSequenceList(seqTable);
		return w;
	}

	public static boolean containsMultipleModules() {
		return moreModules;
	}

	/** Drops the tables of the last module; new tables are made, so readers keep theirs. */
	public static void free() {
		// Error messages, check tables and cmiTable are left alone here; only reInitialize clears
		// those.
		oidList = new Hashtable();
		phantomOidList = new Hashtable();
		tcTable = new Hashtable();
		trapTable = new Hashtable();
		seqTable = new Hashtable();
		importedOidTable = new Hashtable();
		importedTCTable = new Hashtable();
		usedStdTCs = new Hashtable();
		importAsInMIB = "";
		moduleName = null;
		preModuleComments = BaseSyntax.NullString;
	}

	/** Forgets everything parsed so far, also the tables of the checks and compiled writers. */
	public static void reInitialize() {
		// Besides free, this clears everything that outlives a module: the check tables,
		// checkData, the CMI writers and the stream position.
		free();
		impliedIndexTable = new Hashtable();
		errTrapNumber = new Hashtable();
		indexTable = new Hashtable();
		augmentsTable = new Hashtable();
		recAugTable = new Hashtable();
		tableAndSequence = new Hashtable();
		entryAndSequence = new Hashtable();
		dispHintTable = new Hashtable();
		octetStringTable = new Hashtable();
		entryTable = new Hashtable();
		checkData = new Hashtable();
		cmiTable = new Hashtable();
		moreModules = false;
		currentStream = null;
	}

	/** reInitialize; the collected error messages stay for the caller (each load resets them). */
	public static void clearAll() {
		reInitialize();
	}

	/**
	 * Like the other getters, this returns the live table of the current or last module; after
	 * free the same call returns the new, empty table.
	 */
	public static Hashtable getOIDTable() {
		return oidList;
	}

	public static Hashtable getTCTable() {
		return tcTable;
	}

	public static Hashtable getTrapTable() {
		return trapTable;
	}

	public static Hashtable getSequenceTable() {
		return seqTable;
	}

	public static Hashtable getImportedOidTable() {
		return importedOidTable;
	}

	public static Hashtable getImportedTCTable() {
		return importedTCTable;
	}

	public static Hashtable getUsedStdTCs() {
		return usedStdTCs;
	}

	public static String getImportAsInMIB() {
		return importAsInMIB;
	}

	public static Hashtable getCmiTable() {
		return cmiTable;
	}

	public static Hashtable getImpliedIndexTable() {
		return impliedIndexTable;
	}

	public static Hashtable getErrTrapNumber() {
		return errTrapNumber;
	}

	public static Hashtable getIndexTable() {
		return indexTable;
	}

	public static Hashtable getAugmentsTable() {
		return augmentsTable;
	}

	public static Hashtable getRecAugTable() {
		return recAugTable;
	}

	public static Hashtable getTableAndSequence() {
		return tableAndSequence;
	}

	public static Hashtable getEntryAndSequence() {
		return entryAndSequence;
	}

	public static Hashtable getDispHintTable() {
		return dispHintTable;
	}

	public static Hashtable getOctetStringTable() {
		return octetStringTable;
	}

	public static Hashtable getEntryTable() {
		return entryTable;
	}

	public static byte[] getVeryCriticalChecks() {
		return veryCriticalChecks;
	}

	public static void setChecks(byte[] checkList) {
		// A null list means no checks at all rather than a failure.
		checks = checkList == null ? new byte[0] : checkList;
	}

	/**
	 * True when the check, or the construct group it belongs to (MibParserConstants: 0x50 holds
	 * 0x51..0x55, ...), is in the checks of the parsing level and was not removed from it.
	 */
	public static boolean containsCheck(byte check) {
		// The removed list is looked at first, so a removed code is off even when it is listed in
		// checks.
		if (contains(removedChecks, check)) {
			return false;
		}
		if (contains(checks, check)) {
			return true;
		}
		// Masked to 0..255 because Java bytes are signed and the group codes are compared as
		// unsigned values.
		int c = check & 0xff;
		int group = 0;
		// Keeps the largest group code not above the check. For example, 0x53 passes 0x00 through
		// 0x50 and stops at 0x60, so its group is 0x50.
		for (int i = 0; i < checkGroups.length && checkGroups[i] <= c; i++) {
			group = checkGroups[i];
		}
		// A code that is itself a group code is only enabled directly; for example 0x50 never
		// counts as a member of its own group.
		return group != c && contains(checks, (byte) group) && !contains(removedChecks, (byte) group);
	}

	static boolean contains(byte[] list, byte b) {
		for (int i = 0; i < list.length; i++) {
			if (list[i] == b) {
				return true;
			}
		}
		return false;
	}

	/** Adds a "#line#col#text" record under its check code to the module's messages. */
	public static void addErrMsgVect(String module, byte code, String msg) {
		// Each module's Vector holds pairs: a Byte code and then one string of records.
		Vector v = vectorOf(errMsgTable, module);
		// Looks for an earlier record with the same code; i + 1 < size keeps an odd trailing
		// element from being read.
		for (int i = 0; i + 1 < v.size(); i += 2) {
			if (((Byte) v.elementAt(i)).byteValue() == code) {
				v.setElementAt((String) v.elementAt(i + 1) + msg, i + 1);
				return;
			}
		}
		// A code seen for the first time starts a new pair. A second message with that code is
		// appended, so "#3#1#a" becomes "#3#1#a#9#4#b".
		v.addElement(new Byte(code));
		v.addElement(msg);
	}

	/** Records a fault of the module being parsed when its check is on. */
	static void report(byte code, Token t, String text) {
		// Nothing is stored when the check is off, so the parse costs nothing extra for disabled
		// checks.
		if (containsCheck(code)) {
			int line = t == null ? 0 : t.beginLine;
			int col = t == null ? 0 : t.beginColumn;
			addErrMsgVect(moduleName == null ? "" : moduleName, code, "#" + line + "#" + col + "#" + text);
		}
	}

	/** Level 1 goes to the info log (or stdout), level 2 to the error log (or stderr). */
	public static void printLogMessage(String msg, int level) {
		// Any level other than 1 or 2 prints nothing.
		boolean logging = LogManager.getLogClients() != null;
		if (level == 1) {
			if (logging) {
				LogManager.logInfoMessage(msg);
			} else {
				System.out.println(msg);
			}
		} else if (level == 2) {
			if (logging) {
				LogManager.logErrorMessage(msg);
			} else {
				System.err.println(msg);
			}
		}
	}

	/****************************** tokens ******************************/

	static Token getToken(int i) {
		// Walks i tokens ahead of token, asking the lexer for each one not yet read. Tokens read
		// once stay in the chain, so looking ahead again is cheap.
		Token t = token;
		for (int j = 0; j < i; j++) {
			// Only a missing next is fetched, so lookahead never reads a token twice or loses one.
			if (t.next == null) {
				t.next = MIBParserTokenManager.getNextToken();
			}
			t = t.next;
		}
		return t;
	}

	/**
	 * Gives the kind of the i-th token ahead; la(1) is the next token to be consumed.
	 */
	static int la(int i) {
		return getToken(i).kind;
	}

	/**
	 * Consuming means moving token one step along the chain; the old token and its specialToken
	 * comments stay reachable from earlier references.
	 */
	static Token next() {
		token = getToken(1);
		return token;
	}

	static Token consume(int kind, String rule) throws ParseException {
		// The check comes before moving, so on a mismatch token stays on the last good token and
		// the message points at the unexpected one.
		if (la(1) != kind) {
			throw error(rule, new int[] {kind});
		}
		return next();
	}

	/**
	 * The JavaCC-style message (what was found where, what was expected), the module and the hint
	 * ParserErrorMessage has for the production.
	 */
	static ParseException error(String rule, int[] expected) {
		// The hint is added only when ParserErrorMessage returns text other than the rule name
		// itself.
		return error(ParserErrorMessage.getMessage(rule), expected, !rule.equals(ParserErrorMessage.getMessage(rule)));
	}

	static ParseException error(String hint, int[] expected, boolean withHint) {
		// Makes sure token.next is read, because the JavaCC ParseException builds its
		// "Encountered" text from the token after the current one.
		getToken(1);
		// Each expected kind becomes its own one-token sequence, as the JavaCC constructor
		// expects.
		int[][] seqs = new int[expected.length][];
		for (int i = 0; i < expected.length; i++) {
			seqs[i] = new int[] {expected[i]};
		}
		// The JavaCC exception is used only to build the message; a new ParseException carrying
		// just that text is what gets thrown.
		String msg = new ParseException(token, seqs, tokenImage).getMessage();
		if (moduleName != null) {
			msg = SnmpUtils.getString("Error in the module") + " " + moduleName + ": " + msg;
		}
		// Trimmed before the hint is added so the hint starts on its own line with no stray
		// whitespace in between.
		msg = msg.trim();
		if (withHint && hint != null && hint.length() > 0) {
			msg = msg + "\n" + hint.trim();
		}
		return new ParseException(msg);
	}

	/**
	 * For errors found after the token was read (bad numbers, unknown names); the position is that
	 * of the token passed in, not of the lookahead.
	 */
	static ParseException error(Token at, String text) {
		String msg = text + " " + SnmpUtils.getString("at line") + " " + at.beginLine + ", "
				+ SnmpUtils.getString("column") + " " + at.beginColumn + ".";
		if (moduleName != null) {
			msg = SnmpUtils.getString("Error in the module") + " " + moduleName + ": " + msg;
		}
		return new ParseException(msg);
	}

	/** The comment lines just before a token, "" when there are none. */
	static String comments(Token t) {
		// No token or no special tokens gives "", the same value CommentClass fields start with.
		if (t == null || t.specialToken == null) {
			return BaseSyntax.NullString;
		}
		Token s = t.specialToken;
		// specialToken points back to the comment just before, so the loop finds the earliest
		// comment and the next links then read them in file order.
		while (s.specialToken != null) {
			s = s.specialToken;
		}
		StringBuffer sb = new StringBuffer();
		// Each comment is trimmed and given its own line, so a token preceded by two comment lines
		// gives "-- a\n-- b\n".
		for (; s != null; s = s.next) {
			sb.append(s.image.trim()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Only strips a matching pair; for example "\"\"" becomes "", while a lone quote is returned
	 * as is.
	 */
	static String unquote(String s) {
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	/**
	 * Used for clauses whose text is kept without quotes; DISPLAY-HINT instead keeps its quotes.
	 */
	static String quotedString(String rule) throws ParseException {
		return unquote(consume(TOK_QUOTED_STRING, rule).image);
	}

	/******************************* module *******************************/

	static void parseOneModule(String fileName) throws ParseException {
		// Tables are replaced and every per-module flag reset, so nothing from the previous module
		// in a multi-module file leaks into this one.
		free();
		moreModules = false;
		smiV2 = false;
		moduleIdentityCount = 0;
		exportsToken = null;
		smiV1Import = null;
		inSequence = false;
		importedNames = new Hashtable();
		oidDefs = new Vector();
		oidDefByName = new Hashtable();
		syntaxHolders = new Vector();
		rowObjects = new Vector();
		// iso is always present so an OID value written as { iso ... } finds a root even when
		// nothing imports it.
		SyntaxOID iso = SyntaxOID.getInstance(null, "iso", 1);
		oidList.put("iso", iso);
		// Lexer errors are TokenMgrErrors, not ParseExceptions; they are wrapped so callers only
		// need to catch ParseException and still see the module name.
		try {
			moduleDefinition();
		} catch (TokenMgrError e) {
			throw new ParseException((moduleName != null ? SnmpUtils.getString("Error in the module") + " "
					+ moduleName + ": " : "") + e.getMessage());
		}
		// Looks one token past END: anything other than EOF means another module follows in the
		// same stream.
		moreModules = la(1) != EOF;
		// Forgets the stream once it is used up, so passing it again starts a fresh read.
		if (!moreModules) {
			currentStream = null;
		}
	}

	static void moduleDefinition() throws ParseException {
		Token first = getToken(1);
		// Taken from the first token before it is consumed, so the comments above the module name
		// go to the writer rather than being lost.
		preModuleComments = comments(first);
		if (la(1) != TOK_UCNAME) {
			throw error("moduleIdentifier", new int[] {TOK_UCNAME});
		}
		moduleName = next().image;
		// A module name followed by an OID value is reported, then the braces are skipped so
		// parsing can go on.
		if (la(1) == LBRACE) {
			report(MibParserConstants.CHECK_OID_BETN_MODNAME_DEFINITIONS, getToken(1), "An OID value stands between the module name and DEFINITIONS");
			skipBraces();
		}
		consume(TOK_DEFINITIONS, "tokDEFINITIONS");
		consume(ASSIGNMENT, "tok::=");
		consume(TOK_BEGIN, "tokBEGIN");
		// EXPORTS is matched as an upper case name, not a keyword. Its content is skipped and the
		// token kept so endOfModule can report it once smiV2 is final.
		if (la(1) == TOK_UCNAME && getToken(1).image.equals("EXPORTS")) {
			exportsToken = getToken(1);
			while (la(1) != SEMICOLON && la(1) != EOF) {
				next();
			}
			consume(SEMICOLON, "exports");
		}
		// IMPORTS is optional; without it importedNames stays empty, and every name must then be
		// defined here or be well known.
		if (la(1) == TOK_IMPORTS) {
			imports();
		}
		// Definitions are read until END. Hitting EOF first is a syntax error rather than a silent
		// end.
		while (la(1) != TOK_END) {
			if (la(1) == EOF) {
				throw error("definedElements", new int[] {TOK_END});
			}
			definedElement();
		}
		// Consumes END before endOfModule, so la(1) in parseOneModule then looks at what follows
		// the module.
		next();
		endOfModule();
	}

	/**
	 * Punctuation token kinds, written here as numbers. definedElement treats any kind below
	 * SEMICOLON that is followed by ::= as a keyword naming a base type.
	 */
	static final int SEMICOLON = 91, COMMA = 92, LPAREN = 93, BAR = 94, RPAREN = 95, LBRACE = 96,
			RBRACE = 97, MINUS = 98, DOTDOT = 99, DOT = 100;

	/**
	 * Kept until the end of the module because MODULE-IDENTITY may set smiV2 only after EXPORTS
	 * was read.
	 */
	static Token exportsToken;

	/** Where RFC1155-SMI is imported from, if it is. */
	static Token smiV1Import;

	/** True while the members of a SEQUENCE (or a value's type) are read: their syntax is not checked. */
	static boolean inSequence;

	static void imports() throws ParseException {
		// Consumes the IMPORTS keyword. The names that follow collect in items until a FROM says
		// which module they come from.
		next();
		StringBuffer text = new StringBuffer();
		Vector items = new Vector();
		Vector itemTokens = new Vector();
		while (la(1) != SEMICOLON) {
			int k = la(1);
			// FROM closes the current group of names. Every collected name is bound to that
			// module, and the lists are cleared for the next group.
			if (k == TOK_FROM) {
				next();
				if (la(1) != TOK_UCNAME) {
					throw error("importsFrom", new int[] {TOK_UCNAME});
				}
				Token modTok = next();
				String mod = modTok.image;
				// A FROM with no names before it is an error.
				if (items.isEmpty()) {
					throw error("importsName", new int[] {TOK_LCNAME, TOK_UCNAME});
				}
				// Importing any SNMPv2 base module marks the module as SMIv2, which turns on the
				// SMIv2-only checks for the rest of the parse.
				if (mod.equals("SNMPv2-SMI") || mod.equals("SNMPv2-TC") || mod.equals("SNMPv2-CONF")) {
					smiV2 = true;
				} else if (mod.equals("RFC1155-SMI")) {
					smiV1Import = modTok;
				}
				// Builds the IMPORTS text and registers each name. For example, "a, b FROM M"
				// becomes one line of importAsInMIB.
				for (int i = 0; i < items.size(); i++) {
					text.append(i == 0 ? "" : ", ").append(items.elementAt(i));
					addImport((String) items.elementAt(i), mod, (Token) itemTokens.elementAt(i));
				}
				text.append(" FROM ").append(mod).append('\n');
				// New Vectors rather than cleared ones, although nothing else holds the old ones.
				items = new Vector();
				itemTokens = new Vector();
				continue;
			}
			// These tokens can only mean the clause is incomplete, so the error lists FROM and ';'
			// as what was expected.
			if (k == EOF || k == COMMA || k == TOK_END || k == ASSIGNMENT) {
				throw error("importsFrom", new int[] {TOK_FROM, SEMICOLON});
			}
			Token t = next();
			// Base types cannot be imported: the name is still recorded and only reported, so the
			// parse goes on.
			if (k == TOK_OBJECT_IDENTIFIER || k == TOK_OCTETSTRING || k == TOK_INTEGER || k == TOK_SEQUENCE
					|| k == TOK_SEQUENCE_OF || k == TOK_BITS) {
				report(MibParserConstants.CHECK_INVALID_IMPORTS_VALUES, t, t.image + " must not be imported");
			}
			items.addElement(t.image);
			itemTokens.addElement(t);
			// A comma has to be followed by another name; a missing comma has to be followed by
			// FROM.
			if (la(1) == COMMA) {
				next();
				if (la(1) == TOK_FROM || la(1) == SEMICOLON) {
					throw error("importsName", new int[] {TOK_LCNAME, TOK_UCNAME});
				}
			} else if (la(1) != TOK_FROM) {
				throw error("importsFrom", new int[] {COMMA, TOK_FROM});
			}
		}
		// Names left over after the last FROM belong to no module, so the clause is incomplete.
		if (!items.isEmpty()) {
			throw error("importsFrom", new int[] {TOK_FROM});
		}
		next();
		// Stored only after the whole clause is read, so a failed IMPORTS leaves importAsInMIB as
		// "".
		importAsInMIB = text.toString();
		// Checked after every FROM is read, so the report comes out whichever order the source
		// modules are listed in.
		if (smiV2 && smiV1Import != null) {
			report(MibParserConstants.INVALID_IMPORTS_IN_V2, smiV1Import, "RFC1155-SMI in an SMIv2 module");
		}
	}

	/**
	 * An imported lower case name stands for an OID of the other module: a placeholder node
	 * (value -1) that this module's definitions hang under. An upper case name is a textual
	 * convention.
	 */
	static void addImport(String name, String mod, Token t) {
		// Every imported name is recorded, whatever its kind. resolveSyntax and parentNode use
		// this map to tell imported names from local ones.
		importedNames.put(name, mod);
		// The placeholder goes into oidList as well, so parentNode can hang local definitions
		// under it.
		if (t.kind == TOK_LCNAME) {
			SyntaxOID oid = SyntaxOID.getInstance(null, name, -1);
			vectorOf(importedOidTable, mod).addElement(oid);
			oidList.put(name, oid);
		} else if (t.kind == TOK_UCNAME) {
			SyntaxTextualConvention tc = new SyntaxTextualConvention();
			tc.setName(name);
			tc.commentObj = new CommentClass();
			vectorOf(importedTCTable, mod).addElement(tc);
		}
	}

	/**
	 * Returns the Vector stored under key, creating and storing an empty one on first use.
	 */
	static Vector vectorOf(Hashtable table, String key) {
		Vector v = (Vector) table.get(key);
		if (v == null) {
			v = new Vector();
			table.put(key, v);
		}
		return v;
	}

	static void definedElement() throws ParseException {
		// Dispatches on the kind of the defining name: a lower case name starts a value or macro
		// definition, an upper case name a type definition.
		Token nameTok = getToken(1);
		int k = nameTok.kind;
		if (k == TOK_LCNAME) {
			next();
			lcConstruct(nameTok);
		} else if (k == TOK_UCNAME) {
			next();
			ucConstruct(nameTok);
		} else if (la(2) == TOK_MACRO) {
			// A keyword followed by MACRO, as in the SMI modules' own macro definitions, is
			// skipped whole.
			next();
			skipMacro();
		} else if (la(2) == ASSIGNMENT && k != EOF && k != TOK_QUOTED_STRING && k != NUMBER && k < SEMICOLON) {
			// the SMI modules give base types (Counter32 ::= ...) that the parser knows already
			next();
			// Consumes the keyword and ::=, then reads either a CHOICE, whose braces are skipped,
			// or a tagged base type that is read and thrown away.
			next();
			if (la(1) == TOK_UCNAME && getToken(1).image.equals("CHOICE") || la(1) == TOK_CHOICE) {
				next();
				skipBraces();
			} else {
				skipTag();
				syntax("tcType");
			}
		} else {
			throw error("lcConstruct", new int[] {TOK_LCNAME, TOK_UCNAME});
		}
	}

	/** The ASN.1 tag of an SMI base type: "[" APPLICATION n "]" [IMPLICIT]. */
	static void skipTag() {
		// The lexer has no token for '[', so it comes as INVALIDTOKENS; everything up to the
		// matching ']' is skipped.
		if (la(1) == INVALIDTOKENS && getToken(1).image.equals("[")) {
			while (la(1) != EOF && !getToken(1).image.equals("]")) {
				next();
			}
			// Consumes the ']'. At EOF this moves onto EOF, and the next step then fails with a
			// syntax error.
			next();
			if (la(1) == TOK_IMPLICIT) {
				next();
			}
		}
	}

	static void skipMacro() throws ParseException {
		// Consumes MACRO; the macro body is then skipped up to END.
		next();
		while (la(1) != TOK_END) {
			if (la(1) == EOF) {
				throw error("tokEND", new int[] {TOK_END});
			}
			next();
		}
		next();
	}

	static void skipBraces() throws ParseException {
		consume(LBRACE, "leftBrace");
		// A brace depth count, so nested braces such as { a { b } } are skipped as one value.
		int depth = 1;
		while (depth > 0) {
			Token t = next();
			if (t.kind == LBRACE) {
				depth++;
			} else if (t.kind == RBRACE) {
				depth--;
			} else if (t.kind == EOF) {
				throw error("rightBrace", new int[] {RBRACE});
			}
		}
	}

	static void lcConstruct(Token nameTok) throws ParseException {
		String name = nameTok.image;
		// Only definitions already read are compared, so the second and later occurrences of a
		// name are the ones reported.
		if (oidDefByName.containsKey(name) || tcTable.containsKey(name) || trapTable.containsKey(name)) {
			report(MibParserConstants.CHECK_MULTIPLE_OCCURRENCE_OF_NODE, nameTok, "The descriptor " + name + " is defined more than once");
		}
		// Only one length report per name: a 70-character name gets the 64-character check, and a
		// 40-character name the 32-character one.
		if (name.length() > 64) {
			report(MibParserConstants.CHECK_NO_OF_CHARACTERS_EXCEEDS_64, nameTok, "The descriptor " + name + " is longer than 64 characters");
		} else if (name.length() > 32) {
			report(MibParserConstants.CHECK_NO_OF_CHARACTERS_EXCEEDS_32, nameTok, "The descriptor " + name + " is longer than 32 characters");
		}
		// Hyphens are reported only in SMIv2 modules, and only from the point where smiV2 became
		// true.
		if (smiV2 && name.indexOf('-') != -1) {
			report(MibParserConstants.CHECK_HYPHEN_IN_IDENTIFIERS, nameTok, "The descriptor " + name + " contains a hyphen");
		}
		// The token after the name picks the construct. Each macro method consumes its own keyword
		// first.
		Token macro = getToken(1);
		switch (macro.kind) {
			case TOK_OBJECT_IDENTIFIER:
				next();
				// A plain OBJECT IDENTIFIER assignment gets a bare SyntaxOID. resolve later sees
				// its exact class and uses the placed node instead.
				SyntaxOID oid = new SyntaxOID();
				oid.commentObj.node = comments(nameTok);
				// Comments just before ::= are taken before the ::= is consumed, because
				// comments() reads the special tokens of the next token.
				oid.commentObj.commentStr = comments(getToken(1));
				consume(ASSIGNMENT, "tok::=");
				oidValue(name, oid, nameTok);
				break;
			case TOK_OBJECT_TYPE:
				objectType(nameTok);
				break;
			case TOK_MODULE_IDENTITY:
				moduleIdentity(nameTok);
				break;
			case TOK_OBJECT_IDENTITY:
				objectIdentity(nameTok);
				break;
			case TOK_NOTIFICATION_TYPE:
				notificationType(nameTok);
				break;
			case TOK_TRAP_TYPE:
				trapType(nameTok);
				break;
			case TOK_OBJECT_GROUP:
			case TOK_NOTIFICATION_GROUP:
				group(nameTok);
				break;
			case TOK_MODULE_COMPLIANCE:
				moduleCompliance(nameTok);
				break;
			case TOK_AGENT_CAPABILITIES:
				agentCapabilities(nameTok);
				break;
			default:
				// Only INTEGER or an upper case type name starts a value assignment; any other
				// token is a syntax error listing the macro keywords.
				if (macro.kind == TOK_INTEGER || macro.kind == TOK_UCNAME) {
					// a value assignment (name Type ::= value) defines nothing the model keeps
					inSequence = true;
					// inSequence is raised so the value's type is not checked as an object's
					// SYNTAX, and the finally block lowers it again even if syntax() throws.
					try {
						syntax("lcConstruct");
					} finally {
						inSequence = false;
					}
					consume(ASSIGNMENT, "tok::=");
					// The value is either a braced OID or list, skipped whole, or a single token.
					if (la(1) == LBRACE) {
						skipBraces();
					} else {
						next();
					}
					return;
				}
				throw error("lcConstruct", new int[] {TOK_OBJECT_IDENTIFIER, TOK_OBJECT_TYPE, TOK_MODULE_IDENTITY,
						TOK_OBJECT_IDENTITY, TOK_NOTIFICATION_TYPE, TOK_TRAP_TYPE, TOK_OBJECT_GROUP,
						TOK_NOTIFICATION_GROUP, TOK_MODULE_COMPLIANCE, TOK_AGENT_CAPABILITIES});
		}
	}

	static void ucConstruct(Token nameTok) throws ParseException {
		String name = nameTok.image;
		// An upper case name followed by MACRO is a macro definition, skipped like the ones
		// definedElement catches.
		if (la(1) == TOK_MACRO) {
			skipMacro();
			return;
		}
		consume(ASSIGNMENT, "ucConstruct");
		// Compared with the sequence and convention tables only, so an upper case name clashing
		// with a lower case object is not reported here.
		if (seqTable.containsKey(name) || tcTable.containsKey(name)) {
			report(MibParserConstants.CHECK_MULTIPLE_OCCURRENCE_OF_NODE, nameTok, "The descriptor " + name + " is defined more than once");
		}
		// After ::= the next token picks a textual convention, a SEQUENCE, a CHOICE, or a plain
		// type assignment.
		int k = la(1);
		if (k == TOK_TEXTUAL_CONVENTION) {
			textualConvention(nameTok);
		} else if (k == TOK_SEQUENCE) {
			sequence(nameTok);
		} else if (k == TOK_CHOICE || (k == TOK_UCNAME && getToken(1).image.equals("CHOICE"))) {
			next();
			skipBraces();
		} else {
			// a plain type assignment (SMIv1 DisplayString ::= OCTET STRING) is a convention too
			SyntaxTextualConvention tc = new SyntaxTextualConvention();
			// The convention's syntax may be a TypeRef, so it is added to syntaxHolders to be
			// resolved at the module's end.
			tc.setName(name);
			tc.commentObj = new CommentClass();
			tc.commentObj.node = comments(nameTok);
			// A tagged type such as "[APPLICATION 1] IMPLICIT INTEGER" has its tag skipped, so
			// only the base syntax is stored.
			skipTag();
			BaseSyntax s = syntax("tcType");
			tc.setSyntax(s);
			// Stored in the convention table right away, so later definitions that use the name
			// find it through resolveSyntax.
			syntaxHolders.addElement(tc);
			tcTable.put(name, tc);
		}
	}

	/******************************* OID values *******************************/

	/**
	 * oidValue: "{" firstItem item* "}". The first item is a name, a name(number), a number or
	 * Module.name; the others numbers or name(number). The node is placed in the tree when the
	 * module ends, so parents may be defined later in the file.
	 */
	static void oidValue(String name, SyntaxOID node, Token nameTok) throws ParseException {
		// Only the written components are kept here. resolve turns them into a tree node once
		// every definition of the module is known.
		OidDef def = new OidDef();
		def.name = name;
		def.node = node;
		def.tok = nameTok;
		// Items are read until the closing brace; first marks the only place where a module prefix
		// or a bare name is allowed.
		consume(LBRACE, "leftBrace");
		boolean first = true;
		while (la(1) != RBRACE) {
			Token t = getToken(1);
			// A bare number is stored with name "". For example, "{ enterprises 9 }" gives
			// ("enterprises", -1) and then ("", 9).
			if (t.kind == NUMBER) {
				next();
				NameNumber item = new NameNumber("", number(t));
				item.setToken(t);
				def.items.addElement(item);
			} else if (t.kind == TOK_LCNAME || (first && t.kind == TOK_UCNAME && la(2) == DOT)) {
				// A Module.name prefix is allowed only on the first item: the module name and dot
				// are consumed and the lower case name after them is used.
				next();
				String n = t.image;
				// For a prefixed item, t stays on the module token, so the item's recorded
				// position is that of the prefix.
				if (t.kind == TOK_UCNAME) {
					next();
					n = consume(TOK_LCNAME, "firstItem").image;
				}
				// -1 marks a name with no number. resolve relies on this to tell a named parent
				// from a root arc.
				long num = -1;
				// name(number), as in iso(1), sets both parts.
				if (la(1) == LPAREN) {
					next();
					num = number(consume(NUMBER, "nameNumber"));
					consume(RPAREN, "nameNumber");
				} else if (!first) {
					// After the first item a bare name cannot be placed, so it is reported and
					// then ends the parse as a syntax error.
					report(MibParserConstants.CHECK_SECOND_SUBOID, t, "The sub-identifier " + n + " has no number");
					throw error("secondItemString", new int[] {NUMBER});
				}
				NameNumber item = new NameNumber(n, num);
				item.setToken(t);
				def.items.addElement(item);
			} else {
				throw error(first ? "firstItem" : "item", new int[] {TOK_LCNAME, NUMBER, RBRACE});
			}
			first = false;
		}
		next();
		// One component is reported but still accepted (resolve treats it as an alias). An empty
		// value cannot be placed at all, so it throws.
		if (def.items.size() < 2) {
			report(MibParserConstants.CHECK_ATLEAST_TWO_SUBOID, nameTok, "The OID value of " + name + " has less than two sub-identifiers");
			if (def.items.size() == 0) {
				throw error(nameTok, SnmpUtils.getString("Empty OID value for") + " " + name);
			}
		}
		// Only a named last component is compared. For example, "foo ::= { bar bar(3) }" reports
		// that the label bar differs from foo.
		String last = def.name(def.items.size() - 1);
		if (last.length() > 0 && !last.equals(name)) {
			report(MibParserConstants.CHECK_LAST_SUBOID, nameTok, "The label of the last sub-identifier " + last + " differs from " + name);
		}
		// Kept in order and by name: endOfModule resolves them in order, and parentNode finds them
		// by name.
		oidDefs.addElement(def);
		oidDefByName.put(name, def);
	}

	/**
	 * Values above 4294967295 are reported but still returned. Only numbers too big for a long
	 * fail.
	 */
	static long number(Token t) throws ParseException {
		try {
			long v = Long.parseLong(t.image);
			if (v > 0xFFFFFFFFL) {
				report(MibParserConstants.CHECK_LONG_SUBOID, t, "The sub-identifier " + t.image + " exceeds 4294967295");
			}
			return v;
		} catch (NumberFormatException e) {
			// Reached only when the digits overflow a long, since the lexer's NUMBER token carries
			// only digits.
			throw error(t, SnmpUtils.getString("Invalid number") + " " + t.image);
		}
	}

	/** Places a definition in the tree: its parent first, then the path of its components. */
	static SyntaxOID resolve(OidDef def) throws ParseException {
		// Memoized, so a parent that many definitions share is placed only once, however many
		// children ask for it.
		if (def.done) {
			return def.node;
		}
		// Meeting a definition that is being resolved means its chain of parents comes back to
		// itself, for example a ::= { b 1 } and b ::= { a 2 }.
		if (def.busy) {
			throw error(def.tok, SnmpUtils.getString("The OID value of") + " " + def.name + " "
					+ SnmpUtils.getString("refers to itself"));
		}
		// busy is cleared at the end of the multi-component path. The one-component path sets done
		// instead, so the busy test is never reached again for it.
		def.busy = true;
		String firstName = def.name(0);
		long firstNum = def.number(0);
		SyntaxOID parent;
		// A bare number, or a name(number) whose name is neither defined here nor imported, counts
		// as a root arc. For example, "{ iso(1) 3 }" uses root 1 unless iso is defined or
		// imported.
		if (firstName.length() == 0 || (firstNum != -1 && !oidDefByName.containsKey(firstName)
				&& !importedNames.containsKey(firstName))) {
			// a numbered first component is a root arc: 0 ccitt, 1 iso, 2 joint-iso-ccitt
			if (firstNum < 0 || firstNum > 2) {
				// Reported for the check and then thrown, since a node cannot be placed without a
				// valid root.
				report(MibParserConstants.CHECK_FIRST_SUBOID, def.tok, "The first sub-identifier of " + def.name + " is not 0, 1 or 2");
				throw error(def.tok, SnmpUtils.getString("Invalid first sub-identifier in the OID value of") + " "
						+ def.name);
			}
			// The cast is safe here because firstNum was just checked to be 0, 1 or 2.
			parent = root((int) firstNum);
		} else {
			// A named first component is resolved recursively, so a parent defined later in the
			// file is placed first.
			parent = parentNode(firstName, def);
		}
		// "{ parent }" alone gives no new node: the name is bound in oidList to the parent itself.
		if (def.items.size() == 1) {
			// { parent } alone: the name stands for the same node
			def.node = parent;
			def.done = true;
			oidList.put(def.name, parent);
			return parent;
		}
		// The middle components, from the second through the next to last, form the path. Each
		// becomes or reuses a child of the one before.
		for (int i = 1; i < def.items.size() - 1; i++) {
			String n = def.name(i);
			int v = (int) def.number(i);
			// The cast is to int: a sub-identifier above the int range, already reported by
			// number(), wraps to a different value here.
			SyntaxOID child = parent.addChild(v);
			// A named middle component such as org(3) is added to oidList only if no other
			// definition has claimed that name, so a real definition takes priority.
			if (n.length() > 0) {
				child.setName(n);
				if (!oidList.containsKey(n)) {
					oidList.put(n, child);
				}
			} else if (child.getName() == null) {
				// a node no definition names is known by its path: testMIB.2
				child.setName(parent.getName() + "." + v);
			}
			parent = child;
		}
		// The last component's number is where the definition itself sits under the path just
		// built.
		int v = (int) def.number(def.items.size() - 1);
		// The node at that place, with the definition's name, is built through
		// SyntaxOID.getInstance.
		SyntaxOID place = SyntaxOID.getInstance(parent, def.name, v);
		SyntaxOID node = def.node;
		// A plain OBJECT IDENTIFIER definition takes the placed node and keeps its comments. A
		// macro object stays the node, so its clause data is kept.
		if (node.getClass() == SyntaxOID.class) {
			place.commentObj = node.commentObj;
			node = place;
		} else {
			// The macro object takes over the placed node through assign. Each child is then
			// pointed back at it, so the tree refers to the macro object rather than the
			// placeholder.
			node.assign(place);
			for (int i = 0; i < node.childOIDList.size(); i++) {
				((SyntaxOID) node.childOIDList.elementAt(i)).parentOIDSyntax = node;
			}
			// Any other definition already resolved to the placeholder is pointed at the macro
			// object as well, so every name leads to the same node.
			Enumeration e = oidDefByName.elements();
			while (e.hasMoreElements()) {
				OidDef d = (OidDef) e.nextElement();
				if (d.node == place) {
					d.node = node;
				}
			}
		}
		// Recorded as done before the oidList entry is made, so later children asking for this
		// parent get the final node.
		def.node = node;
		def.done = true;
		def.busy = false;
		oidList.put(def.name, node);
		return node;
	}

	/**
	 * Arc 0, 1 or 2 gives ccitt, iso or joint-iso-ccitt.
	 */
	static SyntaxOID root(int arc) {
		String n = arc == 0 ? "ccitt" : (arc == 1 ? "iso" : "joint-iso-ccitt");
		// Reuses the root already in oidList, so every definition under iso shares one node and
		// one subtree.
		SyntaxOID r = (SyntaxOID) oidList.get(n);
		// A module entry of that name that has a parent or another value is not a root, so a fresh
		// root replaces it in oidList.
		if (r == null || r.parentOIDSyntax != null || r.getValue() != arc) {
			r = SyntaxOID.getInstance(null, n, arc);
			oidList.put(n, r);
		}
		return r;
	}

	/**
	 * Looks up the parent in order: a definition of this module, the three roots, an imported
	 * name, and then a user label.
	 */
	static SyntaxOID parentNode(String name, OidDef child) throws ParseException {
		// The lookup skips the child's own definition, so "iso OBJECT IDENTIFIER ::= { iso }"
		// reaches the built-in root instead of looping.
		OidDef pdef = (OidDef) oidDefByName.get(name);
		if (pdef != null && pdef != child) {
			return resolve(pdef);
		}
		// Checked after local definitions, so a module that defines iso itself uses its own node.
		if (name.equals("iso")) {
			return root(1);
		}
		if (name.equals("ccitt")) {
			return root(0);
		}
		if (name.equals("joint-iso-ccitt")) {
			return root(2);
		}
		// An oidList entry counts only if the name was imported; a middle component named earlier
		// does not act as a parent here.
		SyntaxOID imported = (SyntaxOID) oidList.get(name);
		if (imported != null && importedNames.containsKey(name)) {
			return imported;
		}
		// A user label creates a parentless placeholder, made once per name and per module and
		// kept in phantomOidList, where store treats it as a root of its own.
		if (userLabels != null && userLabels.contains(name)) {
			SyntaxOID phantom = (SyntaxOID) phantomOidList.get(name);
			if (phantom == null) {
				phantom = SyntaxOID.getInstance(null, name, -1);
				phantomOidList.put(name, phantom);
			}
			return phantom;
		}
		// Reached only when none of the sources knows the name, so the parse stops at the child's
		// position.
		throw error(child.tok, SnmpUtils.getString("The OID value of") + " " + child.name + " "
				+ SnmpUtils.getString("refers to") + " '" + name + "', "
				+ SnmpUtils.getString("which is neither defined nor imported"));
	}

	/******************************* types *******************************/

	/**
	 * A SYNTAX value: a base type with its sub-typing (ranges, SIZE, named numbers or bits), OBJECT
	 * IDENTIFIER, or the name of a textual convention or SEQUENCE (resolved at the module's end).
	 */
	static BaseSyntax syntax(String rule) throws ParseException {
		// Reads the type without resolving names. Any upper case name becomes a TypeRef that
		// endOfModule resolves once every convention and SEQUENCE is known.
		Token t = getToken(1);
		int k = t.kind;
		switch (k) {
			case TOK_INTEGER:
			case TOK_INTEGER32:
			case TOK_UNSIGNED32:
			case TOK_UINTEGER32:
			case TOK_GAUGE:
			case TOK_GAUGE32:
			case TOK_COUNTER:
			case TOK_COUNTER32:
			case TOK_COUNTER64:
			case TOK_TIMETICKS: {
				next();
				SyntaxNumber n = new SyntaxNumber();
				// Maps the token kind to a type code. Unsigned32 and UInteger32 both give
				// UNSIGNED32, and the last case, TimeTicks, is the fallback.
				int type = k == TOK_INTEGER ? INTEGER : k == TOK_INTEGER32 ? INTEGER32
						: (k == TOK_UNSIGNED32 || k == TOK_UINTEGER32) ? UNSIGNED32 : k == TOK_GAUGE ? GAUGE
						: k == TOK_GAUGE32 ? GAUGE32 : k == TOK_COUNTER ? COUNTER : k == TOK_COUNTER32 ? COUNTER32
						: k == TOK_COUNTER64 ? COUNTER64 : TIMETICKS;
				n.setType(type);
				// The name is numericStr indexed by type - 64.
				n.setName(numericStr[type - 64]);
				// Braces mean named numbers and parentheses a range; at most one of these is read
				// after the type.
				if (la(1) == LBRACE) {
					if (type == INTEGER32) {
						report(MibParserConstants.CHECK_ENUM_IN_INTEGER32, t, "Integer32 with named numbers");
					}
					n.setRange(namedList(false));
				} else if (la(1) == LPAREN) {
					// The range is kept on the syntax as a RangeList, for example "(0..255)" as
					// one range from 0 to 255.
					n.setRange(subType(t));
				} else if (type == INTEGER && smiV2 && !inSequence) {
					report(MibParserConstants.CHECK_INVALID_V2_SYNTAX, t, "INTEGER without a range");
				}
				// Counter and Gauge are reported as SMIv1 types, but not inside a SEQUENCE or a
				// value assignment, where inSequence is set.
				if ((type == COUNTER || type == GAUGE) && smiV2 && !inSequence) {
					report(MibParserConstants.CHECK_INVALID_V2_SYNTAX, t, numericStr[type - 64] + " is not an SMIv2 type");
				}
				return n;
			}
			case TOK_OCTETSTRING:
			case TOK_IPV4ADDRESS:
			case TOK_OPAQUE:
			case TOK_NETWORKADDRESS:
			case TOK_BITS: {
				next();
				SyntaxString s = new SyntaxString();
				// Maps the token to a string type code; BITS is the fallback. The name is then
				// alphaStr indexed by type - 96.
				int type = k == TOK_OCTETSTRING ? OCTETSTRING : k == TOK_IPV4ADDRESS ? IPADDRESS
						: k == TOK_OPAQUE ? OPAQUE : k == TOK_NETWORKADDRESS ? NETWORKADDRESS : BITSTRING;
				s.setType(type);
				s.setName(alphaStr[type - 96]);
				// BITS take named bits in braces, and their labels are copied to values with
				// enumerationFlag set.
				if (type == BITSTRING) {
					if (la(1) == LBRACE) {
						RangeList r = namedList(true);
						s.setRange(r);
						s.enumerationFlag = true;
						s.values = r.labels;
					}
				} else if (la(1) == LPAREN) {
					// Any other string type takes a SIZE or range constraint; the same RangeList
					// feeds rangeFlag, sizemin and sizemax.
					RangeList r = subType(t);
					s.setRange(r);
					// sizemin and sizemax are set only for a real range: the first range's low end
					// and the last range's high end.
					s.rangeFlag = r.isRanged();
					if (r.isRanged()) {
						// For example, SIZE(0..255) gives sizemin 0 and sizemax 255, and SIZE(4 |
						// 8..16) gives 4 and 16.
						s.sizemin = (int) r.min[0];
						s.sizemax = (int) r.max[r.rangecount - 1];
					}
				}
				if (type == NETWORKADDRESS) {
					report(MibParserConstants.CHECK_NETWORK_ADDRESS, t, "NetworkAddress is discouraged");
				}
				return s;
			}
			case TOK_OBJECT_IDENTIFIER: {
				next();
				SyntaxOID o = new SyntaxOID();
				// A constraint on OBJECT IDENTIFIER is reported, then read and dropped so the
				// parse goes on.
				if (la(1) == LPAREN) {
					report(MibParserConstants.CHECK_SUBTYPING_FOR_SYNTAX, t, "Sub-typing is not allowed for OBJECT IDENTIFIER");
					subType(t);
				}
				return o;
			}
			case TOK_UCNAME: {
				next();
				// NULL is the one upper case name that needs no resolving; it becomes a string
				// syntax with type NULL.
				if (t.image.equals("NULL")) {
					SyntaxString s = new SyntaxString();
					s.setType(NULL);
					s.setName("NULL");
					return s;
				}
				// Any other name is taken to be a convention or SEQUENCE. Its token is kept for
				// the error resolveSyntax may raise.
				TypeRef ref = new TypeRef();
				ref.setName(t.image);
				ref.tok = t;
				// Sub-typing written at the use, as in "DisplayString (SIZE(0..32))", stays on the
				// reference and is copied onto a copy of the convention later.
				if (la(1) == LPAREN) {
					ref.setRange(subType(t));
				} else if (la(1) == LBRACE) {
					ref.setRange(namedList(false));
				}
				return ref;
			}
			default:
				throw error(rule, new int[] {TOK_INTEGER, TOK_OCTETSTRING, TOK_OBJECT_IDENTIFIER, TOK_UCNAME});
		}
	}

	/** namedList: "{" label(number) ("," label(number))* "}" -- enumerations or named bits. */
	static RangeList namedList(boolean bits) throws ParseException {
		// Each entry is label(number); the values are signed, so enumerations may be negative.
		consume(LBRACE, "named_list");
		Vector entries = new Vector();
		Vector labels = new Vector();
		// prev starts at -1 so that a first bit numbered 0 counts as contiguous.
		long prev = -1;
		do {
			// Eats the comma in front of each entry after the first; the loop condition has
			// already checked that one is there.
			if (la(1) == COMMA) {
				next();
			}
			Token l = consume(TOK_LCNAME, "named_list");
			consume(LPAREN, "nameNumber");
			long v = signedNumber("nameNumber");
			consume(RPAREN, "nameNumber");
			// Labels are checked only against this list; the same label in another type is fine.
			if (labels.contains(l.image)) {
				report(MibParserConstants.CHECK_MULTIPLE_OCCURRENCE_OF_ENUM_LABEL, l, "The label " + l.image + " is used twice");
			}
			if (bits && l.image.indexOf('-') != -1) {
				report(MibParserConstants.CHECK_BITS_VALUE, l, "The bit label " + l.image + " contains a hyphen");
			}
			// A bit is contiguous when it follows the previous one or starts a byte. After a(2),
			// b(3) and c(8) pass, but c(5) is reported.
			if (bits && v != prev + 1 && v % 8 != 0) {
				report(MibParserConstants.CHECK_BITS_VALUE, l, "The bit " + l.image + "(" + v + ") is not contiguous");
			}
			// Only enumerations report value 0; for bits, 0 is the normal first number.
			if (!bits && v == 0) {
				report(MibParserConstants.CHECK_ZERO_IN_ENUM, l, "The enumeration " + l.image + " has the value 0");
			}
			// prev holds the value just read so that the next bit can be compared against it.
			prev = v;
			labels.addElement(l.image);
			entries.addElement(l.image);
			entries.addElement(new Long(v));
		} while (la(1) == COMMA);
		consume(RBRACE, "rightBrace");
		// entries alternates label and Long, for example [up, 1, down, 2], with no range values.
		return new RangeList(entries, new Vector(), new Vector());
	}

	/**
	 * Reads an optional minus sign and then a decimal, hex or binary number, or MAX or MIN.
	 */
	static long signedNumber(String rule) throws ParseException {
		boolean neg = false;
		if (la(1) == MINUS) {
			next();
			neg = true;
		}
		Token t = getToken(1);
		long v;
		// A decimal too large for a long becomes Long.MAX_VALUE, so a huge upper bound stays the
		// largest value instead of failing.
		if (t.kind == NUMBER) {
			next();
			try {
				v = Long.parseLong(t.image);
			} catch (NumberFormatException e) {
				// Overflow clamps rather than throws, unlike number(), which turns it into an
				// error.
				v = Long.MAX_VALUE;
			}
		} else if (t.kind == HEXNUMBER || t.kind == BINNUMBER) {
			// Hex and binary tokens keep their quotes and suffix, for example 'FF'H.
			next();
			// Strips the leading quote and the trailing quote and letter, so 'FF'H gives "FF"
			// (255) and '101'B gives "101" (5).
			String digits = t.image.substring(1, t.image.length() - 2);
			v = digits.length() == 0 ? 0 : Long.parseLong(digits, t.kind == HEXNUMBER ? 16 : 2);
		} else if (t.kind == TOK_MAX || t.kind == TOK_MIN) {
			// MAX and MIN become the bounds of an unsigned 32-bit value, 4294967295 and 0.
			next();
			// MAX becomes 0xFFFFFFFF and MIN becomes 0.
			v = t.kind == TOK_MAX ? 0xFFFFFFFFL : 0;
		} else {
			throw error(rule, new int[] {NUMBER});
		}
		// The sign is applied last, so "-MAX" gives -4294967295.
		return neg ? -v : v;
	}

	/**
	 * subType: "(" range ("|" range)* ")" or "(" SIZE "(" range ("|" range)* ")" ")"; a range is
	 * value or value..value.
	 */
	static RangeList subType(Token typeTok) throws ParseException {
		// SIZE adds an inner pair of parentheses, and the same flag makes the end of the method
		// consume two closing parentheses.
		consume(LPAREN, "subType");
		boolean sizeConstraint = false;
		// Whether the range is a SIZE is kept only for the negative-value check; the RangeList
		// does not record it.
		if (la(1) == TOK_SIZE) {
			next();
			consume(LPAREN, "subType");
			sizeConstraint = true;
		}
		Vector values = new Vector();
		Vector flags = new Vector();
		// values gets one Long for a single value and two for a range, and flags says which per
		// entry. For example, "(0..10 | 20)" gives [0, 10, 20] and [TRUE, FALSE].
		do {
			if (la(1) == BAR) {
				next();
			}
			Token at = getToken(1);
			long low = signedNumber("range");
			// A negative SIZE bound is reported but kept.
			if (sizeConstraint && low < 0) {
				report(MibParserConstants.CHECK_NEGATIVE_VALUE_IN_SIZE, at, "Negative value in SIZE");
			}
			// '..' makes the entry a range; without it the entry is a single value.
			if (la(1) == DOTDOT) {
				next();
				long high = signedNumber("range");
				// A range whose bounds are reversed is reported but kept as written.
				if (high < low) {
					report(MibParserConstants.CHECK_MAX_MIN_RANGE, at, "The start value " + low + " is greater than the end value " + high);
				}
				// Both bounds are stored and flagged TRUE, so RangeList reads them as one range.
				values.addElement(new Long(low));
				values.addElement(new Long(high));
				flags.addElement(Boolean.TRUE);
			} else {
				// A single value is stored once and flagged FALSE.
				values.addElement(new Long(low));
				flags.addElement(Boolean.FALSE);
			}
		} while (la(1) == BAR);
		// Closes the range list; a SIZE constraint needs the second closing parenthesis as well.
		consume(RPAREN, "subType");
		// The outer parenthesis of "(SIZE(...))" is consumed only for a SIZE.
		if (sizeConstraint) {
			consume(RPAREN, "subType");
		}
		return new RangeList(new Vector(), values, flags);
	}

	/**
	 * Gives a holder's syntax its final object: a SEQUENCE or convention of this module, an
	 * imported or well-known convention (kept by name), with the sub-typing written at the use.
	 */
	static BaseSyntax resolveSyntax(BaseSyntax s) throws ParseException {
		// Anything already concrete (a base type or OBJECT IDENTIFIER) passes through unchanged.
		if (!(s instanceof TypeRef)) {
			return s;
		}
		TypeRef ref = (TypeRef) s;
		String name = ref.getName();
		RangeList range = ref.getRange();
		// A SEQUENCE of this module wins, and any sub-typing on the reference is dropped.
		Object seq = seqTable.get(name);
		if (seq != null) {
			return (BaseSyntax) seq;
		}
		// A convention defined in this module comes next, and is used whether or not its name was
		// also imported.
		SyntaxTextualConvention tc = (SyntaxTextualConvention) tcTable.get(name);
		String from = (String) importedNames.get(name);
		// Only an imported name is looked up among the imported placeholders, in the list of the
		// module it came from.
		if (tc == null && from != null) {
			Vector v = (Vector) importedTCTable.get(from);
			// Finds the placeholder addImport made. If the same name appears twice, the last match
			// is the one kept.
			for (int i = 0; v != null && i < v.size(); i++) {
				SyntaxTextualConvention imp = (SyntaxTextualConvention) v.elementAt(i);
				if (imp != null && imp.getName().equals(name)) {
					tc = imp;
				}
			}
			// A well-known convention of the same name replaces the empty placeholder, so the type
			// keeps its base syntax, and it is recorded in usedStdTCs for the writer.
			SyntaxTextualConvention known = (SyntaxTextualConvention) wellKnownTCs.get(name);
			if (known != null) {
				usedStdTCs.put(name, known);
				tc = known;
			}
		}
		// A name that is neither defined nor imported may still be well known; that is reported,
		// but resolution goes on.
		if (tc == null) {
			SyntaxTextualConvention known = (SyntaxTextualConvention) wellKnownTCs.get(name);
			// A name found nowhere stops the parse at the position of its use.
			if (known == null) {
				throw error(ref.tok, SnmpUtils.getString("The type") + " " + name + " "
						+ SnmpUtils.getString("is neither defined nor imported"));
			}
			// Reported, not thrown, so MIBs that forget an import of an SNMPv2-TC convention still
			// load.
			report(MibParserConstants.CHECK_CONSTRUCT_IN_IMPORTS, ref.tok, "The type " + name + " is used without being imported");
			usedStdTCs.put(name, known);
			tc = known;
		}
		// With no constraint at the use, the shared convention object itself is returned.
		if (range == null) {
			return tc;
		}
		// A copy carries the range of the use, so a constraint such as SIZE(0..32) does not change
		// the convention every other object sees.
		SyntaxTextualConvention copy = tc.copy();
		copy.commentObj = tc.commentObj;
		copy.setRange(range);
		return copy;
	}

	/******************************* macros *******************************/

	/**
	 * Reads the clauses of a macro up to "::=" into a table keyed by clause keyword (kind).
	 * Clause values are Strings, BaseSyntax objects or Vectors; their comments go to the comment
	 * object. Clauses not allowed for the macro are a syntax error.
	 */
	static Hashtable clauses(String rule, int[] allowed, CommentClass c) throws ParseException {
		// Each clause keyword kind maps to its value, and "tok" plus the kind maps to its token,
		// so later code can find both the value and its position.
		Hashtable values = new Hashtable();
		// Reads clauses until ::=. The clauses may come in any order, and a repeated clause simply
		// overwrites the earlier value.
		while (la(1) != ASSIGNMENT) {
			Token t = getToken(1);
			boolean ok = false;
			// Checks the next keyword against the allowed set of this macro.
			for (int i = 0; i < allowed.length; i++) {
				if (allowed[i] == t.kind) {
					ok = true;
				}
			}
			if (!ok) {
				// The expected list is the allowed keywords plus ::=, so the message shows every
				// legal continuation.
				int[] exp = new int[allowed.length + 1];
				System.arraycopy(allowed, 0, exp, 0, allowed.length);
				exp[allowed.length] = ASSIGNMENT;
				if (rule.equals("OBJECT-TYPE")) {
					// the hint follows the last clause keyword read since the macro's name
					throw error(ParserErrorMessage.getMessage(macroToken), exp, true);
				}
				// Other macros take their hint from the rule name passed in.
				throw error(rule, exp);
			}
			// clause consumes the keyword and its value and stores them in values.
			clause(rule, c, values);
		}
		return values;
	}

	/**
	 * The clauses of a nested part (GROUP/OBJECT of a compliance, VARIATION of capabilities): they
	 * end at the first token that is not one of its clauses.
	 */
	static Hashtable clauses(String rule, int[] allowed, CommentClass c, boolean nested) throws ParseException {
		// Used for parts with no closing ::=. A textual convention needs it too, because it ends
		// where the next definition starts.
		Hashtable values = new Hashtable();
		while (true) {
			int k = la(1);
			boolean ok = false;
			for (int i = 0; i < allowed.length; i++) {
				ok |= allowed[i] == k;
			}
			// Ends at a clause already read as well as at an unknown token, so "OBJECT a
			// DESCRIPTION .. DESCRIPTION .." ends the part after the first DESCRIPTION.
			if (!ok || values.containsKey(new Integer(k))) {
				return values;
			}
			clause(rule, c, values);
		}
	}

	/** Reads one clause (its keyword is the next token) into values under the keyword's kind. */
	static void clause(String rule, CommentClass c, Hashtable values) throws ParseException {
		// The keyword is read before it is consumed, so comments() below gets the comments written
		// above the keyword.
		Token t = getToken(1);
		// Earlier revisions are fetched so a new REVISION is appended rather than replacing them;
		// values therefore keeps every revision in file order.
		Vector revisions = (Vector) values.get(new Integer(TOK_REVISION));
		if (revisions == null) {
			revisions = new Vector();
		}
		// Only MODULE and SUPPORTS gather repeats in one Vector; every other clause starts fresh.
		Vector modules = (Vector) values.get(new Integer(t.kind));
		// For any other keyword a new Vector is used, so this step has no effect on it.
		if (modules == null || !(t.kind == TOK_MODULE || t.kind == TOK_SUPPORTS)) {
			modules = new Vector();
		}
		// Consumes the keyword; the value's tokens follow.
		next();
		// The keyword's comments go into the CommentClass field that matches the clause.
		String cm = comments(t);
		Object value;
		switch (t.kind) {
			case TOK_SYNTAX:
			case TOK_WRITE_SYNTAX:
				// "SEQUENCE OF X" is kept as a String, which is how objectType recognises a table
				// object.
				if (la(1) == TOK_SEQUENCE_OF) {
					next();
					value = "SEQUENCE OF " + consume(TOK_UCNAME, "SYNTAX").image;
				} else {
					value = syntax("SYNTAX");
				}
				c.syntax = cm;
				break;
			case TOK_ACCESS:
			case TOK_MAX_ACCESS:
			case TOK_MIN_ACCESS: {
				Token v = next();
				// The access word has to be one of accessStr; anything else stops the parse with
				// the keyword's own message.
				Integer a = (Integer) accessTable.get(v.image);
				if (a == null) {
					throw error(v, ParserErrorMessage.getMessage(t.image));
				}
				// ACCESS is expected in SMIv1 objects and in a VARIATION, so it is reported only
				// outside a variation in an SMIv2 module.
				if (t.kind == TOK_ACCESS && smiV2 && !rule.equals("variation")) {
					report(MibParserConstants.CHECK_ACCESS_KEYWORD, t, "ACCESS in an SMIv2 module");
				}
				value = a;
				c.access = cm;
				break;
			}
			case TOK_STATUS: {
				Token v = next();
				Integer s = (Integer) statusTable.get(v.image);
				if (s == null) {
					throw error(v, ParserErrorMessage.getMessage("STATUS"));
				}
				// mandatory and optional are SMIv1 status values; in an SMIv2 module they are
				// reported but kept.
				if (smiV2 && (s.intValue() == STATUS_MANDATORY || s.intValue() == STATUS_OPTIONAL)) {
					report(MibParserConstants.CHECK_STATUS, v, "The STATUS value " + v.image + " is not an SMIv2 value");
				}
				value = s;
				c.status = cm;
				break;
			}
			case TOK_DESCRIPTION:
				value = quotedString("DESCRIPTION");
				c.description = cm;
				break;
			case TOK_REFERENCE:
				value = quotedString("REFERENCE");
				c.reference = cm;
				break;
			case UNITS:
				value = quotedString("UNITS");
				c.units = cm;
				break;
			case TOK_DISPLAY_HINT:
				// DISPLAY-HINT keeps its quotes, the same form the well-known conventions use for
				// their hints.
				value = consume(TOK_QUOTED_STRING, "quotedString").image;
				c.dispHint = cm;
				break;
			case TOK_LAST_UPDATED:
				value = quotedString("quotedString");
				c.lastUpd = cm;
				break;
			case TOK_ORGANIZATION:
				value = quotedString("quotedString");
				c.org = cm;
				break;
			case TOK_CONTACT_INFO:
				value = quotedString("quotedString");
				c.conInfo = cm;
				break;
			case TOK_PRODUCT_RELEASE:
				value = quotedString("quotedString");
				c.prodRel = cm;
				break;
			case TOK_REVISION: {
				// The position of the date string is stored with it, so the revision checks can
				// report where it was written.
				Token at = getToken(1);
				String date = quotedString("revItem");
				consume(TOK_DESCRIPTION, "revItem");
				String d = quotedString("revItem");
				// Each revision is Object[]{date, description, date token}, as moduleIdentity
				// reads them.
				revisions.addElement(new Object[] {date, d, at});
				value = revisions;
				break;
			}
			case TOK_DEFVAL:
				value = defVal(t);
				c.defval = cm;
				break;
			case TOK_INDEX:
				value = indexList();
				break;
			// AUGMENTS names exactly one row in braces, and the whole token is kept, so objectType
			// has the name and position together.
			case TOK_AUGMENTS: {
				consume(LBRACE, "indexOrAugments");
				Token a = next();
				if (a.kind != TOK_LCNAME) {
					throw error("baseRow", new int[] {TOK_LCNAME});
				}
				consume(RBRACE, "rightBrace");
				// The value is the Token itself, not its image; objectType reads it as a Token.
				value = a;
				break;
			}
			case TOK_OBJECTS:
			case TOK_NOTIFICATIONS:
			case TOK_VARIABLES:
			case TOK_CREATION_REQUIRES:
			case TOK_MANDATORY_GROUPS:
			case TOK_INCLUDES:
				value = nameList("lcObject");
				c.objects = cm;
				break;
			case TOK_ENTERPRISE:
				// ENTERPRISE may be written with or without braces, and either form keeps only the
				// name.
				if (la(1) == LBRACE) {
					next();
					value = consume(TOK_LCNAME, "entLcObject").image;
					consume(RBRACE, "rightBrace");
				} else {
					value = consume(TOK_LCNAME, "entLcObject").image;
				}
				break;
			case TOK_MODULE:
				// Each MODULE part is parsed whole here and added to the gathered list.
				modules.addElement(mcModule());
				value = modules;
				break;
			case TOK_SUPPORTS:
				modules.addElement(acModule());
				value = modules;
				break;
			default:
				throw error(rule, new int[] {ASSIGNMENT});
		}
		// Repeated keywords replace the earlier entry, but for REVISION, MODULE and SUPPORTS the
		// entry is the same, growing Vector.
		values.put(new Integer(t.kind), value);
		// The token of the last occurrence is kept, which is the position used for reports about
		// the clause.
		values.put("tok" + t.kind, t);
	}

	static String defVal(Token at) throws ParseException {
		// A DEFVAL without braces is reported and then ends the parse.
		if (la(1) != LBRACE) {
			report(MibParserConstants.CHECK_BRACES_IN_DEFVAL, at, "The DEFVAL value is not within braces");
			throw error("defVal", new int[] {LBRACE});
		}
		// Consumes the opening brace; depth counts it, so the loop ends at its matching brace.
		next();
		StringBuffer sb = new StringBuffer();
		// Nested braces are kept in the text, and only the outermost pair is dropped.
		int depth = 1;
		while (true) {
			Token t = next();
			if (t.kind == EOF) {
				throw error("defVal", new int[] {RBRACE});
			}
			if (t.kind == LBRACE) {
				depth++;
			} else if (t.kind == RBRACE && --depth == 0) {
				break;
			}
			// length minus 3 is the digit count of a 'xx'H token. For example, 'FFF'H gives 3, an
			// odd count, which is reported.
			if (t.kind == HEXNUMBER && (t.image.length() - 3) % 2 != 0) {
				report(MibParserConstants.CHECK_HEX_DEFVAL, t, "The hex string " + t.image + " has an odd number of digits");
			}
			// The same digit count has to be a multiple of 8 for binary: '1010'B gives 4 and is
			// reported.
			if (t.kind == BINNUMBER && (t.image.length() - 3) % 8 != 0) {
				report(MibParserConstants.CHECK_BINARY_DEFVAL, t, "The binary string " + t.image + " is not a multiple of eight digits");
			}
			// A space goes between tokens but not before a comma or after a minus sign, and a
			// closing brace always gets one. For example, { { a, b } } becomes "{ a, b }" and { -1
			// } becomes "-1".
			if (sb.length() > 0 && t.kind != COMMA && t.kind != RBRACE && !sb.toString().endsWith("-")) {
				sb.append(' ');
			} else if (t.kind == RBRACE) {
				sb.append(' ');
			}
			sb.append(t.image);
		}
		// DEFVAL { } gives "", which is reported; objectType then stores "", the same as no
		// DEFVAL.
		if (sb.length() == 0) {
			report(MibParserConstants.CHECK_EMPTY_DEFVAL, at, "The DEFVAL value is empty");
		}
		return sb.toString();
	}

	/** INDEX "{" [IMPLIED] indexItem ("," [IMPLIED] indexItem)* "}": Object[]{names, implied, tokens}. */
	static Object indexList() throws ParseException {
		// Returns Object[]{names, implied name, name tokens, IMPLIED token}; objectType reads the
		// fourth element for the IMPLIED position.
		consume(LBRACE, "indexOrAugments");
		Vector names = new Vector();
		Vector toks = new Vector();
		String implied = null;
		Token impliedTok = null;
		while (true) {
			boolean imp = false;
			// IMPLIED applies only to the item right after it; impliedTok keeps its position.
			if (la(1) == TOK_IMPLIED) {
				impliedTok = next();
				imp = true;
			}
			Token t = getToken(1);
			if (t.kind == RBRACE || t.kind == COMMA || t.kind == EOF) {
				throw error("indexItem", new int[] {TOK_LCNAME});
			}
			String n;
			// A Module.name item is allowed and only the name after the dot is kept.
			if (t.kind == TOK_UCNAME && la(2) == DOT) {
				next();
				next();
				n = consume(TOK_LCNAME, "indexItem").image;
			} else {
				n = next().image;
			}
			// An IMPLIED seen earlier means this item follows it, so IMPLIED was not on the last
			// item and the parse stops at the IMPLIED.
			if (implied != null) {
				throw error(impliedTok, ParserErrorMessage.getMessage("implied"));
			}
			if (imp) {
				implied = n;
			}
			names.addElement(n);
			toks.addElement(t);
			if (la(1) == COMMA) {
				next();
			} else {
				break;
			}
		}
		consume(RBRACE, "rightBrace");
		// A list with no IMPLIED gives null for both the implied name and its token.
		return new Object[] {names, implied, toks, impliedTok};
	}

	/** "{" name ("," name)* "}" where a name may be Module.name. */
	static Vector nameList(String rule) throws ParseException {
		// Needs at least one name, so "{ }" is a syntax error.
		consume(LBRACE, "leftBrace");
		Vector v = new Vector();
		while (true) {
			Token t = getToken(1);
			// A module prefix is dropped, and the lower case name after it is what goes into the
			// list.
			if (t.kind == TOK_UCNAME && la(2) == DOT) {
				next();
				next();
				t = getToken(1);
			}
			if (t.kind != TOK_LCNAME) {
				throw error(rule, new int[] {TOK_LCNAME});
			}
			next();
			v.addElement(t.image);
			if (la(1) == COMMA) {
				next();
			} else {
				break;
			}
		}
		consume(RBRACE, "rightBrace");
		return v;
	}

	/**
	 * Gives the clause's String, or the default when the clause is absent.
	 */
	static String str(Hashtable values, int kind, String dflt) {
		Object o = values.get(new Integer(kind));
		return o == null ? dflt : (String) o;
	}

	/**
	 * Gives the clause's Integer code, or the default when the clause is absent.
	 */
	static int intValue(Hashtable values, int kind, int dflt) {
		Object o = values.get(new Integer(kind));
		return o == null ? dflt : ((Integer) o).intValue();
	}

	/**
	 * The token is stored under "tok" plus the kind, next to the Integer-keyed value.
	 */
	static Token tok(Hashtable values, int kind) {
		return (Token) values.get("tok" + kind);
	}

	/** A clause the macro must have; without it the hint says which keyword is missing. */
	static void require(Hashtable values, int kind, String rule) throws ParseException {
		// A missing clause stops the parse with the hint for that keyword.
		if (!values.containsKey(new Integer(kind))) {
			// tokenImage holds each keyword in quotes, for example "\"SYNTAX\""; stripping them
			// gives the hint key "tokSYNTAX".
			String keyword = tokenImage[kind];
			throw error("tok" + keyword.substring(1, keyword.length() - 1), new int[] {kind});
		}
	}

	static void endMacro(String name, SyntaxOID node, Token nameTok, CommentClass c) throws ParseException {
		// Comments just before the ::= that ends the macro are kept separately from the clause
		// comments.
		c.commentStr = comments(getToken(1));
		consume(ASSIGNMENT, "tok::=");
		oidValue(name, node, nameTok);
	}

	/** The OBJECT-TYPE keyword of the macro being read. */
	static Token macroToken;

	/** object_type_construct */
	static void objectType(Token nameTok) throws ParseException {
		// The OBJECT-TYPE keyword is consumed here; clauses then reads up to ::=.
		Token macro = next();
		// Kept in a static field because clauses needs it for the hint and has no parameter for
		// it.
		macroToken = macro;
		SyntaxObjectType ot = new SyntaxObjectType();
		CommentClass c = ot.commentObj;
		c.node = comments(nameTok);
		c.objType = comments(macro);
		Hashtable v = clauses("OBJECT-TYPE", new int[] {TOK_SYNTAX, UNITS, TOK_ACCESS, TOK_MAX_ACCESS, TOK_STATUS,
				TOK_DESCRIPTION, TOK_REFERENCE, TOK_INDEX, TOK_AUGMENTS, TOK_DEFVAL}, c);
		require(v, TOK_SYNTAX, "OBJECT-TYPE");
		if (!v.containsKey(new Integer(TOK_ACCESS)) && !v.containsKey(new Integer(TOK_MAX_ACCESS))) {
			throw error("tokMAX-ACCESS", new int[] {TOK_MAX_ACCESS, TOK_ACCESS});
		}
		require(v, TOK_STATUS, "MAX-ACCESS");
		String name = nameTok.image;
		ot.setName(name);
		Object syn = v.get(new Integer(TOK_SYNTAX));
		Token synTok = tok(v, TOK_SYNTAX);
		// A String syntax can only be "SEQUENCE OF X", which makes this a table object.
		if (syn instanceof String) {
			// Keeps just the entry type name X after "SEQUENCE OF ".
			String seq = ((String) syn).substring("SEQUENCE OF ".length());
			ot.setSequence(seq);
			// entryTable keeps three elements per table under "module#name": the SEQUENCE name and
			// the SYNTAX clause's line and column.
			vectorOf(entryTable, moduleName + "#" + name).addElement(seq);
			vectorOf(entryTable, moduleName + "#" + name).addElement(new Integer(synTok.beginLine));
			vectorOf(entryTable, moduleName + "#" + name).addElement(new Integer(synTok.beginColumn));
			// tableAndSequence is keyed "SEQ$module" and keeps the table name and its position in
			// groups of three.
			Vector tv = vectorOf(tableAndSequence, seq + "$" + moduleName);
			tv.addElement(name);
			tv.addElement(new Integer(nameTok.beginLine));
			tv.addElement(new Integer(nameTok.beginColumn));
		} else {
			// Any other syntax may still be a TypeRef, so the object is queued in syntaxHolders
			// for endOfModule.
			ot.setSyntax((BaseSyntax) syn);
			syntaxHolders.addElement(ot);
			ot.setSyntaxName(syn instanceof TypeRef ? ((TypeRef) syn).getName() : ((BaseSyntax) syn).getName());
		}
		// MAX-ACCESS wins over ACCESS. The default is never used, since the check above requires
		// one of them.
		int access = intValue(v, TOK_MAX_ACCESS, intValue(v, TOK_ACCESS, ACCESS_NOT_ACCESSIBLE));
		ot.setAccess(access);
		ot.setAccessName(accessStr[access]);
		if (access == ACCESS_NOT_IMPLEMENTED && smiV2) {
			report(MibParserConstants.CHECK_ACCESS_VALUE, tok(v, TOK_MAX_ACCESS), "The access not-implemented in an SMIv2 module");
		}
		ot.setStatus(intValue(v, TOK_STATUS, STATUS_CURRENT));
		ot.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
		ot.setReference(str(v, TOK_REFERENCE, BaseSyntax.NullString));
		ot.setUnits(str(v, UNITS, null));
		ot.setDefVal(str(v, TOK_DEFVAL, BaseSyntax.NullString));
		// DESCRIPTION is optional in SMIv1 but required in SMIv2, and this check uses smiV2 as it
		// stands at this definition.
		if (smiV2) {
			require(v, TOK_DESCRIPTION, "OBJECT-TYPE");
		}
		// An object with INDEX is a row: its indexes are added and recorded for the later checks.
		Object[] index = (Object[]) v.get(new Integer(TOK_INDEX));
		if (index != null) {
			Vector names = (Vector) index[0];
			for (int i = 0; i < names.size(); i++) {
				ot.addIndex(names.elementAt(i));
			}
			// An IMPLIED index adds three elements (line, column, name) to the module's
			// impliedIndexTable.
			if (index[1] != null) {
				ot.isimplied = true;
				ot.setImpliedNode((String) index[1]);
				Token it = (Token) index[3];
				Vector iv = vectorOf(impliedIndexTable, moduleName);
				iv.addElement(new Integer(it.beginLine));
				iv.addElement(new Integer(it.beginColumn));
				iv.addElement(index[1]);
			}
			Token it = tok(v, TOK_INDEX);
			// The key carries the INDEX position, "module#name#line#col", so two rows of the same
			// name stay apart; the names are cloned.
			indexTable.put(moduleName + "#" + name + "#" + it.beginLine + "#" + it.beginColumn, names.clone());
			// Queued so that endOfModule can check where the row sits under its table.
			rowObjects.addElement(new Object[] {ot, nameTok, syn});
		}
		Token aug = (Token) v.get(new Integer(TOK_AUGMENTS));
		// AUGMENTS makes the augmented row the only index entry and a placeholder node.
		// endOfModule puts the real node in its place when the row is defined in this module.
		if (aug != null) {
			ot.addIndex(aug.image);
			ot.augments = SyntaxOID.getInstance(null, aug.image, -1);
			Vector av = vectorOf(augmentsTable, moduleName);
			av.addElement(name);
			av.addElement(aug.image);
			av.addElement(new Integer(aug.beginLine));
			av.addElement(new Integer(aug.beginColumn));
			Vector rv = vectorOf(recAugTable, moduleName);
			// recAugTable gets a copy of the four elements just added to augmentsTable.
			rv.addAll(av.subList(av.size() - 4, av.size()));
			rowObjects.addElement(new Object[] {ot, nameTok, syn});
		}
		// The counter checks look only at a syntax written directly, not at one reached through a
		// convention, since syn is not resolved yet.
		if (syn instanceof SyntaxNumber) {
			int type = ((SyntaxNumber) syn).getType();
			if ((type == COUNTER32 || type == COUNTER64 || type == COUNTER) && v.containsKey(new Integer(TOK_DEFVAL))) {
				report(MibParserConstants.CHECK_DEFVAL_FOR_COUNTER_SYNTAX, tok(v, TOK_DEFVAL), "A DEFVAL for the counter " + name);
			}
			// Counters may only be read-only, accessible-for-notify or not-accessible; any other
			// access is reported.
			if ((type == COUNTER32 || type == COUNTER64) && access != ACCESS_READ_ONLY
					&& access != ACCESS_ACCESSIBLE_FOR_NOTIFY && access != ACCESS_NOT_ACCESSIBLE) {
				report(MibParserConstants.CHECK_ACCESS_FOR_COUNTER_SYNTAX, nameTok, "The counter " + name + " has the access " + accessStr[access]);
			}
		}
		// octetStringTable keeps three elements per OCTET STRING object: the name and the position
		// of its SYNTAX clause.
		if (syn instanceof SyntaxString && ((SyntaxString) syn).getType() == OCTETSTRING) {
			Vector ov = vectorOf(octetStringTable, moduleName);
			ov.addElement(name);
			ov.addElement(new Integer(synTok.beginLine));
			ov.addElement(new Integer(synTok.beginColumn));
		}
		// The entry is Object[]{access, name token, syntax as written, DEFVAL, object}; the later
		// check methods read it by these positions.
		checkObjects(moduleName).put(name, new Object[] {new Integer(access), nameTok, syn, ot.getDefVal(), ot});
		// Places the object in the OID value that follows ::=.
		endMacro(name, ot, nameTok, c);
	}

	/** module_identity_construct */
	static void moduleIdentity(Token nameTok) throws ParseException {
		Token macro = next();
		// Counted for each module, so only a second MODULE-IDENTITY in the same module is
		// reported.
		moduleIdentityCount++;
		if (moduleIdentityCount > 1) {
			report(MibParserConstants.CHECK_MODULE_IDENTITY_INVOCATION, nameTok, "MODULE-IDENTITY appears more than once");
		}
		// Any OID definition or convention read before it means MODULE-IDENTITY is not the first
		// definition after the IMPORTS.
		if (!oidDefs.isEmpty() || !tcTable.isEmpty()) {
			report(MibParserConstants.CHECK_MODULE_IDENTITY_OCCURRENCE, nameTok, "MODULE-IDENTITY does not follow the IMPORTS");
		}
		// Even without an SNMPv2 import, MODULE-IDENTITY marks the module as SMIv2 from here on.
		smiV2 = true;
		SyntaxModuleIdentity mi = new SyntaxModuleIdentity();
		CommentClass c = mi.commentObj;
		c.node = comments(nameTok);
		c.objType = comments(macro);
		Hashtable v = clauses("MODULE-IDENTITY", new int[] {TOK_LAST_UPDATED, TOK_ORGANIZATION, TOK_CONTACT_INFO,
				TOK_DESCRIPTION, TOK_REVISION}, c);
		// LAST-UPDATED and DESCRIPTION are required. ORGANIZATION and CONTACT-INFO are allowed but
		// default to "".
		require(v, TOK_LAST_UPDATED, "module_identity_construct");
		require(v, TOK_DESCRIPTION, "module_identity_construct");
		String updated = str(v, TOK_LAST_UPDATED, BaseSyntax.NullString);
		// A badly formed time is only reported and is stored as written.
		checkUtc(updated, tok(v, TOK_LAST_UPDATED));
		mi.setLastUpdated(updated);
		mi.setOrganization(str(v, TOK_ORGANIZATION, BaseSyntax.NullString));
		mi.setContactInfo(str(v, TOK_CONTACT_INFO, BaseSyntax.NullString));
		mi.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
		Vector revs = (Vector) v.get(new Integer(TOK_REVISION));
		String prev = null;
		// Revisions are read in the order they appear in the file.
		for (int i = 0; revs != null && i < revs.size(); i++) {
			Object[] r = (Object[]) revs.elementAt(i);
			String date = (String) r[0];
			checkUtc(date, (Token) r[2]);
			// The first REVISION has to equal LAST-UPDATED. Both are brought to the 13-character
			// form first, so the two lengths compare.
			if (i == 0 && !utcKey(date).equals(utcKey(updated))) {
				report(MibParserConstants.CHECK_LUPDATED_REVISION_UTC_TIME, (Token) r[2], "The first REVISION differs from LAST-UPDATED");
			}
			// Each revision must be no later than the one before it; the 13-character forms
			// compare as text.
			if (prev != null && utcKey(date).compareTo(utcKey(prev)) > 0) {
				report(MibParserConstants.REVERSE_CHRONOLOGICAL_ORDER, (Token) r[2], "The REVISION " + date + " is not in reverse chronological order");
			}
			prev = date;
			mi.addRevision(date, (String) r[1]);
		}
		mi.setName(nameTok.image);
		endMacro(nameTok.image, mi, nameTok, c);
	}

	/**
	 * Adds "19" to an 11-character time so that it sorts with 13-character ones and can be cut at
	 * the same offsets.
	 */
	static String utcKey(String utc) {
		if (utc.length() == 11) {
			return "19" + utc;
		}
		return utc;
	}

	/**
	 * Reports a time that is not 11 or 13 characters, all digits and a final Z.
	 */
	static void checkUtc(String utc, Token t) {
		// The digit loop runs only once the length and the final Z are right.
		boolean ok = (utc.length() == 11 || utc.length() == 13) && utc.endsWith("Z");
		// Every character but the final Z has to be a digit; the loop stops at the first
		// non-digit.
		for (int i = 0; ok && i < utc.length() - 1; i++) {
			ok = Character.isDigit(utc.charAt(i));
		}
		if (ok) {
			// On the 13-character form, offsets 4, 6, 8 and 10 are the month, day, hour and
			// minute.
			String s = utcKey(utc);
			int month = Integer.parseInt(s.substring(4, 6));
			int day = Integer.parseInt(s.substring(6, 8));
			int hour = Integer.parseInt(s.substring(8, 10));
			int min = Integer.parseInt(s.substring(10, 12));
			// The day is only checked to be in 1..31, not against the month.
			ok = month >= 1 && month <= 12 && day >= 1 && day <= 31 && hour <= 23 && min <= 59;
		}
		if (!ok) {
			report(MibParserConstants.CHECK_UTC_TIME, t, "The UTC time \"" + utc + "\" is not YYMMDDHHMMZ or YYYYMMDDHHMMZ");
		}
	}

	/** object_idenitity_construct */
	static void objectIdentity(Token nameTok) throws ParseException {
		Token macro = next();
		SyntaxObjectIdentity oi = new SyntaxObjectIdentity();
		CommentClass c = oi.commentObj;
		c.node = comments(nameTok);
		c.objType = comments(macro);
		// STATUS and DESCRIPTION are required and REFERENCE is optional; nothing of
		// OBJECT-IDENTITY is recorded for the later checks.
		Hashtable v = clauses("object_idenitity_construct", new int[] {TOK_STATUS, TOK_DESCRIPTION,
				TOK_REFERENCE}, c);
		require(v, TOK_STATUS, "object_idenitity_construct");
		require(v, TOK_DESCRIPTION, "object_idenitity_construct");
		oi.setStatus(intValue(v, TOK_STATUS, STATUS_CURRENT));
		oi.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
		oi.setReference(str(v, TOK_REFERENCE, BaseSyntax.NullString));
		oi.setName(nameTok.image);
		endMacro(nameTok.image, oi, nameTok, c);
	}

	/** notification_type_construct */
	static void notificationType(Token nameTok) throws ParseException {
		// The notification becomes an OID node through endMacro; a TRAP-TYPE instead goes to the
		// trap table.
		Token macro = next();
		SyntaxNotification n = new SyntaxNotification();
		CommentClass c = n.commentObj;
		c.node = comments(nameTok);
		c.objType = comments(macro);
		Hashtable v = clauses("NOTIFICATION-TYPE", new int[] {TOK_OBJECTS, TOK_STATUS, TOK_DESCRIPTION,
				TOK_REFERENCE}, c);
		require(v, TOK_STATUS, "NOTIFICATION-TYPE");
		require(v, TOK_DESCRIPTION, "NOTIFICATION-TYPE");
		Vector objs = (Vector) v.get(new Integer(TOK_OBJECTS));
		n.setObjects(objs == null ? new Vector() : objs);
		n.setStatus(intValue(v, TOK_STATUS, STATUS_CURRENT));
		n.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
		n.setReference(str(v, TOK_REFERENCE, null));
		n.setName(nameTok.image);
		// Only notifications with an OBJECTS clause are kept for checkAccessForNtObjects.
		if (objs != null) {
			checkNotifications(moduleName).addElement(new Object[] {nameTok, objs});
		}
		endMacro(nameTok.image, n, nameTok, c);
	}

	/** trap_type_construct: an SMIv1 trap, kept in the trap table, not in the OID tree. */
	static void trapType(Token nameTok) throws ParseException {
		// TRAP-TYPE has no OID value of its own: after ::= comes a number, and the trap never
		// enters the OID tree.
		Token macro = next();
		// An SMIv1 construct in an SMIv2 module is only reported; the trap is still kept.
		if (smiV2) {
			report(MibParserConstants.CHECK_FOR_SMIV1_CONSTRUCT, nameTok, "TRAP-TYPE in an SMIv2 module");
		}
		SyntaxTrapType trap = new SyntaxTrapType();
		// A new CommentClass is set on the trap here, while the other macros use the one their
		// node already holds.
		CommentClass c = new CommentClass();
		trap.commentObj = c;
		c.node = comments(nameTok);
		c.objType = comments(macro);
		Hashtable v = clauses("TRAP", new int[] {TOK_ENTERPRISE, TOK_VARIABLES, TOK_DESCRIPTION, TOK_REFERENCE},
				c);
		require(v, TOK_ENTERPRISE, "trap_type_construct");
		// endMacro is not used, so the comments before ::= are taken here by hand.
		c.commentStr = comments(getToken(1));
		consume(ASSIGNMENT, "tok::=");
		// The trap's number follows ::= directly.
		Token numTok = consume(NUMBER, "trapNumber");
		long num;
		// A number too big for a long becomes Long.MAX_VALUE, so it is reported as too large
		// below.
		try {
			num = Long.parseLong(numTok.image);
		} catch (NumberFormatException e) {
			num = Long.MAX_VALUE;
		}
		// Numbers above the int range are reported; the cast to int further down then changes
		// their value.
		if (num > 2147483647L) {
			report(MibParserConstants.CHECK_TRAP_NUMBER, numTok, "The trap number " + numTok.image + " exceeds 2147483647");
		}
		String ent = str(v, TOK_ENTERPRISE, null);
		trap.setName(nameTok.image);
		// The enterprise is a placeholder holding only the name, and is not tied to the tree.
		trap.setEnterprise(SyntaxOID.getInstance(null, ent, -1));
		Vector vars = (Vector) v.get(new Integer(TOK_VARIABLES));
		trap.setVariables(vars == null ? new Vector() : vars);
		trap.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
		trap.setReference(str(v, TOK_REFERENCE, BaseSyntax.NullString));
		trap.setNumber((int) num);
		// Keyed by trap name, so a second trap of the same name replaces the first.
		trapTable.put(nameTok.image, trap);
		// errTrapNumber keeps five elements per trap: name, line, column, enterprise and number.
		Vector tv = vectorOf(errTrapNumber, moduleName);
		tv.addElement(nameTok.image);
		tv.addElement(new Integer(nameTok.beginLine));
		tv.addElement(new Integer(nameTok.beginColumn));
		tv.addElement(ent);
		tv.addElement(new Integer((int) num));
		// Kept for checkEnterpriseValue as Object[]{name token, enterprise, number}.
		checkTraps(moduleName).addElement(new Object[] {nameTok, ent, new Integer((int) num)});
	}

	/** object_group_construct and notification_group_construct */
	static void group(Token nameTok) throws ParseException {
		Token macro = next();
		// OBJECT-GROUP and NOTIFICATION-GROUP share this method; the keyword picks the list
		// clause, the node class and the error rule.
		boolean notif = macro.kind == TOK_NOTIFICATION_GROUP;
		int list = notif ? TOK_NOTIFICATIONS : TOK_OBJECTS;
		String rule = notif ? "notification_group_construct" : "object_group_construct";
		SyntaxOID node;
		CommentClass c;
		if (notif) {
			node = new SyntaxNotificationGroup();
		} else {
			node = new SyntaxObjectGroup();
		}
		c = node.commentObj;
		c.node = comments(nameTok);
		c.objType = comments(macro);
		Hashtable v = clauses(rule, new int[] {list, TOK_STATUS, TOK_DESCRIPTION, TOK_REFERENCE}, c);
		// The list clause, STATUS and DESCRIPTION are all required for either kind of group.
		require(v, list, rule);
		require(v, TOK_STATUS, rule);
		require(v, TOK_DESCRIPTION, rule);
		Vector objs = (Vector) v.get(new Integer(list));
		if (notif) {
			SyntaxNotificationGroup g = (SyntaxNotificationGroup) node;
			g.setNotifications(objs);
			g.setStatus(intValue(v, TOK_STATUS, STATUS_CURRENT));
			g.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
			g.setReference(str(v, TOK_REFERENCE, null));
		} else {
			SyntaxObjectGroup g = (SyntaxObjectGroup) node;
			g.setObjects(objs);
			g.setStatus(intValue(v, TOK_STATUS, STATUS_CURRENT));
			g.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
			g.setReference(str(v, TOK_REFERENCE, BaseSyntax.NullString));
		}
		node.setName(nameTok.image);
		endMacro(nameTok.image, node, nameTok, c);
	}

	/** module_compliance_construct */
	static void moduleCompliance(Token nameTok) throws ParseException {
		Token macro = next();
		SyntaxModuleCompliance mc = new SyntaxModuleCompliance();
		CommentClass c = mc.commentObj;
		c.node = comments(nameTok);
		c.objType = comments(macro);
		Hashtable v = clauses("MODULE-COMPLIANCE-REF", new int[] {TOK_STATUS, TOK_DESCRIPTION, TOK_REFERENCE,
				TOK_MODULE}, c);
		require(v, TOK_STATUS, "module_compliance_construct");
		require(v, TOK_DESCRIPTION, "module_compliance_construct");
		mc.setStatus(intValue(v, TOK_STATUS, STATUS_CURRENT));
		mc.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
		mc.setReference(str(v, TOK_REFERENCE, BaseSyntax.NullString));
		// Every MODULE part ends up in this one Vector, in file order, because clause appends
		// them.
		Vector mods = (Vector) v.get(new Integer(TOK_MODULE));
		mc.setModuleList(mods == null ? new Vector() : mods);
		mc.setName(nameTok.image);
		endMacro(nameTok.image, mc, nameTok, c);
	}

	/**
	 * mcModule: MODULE [moduleName] [MANDATORY-GROUPS {..}] (GROUP name DESCRIPTION ".." | OBJECT
	 * name [SYNTAX] [WRITE-SYNTAX] [MIN-ACCESS] DESCRIPTION "..")*
	 */
	static MCModule mcModule() throws ParseException {
		// groupList is shared with the MCModule, so the groups added below show up in it.
		MCModule m = new MCModule();
		Vector groupList = new Vector();
		m.setGroupList(groupList);
		// With no module name, the MODULE part refers to the module being parsed.
		String mod = moduleName;
		// An upper case name after MODULE names another module, and an OID value after it is
		// skipped.
		if (la(1) == TOK_UCNAME) {
			mod = next().image;
			if (la(1) == LBRACE) {
				skipBraces();
			}
		}
		m.setName(mod);
		// MANDATORY-GROUPS is optional, and without it the groups are left unset.
		if (la(1) == TOK_MANDATORY_GROUPS) {
			next();
			m.setGroups(nameList("lcObject"));
		}
		// The GROUP and OBJECT parts repeat until some other token. Each one is read with the
		// nested form of clauses, which ends the part.
		while (la(1) == TOK_GROUP || la(1) == TOK_OBJECT) {
			Token kw = next();
			ModuleGroup g = new ModuleGroup();
			Token gname = consume(TOK_LCNAME, "GROUPOROBJECT");
			g.setName(gname.image);
			// An OBJECT part is marked isException. store then writes its syntaxes and MIN-ACCESS,
			// which a GROUP does not have.
			g.isException = kw.kind == TOK_OBJECT;
			// -1 means no MIN-ACCESS, and store writes it as "null".
			g.setMinAccess(-1);
			// A GROUP allows only DESCRIPTION, while an OBJECT also allows SYNTAX, WRITE-SYNTAX
			// and MIN-ACCESS.
			Hashtable gv = clauses("GROUPOROBJECT", kw.kind == TOK_GROUP ? new int[] {TOK_DESCRIPTION}
					: new int[] {TOK_SYNTAX, TOK_WRITE_SYNTAX, TOK_MIN_ACCESS, TOK_DESCRIPTION}, new CommentClass(),
					true);
			require(gv, TOK_DESCRIPTION, "GROUPOROBJECT");
			g.setDescription(str(gv, TOK_DESCRIPTION, BaseSyntax.NullString));
			// Only parts with a MIN-ACCESS are recorded for the access checks, with the MODULE
			// name so the object is looked up in that module.
			if (gv.containsKey(new Integer(TOK_MIN_ACCESS))) {
				g.setMinAccess(intValue(gv, TOK_MIN_ACCESS, -1));
				checkCompliance(moduleName).addElement(new Object[] {gname, new Integer(g.getMinAccess()), mod});
			}
			g.setSyntax((BaseSyntax) gv.get(new Integer(TOK_SYNTAX)));
			g.setWriteSyntax((BaseSyntax) gv.get(new Integer(TOK_WRITE_SYNTAX)));
			// Queued even without a SYNTAX; endOfModule skips null syntaxes.
			syntaxHolders.addElement(g);
			groupList.addElement(g);
		}
		return m;
	}

	/** agent_capabilities_construct */
	static void agentCapabilities(Token nameTok) throws ParseException {
		Token macro = next();
		SyntaxAgentCapabilities ac = new SyntaxAgentCapabilities();
		CommentClass c = ac.commentObj;
		c.node = comments(nameTok);
		c.objType = comments(macro);
		Hashtable v = clauses("AC", new int[] {TOK_PRODUCT_RELEASE, TOK_STATUS, TOK_DESCRIPTION, TOK_REFERENCE,
				TOK_SUPPORTS}, c);
		require(v, TOK_PRODUCT_RELEASE, "agent_capabilities_construct");
		require(v, TOK_STATUS, "agent_capabilities_construct");
		require(v, TOK_DESCRIPTION, "agent_capabilities_construct");
		ac.setProductRelease(str(v, TOK_PRODUCT_RELEASE, BaseSyntax.NullString));
		ac.setStatus(intValue(v, TOK_STATUS, STATUS_CURRENT));
		ac.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
		ac.setReference(str(v, TOK_REFERENCE, BaseSyntax.NullString));
		// All SUPPORTS parts, gathered by clause into one Vector, become the supported modules.
		Vector mods = (Vector) v.get(new Integer(TOK_SUPPORTS));
		ac.setSupportModule(mods == null ? new Vector() : mods);
		ac.setName(nameTok.image);
		endMacro(nameTok.image, ac, nameTok, c);
	}

	/** acModule: SUPPORTS moduleName INCLUDES {..} (VARIATION name ...)* */
	static ACModule acModule() throws ParseException {
		// The module name is required here, unlike in mcModule.
		ACModule m = new ACModule();
		Token mod = consume(TOK_UCNAME, "acModule");
		// Braces are skipped as an OID value only when a lower case name does not come right after
		// the '{'.
		if (la(1) == LBRACE && la(2) != TOK_LCNAME) {
			skipBraces();
		}
		m.setSupports(mod.image);
		consume(TOK_INCLUDES, "acModule");
		m.setGroups(nameList("lcObject"));
		// Stays null when there is no VARIATION, and ACModule.writeElements then writes false for
		// the variation flag.
		Vector vars = null;
		while (la(1) == TOK_VARIATION) {
			next();
			Token vname = consume(TOK_LCNAME, "variation");
			ACVariation var = new ACVariation();
			var.setName(vname.image);
			// The nested form ends the VARIATION at the next VARIATION, SUPPORTS or ::=, or at a
			// repeated clause.
			Hashtable vv = clauses("variation", new int[] {TOK_SYNTAX, TOK_WRITE_SYNTAX, TOK_ACCESS,
					TOK_CREATION_REQUIRES, TOK_DEFVAL, TOK_DESCRIPTION}, new CommentClass(), true);
			require(vv, TOK_DESCRIPTION, "VARIATION");
			var.setDescription(str(vv, TOK_DESCRIPTION, BaseSyntax.NullString));
			// -1 means no ACCESS clause, which ACVariation writes as a false flag.
			var.access = intValue(vv, TOK_ACCESS, -1);
			var.syntax = (BaseSyntax) vv.get(new Integer(TOK_SYNTAX));
			var.writeSyntax = (BaseSyntax) vv.get(new Integer(TOK_WRITE_SYNTAX));
			// Without CREATION-REQUIRES the variation keeps its own empty Vector, so the check
			// methods can loop over it without a null test.
			Vector cr = (Vector) vv.get(new Integer(TOK_CREATION_REQUIRES));
			if (cr != null) {
				var.creationObjects = cr;
			}
			var.defVal = str(vv, TOK_DEFVAL, BaseSyntax.NullString);
			// Queued so that endOfModule can resolve its SYNTAX and WRITE-SYNTAX.
			syntaxHolders.addElement(var);
			if (vars == null) {
				vars = new Vector();
			}
			vars.addElement(var);
			// Kept with the supported module's name, because the CREATION-REQUIRES checks look
			// objects up in that module.
			checkVariations(moduleName).addElement(new Object[] {vname, var, mod.image});
		}
		// Set even when null; see the declaration of vars above.
		m.setVariation(vars);
		return m;
	}

	/** textual_convention_construct */
	static void textualConvention(Token nameTok) throws ParseException {
		// No trailing ::= follows a textual convention, so its clauses are read with the nested
		// form and end at the next definition.
		Token macro = next();
		SyntaxTextualConvention tc = new SyntaxTextualConvention();
		CommentClass c = new CommentClass();
		tc.commentObj = c;
		c.node = comments(nameTok);
		c.objType = comments(macro);
		String name = nameTok.image;
		// A name equal to its own upper case form is reported; for example DISPLAYSTRING is
		// reported and DisplayString is not.
		if (name.toUpperCase().equals(name)) {
			report(MibParserConstants.CHECK_TC_CASE, nameTok, "The convention " + name + " is all upper case");
		}
		// SYNTAX is one of the allowed clauses, unlike in the SMIv1 form that ucConstruct handles.
		Hashtable v = clauses("textual_convention_construct", new int[] {TOK_DISPLAY_HINT, TOK_STATUS,
				TOK_DESCRIPTION, TOK_REFERENCE, TOK_SYNTAX}, c, true);
		// Checked before STATUS and DESCRIPTION, so a missing SYNTAX gets its own hint.
		if (!v.containsKey(new Integer(TOK_SYNTAX))) {
			throw error("tcType", new int[] {TOK_SYNTAX});
		}
		require(v, TOK_STATUS, "textual_convention_construct");
		require(v, TOK_DESCRIPTION, "textual_convention_construct");
		tc.setName(name);
		Object syn = v.get(new Integer(TOK_SYNTAX));
		// "SEQUENCE OF X" is not a legal convention syntax.
		if (syn instanceof String) {
			throw error(tok(v, TOK_SYNTAX), ParserErrorMessage.getMessage("tcType"));
		}
		BaseSyntax s = (BaseSyntax) syn;
		// A convention based on another convention is reported but still resolved.
		if (s instanceof TypeRef) {
			report(MibParserConstants.CHECK_TC_AS_SYNTAX, ((TypeRef) s).tok, "The SYNTAX of " + name + " refers to a textual convention");
		}
		tc.setSyntax(s);
		syntaxHolders.addElement(tc);
		// A hint is checked against its syntax and recorded with its position.
		String hint = str(v, TOK_DISPLAY_HINT, null);
		if (hint != null) {
			tc.setDisplayHint(hint);
			// The type is taken before resolution, so a syntax naming another convention still has
			// the TypeRef's type here.
			int type = s.getType();
			if (type == 1 || type == IPADDRESS || type == COUNTER32 || type == COUNTER64
					|| (s.getRange() != null && s.getRange().isEnumerated())) {
				report(MibParserConstants.CHECK_OCCURRENCE_OF_DISPLAY_HINT, tok(v, TOK_DISPLAY_HINT), "DISPLAY-HINT for the syntax of " + name);
			}
			Token ht = tok(v, TOK_DISPLAY_HINT);
			// dispHintTable keeps four elements per hint: the hint text, its line and column, and
			// the convention name.
			Vector dv = vectorOf(dispHintTable, moduleName);
			dv.addElement(hint);
			dv.addElement(new Integer(ht.beginLine));
			dv.addElement(new Integer(ht.beginColumn));
			dv.addElement(name);
		}
		tc.setStatus(intValue(v, TOK_STATUS, STATUS_CURRENT));
		tc.setDescription(str(v, TOK_DESCRIPTION, BaseSyntax.NullString));
		tc.setReference(str(v, TOK_REFERENCE, BaseSyntax.NullString));
		// No ::= ends a convention, so there is no comment before one to keep.
		c.commentStr = BaseSyntax.NullString;
		tcTable.put(name, tc);
	}

	/** sequence_construct: SEQUENCE "{" seqMember ("," seqMember)* "}" */
	static void sequence(Token nameTok) throws ParseException {
		// Consumes SEQUENCE. Each member is a lower case name followed by its type, and members
		// are separated by commas.
		next();
		consume(LBRACE, "sequence_construct");
		Vector items = new Vector();
		while (true) {
			Token m = getToken(1);
			if (m.kind != TOK_LCNAME) {
				throw error("seqMember", new int[] {TOK_LCNAME});
			}
			next();
			Token st = getToken(1);
			// inSequence keeps the SMIv2 syntax checks off for member types, which repeat what the
			// objects already declare.
			inSequence = true;
			BaseSyntax s;
			try {
				s = syntax("seqBaseSyntax");
			} finally {
				inSequence = false;
			}
			// Any sub-typing written on a member is reported.
			if (s.getRange() != null) {
				report(MibParserConstants.CHECK_SEQUENCE_WITH_SUBTYPE, st, "Sub-typing in the SEQUENCE member " + m.image);
			}
			// A member type written as OBJECT IDENTIFIER has no name, so that text is used for it
			// instead.
			String typeName = s instanceof TypeRef ? s.getName()
					: (s.getName() != null ? s.getName() : "OBJECT IDENTIFIER");
			// items alternates member name and type name, for example [ifIndex, InterfaceIndex,
			// ifDescr, DisplayString].
			items.addElement(m.image);
			items.addElement(typeName);
			if (la(1) == COMMA) {
				next();
			} else {
				break;
			}
		}
		consume(RBRACE, "seqMember");
		SyntaxSequence seq = new SyntaxSequence();
		seq.setName(nameTok.image);
		seq.setSequence(items);
		seq.commentObj = new CommentClass();
		seq.commentObj.node = comments(nameTok);
		seqTable.put(nameTok.image, seq);
		// The name token is kept for endOfModule, which adds the SEQUENCE's position to
		// entryAndSequence.
		seqTokens.put(nameTok.image, nameTok);
	}

	/**
	 * Keyed by SEQUENCE name. endOfModule replaces it at the end of each module; free does not.
	 */
	static Hashtable seqTokens = new Hashtable();

	/************************** end of the module **************************/

	/**
	 * Places every OID definition in the tree, gives each syntax its final object and fills the
	 * tables of the checks that need the whole module.
	 */
	static void endOfModule() throws ParseException {
		// Reported here because smiV2 may have been set by a MODULE-IDENTITY after the EXPORTS
		// clause.
		if (exportsToken != null && smiV2) {
			report(MibParserConstants.CHECK_EXPORT_CONSTRUCT, exportsToken, "EXPORTS is not allowed");
		}
		// The OIDs are placed first, in order of definition; resolve places any parent defined
		// later on demand.
		for (int i = 0; i < oidDefs.size(); i++) {
			resolve((OidDef) oidDefs.elementAt(i));
		}
		// Every syntax is resolved after the whole module is read, so conventions and sequences
		// defined after their use are found.
		for (int i = 0; i < syntaxHolders.size(); i++) {
			Object h = syntaxHolders.elementAt(i);
			if (h instanceof SyntaxObjectType) {
				SyntaxObjectType ot = (SyntaxObjectType) h;
				ot.setSyntax(resolveSyntax(ot.syntax));
			} else if (h instanceof SyntaxTextualConvention) {
				SyntaxTextualConvention tc = (SyntaxTextualConvention) h;
				tc.setSyntax(resolveSyntax(tc.syntax));
			} else if (h instanceof ModuleGroup) {
				ModuleGroup g = (ModuleGroup) h;
				g.setSyntax(g.getSyntax() == null ? null : resolveSyntax(g.getSyntax()));
				g.setWriteSyntax(g.getWriteSyntax() == null ? null : resolveSyntax(g.getWriteSyntax()));
			} else if (h instanceof ACVariation) {
				ACVariation var = (ACVariation) h;
				var.syntax = var.syntax == null ? null : resolveSyntax(var.syntax);
				var.writeSyntax = var.writeSyntax == null ? null : resolveSyntax(var.writeSyntax);
			}
		}
		// Rows are checked after both steps above, so their parents and syntaxes are final.
		for (int i = 0; i < rowObjects.size(); i++) {
			Object[] r = (Object[]) rowObjects.elementAt(i);
			SyntaxObjectType ot = (SyntaxObjectType) r[0];
			Token nameTok = (Token) r[1];
			// The AUGMENTS placeholder is replaced by the row's node only when the name is defined
			// in this module; an imported row keeps the placeholder.
			if (ot.augments != null) {
				SyntaxOID target = (SyntaxOID) oidList.get(ot.augments.getName());
				if (target != null && !importedNames.containsKey(ot.augments.getName())) {
					ot.augments = target;
				}
			}
			BaseSyntax s = ot.syntax;
			// A row whose resolved syntax is a SEQUENCE adds six elements to entryAndSequence: row
			// name, its line and column, SEQUENCE name, and the SEQUENCE's line and column (0 when
			// unknown).
			if (s instanceof SyntaxSequence) {
				Token seqTok = (Token) seqTokens.get(s.getName());
				Vector ev = vectorOf(entryAndSequence, s.getName() + "$" + moduleName);
				ev.addElement(ot.getName());
				ev.addElement(new Integer(nameTok.beginLine));
				ev.addElement(new Integer(nameTok.beginColumn));
				ev.addElement(s.getName());
				ev.addElement(new Integer(seqTok == null ? 0 : seqTok.beginLine));
				ev.addElement(new Integer(seqTok == null ? 0 : seqTok.beginColumn));
			}
			// A row under a table object has to be sub-identifier 1. For example, fooEntry ::= {
			// fooTable 2 } is reported.
			SyntaxOID parent = ot.parentOIDSyntax;
			if (parent instanceof SyntaxObjectType && ((SyntaxObjectType) parent).getSequence() != null
					&& ot.getValue() != 1) {
				report(MibParserConstants.CHECK_ROW_OBJID, nameTok, "The entry " + ot.getName() + " is not the sub-identifier 1 of its table");
			}
		}
		// A copy of every name of the module is kept so checkOidDefVals can look up DEFVAL names
		// after free has replaced oidList.
		checkSection(moduleName, "names").putAll(oidList);
		// A new table for the next module, so SEQUENCE positions of this one are not found there.
		seqTokens = new Hashtable();
		// Nulled so nothing later uses this module's import map; parseOneModule makes a new one.
		importedNames = null;
	}

	/*************************** checks after the load ***************************/

	static Hashtable checkSection(String module, String part) {
		// checkData is module, then part, then table. Both levels are created on first use, so the
		// getters never give null.
		Hashtable m = (Hashtable) checkData.get(module);
		if (m == null) {
			m = new Hashtable();
			checkData.put(module, m);
		}
		Hashtable p = (Hashtable) m.get(part);
		if (p == null) {
			p = new Hashtable();
			m.put(part, p);
		}
		return p;
	}

	/**
	 * The "objects" part maps an object's name to the Object[] objectType stores.
	 */
	static Hashtable checkObjects(String module) {
		return checkSection(module, "objects");
	}

	/**
	 * List parts are Vectors stored under their name in the module's "lists" part.
	 */
	static Vector checkList(String module, String part) {
		return vectorOf(checkSection(module, "lists"), part);
	}

	static Vector checkNotifications(String module) {
		return checkList(module, "notifications");
	}

	static Vector checkTraps(String module) {
		return checkList(module, "traps");
	}

	static Vector checkCompliance(String module) {
		return checkList(module, "compliance");
	}

	static Vector checkVariations(String module) {
		return checkList(module, "variations");
	}

	/** The modules the check data was gathered for: the one named or, if unknown, all. */
	static Vector checkModules(String fileName) {
		// A fileName that is a module name gives that module only; anything else, null included,
		// gives every module with data.
		Vector v = new Vector();
		// The argument is compared with module names in checkData, not with file names.
		if (fileName != null && checkData.containsKey(fileName)) {
			v.addElement(fileName);
		} else {
			Enumeration e = checkData.keys();
			while (e.hasMoreElements()) {
				v.addElement(e.nextElement());
			}
		}
		return v;
	}

	/**
	 * Adds the finding whatever the enabled checks are; these check methods are called on purpose
	 * after the load.
	 */
	static void checkError(String module, byte code, Token t, String text) {
		addErrMsgVect(module, code, "#" + t.beginLine + "#" + t.beginColumn + "#" + text);
	}

	/** Objects an OBJECTS clause of a NOTIFICATION-TYPE names must not be not-accessible. */
	public static void checkAccessForNtObjects(String fileName) throws ParseException {
		// For each notification, every object it names is looked up in that module's objects;
		// objects defined elsewhere are not found and so not checked.
		Vector mods = checkModules(fileName);
		for (int m = 0; m < mods.size(); m++) {
			String mod = (String) mods.elementAt(m);
			Hashtable objs = checkObjects(mod);
			Vector n = checkNotifications(mod);
			for (int i = 0; i < n.size(); i++) {
				Object[] e = (Object[]) n.elementAt(i);
				Vector names = (Vector) e[1];
				for (int j = 0; j < names.size(); j++) {
					// o[0] is the access code objectType stored.
					Object[] o = (Object[]) objs.get(names.elementAt(j));
					if (o != null && ((Integer) o[0]).intValue() == ACCESS_NOT_ACCESSIBLE) {
						checkError(mod, MibParserConstants.CHECK_NT_OBJECTS_ACCESS, (Token) e[0], "The object " + names.elementAt(j)
								+ " of the notification " + ((Token) e[0]).image + " is not-accessible");
					}
				}
			}
		}
	}

	/** A MIN-ACCESS must not be given for a counter. */
	public static void checkMinAccess(String fileName) throws ParseException {
		Vector mods = checkModules(fileName);
		for (int m = 0; m < mods.size(); m++) {
			String mod = (String) mods.elementAt(m);
			Vector c = checkCompliance(mod);
			for (int i = 0; i < c.size(); i++) {
				Object[] e = (Object[]) c.elementAt(i);
				// e[2] is the MODULE name of the compliance part, so the object is looked up in
				// the module it belongs to, if that module was parsed.
				Object[] o = (Object[]) checkObjects((String) e[2]).get(((Token) e[0]).image);
				if (o != null && o[2] instanceof SyntaxNumber) {
					int type = ((SyntaxNumber) o[2]).getType();
					if (type == COUNTER32 || type == COUNTER64) {
						checkError(mod, MibParserConstants.CHECK_MIN_ACCESS_CONSTRUCT, (Token) e[0], "MIN-ACCESS for the counter " + ((Token) e[0]).image);
					}
				}
			}
		}
	}

	/** A MIN-ACCESS must not exceed the object's MAX-ACCESS. */
	public static void checkMaxAndMinAccess(String fileName) throws ParseException {
		Vector mods = checkModules(fileName);
		for (int m = 0; m < mods.size(); m++) {
			String mod = (String) mods.elementAt(m);
			Vector c = checkCompliance(mod);
			for (int i = 0; i < c.size(); i++) {
				Object[] e = (Object[]) c.elementAt(i);
				// The same lookup as in checkMinAccess, comparing the MIN-ACCESS with the object's
				// MAX-ACCESS.
				Object[] o = (Object[]) checkObjects((String) e[2]).get(((Token) e[0]).image);
				int min = ((Integer) e[1]).intValue();
				// For example, MIN-ACCESS read-write (level 3) for a read-only object (level 2) is
				// reported.
				if (o != null && accessLevel(min) > accessLevel(((Integer) o[0]).intValue())) {
					checkError(mod, MibParserConstants.CHECK_MIN_MAX_ACCESS, (Token) e[0], "The MIN-ACCESS " + accessStr[min] + " of "
							+ ((Token) e[0]).image + " exceeds its MAX-ACCESS " + accessStr[((Integer) o[0]).intValue()]);
				}
			}
		}
	}

	/** Orders the access codes: not-accessible < accessible-for-notify < read-only < read-write < read-create. */
	static int accessLevel(int access) {
		// write-only ranks with read-write; not-accessible and any unknown code rank 0.
		switch (access) {
			case ACCESS_ACCESSIBLE_FOR_NOTIFY: return 1;
			case ACCESS_READ_ONLY: return 2;
			case ACCESS_WRITE_ONLY:
			case ACCESS_READ_WRITE: return 3;
			case ACCESS_READ_CREATE: return 4;
			default: return 0;
		}
	}

	/** CREATION-REQUIRES names objects of this module that must be read-create. */
	public static void checkCreationRequires(String fileName) throws ParseException {
		Vector mods = checkModules(fileName);
		for (int m = 0; m < mods.size(); m++) {
			String mod = (String) mods.elementAt(m);
			Vector vars = checkVariations(mod);
			for (int i = 0; i < vars.size(); i++) {
				Object[] e = (Object[]) vars.elementAt(i);
				ACVariation var = (ACVariation) e[1];
				// Each CREATION-REQUIRES name is looked up in the supported module; names not
				// found there are skipped.
				for (int j = 0; j < var.creationObjects.size(); j++) {
					// e[2] is the SUPPORTS module name recorded by acModule.
					Object[] o = (Object[]) checkObjects((String) e[2]).get(var.creationObjects.elementAt(j));
					if (o != null && ((Integer) o[0]).intValue() != ACCESS_READ_CREATE) {
						checkError(mod, MibParserConstants.CHECK_ACCESS_FOR_CREATION_REQUIRES, (Token) e[0], "The object " + var.creationObjects.elementAt(j)
								+ " in CREATION-REQUIRES is not read-create");
					}
				}
			}
		}
	}

	/** CREATION-REQUIRES is only for a VARIATION of a conceptual row. */
	public static void checkVariation(String fileName) throws ParseException {
		Vector mods = checkModules(fileName);
		for (int m = 0; m < mods.size(); m++) {
			String mod = (String) mods.elementAt(m);
			Vector vars = checkVariations(mod);
			for (int i = 0; i < vars.size(); i++) {
				Object[] e = (Object[]) vars.elementAt(i);
				ACVariation var = (ACVariation) e[1];
				// The variation's object, looked up by the variation name in the supported module.
				Object[] o = (Object[]) checkObjects((String) e[2]).get(var.getName());
				// o[4] is the object itself; its syntax was resolved in endOfModule, unlike o[2],
				// so a row is recognised by its resolved SEQUENCE.
				if (!var.creationObjects.isEmpty() && o != null
						&& !(((SyntaxObjectType) o[4]).syntax instanceof SyntaxSequence)) {
					checkError(mod, MibParserConstants.CHECK_CREATION_REQUIRES, (Token) e[0], "CREATION-REQUIRES for " + var.getName()
							+ ", which is not a conceptual row");
				}
			}
		}
	}

	/** A trap with the ENTERPRISE "snmp" is a generic trap and must be numbered 0-5. */
	public static void checkEnterpriseValue(String fileName) throws ParseException {
		Vector mods = checkModules(fileName);
		for (int m = 0; m < mods.size(); m++) {
			String mod = (String) mods.elementAt(m);
			Vector traps = checkTraps(mod);
			for (int i = 0; i < traps.size(); i++) {
				Object[] e = (Object[]) traps.elementAt(i);
				int num = ((Integer) e[2]).intValue();
				// For example, a trap with ENTERPRISE snmp and number 6 is reported, while 0
				// through 5 are not.
				boolean snmp = "snmp".equals(e[1]);
				if (snmp && num > 5) {
					checkError(mod, MibParserConstants.CHECK_ENTERPRISE_VALUE, (Token) e[0], "The trap " + ((Token) e[0]).image + " ("
							+ num + ") has the ENTERPRISE " + e[1]);
				}
			}
		}
	}

	/** A name this module defines as an OBJECT IDENTIFIER DEFVAL is defined by OBJECT-IDENTITY. */
	public static void checkObjIdfyDefVal(String fileName) throws ParseException {
		checkOidDefVals(fileName, MibParserConstants.CHECK_OID_OIDY_DEFVAL);
	}

	/**
	 * An OBJECT IDENTIFIER DEFVAL is a single name, defined in this module or imported, not a list of
	 * sub-identifiers.
	 */
	public static void checkInvalidOIDDefVal(String fileName) throws ParseException {
		checkOidDefVals(fileName, MibParserConstants.CHECK_INVALID_OID_DEFVAL);
	}

	/**
	 * Shared by the two public DEFVAL checks; the code passed in picks which set of tests runs.
	 */
	static void checkOidDefVals(String fileName, byte code) {
		Vector mods = checkModules(fileName);
		for (int m = 0; m < mods.size(); m++) {
			String mod = (String) mods.elementAt(m);
			Hashtable objs = checkObjects(mod);
			Enumeration e = objs.keys();
			while (e.hasMoreElements()) {
				String name = (String) e.nextElement();
				Object[] o = (Object[]) objs.get(name);
				// Only objects whose stored syntax is an OBJECT IDENTIFIER are looked at, and
				// objects without a DEFVAL are skipped below.
				if (!(o[2] instanceof SyntaxOID) || o[2] instanceof SyntaxObjectType) {
					continue;
				}
				String defval = (String) o[3];
				if (defval.length() == 0) {
					continue;
				}
				// defVal() keeps inner braces, so a DEFVAL such as { { 1 3 6 } } starts with '{'.
				boolean braced = defval.startsWith("{");
				// Looked up in the names copy endOfModule saved, which holds this module's
				// definitions and imported placeholders.
				SyntaxOID target = (SyntaxOID) checkSection(mod, "names").get(defval);
				// With this code, a braced list or a name not in the module's names is reported.
				if (code == -107 && braced) {
					checkError(mod, code, (Token) o[1], "The DEFVAL of " + name + " is a list of sub-identifiers");
				} else if (code == -107 && target == null) {
					checkError(mod, code, (Token) o[1], "The DEFVAL " + defval + " of " + name + " is not defined");
				} else if (code == -108 && target != null && target.getValue() != -1
						&& target.getType() != OBJECT_IDENTITY) {
					checkError(mod, code, (Token) o[1], "The DEFVAL " + defval + " of " + name
							+ " is not defined by OBJECT-IDENTITY");
				}
			}
		}
	}

	/*************************** database ***************************/

	/**
	 * Deletes a module stored in the database: the tables made for it and its MODULETABLE row
	 * (through the gateway when one is registered, else through conn).
	 */
	public static void delete(String module, MibOperations ops) {
		// Everything is done by CreateDataBaseInsert for the given module name.
		new CreateDataBaseInsert(ops).delete(module);
	}

	/**
	 * Writes the module just parsed to the database through CreateDataBaseInsert: its MODULETABLE
	 * row (unresolved) and the rows of its own tables, replacing a stored module of that name. The
	 * OIDs hang under placeholders ".-1", ".-2" ... standing for the roots listed, in that order,
	 * in OTHERROOTNODES; JdbcMibOperations puts the real OIDs in when it loads the module. Rows are
	 * '$' separated, columns '#' separated, so text swaps '#' for (char)150 and '\'' for
	 * (char)200 (the Jdbc readers swap back); an empty value is "null".
	 */
	static void store(MibOperations ops) {
		// The rows are collected in memory and inserted one table at a time at the end.
		CreateDataBaseInsert db = new CreateDataBaseInsert(ops);
		// Makes sure the tables shared by all modules exist.
		db.create(CreateDataBaseInsert.commonTableNames, CreateDataBaseInsert.commonFieldNames, "");
		// A module stored under the same name is removed first, so reloading replaces it rather
		// than adding a second copy.
		if (db.isExist(moduleName)) {
			db.delete(moduleName);
		}
		db.create(CreateDataBaseInsert.tableNames, CreateDataBaseInsert.fieldNames, moduleName);
		// The prefix of this module's table names, put in front of each table name at insert time.
		String p = db.modName;
		Vector roots = new Vector();
		Hashtable rows = new Hashtable();
		Hashtable seen = new Hashtable();
		// Both real and phantom nodes are scanned, and seen keeps a root from being stored twice.
		Hashtable[] tops = {oidList, phantomOidList};
		for (int t = 0; t < tops.length; t++) {
			Enumeration e = tops[t].elements();
			while (e.hasMoreElements()) {
				SyntaxOID top = (SyntaxOID) e.nextElement();
				// Only parentless nodes with children are roots, which includes imported
				// placeholders: importing enterprises and defining under it gives OIDs such as
				// ".-1.9999".
				if (top.parentOIDSyntax == null && !seen.containsKey(top) && top.childOIDList.size() > 0) {
					seen.put(top, top);
					roots.addElement(top.getName());
					// Placeholders are numbered in the order Hashtable enumeration gives the
					// roots, which is unspecified. The OTHERROOTNODES text below is built in the
					// same pass, so the two stay matched.
					storeNodes(top, ".-" + roots.size(), rows);
				}
			}
		}
		// For example, the roots iso and enterprises give "|iso||enterprises|".
		StringBuffer other = new StringBuffer();
		for (int i = 0; i < roots.size(); i++) {
			other.append('|').append(roots.elementAt(i)).append('|');
		}
		// The MODULETABLE row is inserted here, before the per-module rows.
		db.insertValues("MODULETABLE", moduleName + "#false#" + dbText(other.toString()));
		// Gathers the imported names of both kinds per source module, for example "|a||B|", giving
		// one DEPENDANCYTABLE row each.
		Hashtable imports = new Hashtable();
		Hashtable[] tables = {importedOidTable, importedTCTable};
		for (int t = 0; t < tables.length; t++) {
			Enumeration m = tables[t].keys();
			while (m.hasMoreElements()) {
				String mod = (String) m.nextElement();
				Vector v = (Vector) tables[t].get(mod);
				StringBuffer names = (StringBuffer) imports.get(mod);
				if (names == null) {
					names = new StringBuffer();
					imports.put(mod, names);
				}
				for (int i = 0; i < v.size(); i++) {
					names.append('|').append(((BaseSyntax) v.elementAt(i)).getName()).append('|');
				}
			}
		}
		Enumeration m = imports.keys();
		while (m.hasMoreElements()) {
			String mod = (String) m.nextElement();
			row(rows, "DEPENDANCYTABLE", new Object[] {mod, imports.get(mod)});
		}
		// The IMPORTS text is stored as a UNITTABLE row keyed by the word IMPORTS.
		if (importAsInMIB.length() > 0) {
			row(rows, "UNITTABLE", new Object[] {moduleName, "IMPORTS", importAsInMIB});
		}
		Enumeration e = tcTable.elements();
		while (e.hasMoreElements()) {
			SyntaxTextualConvention tc = (SyntaxTextualConvention) e.nextElement();
			row(rows, "TCTABLE", new Object[] {tc.getName(), tc.getDisplayHint(), statusStr[tc.getStatus()],
					tc.getDescription(), tc.getReference(), syntaxName(tc.getParentSyntax())});
			BaseSyntax base = tc.getParentSyntax();
			// A convention's own range is stored when it has one; otherwise the range of the
			// syntax it is based on.
			storeRange(rows, tc.getName(), tc.getRange() != null || base == null ? tc.getRange() : base.getRange());
		}
		e = trapTable.elements();
		while (e.hasMoreElements()) {
			SyntaxTrapType t = (SyntaxTrapType) e.nextElement();
			row(rows, "TRAPTABLE", new Object[] {t.getName(), t.getEnterprise() == null ? null : t.getEnterprise().getName(),
					list(t.getVariables(), ", "), t.getDescription(), t.getReference(), "" + t.getNumber()});
		}
		e = seqTable.elements();
		while (e.hasMoreElements()) {
			SyntaxSequence s = (SyntaxSequence) e.nextElement();
			StringBuffer b = new StringBuffer();
			// Members are stored as "name+Type" joined by '|'.
			for (int i = 0; i + 1 < s.getSequence().size(); i += 2) {
				b.append(i == 0 ? "" : "|").append(s.getSequence().elementAt(i)).append('+')
						.append(s.getSequence().elementAt(i + 1));
			}
			row(rows, "SEQTABLE", new Object[] {s.getName(), b.toString()});
		}
		// The tables are inserted in the order of CreateDataBaseInsert.tableNames, and tables
		// without rows are skipped.
		for (int i = 0; i < CreateDataBaseInsert.tableNames.length; i++) {
			String t = CreateDataBaseInsert.tableNames[i];
			if (rows.containsKey(t)) {
				db.insertValues(p + t, rows.get(t).toString());
			}
		}
	}

	/** A node's rows and its children's; oid is the node's OID under its root's placeholder. */
	static void storeNodes(SyntaxOID parent, String oid, Hashtable rows) {
		// Depth-first: each node's own rows come first, then its NODETABLE row, then its subtree.
		for (int n = 0; n < parent.childOIDList.size(); n++) {
			SyntaxOID node = (SyntaxOID) parent.childOIDList.elementAt(n);
			// The OID is built from the parent's placeholder path, for example ".-1.4" plus ".1"
			// gives ".-1.4.1".
			String o = oid + "." + node.getValue();
			String macro = "OID";
			String[] types = {"OT", "AC", "MODIDTY", "OIDTY", "NT", "OG", "MC", "NG"};
			// Type codes 32 to 39 give the short macro names in order; every other node is stored
			// as "OID".
			if (node.getType() >= 32 && node.getType() <= 39) {
				macro = types[node.getType() - 32];
			}
			if (node instanceof SyntaxObjectType) {
				SyntaxObjectType ot = (SyntaxObjectType) node;
				String synt = syntaxName(ot.getSyntax());
				String defVal = ot.getDefVal();
				// A table object is stored as "OTT" with its SEQUENCE name as syntax, and gets no
				// range row.
				if (ot.getSequence() != null) {
					macro = "OTT";
					synt = ot.getSequence();
				} else if (ot.getIndices().size() > 0) {
					// A row is stored as "OTR" and its DEFVAL column holds the index list instead.
					macro = "OTR";
					synt = ot.getSyntaxName();
					Vector idx = new Vector(ot.getIndices());
					// IMPLIED is put before the implied index, so indexes [a, b] with b implied
					// give "[a, IMPLIED, b]".
					if (ot.isImplied()) {
						idx.insertElementAt("IMPLIED", idx.indexOf(ot.getImpliedNode()));
					}
					// The suffix "[2]" marks an AUGMENTS row and "[1]" an INDEX row, for example
					// "[a, b][1]".
					defVal = idx + (ot.augments != null ? "[2]" : "[1]");
				} else {
					// Only columns (objects that are neither table nor row) store the range of
					// their syntax.
					storeRange(rows, o, ot.getSyntax() == null ? null : ot.getSyntax().getRange());
				}
				row(rows, "OBJECTTYPETABLE", new Object[] {o, synt, ot.getAccessName(), statusStr[ot.getStatus()],
						ot.getDescription(), ot.getReference(), defVal});
				// Units are stored only when UNITS was given, since objectType keeps null for a
				// missing clause.
				if (ot.getUnits() != null) {
					row(rows, "UNITTABLE", new Object[] {moduleName, o, ot.getUnits()});
				}
			} else if (node instanceof SyntaxObjectIdentity) {
				SyntaxObjectIdentity oi = (SyntaxObjectIdentity) node;
				// OBJECT-IDENTITY shares the object table, with null syntax, access and DEFVAL.
				row(rows, "OBJECTTYPETABLE", new Object[] {o, null, null, statusStr[oi.getStatus()], oi.getDescription(),
						oi.getReference(), null});
			} else if (node instanceof SyntaxObjectGroup) {
				SyntaxObjectGroup g = (SyntaxObjectGroup) node;
				row(rows, "OGNGNTTABLE", new Object[] {o, list(g.objects, ","), statusStr[g.getStatus()],
						g.getDescription(), g.getReference()});
			} else if (node instanceof SyntaxNotificationGroup) {
				SyntaxNotificationGroup g = (SyntaxNotificationGroup) node;
				row(rows, "OGNGNTTABLE", new Object[] {o, list(g.notifications, ","), statusStr[g.getStatus()],
						g.getDescription(), g.getReference()});
			} else if (node instanceof SyntaxNotification) {
				SyntaxNotification g = (SyntaxNotification) node;
				row(rows, "OGNGNTTABLE", new Object[] {o, list(g.objects, ","), statusStr[g.getStatus()],
						g.getDescription(), g.getReference()});
			} else if (node instanceof SyntaxModuleCompliance) {
				SyntaxModuleCompliance mc = (SyntaxModuleCompliance) node;
				row(rows, "ACMCTABLE", new Object[] {o, null, statusStr[mc.getStatus()], mc.getDescription(),
						mc.getReference(), node.getName()});
				// per module: mandatory groups "[a, b]"; GROUPs as name+descr, OBJECTs as
				// name+syntax+write-syntax+min-access+descr, '@' separated
				for (int i = 0; i < mc.getModuleList().size(); i++) {
					MCModule m = (MCModule) mc.getModuleList().elementAt(i);
					StringBuffer objs = new StringBuffer();
					for (int k = 0; k < m.getGroupList().size(); k++) {
						ModuleGroup g = (ModuleGroup) m.getGroupList().elementAt(k);
						// Parts are separated by '@'; a GROUP gives "name+description".
						objs.append(k == 0 ? "" : "@").append(g.getName()).append('+');
						// An OBJECT also gives its syntax, write syntax and MIN-ACCESS, each
						// followed by '+', before the description.
						if (g.isException) {
							objs.append(dbText(syntaxName(g.getSyntax()))).append('+')
									.append(dbText(syntaxName(g.getWriteSyntax()))).append('+')
									.append(g.getMinAccess() < 0 ? "null" : accessStr[g.getMinAccess()]).append('+');
						}
						objs.append(dbText(g.getDescription()));
					}
					row(rows, "MCMTABLE", new Object[] {node.getName(), m.getName(),
							m.getGroups() == null ? "[]" : m.getGroups().toString(), objs.toString()});
				}
			} else if (node instanceof SyntaxAgentCapabilities) {
				SyntaxAgentCapabilities ac = (SyntaxAgentCapabilities) node;
				row(rows, "ACMCTABLE", new Object[] {o, ac.getProductRelease(), statusStr[ac.getStatus()],
						ac.getDescription(), ac.getReference(), node.getName()});
				// per supported module: included groups "[a, b]" and variation names "a, b"; a
				// variation's row in ACVTABLE
				for (int i = 0; i < ac.getSupportModule().size(); i++) {
					ACModule m = (ACModule) ac.getSupportModule().elementAt(i);
					Vector names = new Vector();
					// getVariation is null without VARIATION, so the null test ends the loop with
					// no rows.
					for (int k = 0; m.getVariation() != null && k < m.getVariation().size(); k++) {
						ACVariation v = (ACVariation) m.getVariation().elementAt(k);
						names.addElement(v.getName());
						row(rows, "ACVTABLE", new Object[] {node.getName(), v.getName(), syntaxName(v.syntax),
								syntaxName(v.writeSyntax), v.access < 0 ? null : accessStr[v.access],
								v.getCreationObjects().toString(), v.defVal, v.getDescription()});
					}
					// Vector.toString gives "[a, b]", and stripping the brackets stores "a, b"; no
					// variations give "".
					String vars = names.toString();
					row(rows, "ACMTABLE", new Object[] {node.getName(), m.getSupports(), m.getGroups().toString(),
							vars.substring(1, vars.length() - 1)});
				}
			} else if (node instanceof SyntaxModuleIdentity) {
				SyntaxModuleIdentity mi = (SyntaxModuleIdentity) node;
				StringBuffer rev = new StringBuffer();
				// Revisions are stored as "date|descr|date|descr".
				for (int i = 0; i < mi.getRevisionCount(); i++) {
					String[] r = mi.getRevision(i);
					rev.append(i == 0 ? "" : "|").append(r[0]).append('|').append(r[1]);
				}
				row(rows, "MODULEIDTYTABLE", new Object[] {moduleName, node.getName(), mi.getLastUpdated(),
						mi.getOrganization(), mi.getContactInfo(), mi.getDescription(), rev.toString(), o});
			}
			// Every node gets a NODETABLE row, including plain OID nodes that have no other row.
			row(rows, "NODETABLE", new Object[] {o, node.getName(), macro});
			// Recursion with the child's OID as the new prefix.
			storeNodes(node, o, rows);
		}
	}

	/** RANGE as "[min, max, ...]" (a single value twice), ENUM as "[label, value, ...]". */
	static void storeRange(Hashtable rows, String oid, RangeList r) {
		// Nothing is stored for a syntax with neither a range nor an enumeration.
		if (r == null || (!r.isRanged() && !r.isEnumerated())) {
			return;
		}
		Vector range = new Vector();
		// Two numbers per range entry; a single value is stored twice, so "(0..10 | 20)" gives [0,
		// 10, 20, 20].
		for (int i = 0; r.isRanged() && i < r.rangecount; i++) {
			// rangetype marks a true range, whose low end is in min; for a single value max is
			// used both times.
			range.addElement(new Long(r.rangetype[i] ? r.min[i] : r.max[i]));
			range.addElement(new Long(r.max[i]));
		}
		Vector labels = new Vector();
		// Labels alternate with their values, for example [up, 1, down, 2].
		for (int i = 0; r.isEnumerated() && i < r.labelcount; i++) {
			labels.addElement(r.labels[i]);
			labels.addElement(new Long(r.values[i]));
		}
		// Both lists are written in Vector.toString form, so an empty one is "[]".
		row(rows, "RANGELISTTABLE", new Object[] {oid, range.toString(), labels.toString()});
	}

	/** The name a syntax is known by: its convention's or its base type's. */
	static String syntaxName(BaseSyntax s) {
		// null gives null, which row then writes as "null".
		if (s == null) {
			return null;
		}
		// Conventions and sequences are stored by their own names, not by base type.
		if (s instanceof SyntaxTextualConvention || s instanceof SyntaxSequence) {
			return s.getName();
		}
		int t = s.getType();
		// Numeric and string types are named by their offset into numericStr or alphaStr.
		if (t >= INTEGER && t < INTEGER + numericStr.length) {
			return numericStr[t - INTEGER];
		}
		if (t >= OCTETSTRING && t < OCTETSTRING + alphaStr.length) {
			return alphaStr[t - OCTETSTRING];
		}
		// Anything else, SyntaxOID included, is stored as "OBJECT IDENTIFIER".
		return "OBJECT IDENTIFIER";
	}

	/**
	 * Joins with the separator inside brackets; a null Vector gives "[]".
	 */
	static String list(Vector v, String separator) {
		StringBuffer b = new StringBuffer("[");
		for (int i = 0; v != null && i < v.size(); i++) {
			b.append(i == 0 ? "" : separator).append(v.elementAt(i));
		}
		return b.append(']').toString();
	}

	/**
	 * Rows of one table collect in one StringBuffer for a single insert.
	 */
	static void row(Hashtable rows, String table, Object[] values) {
		StringBuffer b = (StringBuffer) rows.get(table);
		// The first row of a table gets no '$' in front.
		if (b == null) {
			b = new StringBuffer();
			rows.put(table, b);
		} else {
			// '$' separates rows.
			b.append('$');
		}
		for (int i = 0; i < values.length; i++) {
			// '#' separates columns; every value goes through dbText, so null and "" are both
			// written as "null".
			b.append(i == 0 ? "" : "#").append(dbText(values[i] == null ? null : values[i].toString()));
		}
	}

	/**
	 * Both null and "" give the text "null".
	 */
	static String dbText(String s) {
		if (s == null || s.length() == 0) {
			return "null";
		}
		return s.replace('#', (char) 150).replace('\'', (char) 200);
	}

	/*************************** well-known conventions ***************************/

	static SyntaxTextualConvention knownTC(String name, BaseSyntax syntax, String hint) {
		// Builds a convention with no STATUS or DESCRIPTION, only a name, a base syntax and an
		// optional hint, and registers it in wellKnownTCs.
		SyntaxTextualConvention tc = new SyntaxTextualConvention();
		tc.setName(name);
		tc.setSyntax(syntax);
		if (hint != null) {
			tc.setDisplayHint(hint);
		}
		tc.commentObj = new CommentClass();
		// Keyed by name, so resolveSyntax finds it whether or not the name was imported.
		wellKnownTCs.put(name, tc);
		return tc;
	}

	/**
	 * Builds an OCTET STRING, with a SIZE range unless max is negative.
	 */
	static SyntaxString octets(long min, long max) {
		SyntaxString s = new SyntaxString();
		s.setType(OCTETSTRING);
		s.setName(alphaStr[0]);
		// A negative max means no SIZE at all, as for PhysAddress.
		if (max >= 0) {
			Vector values = new Vector();
			Vector flags = new Vector();
			values.addElement(new Long(min));
			// Equal bounds give a single value, for example MacAddress's SIZE(6).
			if (min != max) {
				values.addElement(new Long(max));
			}
			// One flag per entry: TRUE for a min..max range, FALSE for a single value.
			flags.addElement(min != max ? Boolean.TRUE : Boolean.FALSE);
			s.setRange(new RangeList(new Vector(), values, flags));
			s.rangeFlag = true;
			s.sizemin = (int) min;
			s.sizemax = (int) max;
		}
		return s;
	}

	/**
	 * Builds a numeric syntax, enumerated when labels are given.
	 */
	static SyntaxNumber integer(int type, String labels) {
		SyntaxNumber n = new SyntaxNumber();
		n.setType(type);
		n.setName(numericStr[type - 64]);
		if (labels != null) {
			Vector entries = new Vector();
			// Labels are numbered from 1 in the order given, so "true,false" gives true(1) and
			// false(2).
			String[] parts = labels.split(",");
			for (int i = 0; i < parts.length; i++) {
				entries.addElement(parts[i]);
				entries.addElement(new Long(i + 1));
			}
			n.setRange(new RangeList(entries, new Vector(), new Vector()));
		}
		return n;
	}

	/** The conventions of SNMPv2-TC (RFC 2579) with their base syntax and hint. */
	static void initWellKnownTCs() {
		// Hints keep their quotes, matching how the parser stores DISPLAY-HINT text.
		knownTC("DisplayString", octets(0, 255), "\"255a\"");
		// octets(0, -1) leaves PhysAddress without a SIZE range.
		knownTC("PhysAddress", octets(0, -1), "\"1x:\"");
		// octets(6, 6) gives MacAddress a fixed size of six octets.
		knownTC("MacAddress", octets(6, 6), "\"1x:\"");
		knownTC("TruthValue", integer(INTEGER, "true,false"), null);
		knownTC("TestAndIncr", integer(INTEGER, null), null);
		knownTC("AutonomousType", new SyntaxOID(), null);
		knownTC("InstancePointer", new SyntaxOID(), null);
		knownTC("VariablePointer", new SyntaxOID(), null);
		knownTC("RowPointer", new SyntaxOID(), null);
		knownTC("RowStatus", integer(INTEGER, "active,notInService,notReady,createAndGo,createAndWait,destroy"),
				null);
		knownTC("TimeStamp", integer(TIMETICKS, null), null);
		knownTC("TimeInterval", integer(INTEGER, null), null);
		knownTC("DateAndTime", octets(8, 11), "\"2d-1d-1d,1d:1d:1d.1d,1a1d:1d\"");
		knownTC("StorageType", integer(INTEGER, "other,volatile,nonVolatile,permanent,readOnly"), null);
		knownTC("TDomain", new SyntaxOID(), null);
		knownTC("TAddress", octets(1, 255), null);
	}
}
