/*
 * Exports a list of records to a one-sheet XLSX file on disk and tests whether the leading cells
 * of a sheet row are blank. JsonObject records are read by header name, while any other record is
 * read through reflection, taking its declared fields by position so that the i-th field fills the
 * i-th header column. creatXlsxFile builds the whole workbook in memory, writes it once at the end
 * and closes it in all cases; isRowEmpty stands alone.
 */
package com.qualafen.nb.nbcommons.utils;

import com.google.gson.JsonObject;
import com.qualafen.nb.nbcommons.enums.FileType;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

@Slf4j
public class XlsxFileUtils {
	
	
	
	
	
	/**
	 * Writes one sheet with the headers in row 0 and dataDump item n in row n+1. Exceptions are
	 * logged and rethrown; the path built from upload_file_path + file_name + extension is returned
	 * only once the file was written.
	 */
	public static String  creatXlsxFile(List<?> dataDump, String[] headers,String file_name,String upload_file_path) throws Exception {
		 String fileType = FileType.XLSX.getFileType();
		 String fileName=upload_file_path + file_name + fileType;
		 Workbook workbook = null;
		try {
			workbook = new XSSFWorkbook();
			Sheet spreadsheet = workbook.createSheet("Xlsx File");
			Row row = null;
			Row rowHeader = null;
			int rowid = 1;
			Boolean isHeaderWrite = false;

			// The header row is written on the first pass of this loop, so an empty dataDump
			// leaves the sheet with no header row at all.
			for (rowid=1; rowid-1 < dataDump.size(); rowid++) {
				if (!isHeaderWrite) {
					int colIndex = 0;
					rowHeader = spreadsheet.createRow(0);
					for (String header : headers) {
						// POI counts widths in 1/256 of a character, so 5000 gives roughly 19.5
						// characters per column.
						spreadsheet.setColumnWidth(colIndex, 5000);
						Cell cell = rowHeader.createCell(colIndex++);
						cell.setCellValue(header);
					}
					isHeaderWrite = true;
				}
				row = spreadsheet.createRow(rowid);
				Object objectData = dataDump.get(rowid-1);
				if (objectData instanceof JsonObject) {
					int cellid = 0;
					JsonObject json = (JsonObject) dataDump.get(rowid-1);
					for (int i = 0; i < headers.length; i++) {
                    Cell cell = row.createCell(cellid++);
						// A header key that is absent from the JSON object yields an empty cell
						// instead of failing the row.
						cell.setCellValue(json.get(headers[i]) == null ? "" : json.get(headers[i]).getAsString());
					}
				} else {
					Class<?> clazz = objectData.getClass();
					Field[] fields = clazz.getDeclaredFields();
					int startColIndex = 0;

					for (int i = 0; i < headers.length; i++) {

						// Columns match fields by position, not by header name, so the record
						// needs at least headers.length declared fields.
						Field field = fields[i];

						// This lets private fields be read.
						field.setAccessible(true);

						Object fieldValue = field.get(objectData);

						if (fieldValue == null)
							fieldValue = "";

						Cell cell = row.createCell(startColIndex++);

						cell.setCellValue(fieldValue.toString());

					}
				}
			}

			FileOutputStream out = new FileOutputStream(new File(fileName));
			workbook.write(out);
			out.close();
		} catch (Exception e) {
			log.error("Exception:: {}", e.getMessage());
			throw e;
		}finally{
			// Closing here releases the workbook both after a successful write and after a
			// rethrown exception.
			if(workbook != null) {
				workbook.close();
			}
		}
		 
		return fileName;
	}
	
	/**
	 * Counts the cells in columns 0 to column-1 that are null or BLANK, and reports the row empty
	 * only if every one of them is. For column 3 with cells [blank, "x", missing], the count is 2,
	 * so the result is false; a null row, or column 0, gives true.
	 */
	public static boolean isRowEmpty(XSSFRow row ,int column) {
	    int i = 0;
        if (row == null) {
            return true;
        }
        for (int j = 0; j < column; j++) {
            XSSFCell cell = row.getCell(j);
            if (cell == null || cell.getCellType() == CellType.BLANK) {
                i++;
                
            }
        }
        return i == column;
	}
	

}
