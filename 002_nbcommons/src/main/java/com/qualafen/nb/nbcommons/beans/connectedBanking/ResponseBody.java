/*
 * Wraps the list of IFSC validation records that Gson reads from the validateIFSCCodeRecord key.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ResponseBody {
    @SerializedName("validateIFSCCodeRecord")
    private List<ValidateIFSCCodeRecord> validateIFSCCodeRecord;
}
