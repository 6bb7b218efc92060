/*
 * Holds one record of a third-party webhook exchange, with Lombok generating getters, setters,
 * toString and field-name constants. It stores reference numbers, bank and aggregator identifiers,
 * the raw request and response strings, a JSON response string, an API type and a date as plain
 * text.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@FieldNameConstants
@Getter
@Setter
@ToString
public class WebHookThirdpartyNotification extends BaseEntity<String> {
    private static final long serialVersionUID = -5595264611509373749L;

    private String spRefNo;
    private String bankName;
    private String requestString;
    private String responseString;
    /**
     * The date is kept as a String, so no format is checked or parsed here.
     */
    private String date;
    /**
     * Because these names start with a capital letter, Lombok generates getResponse_json and
     * getApi_type, and the Fields constants keep these exact spellings.
     */
    private String Response_json;
    private String Api_type;
    private String aggregator_id;
    private String uniqueReferenceNumber;
    private String requestID;

    public WebHookThirdpartyNotification() {
    }

    /**
     * Argument order follows the field declaration order, and every value is stored exactly as
     * passed.
     */
    public WebHookThirdpartyNotification(String spRefNo, String bankName, String requestString, String responseString, String date, String Response_json, String Api_type, String aggregator_id, String uniqueReferenceNumber, String requestID) {
        this.spRefNo = spRefNo;
        this.bankName = bankName;
        this.requestString = requestString;
        this.responseString = responseString;
        this.date = date;
        this.Response_json = Response_json;
        this.Api_type = Api_type;
        this.aggregator_id = aggregator_id;
        this.uniqueReferenceNumber = uniqueReferenceNumber;
        this.requestID = requestID;
    }
}
