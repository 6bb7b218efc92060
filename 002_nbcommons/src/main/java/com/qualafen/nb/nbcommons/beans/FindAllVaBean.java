/*
 * Holds string filters for a record search on top of FindAllBase, plus a list of chosen record
 * keys, with Lombok accessors, constructors and a toString that leaves out the base class fields.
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
@AllArgsConstructor
@NoArgsConstructor
public class FindAllVaBean extends FindAllBase {

    private static final long serialVersionUID = -632824310940454673L;
    private String merchant;
    private String reseller;
    private String aggregator;
    private String wallet_txn_id;
    private String channel;
    private String status;
    private String utr_no;
    private String bank;
    private String file_type;
    /**
     * The Lombok setter stores the given list itself, so later changes made by the caller show up
     * here.
     */
    private List<String> selected_records;
    private String accountNumber;

}
