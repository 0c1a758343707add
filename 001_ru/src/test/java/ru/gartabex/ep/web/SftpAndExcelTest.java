/*
 * Tests two services of the web app on the Spring context shared through WebAppTestBase:
 * downloading a file over SFTP and exporting a report to an Excel file. The SFTP test starts an
 * embedded Apache SSHD server that serves a temporary directory. It then calls the download three
 * times: once before the server's host key is in the known hosts file, once after, and once for a
 * file that doesn't exist. The Excel test points the report store parameter at a temporary
 * directory, exports a two-row report and reads the workbook back with Apache POI.
 */
package ru.gartabex.ep.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

import ru.gartabex.ep.web.dto.ReportExcelRs;
import ru.gartabex.ep.web.dto.ReportRs;
import ru.gartabex.ep.web.dto.UserGroupDto;
import ru.gartabex.ep.web.service.ScpFileDownloadService;
import ru.gartabex.ep.web.srv.ExcelReportProcessor;

class SftpAndExcelTest extends WebAppTestBase {
    @Autowired
    private ScpFileDownloadService downloadService;
    @Autowired
    private ExcelReportProcessor excelReportProcessor;

    /**
     * ScpFileDownloadService connects to port 22 of the host it is given: here an SFTP server on loopback,
     * trusted only once its host key is in the known hosts file.
     */
    @Test
    void downloadsAFileOverSftpIntoTheDownloadPath(@TempDir Path remote) throws Exception {
        Files.writeString(remote.resolve("counters.csv"), "dev;pages\n1;300\n");
        // The same directory as the download.path property set in WebAppTestBase, made ready
        // before any download is written to it.
        Files.createDirectories(Paths.get("target/sftp-download"));
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // The port is fixed rather than free because download takes only user, password, host and
        // remote path, with no port.
        sshd.setPort(22);
        // The generated host key is kept in this file, so runs reuse it; the known hosts line
        // below is built from whatever key this provider loads.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Paths.get("target/sftp-hostkey.ser")));
        sshd.setPasswordAuthenticator((user, password, session) -> "ep".equals(user) && "secret".equals(password));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // Roots the SFTP view at the temp directory, so the remote path "/counters.csv" is
        // remote/counters.csv.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(remote));
        sshd.start();
        Path knownHosts = Paths.get("target/sftp-known_hosts");
        try {
            // A file left from an earlier run would already trust the key and break the null
            // assertion that follows.
            Files.deleteIfExists(knownHosts);
            assertNull(downloadService.download("ep", "secret", "127.0.0.1", "/counters.csv"));
            // Writes an OpenSSH known_hosts line, host then the key in its "type base64" form, for
            // the first key the provider loads.
            Files.writeString(knownHosts, "127.0.0.1 " + PublicKeyEntry.toString(
                    sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic()) + "\n");
            String local = downloadService.download("ep", "secret", "127.0.0.1", "/counters.csv");
            // The returned path is the absolute form of download.path followed by the remote file
            // name: target/sftp-download/ + counters.csv.
            assertEquals(Paths.get("target/sftp-download/counters.csv").toAbsolutePath().toString(), local);
            assertEquals("dev;pages\n1;300\n", Files.readString(Paths.get(local)));
            // A missing remote file also yields null rather than an exception.
            assertNull(downloadService.download("ep", "secret", "127.0.0.1", "/missing.csv"));
        } finally {
            // Inside finally, so port 22 is freed even when an assertion fails.
            sshd.stop(true);
        }
    }

    @Test
    void exportsAReportToAnExcelFileInTheReportStore(@TempDir Path store) throws Exception {
        // Registering params here makes the base class empty it again after the test.
        clean("params");
        // The processor takes its store directory from this params row; the value is the temp path
        // with a trailing slash.
        jdbc.update("INSERT INTO params(param_name, param_value) VALUES ('eyeprint.web.report.store', ?)", store + "/");
        // Each header pairs a column title with a DTO property name; id has no header, so it never
        // reaches the sheet.
        ReportRs report = ReportRs.builder()
                .headers(List.of(new ReportRs.ReportHeader("Группа", "groupName"), new ReportRs.ReportHeader("Описание", "description")))
                .items(List.of(UserGroupDto.builder().id(1).groupName("admins").description("IT").build(),
                        UserGroupDto.builder().id(2).groupName("print").description("office").build()))
                .build();

        ReportExcelRs rs = excelReportProcessor.process(report);

        try (InputStream in = Files.newInputStream(store.resolve(rs.getFileName()));
             XSSFWorkbook workbook = new XSSFWorkbook(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            // One header row plus one row per item: 1 + 2 = 3.
            assertEquals(3, sheet.getPhysicalNumberOfRows());
            String[][] expected = {{"Группа", "Описание"}, {"admins", "IT"}, {"print", "office"}};
            // Cells follow the header order, groupName in column 0 and description in column 1.
            for (int r = 0; r < 3; r++) {
                Row row = sheet.getRow(r);
                assertEquals(expected[r][0], row.getCell(0).getStringCellValue());
                assertEquals(expected[r][1], row.getCell(1).getStringCellValue());
            }
        }
    }
}
