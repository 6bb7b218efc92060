/*
 * Holds a document row with numeric ids, type, page and size next to its uuid, name, url and
 * module, as a Lombok bean extending BaseEntity<String>. It has getters, setters, an empty and an
 * all-fields constructor, and a toString. Fields lists each field name as a string constant.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class Documnents extends BaseEntity<String> {

    private static final long serialVersionUID = -9130877223427682524L;
    private String uuid;
    /**
     * The int fields default to 0 and can never be null, so an unset id cannot be told apart from
     * an id of 0.
     */
    private int instrument_id;
    private int doc_id;
    private int type;
    private String name;
    private String url;
    private int page;
    private int size;
    private String module;
    private int merchant_id;

    public static final class Fields {
        public static final String uuid = "uuid";
        public static final String instrument_id = "instrument_id";
        public static final String doc_id = "doc_id";
        public static final String type = "type";
        public static final String name = "name";
        public static final String url = "url";
        public static final String page = "page";
        public static final String size = "size";
        public static final String module = "module";
        public static final String merchant_id = "merchant_id";
    }
}
