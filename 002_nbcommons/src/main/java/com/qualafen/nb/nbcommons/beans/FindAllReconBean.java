/*
 * Holds filter criteria for listing reconciliation records on top of FindAllBase. Lombok generates
 * only getters and setters, so instances come from the implicit no-argument constructor and have
 * no generated toString.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FindAllReconBean extends FindAllBase {

    private static final long serialVersionUID = 7961118848074746168L;

    private String id;
    private String recon_id;
    private String payout_id;
    private String recon_status;
    private String bank_name;
    private String utr;
    private String file_type;
    private List<String> selected_records;
    private Boolean is_mach;
    private String aggregator;
    private String reseller;
}
