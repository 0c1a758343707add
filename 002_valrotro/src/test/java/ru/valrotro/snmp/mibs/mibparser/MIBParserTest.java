/*
 * Checks what MIBParser builds from small test modules, read from src/test/resources/mibparser or
 * given inline. The parser keeps its results in static tables: OIDs, textual conventions,
 * sequences, traps, imports, errors and the current module name. Tests read those tables after a
 * parse, and clear resets them after each test so no module carries over. parse reads a resource
 * with ALL_CHECKS, parseText parses a string with the checks it is given, and object fetches an
 * object type from the OID table.
 */
package ru.valrotro.snmp.mibs.mibparser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The parser's rules, on the small modules under src/test/resources/mibparser. */
class MIBParserTest {

	/**
	 * The check codes handed to the parser for resource modules; parseText takes its own list,
	 * often empty.
	 */
	static final byte[] ALL_CHECKS = {0x00, 0x08, 0x10, 0x18, 0x20, 0x30, 0x38, 0x40, 0x48, 0x50, 0x60, 0x70,
			(byte) 0x80, (byte) 0x90, (byte) 0xa0, (byte) 0xb0, (byte) 0xd0, (byte) 0xe0};

	@AfterEach
	void clear() {
		MIBParser.clearAll();
	}

	static void parse(String resource) throws Exception {
		InputStream in = MIBParserTest.class.getResourceAsStream("/mibparser/" + resource);
		MIBParser.parseMibModule(in, null, null, null, ALL_CHECKS, null, resource);
	}

	static void parseText(String text, byte[] checks) throws Exception {
		// ISO-8859-1 maps each character to exactly one byte.
		MIBParser.parseMibModule(new ByteArrayInputStream(text.getBytes("ISO-8859-1")), null, null, null, checks,
				null, "inline");
	}

	static SyntaxObjectType object(String name) {
		return (SyntaxObjectType) MIBParser.getOIDTable().get(name);
	}

	@Test
	void objectTypesWithRangesEnumerationsIndexAugmentsAndDefval() throws Exception {
		parse("TEST-MIB");
		assertEquals("TEST-MIB", MIBParser.moduleName);
		// An OID under an imported root prints with .-1 for that root, then the arcs this module
		// defines.
		assertEquals(".-1.99999.1.4.1.2", object("testCount").toString());

		SyntaxNumber mode = (SyntaxNumber) object("testMode").getSyntax();
		assertEquals(MIBConstants.INTEGER, mode.getType());
		// The enumeration maps the number 3 to its label, and the DEFVAL is kept as that label.
		assertEquals("auto", mode.getRange().getLabel(3));
		assertEquals("auto", object("testMode").getDefVal());
		assertEquals(MIBConstants.ACCESS_READ_WRITE, object("testMode").getAccess());

		RangeList keySize = object("testKey").getSyntax().getRange();
		// Sizes 8 and 16 pass but 9 fails, so the size list holds separate values rather than one
		// span.
		assertTrue(keySize.isValid("12345678"));
		assertTrue(keySize.isValid("1234567890123456"));
		assertFalse(keySize.isValid("123456789"));

		SyntaxTextualConvention name = (SyntaxTextualConvention) object("testName").getSyntax();
		assertEquals("DisplayString", name.getName());
		// max[0] is the upper bound of the first range of the refined DisplayString.
		assertEquals(32, name.getRange().max[0]);
		assertTrue(MIBParser.getUsedStdTCs().containsKey("DisplayString"));
		// A string DEFVAL keeps its quotes.
		assertEquals("\"none\"", object("testName").getDefVal());

		assertEquals("TestEntry", object("testTable").getSequence());
		SyntaxObjectType entry = object("testEntry");
		// INDEX keeps its order; IMPLIED applies to its last name, testKey.
		assertEquals("[ifIndex, testKey]", entry.getIndices().toString());
		assertTrue(entry.isImplied());
		assertEquals("testKey", entry.getImpliedNode());
		assertSame(entry, object("testTable").childOIDList.elementAt(0));
		Vector members = ((SyntaxSequence) MIBParser.getSequenceTable().get("TestEntry")).getSequence();
		// The sequence is stored as alternating member names and types.
		assertEquals("[testKey, OCTET STRING, testCount, Counter32, testStatus, RowStatus]", members.toString());
		// AUGMENTS links the extension entry to the very same testEntry object.
		assertSame(entry, object("testExtEntry").augments);

		SyntaxString flags = (SyntaxString) object("testFlags").getSyntax();
		assertEquals(MIBConstants.BITSTRING, flags.getType());
		assertEquals("blue", flags.getRange().getLabel(2));
		// The BITS DEFVAL is kept as written.
		assertEquals("{ red, blue }", object("testFlags").getDefVal());

		// Imported OIDs are grouped by source module, and the imported enterprises node gains the
		// module's root as a child.
		Vector importedOids = (Vector) MIBParser.getImportedOidTable().get("SNMPv2-SMI");
		SyntaxOID enterprises = (SyntaxOID) importedOids.elementAt(0);
		assertEquals("enterprises", enterprises.getName());
		assertEquals("testMIB", ((SyntaxOID) enterprises.childOIDList.elementAt(0)).getName());
		// Each import is also kept as written text, "name FROM module".
		assertTrue(MIBParser.getImportAsInMIB().indexOf("ifIndex FROM IF-MIB") != -1);
		// No check in ALL_CHECKS reports anything for this module.
		assertTrue(MIBParser.errMsgTable.isEmpty(), MIBParser.errMsgTable.toString());
	}

	@Test
	void macros() throws Exception {
		parse("TEST-MIB");
		Hashtable oids = MIBParser.getOIDTable();

		SyntaxModuleIdentity mi = (SyntaxModuleIdentity) oids.get("testMIB");
		assertEquals("202601010000Z", mi.getLastUpdated());
		assertEquals(2, mi.getRevisionCount());
		// Revision 1 is the second one listed; element [1] of it is its description.
		assertEquals("First.", mi.getRevision(1)[1]);

		assertEquals(35, ((SyntaxOID) oids.get("testObjects")).getType());

		SyntaxTextualConvention percent = (SyntaxTextualConvention) MIBParser.getTCTable().get("Percent");
		// The display hint keeps its quotes; the parent syntax carries the range, here up to
		// 10000.
		assertEquals("\"d-2\"", percent.getDisplayHint());
		assertEquals(MIBConstants.INTEGER32, percent.getType());
		assertEquals(10000, percent.getParentSyntax().getRange().max[0]);
		// An object using the convention holds the same TC instance.
		assertSame(percent, object("testLevel").getSyntax());

		SyntaxNotification event = (SyntaxNotification) oids.get("testEvent");
		assertEquals("[testLevel, testMode]", event.objects.toString());
		// The notification's parent node prints as testMIB.2.0.
		assertEquals("testMIB.2.0", event.parentOIDSyntax.getName());

		assertEquals(6, ((SyntaxObjectGroup) oids.get("testGroup")).objects.size());
		assertEquals("[testEvent]", ((SyntaxNotificationGroup) oids.get("testEvents")).notifications.toString());

		MCModule mc = (MCModule) ((SyntaxModuleCompliance) oids.get("testCompliance")).getModuleList().elementAt(0);
		assertEquals("[testGroup]", mc.getGroups().toString());
		// The compliance module's group list holds its GROUP entries first, then OBJECT
		// refinements; the refinement here narrows the range to at most 100.
		ModuleGroup group = (ModuleGroup) mc.getGroupList().elementAt(0);
		ModuleGroup object = (ModuleGroup) mc.getGroupList().elementAt(1);
		assertFalse(group.isException);
		assertEquals("testLevel", object.getName());
		assertEquals(MIBConstants.ACCESS_READ_ONLY, object.getMinAccess());
		assertEquals(100, object.getSyntax().getRange().max[0]);

		SyntaxAgentCapabilities ac = (SyntaxAgentCapabilities) oids.get("testAgent");
		ACModule supports = (ACModule) ac.getSupportModule().elementAt(0);
		assertEquals("TEST-MIB", supports.getSupports());
		ACVariation noAuto = (ACVariation) supports.getVariation().elementAt(0);
		// The variation drops enumeration label 3 from the syntax.
		assertNull(noAuto.getSyntax().getRange().getLabel(3));
		assertEquals(-1, noAuto.access);
		// The second variation keeps its CREATION-REQUIRES list.
		assertEquals("[testStatus]", ((ACVariation) supports.getVariation().elementAt(1)).getCreationObjects().toString());
	}

	@Test
	void smiV1TrapType() throws Exception {
		parse("RFC-TRAPS");
		SyntaxTrapType trap = (SyntaxTrapType) MIBParser.getTrapTable().get("linkFlap");
		assertEquals("testco", trap.getEnterprise().getName());
		assertEquals(7, trap.getNumber());
		assertEquals("[ifIndex]", trap.getVariables().toString());
		// Trap numbers are also recorded per module; here there is a single entry for linkFlap.
		assertEquals("[linkFlap, 7, 1, testco, 7]", ((Vector) MIBParser.getErrTrapNumber().get("RFC-TRAPS")).toString());
	}

	@Test
	void syntaxErrorsNameTheLineAndTheFault() {
		ParseException e = assertThrows(ParseException.class, () -> parseText(
				"BAD-MIB DEFINITIONS ::= BEGIN\nIMPORTS OBJECT-TYPE FROM SNMPv2-SMI;\n"
						+ "x OBJECT-TYPE\n  SYNTAX INTEGER\n  MAX-ACCESS read-only\n  STATUS current\n"
						+ "  DESCRIPTION \"x\"\n  ::= { iso 3 } }\nEND\n", new byte[0]));
		assertTrue(e.getMessage().indexOf("BAD-MIB") != -1, e.getMessage());
		assertTrue(e.getMessage().indexOf("\"}\" at line 8, column 17") != -1, e.getMessage());

		e = assertThrows(ParseException.class, () -> parseText(
				"BAD-MIB DEFINITIONS ::= BEGIN\nx OBJECT IDENTIFIER ::= { enterprises 1 }\nEND\n", new byte[0]));
		assertTrue(e.getMessage().indexOf("'enterprises'") != -1 && e.getMessage().indexOf("line 2") != -1,
				e.getMessage());

		// An undefined syntax name appears in the message.
		e = assertThrows(ParseException.class, () -> parseText(
				"BAD-MIB DEFINITIONS ::= BEGIN\nx OBJECT-TYPE SYNTAX Foo ACCESS read-only STATUS mandatory\n"
						+ "  ::= { iso 3 }\nEND\n", new byte[0]));
		assertTrue(e.getMessage().indexOf("Foo") != -1, e.getMessage());
	}

	@Test
	void checksOfTheParsingLevelAreReported() throws Exception {
		String mib = "C-MIB DEFINITIONS ::= BEGIN\nx OBJECT IDENTIFIER ::= { iso org(3) y(6) }\nEND\n";
		// With an empty check list, nothing is recorded for the module.
		parseText(mib, new byte[0]);
		assertTrue(MIBParser.errMsgTable.isEmpty());

		parseText(mib, new byte[] {0x50});
		// The module's entry holds the check code as a Byte, then a message whose "#"-separated
		// prefix is checked.
		Vector errors = (Vector) MIBParser.errMsgTable.get("C-MIB");
		assertEquals((byte) 0x54, ((Byte) errors.elementAt(0)).byteValue());
		assertTrue(((String) errors.elementAt(1)).startsWith("#2#1#"), errors.toString());

		// containsCheck answers against the checks of the last parse or setChecks call.
		assertTrue(MIBParser.containsCheck((byte) 0x52));
		MIBParser.setChecks(new byte[] {0x50});
		assertFalse(MIBParser.containsCheck((byte) 0x64));

		// the checks MibOperations runs after the load: MIN-ACCESS above MAX-ACCESS, CREATION-REQUIRES
		parse("TEST-MIB");
		// Cleared so that only findings of the three post-load checks can remain.
		MIBParser.errMsgTable.clear();
		MIBParser.checkMaxAndMinAccess("TEST-MIB");
		MIBParser.checkVariation("TEST-MIB");
		MIBParser.checkCreationRequires("TEST-MIB");
		assertTrue(MIBParser.errMsgTable.isEmpty(), MIBParser.errMsgTable.toString());
		// The compliance raises MIN-ACCESS to read-write above the object's MAX-ACCESS of
		// read-only, so checkMaxAndMinAccess records an entry for D-MIB.
		parseText("D-MIB DEFINITIONS ::= BEGIN\nIMPORTS OBJECT-TYPE FROM SNMPv2-SMI MODULE-COMPLIANCE FROM SNMPv2-CONF;\n"
				+ "o OBJECT-TYPE SYNTAX Integer32 MAX-ACCESS read-only STATUS current DESCRIPTION \"o\" ::= { iso 5 }\n"
				+ "c MODULE-COMPLIANCE STATUS current DESCRIPTION \"c\" MODULE OBJECT o MIN-ACCESS read-write\n"
				+ "  DESCRIPTION \"w\" ::= { iso 6 }\nEND\n", new byte[0]);
		MIBParser.checkMaxAndMinAccess("D-MIB");
		assertEquals((byte) 67, ((Byte) ((Vector) MIBParser.errMsgTable.get("D-MIB")).elementAt(0)).byteValue());
	}

	@Test
	void moduleCompiledIntoCmiAndCds(@TempDir Path dir) throws Exception {
		Path source = dir.resolve("TEST-MIB.my");
		Files.copy(MIBParserTest.class.getResourceAsStream("/mibparser/TEST-MIB"), source);
		// Given a file name, the parser returns the module name and writes TEST-MIB.cmi and
		// TEST-MIB.cds next to the source.
		assertEquals("TEST-MIB", MIBParser.parseMibModule(source.toString(), null, new byte[0], null, null));
		DataInputStream cmi = new DataInputStream(new FileInputStream(new File(dir.toFile(), "TEST-MIB.cmi")));
		assertEquals(0, cmi.read());
		assertEquals(1, cmi.read());
		// After two leading bytes, the .cmi file holds the module name in DataOutput UTF form.
		assertEquals("TEST-MIB", cmi.readUTF());
		cmi.close();
		assertTrue(new File(dir.toFile(), "TEST-MIB.cds").length() > 0);
	}

	@Test
	void streamWithTwoModules() throws Exception {
		InputStream in = new ByteArrayInputStream(("A-MIB DEFINITIONS ::= BEGIN\na OBJECT IDENTIFIER ::= { iso 9 }\nEND\n"
				+ "B-MIB DEFINITIONS ::= BEGIN\nb OBJECT IDENTIFIER ::= { iso 8 }\nEND\n").getBytes());
		// The first parse reads only A-MIB and reports that more modules follow in the stream.
		MIBParser.parseMibModule(in, null, null, null, null, null, "two");
		assertEquals("A-MIB", MIBParser.moduleName);
		assertTrue(MIBParser.containsMultipleModules());
		// Called between the two parses, before the next module is read from the same stream.
		MIBParser.free();
		MIBParser.parseMibModule(in, null, null, null, null, null, "two");
		// b is arc 8 under iso (1), giving ".1.8"; the last module reports no further modules.
		assertEquals(".1.8", MIBParser.getOIDTable().get("b").toString());
		assertFalse(MIBParser.containsMultipleModules());
	}

	@Test
	void mergedSubtreeTakesItsNewPathDownToTheGrandchildren() {
		SyntaxOID org = SyntaxOID.getInstance(SyntaxOID.getInstance(null, "iso", 1), "org", 3);
		SyntaxOID delta = SyntaxOID.getInstance(null, "old", 9);
		SyntaxOID grandchild = SyntaxOID.getInstance(SyntaxOID.getInstance(delta, "child", 2), "grandchild", 5);
		// Merging moves delta's children under org, so the grandchild's path changes from 9.2.5 to
		// 1.3.2.5.
		org.merge(delta);
		assertArrayEquals(new int[] { 1, 3, 2, 5 }, grandchild.getOIDValue());
	}
}
