/*
 * Pairs a customerId with a transaction initiation Timestamp; the only constructor takes both
 * values.
 */
package com.qualafen.nb.nbcommons.beans;

import java.sql.Timestamp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@AllArgsConstructor
@Data
@Setter
@Getter
public class MerchantLastTxn {
    public String customerId;
    public Timestamp txn_InitiateDate;
}
