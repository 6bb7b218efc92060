/*
 * Static helpers that turn LocalDateTime values into strings in fixed patterns, parse strings
 * back, and cut values down to whole seconds by formatting and parsing again. They also count
 * whole days between two values and pick the latest of several. Most string inputs must be ISO
 * text with a 'T' separator. LocalDateTimeMis(String) is the one exception and expects 'yyyy-MM-dd
 * HH:mm:ss'. The KVR helpers log failures and return null, getLatestDate returns null without
 * logging, and the rest let parse and format exceptions reach the caller.
 */
package com.qualafen.nb.nbcommons.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DateUtils {

    /**
     * Only a LocalDateTime is formatted, and any other type gives null, including null itself,
     * since instanceof is false for it. The pattern has no fraction field, so
     * 2023-10-08T03:31:59.5 becomes "2023-10-08T03:31:59".
     */
    public static String getDateForKVRByObject(Object t) {
        if (t instanceof LocalDateTime) {
            try {
                LocalDateTime ldt = (LocalDateTime)t;
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
                return ldt.format(formatter);
            } catch (Exception e) {
                log.error("Exception : {}", e.getMessage());
                return null;
            }
        }
       return null;
    }

    /**
     * Parses ISO text and prints it back at whole-second precision, filling in missing seconds, so
     * "2023-10-08T03:31" gives "2023-10-08T03:31:00". Null or unparseable input is logged and
     * yields null.
     */
    public static String getDateForKVR(String t) {
        try {
            LocalDateTime ldt = LocalDateTime.parse(t);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            return ldt.format(formatter);
        } catch (Exception e) {
            log.error("Exception : {}", e.getMessage());
            return null;
        }
    }

    /**
     * Truncates to whole seconds through getDateForKVR. When that returns null, parsing null
     * throws, the exception is caught here, and the result is null too.
     */
    public static LocalDateTime getLDTForQuery(String t) {
        try {
            String str = getDateForKVR(t);
            return LocalDateTime.parse(str);
        } catch (Exception e) {
            log.error("Exception : {}", e.getMessage());
            return null;
        }
    }

    public static String LocalDateTimeToString(LocalDateTime t) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return t.format(formatter);
    }

    /**
     * The date must be ISO text. Formatting with the pattern and parsing back drops any field the
     * pattern lacks, so "yyyy-MM-dd HH:mm" zeroes the seconds. The pattern needs both date and
     * time fields, or the parse back throws.
     */
    public static LocalDateTime getFormatterLDT(String date, String formatter) {
        LocalDateTime dateTemp = LocalDateTime.parse(date);
        return getFormatterLDT(dateTemp, formatter);
    }

    /**
     * The input is still ISO text; the pattern only sets the precision kept, here whole seconds.
     */
    public static LocalDateTime getLDTFromString(String date) {
        return getFormatterLDT(date,"yyyy-MM-dd HH:mm:ss");
    }

    public static LocalDateTime getFormatterLDT(LocalDateTime date, String formatter) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern(formatter);
        return LocalDateTime.parse(date.format(format), format);
    }

    /**
     * Expects a space separator, so "2023-10-08 03:31:59" becomes "08-Oct-23 03:31:59" under an
     * English default locale, because MMM follows the default locale.
     */
    public static String LocalDateTimeMis(String t) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime d = LocalDateTime.parse(t, formatter);
        return LocalDateTimeMis(d);
    }
    public static String LocalDateTimeMisWithoutSecs(LocalDateTime t) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yy HH:mm");
        return t.format(formatter);
    }
    /**
     * A null value yields an empty string instead of an exception.
     */
    public static String LocalDateTimeMis(LocalDateTime t) {
        if (t == null)
            return  "";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yy HH:mm:ss");
        return t.format(formatter);
    }

    public static String LocalDateTimeMisWithInt(LocalDateTime t) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
        return t.format(formatter);
    }

    public static String getFormatterString(LocalDateTime date, String formatter) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern(formatter);
        return format.format(date);
    }

    public static String getTodayAsString_LDT() {
        return LocalDateTimeToString(LocalDateTime.now());
    }

    public static LocalDateTime getTodayAsDate_LDT() {
        return LocalDateTime.now();
    }

    public static LocalDateTime getLocalDateTimeFromLocalDate(@NonNull LocalDate localDate) {
        return LocalDateTime.of(localDate, LocalTime.of(0, 0));
    }

    /**
     * Counts whole days only, so 2023-10-08T03:00 to 2023-10-09T02:59 gives 0. The result is
     * negative when to precedes from.
     */
    public static long getLDTInterval(LocalDateTime from, LocalDateTime to) {
        return ChronoUnit.DAYS.between(from, to);
    }

    /**
     * The value has an arbitrary origin and only means something when compared with or subtracted
     * from another reading.
     */
    public static long generateNanosecondValue() {
        return System.nanoTime();
    }

    /**
     * No arguments give null. A null array or null element throws, and the exception is caught and
     * turned into null.
     */
    public static LocalDateTime getLatestDate(LocalDateTime ...date) {
        try{
            List<LocalDateTime> dates = Arrays.asList(date);
            Optional<LocalDateTime> latest = dates.stream().max(LocalDateTime::compareTo);
            if(!latest.isPresent()){
                return null;
            } else {
                return latest.get();
            }
        } catch(Exception e){
            return null;
        }
    }

    public static void main(String[] args) {
        String a = "2023-10-08 03:31:59";

        System.out.println(LocalDateTimeMis(a));
    }
}
