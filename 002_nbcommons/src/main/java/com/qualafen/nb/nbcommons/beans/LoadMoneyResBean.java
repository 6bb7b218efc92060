/*
 * Serializable value holder of 25 string fields for a transaction record, with ids, names, amount,
 * status and audit fields; Lombok generates its accessors, toString and both constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor takes the 25 strings in declaration order, so reordering or inserting
 * fields shifts the arguments of every caller.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class LoadMoneyResBean implements Serializable {
    private static final long serialVersionUID = 5522953569671753487L;

    private String id;
    private String ag_id;
    private String ag_name;
    private String re_id;
    private String re_name;
    private String me_id;
    private String me_name;
    private String merchant_id;
    private String txn_id;
    private String wallet_txn_id;
    /**
     * The amount is kept as text; nothing here parses or checks it.
     */
    private String txn_amt;
    private String utr_no;
    private String status;
    private String creation_date;
    private String created_by;
    private String modified_by;
    private String modification_date;
    private String first_name;
    private String last_name;
    private String legal_name;
    private String mapped_bank;
    private String channel;
    private String comment;
    private String va_number;
    private String lm_notify_id;
}
