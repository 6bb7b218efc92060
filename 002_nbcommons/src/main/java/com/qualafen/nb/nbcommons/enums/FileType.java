/*
 * Lists spreadsheet file kinds with their extensions and resolves either an extension or a
 * constant name to a FileType through two maps filled in the static block.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
public enum FileType {
    CSV(".csv"),
    XLSX(".xlsx"),
    XLS(".xls");


    public String getFileType() {
        return fileType;
    }

    private FileType(String fileType) {
        this.fileType=fileType;
    }
   private String fileType;

    private static final Map<String, FileType> BY_VALUE = new HashMap<>();
    private static final Map<String,FileType> BY_NAME = new HashMap<>();

    static {
        for(FileType type : values())
            BY_VALUE.put(type.getFileType(), type);

        for(FileType type : values())
            BY_NAME.put(type.name(), type);
    }

    /**
     * "XLS" gives XLS; an unknown or null key returns null from the map without reaching the
     * catch.
     */
    public static FileType findByName(String key){
        try {
            return BY_NAME.get(key);
        }catch (Exception e){
            log.error("Exception:: {}",e.getMessage());
            return null;
        }

    }

    /**
     * Keys include the leading dot and are case-sensitive: ".xlsx" gives XLSX, while "xlsx" or
     * ".CSV" give null.
     */
    public static FileType findByValue(String key){
        try {
            return BY_VALUE.get(key);
        }catch (Exception e){
            log.error("Exception:: {}",e.getMessage());
            return null;
        }

    }

}
