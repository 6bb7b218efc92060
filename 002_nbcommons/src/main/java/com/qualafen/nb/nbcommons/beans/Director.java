package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class Director implements Serializable {

    private static final long serialVersionUID = 1836615998632600994L;

    private int seniority;

    private String name;

    private String pan_number;

    private String aadhar_name;

    private String aadhar_number;

    private String address;

    private String mobile_no;

    private String email_id;

    private String pan_doc_url;

    private String aadhar_front_url;

    private String aadhar_back_url;

    // Normalises null fields to empty strings before hashing; aadhar_name is not part of the hash
    @JsonIgnore
    public int getHash_code() {
        // Side effect: this call replaces null fields with "", so the Lombok equals and hashCode
        // give different results before and after it. The getter is marked @JsonIgnore, so Jackson
        // does not treat it as a "hash_code" property and serialising a Director does not run it.
        setBeforeHash();
        // Because nulls become "" first, a null field and an empty one hash alike. seniority is a
        // primitive, so it needs no normalising.
        return Objects.hash(seniority, name, pan_number, aadhar_number, address, mobile_no, email_id, pan_doc_url, aadhar_front_url, aadhar_back_url);
    }

    @JsonIgnore
    public void setBeforeHash() {
        name = name == null ? "" : name;
        pan_number = pan_number == null ? "" : pan_number;
        aadhar_number = aadhar_number == null ? "" : aadhar_number;
        address = address == null ? "" : address;
        mobile_no = mobile_no == null ? "" : mobile_no;
        email_id = email_id == null ? "" : email_id;
        pan_doc_url = pan_doc_url == null ? "" : pan_doc_url;
        aadhar_front_url = aadhar_front_url == null ? "" : aadhar_front_url;
        aadhar_back_url = aadhar_back_url == null ? "" : aadhar_back_url;
    }

}
