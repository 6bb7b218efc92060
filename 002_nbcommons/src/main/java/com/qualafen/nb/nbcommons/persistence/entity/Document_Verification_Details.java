/*
 * Holds one document-verification record as a Lombok bean extending BaseEntity<String>. Every
 * field gets a getter and setter, and the class gets an empty constructor, a constructor taking
 * all fields in declaration order, and a toString that includes the superclass output. The nested
 * Fields class exposes each field name as a string constant.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.beans.PaySprintBean;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class Document_Verification_Details extends BaseEntity<String> {

    /**
     * Fixed serial version: changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -3161909133806026584L;

    private String entity_id;
    private String provider;
    private String type;
    private String message;
    private String response_data;
    /**
     * Unlike response_data, which is a String, this holds a structured PaySprintBean object.
     */
    private PaySprintBean ui_responsedata;
    /**
     * status and complete are primitives, so they default to false, are never null, and get Lombok
     * getters isStatus and isComplete.
     */
    private boolean status;
    private String request_id;
    private boolean complete;
    private String me_code;
    private String ag_id;
    private String ag_code;
    private String re_id;
    private String re_code;
    private String reference_id;
    private String me_name;
    private String ag_name;
    private String re_name;

    /**
     * Each constant equals its field's name, so renaming a field means updating its constant by
     * hand.
     */
    public static final class Fields {
        public static final String entity_id = "entity_id";
        public static final String provider = "provider";
        public static final String type = "type";
        public static final String message = "message";
        public static final String response_data = "response_data";
        public static final String ui_responsedata = "ui_responsedata";
        public static final String status = "status";
        public static final String request_id = "request_id";
        public static final String complete = "complete";
        public static final String me_code = "me_code";
        public static final String ag_id = "ag_id";
        public static final String ag_code = "ag_code";
        public static final String re_id = "re_id";
        public static final String re_code = "re_code";
        public static final String reference_id = "reference_id";
        public static final String me_name = "me_name";
        public static final String ag_name = "ag_name";
        public static final String re_name = "re_name";
    }
}
