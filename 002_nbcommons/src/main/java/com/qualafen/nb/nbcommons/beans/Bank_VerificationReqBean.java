/*
 * Holds the request fields for a bank verification query in a Lombok data bean, on top of those
 * FindAllBase supplies.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString, but equals and hashCode skip
 * inherited fields by default.
 */
@Data
public class Bank_VerificationReqBean extends FindAllBase {
    private static final long serialVersionUID = -4942409385302712131L;

    private String merchant;
    private Boolean is_mach;
    private String status;
    private String file_type;
    private String category;
    private String utr;
    private String acc_no;
    private String ifsc;
    private List<String> selected_records;
    private String aggregator;
    private String reseller;
}
