/*
 * Checks that MibOperations loads MIB modules from source text, from the .cmi and .cds files
 * MibToCMI writes, from the class path, from http, file and jar URLs, and from .ser files. The
 * checks compare what each way answers for names, OIDs, labels, syntaxes, indexes and
 * notifications. Each test first copies the shipped modules into its own temporary directory with
 * copyMibs, so imports resolve next to the module loaded and the mibs directory is never written.
 * Faulty test modules come from test resources and must raise MibException with line and fault at
 * the parsing level set.
 */
package ru.valrotro.snmp.mibs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import ru.valrotro.common.utils.MibToCMI;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpInt;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

/** Tests of MibOperations on the modules shipped in 002_valrotro/mibs and the faulty ones of src/test/resources/mibs. */
class MibOperationsTest {

	/**
	 * Printer-MIB and IF-MIB import from the others in this list, so every test copies all of them
	 * into one directory.
	 */
	static final String[] SHIPPED = { "SNMPv2-SMI", "SNMPv2-TC", "SNMPv2-CONF", "SNMPv2-MIB", "IF-MIB",
			"RFC1155-SMI", "RFC-1212", "RFC1213-MIB", "HOST-RESOURCES-MIB", "Printer-MIB", "HCNUM-TC",
			"INET-ADDRESS-MIB", "SNMP-FRAMEWORK-MIB", "SNMP-VIEW-BASED-ACM-MIB" };

	/** Debian's libsnmp-base MIBs, installed with snmpd by scripts/services/snmpd.sh. */
	static final File DEBIAN_MIBS = new File("/usr/share/snmp/mibs");

	/** The shipped modules, and the named test modules, copied into dir. */
	static String copyMibs(Path dir, String... resources) throws Exception {
		for (String m : SHIPPED) {
			// Files.copy without options throws if the file exists, so each directory passed in
			// must not already hold these modules.
			Files.copy(new File("mibs", m + ".txt").toPath(), dir.resolve(m + ".txt"));
		}
		for (String r : resources) {
			try (InputStream in = MibOperationsTest.class.getResourceAsStream("/mibs/" + r)) {
				Path to = dir.resolve(r);
				// Resource names may carry a subdirectory such as rev1/, which is created first.
				Files.createDirectories(to.getParent());
				Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Returns the directory with forward slashes and a trailing slash, so callers append a
		// file name directly, for example dir + "Printer-MIB.txt".
		return dir.toString().replace('\\', '/') + "/";
	}

	static MibException loadFails(MibOperations ops, String file) {
		// The thrown exception is returned so that the caller can check its message.
		return assertThrows(MibException.class, () -> ops.loadMibModules(file));
	}

	@Test
	void mibToCmiCompilesAndCompiledModulesAnswerAsSource(@TempDir Path src, @TempDir Path cmi) throws Exception {
		// Two copies are needed: in cmi the .txt files are deleted after compiling, so the
		// compiled loader cannot fall back on source, while src keeps them for the comparison.
		String dir = copyMibs(cmi);
		String srcDir = copyMibs(src);
		Vector modules = new Vector(java.util.Arrays.asList(SHIPPED));
		// Debian's MIBs are added only when that directory exists; otherwise the list is empty and
		// the checks that need UCD-SNMP-MIB and NET-SNMP-VACM-MIB are skipped.
		String[] debian = DEBIAN_MIBS.isDirectory() ? DEBIAN_MIBS.list((d, n) -> n.endsWith(".txt")) : new String[0];
		for (String f : debian) {
			Files.copy(new File(DEBIAN_MIBS, f).toPath(), cmi.resolve(f));
			Files.copy(new File(DEBIAN_MIBS, f).toPath(), src.resolve(f));
			// The module name is the file name less its four-character ".txt".
			modules.addElement(f.substring(0, f.length() - 4));
		}
		// MibToCMI compiles every module in the directory; the loop then checks that each one has
		// both output files.
		MibToCMI.main(new String[] { dir });
		for (int i = 0; i < modules.size(); i++) {
			String m = (String) modules.elementAt(i);
			assertTrue(new File(dir + m + ".cmi").isFile(), m);
			assertTrue(new File(dir + m + ".cds").isFile(), m);
			new File(dir + m + ".txt").delete();
		}

		MibOperations compiled = new MibOperations();
		compiled.setLoadFromCompiledMibs(true);
		// Compiled modules are named without an extension and source modules with .txt; several go
		// in one call, separated by spaces.
		compiled.loadMibModules(dir + "Printer-MIB " + dir + "IF-MIB");
		MibOperations source = new MibOperations();
		source.loadMibModules(srcDir + "Printer-MIB.txt " + srcDir + "IF-MIB.txt");
		if (debian.length > 0) {
			compiled.loadMibModules(dir + "UCD-SNMP-MIB " + dir + "NET-SNMP-VACM-MIB");
			source.loadMibModules(srcDir + "UCD-SNMP-MIB.txt " + srcDir + "NET-SNMP-VACM-MIB.txt");
			assertEquals(".1.3.6.1.4.1.2021.4.5", compiled.getSnmpOID("memTotalReal").toString());
		}

		String[] names = { "prtMarkerSuppliesLevel", "prtCoverStatus", "ifPhysAddress", "linkDown", "memTotalReal",
				"vacmAccessStatus" };
		// Without Debian's MIBs only the first four names are checked, since memTotalReal and
		// vacmAccessStatus are defined in those modules.
		for (String name : java.util.Arrays.copyOf(names, debian.length > 0 ? names.length : 4)) {
			SnmpOID oid = source.getSnmpOID(name);
			assertEquals(oid.toString(), compiled.getSnmpOID(name).toString(), name);
			// toString of an OID gives the dotted path of labels, which must be the same from
			// compiled and source modules.
			assertEquals(source.toString(oid), compiled.toString(oid), name);
		}
		MibNode level = compiled.getMibNode("prtMarkerSuppliesLevel");
		assertEquals("Integer32", level.getSyntax().getName());
		assertEquals("[hrDeviceIndex, prtMarkerSuppliesIndex]", level.getIndexes(compiled).toString());
		SnmpVarBind cover = new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.43.6.1.1.3.1.2"), new SnmpInt(3));
		assertEquals(source.toString(cover), compiled.toString(cover));
	}

	@Test
	void compiledModulesLoadFromTheClassPath() throws Exception {
		// Compiled into a directory of the test class path; the name given is a resource name,
		// not a file that exists from the working directory.
		Path root = Path.of(MibOperationsTest.class.getResource("/").toURI());
		// The directory sits under the root of the test classes, so "compiled-mibs/Printer-MIB" is
		// a class path resource name; the check below shows that no such path exists from the
		// working directory.
		Path dir = Files.createDirectories(root.resolve("compiled-mibs"));
		copyMibs(dir);
		MibToCMI.main(new String[] { dir.toString() });
		// Deleting the sources leaves only the compiled files to load from.
		for (String m : SHIPPED) {
			Files.delete(dir.resolve(m + ".txt"));
		}
		assertTrue(!new File("compiled-mibs").exists());

		MibOperations ops = new MibOperations();
		ops.setLoadFromCompiledMibs(true);
		ops.loadMibModules("compiled-mibs/Printer-MIB");
		assertEquals(".1.3.6.1.2.1.43.18.1.1.8", ops.getSnmpOID("prtAlertDescription").toString());
		// hrDeviceIndex resolves only if the imported HOST-RESOURCES-MIB was also found under the
		// same resource prefix.
		assertEquals("HOST-RESOURCES-MIB", ops.getMibModule(ops.getMibNode("hrDeviceIndex")).getName());

		MibOperations absolute = new MibOperations();
		absolute.setLoadFromCompiledMibs(true);
		// A leading slash in the resource name is accepted as well.
		absolute.loadMibModules("/compiled-mibs/Printer-MIB");
		assertEquals("HOST-RESOURCES-MIB", absolute.getMibModule(absolute.getMibNode("hrDeviceIndex")).getName());
	}

	@Test
	void modulesLoadFromHttpAndFileUrls(@TempDir Path tmp) throws Exception {
		copyMibs(tmp);
		MibToCMI.main(new String[] { tmp.toString() });
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Serves files of tmp by request path without its leading slash, so imports such as
		// HOST-RESOURCES-MIB are fetched from the same base URL as the module named.
		server.createContext("/", x -> {
			File f = tmp.resolve(x.getRequestURI().getPath().substring(1)).toFile();
			byte[] b = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			// A length of -1 sends headers with no body; this is used for a missing file, answered
			// with 404.
			x.sendResponseHeaders(f.isFile() ? 200 : 404, b.length > 0 ? b.length : -1);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			MibOperations ops = new MibOperations();
			ops.loadMibModules(base + "Printer-MIB.txt");
			assertEquals("HOST-RESOURCES-MIB", ops.getMibModule(ops.getMibNode("hrDeviceIndex")).getName());
			MibOperations compiled = new MibOperations();
			compiled.setLoadFromCompiledMibs(true);
			// With compiled loading, the URL names the .cmi file itself.
			compiled.loadMibModules(base + "Printer-MIB.cmi");
			assertEquals("HOST-RESOURCES-MIB", compiled.getMibModule(compiled.getMibNode("hrDeviceIndex")).getName());
		} finally {
			server.stop(0);
		}
		MibOperations file = new MibOperations();
		// A file: URI of the source module loads like a plain path.
		file.loadMibModules(tmp.resolve("Printer-MIB.txt").toUri().toString());
		assertEquals(".1.3.6.1.2.1.43.11.1.1.9", file.getSnmpOID("prtMarkerSuppliesLevel").toString());
	}

	@Test
	void compiledModulesLoadFromAJarOnTheClassPathAndByJarUrl(@TempDir Path tmp) throws Exception {
		copyMibs(tmp);
		MibToCMI.main(new String[] { tmp.toString() });
		File jar = tmp.resolve("mibs.jar").toFile();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for (String m : SHIPPED) {
				for (String ext : new String[] { ".cmi", ".cds" }) {
					// Entries go under jarmibs/, the prefix that both the jar: URL and the
					// class-path name below use.
					out.putNextEntry(new JarEntry("jarmibs/" + m + ext));
					out.write(Files.readAllBytes(tmp.resolve(m + ext)));
				}
			}
		}
		MibOperations byUrl = new MibOperations();
		byUrl.setLoadFromCompiledMibs(true);
		// The part after "!/" names the module inside the archive; its imports are looked up
		// beside it in the jar.
		byUrl.loadMibModules("jar:" + jar.toURI() + "!/jarmibs/Printer-MIB");
		assertEquals("HOST-RESOURCES-MIB", byUrl.getMibModule(byUrl.getMibNode("hrDeviceIndex")).getName());

		// The library loaded by a class loader that has the jar on its class path.
		URL classes = MibOperations.class.getProtectionDomain().getCodeSource().getLocation();
		// The platform loader as parent means MibOperations is loaded again from its own classes
		// with the jar on the path, so it is reached through reflection rather than the test's own
		// class.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL(), classes },
				ClassLoader.getPlatformClassLoader())) {
			Class<?> c = loader.loadClass(MibOperations.class.getName());
			Object ops = c.getConstructor().newInstance();
			c.getMethod("setLoadFromCompiledMibs", boolean.class).invoke(ops, true);
			c.getMethod("loadMibModules", String.class).invoke(ops, "jarmibs/Printer-MIB");
			// The OID of hrDeviceIndex resolves only if HOST-RESOURCES-MIB was read from the jar
			// through this class loader.
			assertEquals(".1.3.6.1.2.1.25.3.2.1.1", c.getMethod("getSnmpOID", String.class).invoke(ops, "hrDeviceIndex").toString());
		}
	}

	@Test
	void printerMibFromSourceAnswersNamesSyntaxTablesConventionsAndNotifications(@TempDir Path tmp) throws Exception {
		String dir = copyMibs(tmp);
		MibOperations ops = new MibOperations();
		ops.loadMibModules(dir + "Printer-MIB.txt " + dir + "IF-MIB.txt");

		SnmpOID oid = ops.getSnmpOID("prtMarkerSuppliesLevel");
		assertEquals(".1.3.6.1.2.1.43.11.1.1.9", oid.toString());
		assertEquals(".iso.org.dod.internet.mgmt.mib-2.printMIB.prtMarkerSupplies.prtMarkerSuppliesTable"
				+ ".prtMarkerSuppliesEntry.prtMarkerSuppliesLevel", ops.toString(oid));
		assertEquals(".1.3.6.1.2.1.43.5.1.1.17", ops.getSnmpOID("prtGeneralSerialNumber").toString());
		// a node of SNMPv2-SMI (a module that is not kept) answers through the modules importing it
		assertEquals(".1.3.6.1.2.1", ops.getSnmpOID("mib-2").toString());

		MibNode level = ops.getMibNode("prtMarkerSuppliesLevel");
		assertEquals(2, level.getSyntax().getType());
		assertEquals("read-write", level.printAccess());
		assertTrue(level.isTableColumn());
		Vector indexes = level.getIndexes(ops);
		assertEquals("[hrDeviceIndex, prtMarkerSuppliesIndex]", indexes.toString());
		assertEquals("HOST-RESOURCES-MIB", ops.getMibModule(ops.getMibNode("hrDeviceIndex")).getName());
		// The index values are appended to the column's OID: .1.3.6.1.2.1.43.11.1.1.9 plus .1.2,
		// with value 50.
		SnmpVarBind bind = ops.createVariableBinding("prtMarkerSuppliesLevel", new String[] { "1", "2" }, "50");
		assertEquals(".1.3.6.1.2.1.43.11.1.1.9.1.2", bind.getObjectID().toString());
		// The instance suffix "1.2" is split into one value per index: hrDeviceIndex 1 and
		// prtMarkerSuppliesIndex 2.
		assertEquals("[1, 2]", level.getSyntax().decodeInstanceString("1.2", indexes).toString());

		MibModule printer = ops.getMibModule("Printer-MIB");
		MibTC coverTC = printer.getMibTC("PrtCoverStatusTC");
		assertEquals("coverOpen", coverTC.getLabel(3));
		// The column's syntax is the textual convention object itself, so label lookups go through
		// it.
		assertEquals(coverTC, ops.getMibNode("prtCoverStatus").getSyntax());
		SnmpVarBind cover = new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.43.6.1.1.3.1.2"), new SnmpInt(3));
		// A varbind prints as column name, instance, then the label with its number:
		// prtCoverStatus.1.2 with value 3 becomes coverOpen(3).
		assertEquals("prtCoverStatus.1.2:-->coverOpen(3)", ops.toString(cover));

		MibNode alert = printer.getMibNotification("printerV2Alert");
		assertEquals(".1.3.6.1.2.1.43.18.0.1", alert.getNumberedOIDString());
		assertTrue(alert.getObjects().contains("prtAlertCode"));
		assertEquals(".1.3.6.1.6.3.1.1.5.3", ops.getSnmpOID("linkDown").toString());

		// With display hints enabled, the six octets of ifPhysAddress are printed by its display
		// hint as colon-separated hex.
		ops.enableDisplayHint(true);
		SnmpVarBind mac = new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.2.2.1.6.2"),
				new SnmpString(new byte[] { 0, 0x1a, 0x2b, 0x3c, 0x4d, 0x5e }));
		assertEquals("ifPhysAddress.2:-->00:1a:2b:3c:4d:5e", ops.toString(mac));

		// Unloading Printer-MIB removes its names but leaves IF-MIB's, loaded in the same call.
		ops.unloadMibModule("Printer-MIB");
		assertNull(ops.getMibModule("Printer-MIB"));
		assertNull(ops.getSnmpOID("prtCoverStatus"));
		assertNotNull(ops.getSnmpOID("ifPhysAddress"));
	}

	@Test
	void syntaxesBuildValuesFromLabelsAndRejectValuesOutsideTheirRanges(@TempDir Path tmp) throws Exception {
		String dir = copyMibs(tmp);
		MibOperations ops = new MibOperations();
		ops.loadMibModules(dir + "Printer-MIB.txt");
		LeafSyntax cover = ops.getMibNode("prtCoverStatus").getSyntax();
		// createVariable takes either a label or a number of the convention: coverOpen gives 3,
		// and 4 is accepted as given, while 2 is not one of its values and throws.
		assertEquals("3", cover.createVariable("coverOpen").toString());
		assertEquals("4", cover.createVariable("4").toString());
		assertThrows(SnmpException.class, () -> cover.createVariable("2"));
		LeafSyntax level = ops.getMibNode("prtMarkerSuppliesLevel").getSyntax();
		// The range of prtMarkerSuppliesLevel accepts -3 but not -4.
		assertEquals("-3", level.createVariable("-3").toString());
		assertThrows(SnmpException.class, () -> level.createVariable("-4"));
	}

	@Test
	void faultyMibsGiveMibExceptionsNamingLineAndFault(@TempDir Path tmp) throws Exception {
		String dir = copyMibs(tmp, "BAD-SYNTAX-MIB.txt", "NOT-IMPORTED-MIB.txt");
		String syntax = loadFails(new MibOperations(), dir + "BAD-SYNTAX-MIB.txt").getMessage();
		// The message carries the line and the parser's token; for the import fault it names the
		// symbol neither defined nor imported.
		assertTrue(syntax.contains("line 14") && syntax.contains("Encountered \"{\""), syntax);
		String imports = loadFails(new MibOperations(), dir + "NOT-IMPORTED-MIB.txt").getMessage();
		assertTrue(imports.contains("line 7") && imports.contains("'enterprises', which is neither defined nor imported"),
				imports);
	}

	@Test
	void aModuleImportsANodeOfTheModuleBeforeItInTheSameFile(@TempDir Path tmp) throws Exception {
		String dir = copyMibs(tmp, "TWO-MODULES-MIB.txt");
		MibOperations ops = new MibOperations();
		ops.loadMibModules(dir + "TWO-MODULES-MIB.txt");
		assertEquals(".1.3.6.1.4.1.99996.1", ops.getSnmpOID("firstObject").toString());
		assertEquals(".1.3.6.1.4.1.99996.2", ops.getSnmpOID("secondObject").toString());
	}

	@Test
	void parsingLevelsChangeWhatIsAccepted(@TempDir Path tmp) throws Exception {
		String dir = copyMibs(tmp, "LEVEL-MIB.txt");
		MibOperations lenient = new MibOperations();
		lenient.loadMibModules(dir + "LEVEL-MIB.txt");
		assertNotNull(lenient.getMibNode("level-object"));

		MibOperations critical = new MibOperations();
		// CRITICAL rejects the hyphen in a descriptor that the default level accepts, as the
		// lenient load above shows.
		critical.setParsingLevel(MibOperations.CRITICAL);
		String message = loadFails(critical, dir + "LEVEL-MIB.txt").getMessage();
		assertTrue(message.contains("The descriptor level-object contains a hyphen"), message);
		assertTrue(message.contains("ERR-35"), message);
		// A module that fails is not kept among the loaded ones.
		assertNull(critical.getMibModule("LEVEL-MIB"));
		// The failed module and its messages stay readable after the exception, until the next load.
		assertEquals("[LEVEL-MIB]", critical.getErrorModuleNames().toString());
		Vector errors = critical.getErrorMessages("LEVEL-MIB");
		MibErrorMessages access = (MibErrorMessages) errors.stream()
				.filter(e -> ((MibErrorMessages) e).getErrorCode() == 35).findFirst().get();
		assertEquals(24, ((ErrorObject) access.getErrorObjects().elementAt(0)).getLineNo());
		// Any later load, even a good one, clears the names of failed modules.
		critical.loadMibModules(dir + "IF-MIB.txt");
		assertTrue(critical.getErrorModuleNames().isEmpty());

		// an SMIv1 trap of its own enterprise may have any number, 1 too
		Files.writeString(tmp.resolve("V1-TRAPS.txt"), "V1-TRAPS DEFINITIONS ::= BEGIN\n"
				+ "IMPORTS enterprises FROM RFC1155-SMI TRAP-TYPE FROM RFC-1215 ifIndex FROM RFC1213-MIB;\n"
				+ "testco OBJECT IDENTIFIER ::= { enterprises 99998 }\n"
				+ "linkFlap TRAP-TYPE ENTERPRISE testco VARIABLES { ifIndex } DESCRIPTION \"x\" ::= 1\nEND\n");
		MibOperations serious = new MibOperations();
		serious.setParsingLevel(MibOperations.SERIOUS);
		serious.loadMibModules(dir + "V1-TRAPS.txt");
		assertNotNull(serious.getMibModule("V1-TRAPS"));
	}

	@Test
	void serializedMibsLoadBack(@TempDir Path tmp) throws Exception {
		String dir = copyMibs(tmp);
		MibOperations ops = new MibOperations();
		// With serializing on, loading writes Printer-MIB.ser beside the source file.
		ops.setSerializeMibs(true);
		ops.loadMibModules(dir + "Printer-MIB.txt");
		assertTrue(new File(dir + "Printer-MIB.ser").isFile());

		// The source is emptied: what loads now comes from the .ser file.
		try (FileWriter w = new FileWriter(dir + "Printer-MIB.txt")) {
			// The source is overwritten with an empty module, so a correct OID and label below can
			// only come from the .ser file.
			w.write("Printer-MIB DEFINITIONS ::= BEGIN\nEND\n");
		}
		MibOperations serialized = new MibOperations();
		serialized.setLoadFromSerializedMibs(true);
		serialized.loadMibModules(dir + "Printer-MIB.txt");
		assertEquals(".1.3.6.1.2.1.43.11.1.1.9", serialized.getSnmpOID("prtMarkerSuppliesLevel").toString());
		assertEquals("coverClosed", serialized.getMibNode("prtCoverStatus").getSyntax().getLabel(4));
	}

	@Test
	void twoRevisionsOfOneModuleLoadSideBySide(@TempDir Path tmp) throws Exception {
		String dir = copyMibs(tmp, "rev1/REVISION-TEST-MIB.txt", "rev2/REVISION-TEST-MIB.txt");
		String[] revs = { dir + "rev1/REVISION-TEST-MIB.txt", dir + "rev2/REVISION-TEST-MIB.txt" };
		// Each revision directory gets its own SNMPv2-SMI and SNMPv2-TC, so each file's imports
		// resolve from its own directory.
		for (String m : new String[] { "SNMPv2-SMI", "SNMPv2-TC" }) {
			Files.copy(tmp.resolve(m + ".txt"), tmp.resolve("rev1/" + m + ".txt"));
			Files.copy(tmp.resolve(m + ".txt"), tmp.resolve("rev2/" + m + ".txt"));
		}
		MibOperations ops = new MibOperations();
		// The files are given joined by "|"; the two loaded copies then go by the module name plus
		// -REVISION-1 and -REVISION-2, in the order listed.
		ops.setMultipleRevision(revs[0] + "|" + revs[1]);
		ops.loadMibModules(revs[0] + " " + revs[1]);

		MibModule first = ops.getMibModule("REVISION-TEST-MIB-REVISION-1");
		MibModule second = ops.getMibModule("REVISION-TEST-MIB-REVISION-2");
		assertNotNull(first.getMibNodeByName("revisionObject"));
		// The object added in the second revision is absent from the first and numbered .2 in the
		// second.
		assertNull(first.getMibNodeByName("revisionAddedObject"));
		assertEquals(".1.3.6.1.4.1.99997.2", second.getMibNodeByName("revisionAddedObject").getNumberedOIDString());
	}
}
