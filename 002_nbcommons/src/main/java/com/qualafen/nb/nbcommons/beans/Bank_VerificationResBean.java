package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.Getter;

/**
 * @apiNote All bank account verification response data goes from here
 * @implNote To maintain bank account verification data in code level
 */
@Data
public class Bank_VerificationResBean implements Serializable {
    private static final long serialVersionUID = 6010794711831680579L;

    private String id;
    private String me_id;
    private String me_name;
    private String category;
    private String utr;
    private String verification_date;
    private String status;
    private String account_no;
    private String ifsc;
    private String provider;
    private BigDecimal balance;
    /**
     * A boxed Boolean, so null means unset rather than false.
     */
    private Boolean is_mach;
    private BigDecimal lien_amount;

    /**
     * getStatus returns the display text, such as "Failed", which differs in case from name()
     * "FAILED"; compare against the matching form.
     */
    @Getter
    public enum BankVerificationStatus {
        SUCCESS("Success"),
        FAILED("Failed");

        private String status;

        BankVerificationStatus(String status){
            this.status = status;
        }
    }

}
