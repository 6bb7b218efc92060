/*
 * Carries one row of the aggregator report as display text. Lombok generates the accessors,
 * toString and both constructors. The all-args constructor takes the fields in declaration order,
 * so adding or reordering a field changes every call that uses it.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One row of the aggregator report, for an aggregator or for an aggregator request in
 * maker-checker.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class AggregatorMisRespBean implements Serializable {

    /**
     * Kept fixed because the bean is Serializable; changing it makes rows serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String mach_id;
    /** Aggregator code. */
    private String ag_id;
    private String ag_code;
    private String ag_name;
    /**
     * Dates are held as ready-formatted text, not as date types.
     */
    private String date_added;
    private String date_modified;
    /** Names of the users who created and last modified the record. */
    private String created_by;
    private String modified_by;
    /** Approval stage reached. */
    private int stage;
    /** MachRequestType type. */
    private String req_type;
    private String status;
    private String rejection_remark;
    /** Accessors is_checker() and set_checker(): the requester may approve this request. */
    private boolean is_checker;
    /** Accessors is_mach() and set_mach(): a maker-checker process is open on the aggregator. */
    private boolean is_mach;
}
