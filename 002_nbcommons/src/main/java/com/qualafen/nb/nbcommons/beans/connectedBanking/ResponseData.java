/*
 * Lombok-generated holder for the result payloads of connected-banking calls: a registration URL,
 * user, beneficiary, account, balance, statement, IFSC, transfer and status-check results, each in
 * its own field or list.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import java.util.List;

import lombok.Data;

@Data
public class ResponseData {
	private String userRegUrl;
	private UsersDetails usersDetails;
	private ResponseBody responseBody;
	private List<BeneManagmentCB> fetchBeneList;
	private List<UsersDetails> usersDetailslist;
	private List<AccountDetails> accountDetailsList;
	private List<AcctBal> accBalanceList;
	private List<AccountStatementRecords> accountStmtRecordsList;
	private List<ValidateIFSCCodeRecord> ifscCodeRecordList;
	private List<FundTransferBean> fundTransferList;
	private List<AccountStatementReqRes> accountStatementReqRes;
	private AxisCB_StatusCheckAPIRes axisCB_StatusCheckAPIRes;
}
