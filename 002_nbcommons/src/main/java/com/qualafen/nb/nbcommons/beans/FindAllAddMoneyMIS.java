/*
 * Carries filter criteria for listing add-money records, adding party, reference, status and
 * file-type fields to those inherited from FindAllBase. Lombok generates getters, setters,
 * toString, and both a no-argument and an all-fields constructor.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class FindAllAddMoneyMIS extends FindAllBase {

    private static final long serialVersionUID = 1L;

    private String aggregator;
    private String reseller;
    private String merchant;
    private String utr;
    private String txn_id;
    private String status;
    private String file_type;
    private List<String> selected_records;
    private Boolean is_mach;
}
