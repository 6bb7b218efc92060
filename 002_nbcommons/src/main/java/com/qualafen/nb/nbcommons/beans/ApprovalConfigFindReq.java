/*
 * Carries the filters of an approval configuration search. Every filter is an object type, so any
 * of them can be left null. The all-args constructor covers only the fields declared here and
 * leaves the inherited dates and paging at their defaults.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Approval configuration search request. Dates and paging come from FindAllBase.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class ApprovalConfigFindReq extends FindAllBase {

    private static final long serialVersionUID = 1L;

    private List<String> selected_records;
    /** Merchant, reseller and aggregator filters (code or name). */
    private String me;
    private String re;
    private String ag;
    /** UserType name. */
    private String user_type;
    /** ApprovalConfigType name. */
    private String app_config_type;
    /** Approval configuration id or name. */
    private String ap_conf;
    /** Activity ids, as numeric text. */
    private List<String> activity_ids;
    /**
     * Boxed, so null can stand for no status filter, unlike a primitive that would always hold
     * true or false.
     */
    private Boolean status;
}
