/*
 * Describes a stored document as a Lombok bean extending BaseEntity<String>, with getters,
 * setters, an empty and an all-fields constructor, and a toString without superclass state.
 * getHashCode calls setBeforeHash first, which fills six nullable String fields with empty
 * strings, and then hashes only document_type and fileUploadDocId. Because of this order,
 * computing the hash also changes the object's state.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.Objects;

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
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class Documents extends BaseEntity<String> {

    private static final long serialVersionUID = 2039434768765031557L;
    private String ag_id;
    private String me_id;
    private String re_id;
    private String ag_code;
    private String me_code;
    private String re_code;
    private String file_id;
    private String file_ext;
    private String file_size;
    private String s3_bucket;
    private String document_token;
    private String documents_url;
    private String business_type;
    private String document_type;
    private String document_type_name;
    private String document_others_name;
    private String document_type_number;
    private String document_response;
    private String document_url_udf;
    /**
     * The no-arg constructor leaves isVerified false and status true, while the all-args
     * constructor overwrites both. For a boolean named isVerified, Lombok generates isVerified()
     * and setVerified(), while the Fields constant keeps the raw name.
     */
    private boolean isVerified=false;
    private boolean status=true;
    private String fileUploadDocId;
    private String me_name;
    private String ag_name;
    private String re_name;

    @JsonIgnore
    public int getHashCode(){
        this.setBeforeHash();
        return Objects.hash(this.document_type,this.fileUploadDocId);
    }

    /**
     * Only the six listed fields are defaulted, and ids, codes, names and the other Strings stay
     * null. The method is public and overwrites state, so later toString or JSON output shows
     * empty strings where nulls were.
     */
    @JsonIgnore
    public void setBeforeHash(){
        file_ext=(file_ext==null)?"":file_ext;
        file_size=(file_size==null)?"":file_size;
        documents_url=(documents_url==null)?"":documents_url;
        document_type=(document_type==null)?"":document_type;
        document_type_name=(document_type_name==null)?"":document_type_name;
        fileUploadDocId=(fileUploadDocId==null)?"":fileUploadDocId;
    }

    /**
     * Constants mirror the field names exactly, including isVerified.
     */
    public static final class Fields {
        public static final String ag_id = "ag_id";
        public static final String me_id = "me_id";
        public static final String re_id = "re_id";
        public static final String ag_code = "ag_code";
        public static final String me_code = "me_code";
        public static final String re_code = "re_code";
        public static final String file_id = "file_id";
        public static final String file_ext = "file_ext";
        public static final String file_size = "file_size";
        public static final String s3_bucket = "s3_bucket";
        public static final String document_token = "document_token";
        public static final String documents_url = "documents_url";
        public static final String business_type = "business_type";
        public static final String document_type = "document_type";
        public static final String document_type_name = "document_type_name";
        public static final String document_others_name = "document_others_name";
        public static final String document_type_number = "document_type_number";
        public static final String document_response = "document_response";
        public static final String document_url_udf = "document_url_udf";
        public static final String isVerified = "isVerified";
        public static final String status = "status";
        public static final String fileUploadDocId = "fileUploadDocId";
        public static final String me_name = "me_name";
        public static final String ag_name = "ag_name";
        public static final String re_name = "re_name";
    }
}
