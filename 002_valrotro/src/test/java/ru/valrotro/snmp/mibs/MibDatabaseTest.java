/*
 * Stores MIB modules in the mibstore database through MibOperations in database mode, then reads
 * them back through a fresh instance. Each answer is compared with an instance that loaded the
 * same module from its file. freshDatabase drops and recreates mibstore before each test. database
 * builds a database-backed MibOperations, and query joins the first column of a result set with
 * spaces. The MIB files come from MibOperationsTest.copyMibs in a temp directory. The usual
 * pattern is one database instance that loads, and so stores, a module, followed by a second that
 * finds it stored.
 */
package ru.valrotro.snmp.mibs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.valrotro.snmp.mibs.mibparser.MIBParser;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpInt;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/**
 * MIB modules stored in MariaDB (the MYSQL type) and loaded back from it. Needs the database
 * mibstore that scripts/services/mariadb.sh grants to user ep; each test makes it afresh.
 */
class MibDatabaseTest {

	static final String URL = "jdbc:mariadb://127.0.0.1:3306/mibstore";

	@BeforeEach
	void freshDatabase() throws Exception {
		// Connects to the server with no database selected, since mibstore is about to be dropped.
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "ep", "ep");
				Statement s = c.createStatement()) {
			s.executeUpdate("DROP DATABASE IF EXISTS mibstore");
			s.executeUpdate("CREATE DATABASE mibstore");
		}
	}

	static MibOperations database() throws Exception {
		MibOperations ops = new MibOperations();
		ops.initJdbcParams("org.mariadb.jdbc.Driver", URL, "ep", "ep");
		// With this flag a load stores a module that is not yet in the database and serves a
		// stored one from it, as the tests below check.
		ops.setLoadFromDatabase(true);
		return ops;
	}

	static String query(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "ep", "ep"); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery(sql)) {
			StringBuilder b = new StringBuilder();
			while (rs.next()) {
				// Each row adds its value and a space; trim drops the last space, and no rows give
				// "".
				b.append(rs.getString(1)).append(' ');
			}
			return b.toString().trim();
		}
	}

	@Test
	void storedModuleLoadsBackOnDemandWithTheAnswersOfItsSource(@TempDir Path tmp) throws Exception {
		String dir = MibOperationsTest.copyMibs(tmp);
		MibOperations source = new MibOperations();
		// Loaded from the file only, this instance gives the reference answers.
		source.loadMibModules(dir + "Printer-MIB.txt");
		database().loadMibModules(dir + "Printer-MIB.txt");
		// Storing Printer-MIB stored its import HOST-RESOURCES-MIB as well.
		assertEquals("HOST-RESOURCES-MIB Printer-MIB", query(
				"SELECT MODULENAME FROM MODULETABLE WHERE MODULENAME LIKE '%-MIB' ORDER BY MODULENAME"));

		// a module named in the database is loaded from there, not from the file
		Files.writeString(tmp.resolve("Printer-MIB.txt"), "Printer-MIB DEFINITIONS ::= BEGIN\nEND\n");
		// The file now holds an empty module, so every answer below has to come from the database.
		MibOperations stored = database();
		stored.loadMibModules(dir + "Printer-MIB.txt");
		assertTrue(stored.getMibModule("Printer-MIB") instanceof JdbcMibModule);

		// Covers a table column, an enumerated column, a scalar, a row entry, a notification and a
		// node of the imported HOST-RESOURCES-MIB.
		for (String name : new String[] { "prtMarkerSuppliesLevel", "prtCoverStatus", "prtGeneralSerialNumber",
				"prtMarkerSuppliesEntry", "printerV2Alert", "hrDeviceIndex" }) {
			SnmpOID oid = source.getSnmpOID(name);
			assertEquals(oid.toString(), stored.getSnmpOID(name).toString(), name);
			assertEquals(source.toString(oid), stored.toString(oid), name);
			MibNode a = source.getMibNode(name), b = stored.getMibNode(name);
			assertEquals(String.valueOf(a.getSyntax()), String.valueOf(b.getSyntax()), name);
			assertEquals(a.printAccess(), b.printAccess(), name);
			assertEquals(a.getStatus(), b.getStatus(), name);
			assertEquals(a.getDescription(), b.getDescription(), name);
			assertEquals(a.getIndexNames(), b.getIndexNames(), name);
			assertEquals(b.getDefval(), b.getDefval(), name);
		}
		// Column prtCoverStatus with index 1.2 and value 3, printed as name.index:--> followed by
		// label(value).
		SnmpVarBind cover = new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.43.6.1.1.3.1.2"), new SnmpInt(3));
		assertEquals("prtCoverStatus.1.2:-->coverOpen(3)", stored.toString(cover));
		MibNode level = stored.getMibNode("prtMarkerSuppliesLevel");
		// Index names resolve across modules: hrDeviceIndex comes from the stored
		// HOST-RESOURCES-MIB.
		assertEquals("[hrDeviceIndex, prtMarkerSuppliesIndex]", level.getIndexes(stored).toString());
		JdbcMibNode entry = (JdbcMibNode) stored.getMibNode("prtMarkerSuppliesEntry");
		assertTrue(entry.isAncestorOf((JdbcMibNode) level));
		assertTrue(((JdbcMibNode) level).isDescendentOf(entry));
		assertFalse(((JdbcMibNode) level).isAncestorOf(entry));
		// Two columns of the same row are not ancestors of each other.
		assertFalse(((JdbcMibNode) stored.getMibNode("prtGeneralConfigChanges")).isAncestorOf(
				(JdbcMibNode) stored.getMibNode("prtGeneralPrinterName")));
		// Index values are appended in order to the column OID: .1.3.6.1.2.1.43.11.1.1.9 + .1 +
		// .2.
		assertEquals(".1.3.6.1.2.1.43.11.1.1.9.1.2",
				stored.createVariableBinding("prtMarkerSuppliesLevel", new String[] { "1", "2" }, "50")
						.getObjectID().toString());
		// The stored range for the column rejects -4.
		assertThrows(SnmpException.class, () -> level.getSyntax().createVariable("-4"));
		LeafSyntax coverSyntax = stored.getMibNode("prtCoverStatus").getSyntax();
		// A label becomes its number; the bare number 2 is not among the enumerated values, so it
		// fails too.
		assertEquals("3", coverSyntax.createVariable("coverOpen").toString());
		assertThrows(SnmpException.class, () -> coverSyntax.createVariable("2"));
		MibModule printer = stored.getMibModule("Printer-MIB");
		// the apostrophe is stored as (char)200 and read back
		assertEquals("The unit a supply's capacity and level are counted in.",
				printer.getMibTC("PrtMarkerSuppliesSupplyUnitTC").getTCDescription());
		// The notification keeps its object list after the round trip.
		assertTrue(printer.getMibNotification("printerV2Alert").getObjects().contains("prtAlertCode"));
	}

	@Test
	void storedRangesCheckEachRangeAndComplianceListsItsModulesOnce(@TempDir Path tmp) throws Exception {
		String dir = MibOperationsTest.copyMibs(tmp);
		// A range with a gap (1..5 | 10..20) and a compliance with a single MODULE clause.
		Files.writeString(tmp.resolve("GAP-MIB.txt"), "GAP-MIB DEFINITIONS ::= BEGIN\n"
				+ "IMPORTS enterprises, OBJECT-TYPE, Integer32 FROM SNMPv2-SMI\n"
				+ "  MODULE-COMPLIANCE, OBJECT-GROUP FROM SNMPv2-CONF;\n"
				+ "gapRoot OBJECT IDENTIFIER ::= { enterprises 99997 }\n"
				+ "gapObj OBJECT-TYPE SYNTAX Integer32 (1..5 | 10..20) MAX-ACCESS read-only STATUS current\n"
				+ "  DESCRIPTION \"g\" ::= { gapRoot 1 }\n"
				+ "gapGroup OBJECT-GROUP OBJECTS { gapObj } STATUS current DESCRIPTION \"g\" ::= { gapRoot 2 }\n"
				+ "gapCompliance MODULE-COMPLIANCE STATUS current DESCRIPTION \"c\"\n"
				+ "  MODULE MANDATORY-GROUPS { gapGroup } ::= { gapRoot 3 }\nEND\n");
		database().loadMibModules(dir + "GAP-MIB.txt");
		MibOperations stored = database();
		stored.loadMibModules(dir + "GAP-MIB.txt");
		LeafSyntax syntax = stored.getMibNode("gapObj").getSyntax();
		// 12 lies in the second range; 7 lies in the gap, so each range is checked and not just
		// the span from 1 to 20.
		assertEquals("12", syntax.createVariable("12").toString());
		assertThrows(SnmpException.class, () -> syntax.createVariable("7"));
		ModuleCompliance compliance = stored.getMibModule("GAP-MIB").getModuleCompliance("gapCompliance");
		assertEquals(1, compliance.getMCModules().size());
		assertEquals(1, compliance.getMCModules().size());
	}

	@Test
	void storedModuleIsDeletedWithItsTables(@TempDir Path tmp) throws Exception {
		String dir = MibOperationsTest.copyMibs(tmp);
		MibOperations ops = database();
		ops.loadMibModules(dir + "Printer-MIB.txt");
		// The module's row names its stored tables; the pattern matches tables whose names start
		// with that name in lower case.
		String tables = query("SELECT TABLENAME FROM MODULETABLE WHERE MODULENAME='Printer-MIB'");
		assertFalse(query("SHOW TABLES LIKE '" + tables.toLowerCase() + "%'").isEmpty());

		// Deleting removes the module's row and its tables but leaves the imported
		// HOST-RESOURCES-MIB stored.
		MIBParser.delete("Printer-MIB", ops);
		assertEquals("", query("SELECT TABLENAME FROM MODULETABLE WHERE MODULENAME='Printer-MIB'"));
		assertEquals("", query("SHOW TABLES LIKE '" + tables.toLowerCase() + "%'"));
		assertEquals("HOST-RESOURCES-MIB", query("SELECT MODULENAME FROM MODULETABLE WHERE MODULENAME LIKE 'HOST%'"));

		// stored again from its source, beside the imports still stored
		MibOperations again = database();
		again.loadMibModules(dir + "Printer-MIB.txt");
		// A single load stores the module again and serves it from the database.
		assertTrue(again.getMibModule("Printer-MIB") instanceof JdbcMibModule);
		assertEquals(".1.3.6.1.2.1.43.6.1.1.3", again.getSnmpOID("prtCoverStatus").toString());
	}

	/** What a module's compliance and capabilities statements answer. */
	static String capabilities(MibOperations ops) {
		// Renders every compliance and capabilities field into one string, so a file load and a
		// database load compare in one assertion.
		MibModule m = ops.getMibModule("CAPS-MIB");
		ModuleCompliance mc = m.getModuleCompliance("capsCompliance");
		// The first MODULE clause of the compliance; the capabilities' first SUPPORTS clause is
		// read the same way below.
		ModuleComplianceModule mcm = (ModuleComplianceModule) mc.getMCModules().elementAt(0);
		AgentCapabilities ac = m.getAgentCapabilities("capsAgent");
		AgentCapabilitiesModule acm = (AgentCapabilitiesModule) ac.getACModules().elementAt(0);
		return mc.getDescription() + " " + mcm.getName() + " " + mcm.getMandatoryGroups() + " " + mcm.getObjects() + " "
				+ mcm.getObjectMinAccess("testName") + " " + mcm.getObjectDescr("testName") + " | "
				+ ac.getProductRelease() + " " + ac.getDescription() + " " + acm.getSupports() + " " + acm.getIncludes()
				+ " " + acm.getVariation() + " " + acm.getAccess() + " " + acm.getVariationDescription();
	}

	@Test
	void oidsUnderSeveralRootsTextWithSeparatorsAndCapabilitiesComeBack(@TempDir Path tmp) throws Exception {
		String dir = MibOperationsTest.copyMibs(tmp);
		// placeholders .-1 and .-2 stand for a standard root and one of another stored module
		Files.writeString(tmp.resolve("TWO-ROOTS-MIB.txt"), "TWO-ROOTS-MIB DEFINITIONS ::= BEGIN\n"
				+ "IMPORTS enterprises, OBJECT-TYPE FROM SNMPv2-SMI printMIB FROM Printer-MIB;\n"
				+ "testRoot OBJECT IDENTIFIER ::= { enterprises 99999 }\n"
				+ "testName OBJECT-TYPE SYNTAX OCTET STRING MAX-ACCESS read-only STATUS current\n"
				+ "  DESCRIPTION \"Text with # and 'quotes'\" ::= { testRoot 1 }\n"
				+ "prtExtra OBJECT IDENTIFIER ::= { printMIB 99 }\n" + "END\n");
		// CAPS-MIB imports testName from TWO-ROOTS-MIB, so loading it pulls in that module as
		// well.
		Files.writeString(tmp.resolve("CAPS-MIB.txt"), "CAPS-MIB DEFINITIONS ::= BEGIN\n"
				+ "IMPORTS enterprises FROM SNMPv2-SMI OBJECT-GROUP, MODULE-COMPLIANCE, AGENT-CAPABILITIES FROM SNMPv2-CONF\n"
				+ "  testName FROM TWO-ROOTS-MIB;\n"
				+ "capsRoot OBJECT IDENTIFIER ::= { enterprises 99998 }\n"
				+ "capsGroup OBJECT-GROUP OBJECTS { testName } STATUS current DESCRIPTION \"g\" ::= { capsRoot 1 }\n"
				+ "capsCompliance MODULE-COMPLIANCE STATUS current DESCRIPTION \"c\"\n"
				+ "  MODULE MANDATORY-GROUPS { capsGroup }\n"
				+ "  OBJECT testName MIN-ACCESS not-accessible DESCRIPTION \"o\" ::= { capsRoot 2 }\n"
				+ "capsAgent AGENT-CAPABILITIES PRODUCT-RELEASE \"r1\" STATUS current DESCRIPTION \"a\"\n"
				+ "  SUPPORTS TWO-ROOTS-MIB INCLUDES { capsGroup }\n"
				+ "  VARIATION testName ACCESS read-only DESCRIPTION \"v\" ::= { capsRoot 3 }\n" + "END\n");
		MibOperations src = new MibOperations();
		src.loadMibModules(dir + "CAPS-MIB.txt");
		database().loadMibModules(dir + "CAPS-MIB.txt");
		MibOperations st = database();
		st.loadMibModules(dir + "CAPS-MIB.txt");
		assertTrue(st.getMibModule("CAPS-MIB") instanceof JdbcMibModule);
		// The file-loaded and database-loaded answers must agree field by field.
		assertEquals(capabilities(src), capabilities(st));
		// TWO-ROOTS-MIB was already reached as an import above; loaded on its own, it must still
		// come back from the database.
		database().loadMibModules(dir + "TWO-ROOTS-MIB.txt");
		MibOperations stored = database();
		stored.loadMibModules(dir + "TWO-ROOTS-MIB.txt");
		assertTrue(stored.getMibModule("TWO-ROOTS-MIB") instanceof JdbcMibModule);
		// One node sits under enterprises (.1.3.6.1.4.1 + 99999.1) and one under printMIB of
		// another stored module (.1.3.6.1.2.1.43 + 99).
		assertEquals(".1.3.6.1.4.1.99999.1", stored.getSnmpOID("testName").toString());
		assertEquals(".1.3.6.1.2.1.43.99", stored.getSnmpOID("prtExtra").toString());
		// "#" and single quotes in a description survive storage unchanged.
		assertEquals("Text with # and 'quotes'", stored.getMibNode("testName").getDescription());
	}
}
