/*
 * Gson-mapped wrapper holding a list of strings under the JSON key TransactionDetails.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class TransactionDtl{ 
    @SerializedName("TransactionDetails")
    private List<String> transactionDetails;
}
