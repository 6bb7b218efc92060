/*
 * Groups job states into three bulk statuses, each holding a display key and the JobStatusType
 * names it covers, and finds a status by its display key.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

@AllArgsConstructor
@Getter
public enum BulkStatus {

    PROCESSED("Processed", Arrays.asList(JobStatusType.PROCESSED.name())),
    /**
     * Two job states, NOT_STARTED and IN_PROCESS, both count as Processing, just as FAILED and
     * ERROR both count as Failed.
     */
    IN_PROCESS("Processing", Arrays.asList(JobStatusType.NOT_STARTED.name(), JobStatusType.IN_PROCESS.name())),
    FAILED("Failed", Arrays.asList(JobStatusType.FAILED.name(), JobStatusType.ERROR.name()))
    ;

    private String key;
    private List<String> job_status;

    private static final Map<String, BulkStatus> BY_STATUS = new HashMap<>();

    static {
        for (BulkStatus e : values()) {
            BY_STATUS.put(e.getKey(), e);
        }
    }

    /**
     * Looks up the display key, so "Processing" gives IN_PROCESS and "IN_PROCESS" gives null; a
     * null argument throws NullPointerException from Lombok's check.
     */
    public static BulkStatus getByStatus(@NonNull String s) {
        try {
            return BY_STATUS.get(s);
        } catch (Exception e) {
            return null;
        }
    }

}
