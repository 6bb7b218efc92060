/*
 * Holds two small enums, contact types and registration types, each indexed by its fields in
 * HashMaps that a static block fills from values() once the constants exist. Lookups return null
 * for an unmatched key. A null argument fails Lombok's @NonNull check with a NullPointerException
 * before the try block is reached.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

public class ContactEnums {
    
    @AllArgsConstructor
    @Getter
    public static enum ContactType {
        CUSTOMER(1, "Customer"),
        VENDOR(2, "Vendor"),
        EMPLOYEE(3, "Employee");

        private Integer key;
        private String value;

        /**
         * Keyed by the display value such as "Vendor"; CONTACT_TYPE_BY_KEY is keyed by the number,
         * e.g. 2 for VENDOR.
         */
        private static final Map<String,ContactType> CONTACT_TYPE_BY_VALUE = new HashMap<>();
        private static final Map<Integer,ContactType> CONTACT_TYPE_BY_KEY = new HashMap<>();

        public static ContactType getContactType(@NonNull String value) {
            
            try {
                return CONTACT_TYPE_BY_VALUE.get(value);
            } catch (Exception e) {
                return null;
            }
            
        }

        public static ContactType getContactTypeByKey(@NonNull Integer key){
            try {
                return CONTACT_TYPE_BY_KEY.get(key);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Matches the constant name, not the display value: "EMPLOYEE" gives EMPLOYEE, while
         * "Employee" makes valueOf throw IllegalArgumentException, which the catch turns into
         * null.
         */
        public static ContactType getContactTypeByName(@NonNull String value){
            try {
                return ContactType.valueOf(value);
            } catch (Exception e) {
                return null;
            }
        }

        static {
            for (ContactType type : values()) {
                CONTACT_TYPE_BY_VALUE.put(type.getValue(), type);
                CONTACT_TYPE_BY_KEY.put(type.getKey(), type);
            }
        }

        
    }

    /**
     * Each registration type carries a number, a display description and a bulk_desc; the two
     * strings differ, e.g. "SEZ Developer" and "SEZ DEVELOPER", so each has its own map.
     */
    @AllArgsConstructor
    @Getter
    public static enum RegistrationType {
        CONSUMER(1, "Consumer", "CONSUMER"),
        REGULAR(2, "Regular", "REGULAR"),
        UNREGISTERED(3, "Unregistered", "UNREGISTERED"),
        COMPOSITION(4, "Composition", "COMPOSITION"),
        SEZ(5, "SEZ", "SEZ"),
        SEZ_DEVELOPER(6, "SEZ Developer", "SEZ DEVELOPER"),
        DEEMED_EXPORTAR(7, "Deemed Exporter", "DEEMED EXPORTAR");

        private int value;
        private String desc;
        private String bulk_desc ;

        private static final Map<Integer, RegistrationType> BY_VALUE = new HashMap<>();
        private static final Map<String, RegistrationType> BY_DESC = new HashMap<>();
        private static final Map<String, RegistrationType> BY_BULK_DESC = new HashMap<>();

        public static RegistrationType getByValue(@NonNull Integer v){
            try {
                return BY_VALUE.get(v);
            } catch (Exception e) {
                return null;
            }
        }

        public static RegistrationType getByDesc(@NonNull String value) {
            try {
                return BY_DESC.get(value);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Matches bulk_desc exactly, so "DEEMED EXPORTAR" resolves to DEEMED_EXPORTAR while
         * "Deemed Exporter" does not; getByDesc handles the display form.
         */
        public static RegistrationType getByBulkDesc(@NonNull String value) {
            try {
                return BY_BULK_DESC.get(value);
            } catch (Exception e) {
                return null;
            }
        } 

        static{
            for (RegistrationType type : values()) {
                BY_VALUE.put(type.getValue(), type);
                BY_DESC.put(type.getDesc(), type);
                BY_BULK_DESC.put(type.getBulk_desc(), type);
            }
        }
    }
}
