/*
 * Holds the commission MIS search filters as nullable objects: dates as text and transaction codes
 * as a list of integers.
 */
package com.qualafen.nb.nbcommons.beans;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Search criteria of the commission MIS. merchant, reseller and aggregator each take a name, code
 * or id.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class CommisionMisReqBean {

    private List<String> selected_records;
    private String from_date;
    private String to_date;
    private String merchant;
    private String reseller;
    private String aggregator;
    private String commission_id;
    private String status;
    private String debit_type;
    /**
     * Integer codes, unlike the text filters above, so callers must convert before matching.
     */
    private List<Integer> tnx_codes;
}
