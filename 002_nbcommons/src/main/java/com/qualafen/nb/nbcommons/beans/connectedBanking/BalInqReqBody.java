/*
 * Request body for a balance enquiry, sent as JSON through Gson with capitalised keys ValueDt,
 * AcctCurr and AcctInfo, the last holding a nested AcctInfo object.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalInqReqBody {
	@SerializedName("ValueDt")
	@Expose
	private String valueDt;
	@SerializedName("AcctCurr")
	@Expose
	private String acctCurr;
	@SerializedName("AcctInfo")
	@Expose
	private AcctInfo acctInfo;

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
