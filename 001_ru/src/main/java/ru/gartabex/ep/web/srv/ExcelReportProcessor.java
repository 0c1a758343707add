/*
 * Builds an .xlsx report from a ReportRs. It writes a header row of column names, then one row per
 * item. Each item is turned into a field map by reflection, and each column takes the value named
 * by its header's field name. Column widths track the longest text seen, and the workbook is saved
 * under a random file name in a configured storage directory.
 */
package ru.gartabex.ep.web.srv;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.web.dto.ReportExcelRs;
import ru.gartabex.ep.web.dto.ReportRs;
import ru.daltavex.core.scp.srv.ParamLoadSrv;

@Component
public class ExcelReportProcessor {

    private final ParamLoadSrv paramLoadSrv;
    public ExcelReportProcessor(ParamLoadSrv paramLoadSrv) {
        this.paramLoadSrv = paramLoadSrv;
    }

    public ReportExcelRs process(ReportRs reportRs) {
        // An AtomicInteger serves as the row counter because the lambda below can only use
        // effectively final locals.
        AtomicInteger rowIndex = new AtomicInteger(0);
        ReportExcelRs rs = ReportExcelRs.builder().build();
        rs.setFileName(UUID.randomUUID() + ".xlsx");
        Map<Integer, Integer> width = new HashMap<>();
        try  (XSSFWorkbook workbook = new XSSFWorkbook() ) {
            XSSFSheet sheet = workbook.createSheet();
            XSSFRow headerRow = sheet.createRow(rowIndex.getAndIncrement());
            int column = 0;
            for (ReportRs.ReportHeader header : reportRs.getHeaders()) {
                Cell coll = headerRow.createCell(column);
                coll.setCellValue(header.getColumnName());
                widthRather(column, width, coll);
                column++;
            }
            reportRs.getItems().forEach(item -> {
                try {
                    // The map is built before the row is created, so an item that fails reflection
                    // leaves no blank row.
                    Map<String, Object> props = ExcelReportProcessor.convertToMap(item);
                    int columnIn = 0;
                    Row row = sheet.createRow(rowIndex.getAndIncrement());
                    for (ReportRs.ReportHeader rowItem : reportRs.getHeaders()) {
                        Cell coll = row.createCell(columnIn);
                        // A missing or null field becomes an empty cell rather than the text
                        // "null".
                        coll.setCellValue(Objects.toString(props.get(rowItem.getFieldName()), ""));
                        widthRather(columnIn, width, coll);
                        columnIn++;
                    }
                } catch (IllegalAccessException e) {
                    // unreadable items are skipped
                }
            });
            width.forEach(sheet::setColumnWidth);
            // The storage directory is read from a parameter with a default path, and the
            // generated name returned to the caller locates the file.
            ExcelFileProcessor.writeWorkbook(workbook, paramLoadSrv.getStringParam("eyeprint.web.report.store", "/opt/eyeprint/storage/pdf/"), rs.getFileName());
            return rs;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Map<String, Object> convertToMap(Object obj) throws IllegalAccessException {
        if (obj == null) {
            throw new IllegalArgumentException("Object cannot be null");
        }

        Map<String, Object> resultMap = new HashMap<>();
        Class<?> clazz = obj.getClass();

        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                JsonProperty jsonProp = field.getAnnotation(JsonProperty.class);
                field.setAccessible(true);
                if (jsonProp != null) {
                    resultMap.put(jsonProp.value(), field.get(obj));
                } else {
                    resultMap.put(field.getName(), field.get(obj));
                }
            }

            clazz = clazz.getSuperclass();
        }

        return resultMap;
    }

    /**
     * Keeps each column's width at the largest text seen so far, in POI's units of 1/256 of a
     * character. For example, header "Name" sets 1024, and a later 13-character value raises it to
     * 3328.
     */
    private void widthRather(int columnIn, Map<Integer, Integer> width, Cell coll) {
        if (!width.containsKey(columnIn)) {
            width.put(columnIn, 256 * coll.getStringCellValue().length());
        } else if (width.get(columnIn) < coll.getStringCellValue().length() * 256) {
            width.remove(columnIn);
            width.put(columnIn, 256 * coll.getStringCellValue().length());
        }
    }
}
