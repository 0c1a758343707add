/*
 * Saves an Apache POI XSSF workbook as a file on disk.
 */
package ru.gartabex.ep.web.srv;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelFileProcessor {

    /**
     * Writes the workbook as file fileName in directory dir (created if missing).
     */
    public static void writeWorkbook(XSSFWorkbook workbook, String dir, String fileName) throws IOException {
        // createDirectories makes any missing parent directories and also succeeds when dir
        // already exists.
        Path directory = Files.createDirectories(Paths.get(dir));
        // newOutputStream creates the file or truncates an existing one, and try-with-resources
        // closes it even when write fails.
        try (OutputStream out = Files.newOutputStream(directory.resolve(fileName))) {
            workbook.write(out);
        }
    }
}
