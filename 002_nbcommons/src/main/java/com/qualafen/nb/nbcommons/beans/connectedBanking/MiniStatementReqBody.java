/*
 * Carries a mini-statement request body, which Gson writes under the capitalized key of each
 * SerializedName, so the field valueDt goes out as ValueDt.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data

public class MiniStatementReqBody {
    @SerializedName("ValueDt")
    private String valueDt;
    @SerializedName("AcctCurr")
    private String acctCurr;
    @SerializedName("AcctInfo")
    private AcctInfo acctInfo;

    /**
     * An explicit no-argument constructor that Gson can use when it builds this object from JSON.
     */
    public MiniStatementReqBody() {

    }

    /**
     * These accessors are written by hand, and Lombok's Data does not generate a method that
     * already exists.
     */
    public String getValueDt() {
        return valueDt;
    }

    public void setValueDt(String valueDt) {
        this.valueDt = valueDt;
    }

    public String getAcctCurr() {
        return acctCurr;
    }

    public void setAcctCurr(String acctCurr) {
        this.acctCurr = acctCurr;
    }

    public AcctInfo getAcctInfo() {
        return acctInfo;
    }

    public void setAcctInfo(AcctInfo acctInfo) {
        this.acctInfo = acctInfo;
    }
}
