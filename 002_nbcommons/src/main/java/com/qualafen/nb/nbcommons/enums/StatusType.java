/*
 * Maps display labels and constant names back to account and request statuses, using two maps
 * filled once in a static block and read through two lookup methods. Static initializers run in
 * textual order, so the constants and both empty maps exist before the loop fills them; the block
 * must stay below the map declarations.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@AllArgsConstructor
@Getter
@ToString
public enum StatusType {

    ACTIVE("Active"), APPROVED("Approved"), AUTHORIZATION_PENDING("Authorization Pending"), BLANK(""),
    BLOCKED("Blocked"), INACTIVE("Inactive"), INCOMPLETE("Incomplete"), MIN_KYC("Min KYC"),
    NON_TRANSACTING("Non-Transacting"), REJECTED("Rejected"), SENT_BACK("Sent Back"),
    TRANSACTING("Transacting"), TERMINATED("Terminated"), VERIFICATION_PENDING("Verification Pending"),
    UNDER_REVIEW("Under Review"), FULL_KYC("Full Kyc"), VERIFIED("Verified"),
    PARTIALLY_VERIFIED("Partially Verified"), PROCESSING("Processing"), FAILED("Failed"), PROCESSED("Processed"),
    LAM_ACCEPTED("ACCEPTED"), LAM_REJECTED("REJECTED"),LAM_LIEN_SUB("Mark"),LAM_REV_SUB("Release"),
    LAM_LIEN_ACCEPTED_DEC("Accepted by Checker."),
    LAM_LIEN_REJECTED_DEC("Rejected by Checker."),
    REQUEST_CLOSED("Request Closed"),
    SENT_FOR_AUTHORIZATION("Sent for Authorization");

    @Getter
    private String status;


    public static final Map<String, StatusType> BY_STATUS = new HashMap<>();

    public static final Map<String, StatusType> BY_NAME = new HashMap<>();

    /**
     * Matches the exact, case-sensitive label: getByStatus("ACCEPTED") gives LAM_ACCEPTED while
     * "Accepted" gives null. A null argument throws NullPointerException from the Lombok check
     * before the map is read.
     */
    public static StatusType getByStatus(@NonNull String s){
        try {
            return BY_STATUS.get(s);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Matches the constant name, so getByName("MIN_KYC") finds MIN_KYC but the label "Min KYC"
     * returns null.
     */
    public static StatusType getByName(@NonNull String s){
        try {
            return BY_NAME.get(s);
        }catch (Exception e){
            return null;
        }
    }


    static {
        for(StatusType sType : values()){
            BY_NAME.put(sType.name(),sType);
            BY_STATUS.put(sType.getStatus(),sType);
        }
    }
}
