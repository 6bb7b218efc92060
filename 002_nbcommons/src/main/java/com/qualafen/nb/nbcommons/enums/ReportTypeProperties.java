/*
 * Maps report-related constants to string keys, which are read through the Lombok getter
 * getValue(). There is no reverse lookup map, so the key strings are not required to be unique,
 * and a constant's name does not always predict its key.
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ReportTypeProperties {
	/**
	 * Keys in this first block are lowercase snake_case, though some differ from their constant
	 * names; for example, CREDIT gives "txn_credit" and REQ_TYPE gives "request_type".
	 */
	ACCOUNT_HOLDER_NAME("account_holder_name"),
	ACCOUNT_NUMBER("account_number"),
	ACTIVITY_NAME("activity_name"),
	ACTIVITY_IDS("activity_ids"),
	AGGREGATOR("aggregator"),
	AMOUNT("amount"),
	APPROVAL_CONFIG_TYPE("approval_config_type"),
	BALANCE("balance"),
	BANK_NAME("bank_name"),
	BANKING("banking"),
	BENE("bene"),
	BROWSER("browser"),
	CATEGORY("category"),
	CHANNEL("channel"),
	CLOSING_BAL("closing_bal"),
	COMMISSION_ID("commission_id"),
	CONTACT_TYPE("contact_type"),
	CREATION_DATE("creation_date"),
	CREDIT("txn_credit"),
	/**
	 * DATE_ADDED and FROM_DATE both give "from_date", so the key string alone does not show which
	 * constant produced it.
	 */
	DATE_ADDED("from_date"),
	DEBIT("txn_dedit"),
	DEBIT_ACCOUNT("debit_account"),
	DEBIT_TYPE("debit_type"),
	DESCRIPTION("description"),
	EMAIL_ID("email_id"),
	FILE_ID("file_id"),
	FILE_NAME("file_name"),
	FROM_DATE("from_date"),
	IFSC("ifsc"),
	INTEGRATION_STATUS("integration_status"),
	IP_ADDRESS("ip_address"),
	KYC_STATUS("kyc_status"),
	LOCATION("location"),
	LOGIN_TIME("login_time"),
	LOGOUT_TIME("logout_time"),
	MERCHANT("merchant"),
	ME_ORDER_REF_NUMBER("me_order_ref_number"),
	MOBILE_NO("mobile_no"),
	NAME("name"),
	OPERATING_SYSTEM("operating_system"),
	PAYMENT_MODE("payment_mode"),
	PAYOUT_ID("payout_id"),
	RECON_ID("recon_id"),
	PRICING_STATUS("pricing_status"),
	REMARKS("remarks"),
	RESELLER("reseller"),
	REQ_TYPE("request_type"),
	RISK_STATUS("risk_status"),
	ROLE("role"),
	ROLE_NAME("role_name"),
	ROLE_TYPE("role_type"),
	SELECTED_RECORDS("selected_records"),
	SOURCE("source"),
	STATUS("status"),
	STATUS_DESC("status_desc"),
	TO_DATE("to_date"),
	TXN_DATE("txn_date"),
	TXN_ID("txn_id"),
	TNX_CODE("tnx_code"),
	TXN_STATUS("txn_status"),
	TXN_TYPE("txn_type"),
	UPI("upi"),
	USER("user"),
	USER_ID("user_id"),
	USER_NAME("user_name"),
	USER_TYPE("user_type"),
	UTR("utr"),
	VELOCITY_STATUS("velocity_status"),
	VERIFICATION_DATE("verification_date"),
	WALLET_TXN_ID("wallet_txn_id"),

	/**
	 * Keys from here on are mostly camelCase, with exceptions such as ISRIB giving "IsRIB" and
	 * SP_REF_NO giving "sp_ref_no". Near-duplicates exist across the two blocks, such as FROM_DATE
	 * "from_date" against FROMDATE "fromDate".
	 */
	SERVICE_TYPE("serviceType"),
	ACCRECORD_ID("accRecordId"),
	PARTNER_USERID("partnerUserId"),
	USERID("userId"),
	PAGE("page"),
	ISRIB("IsRIB"),
	CB_BANK_NAME("bankName"),
	BENE_ID("beneId"),
	BENE_NAME("beneName"),
	ACCOUNT_NO("accountNo"),
	FROMDATE("fromDate"),
	TODATE("toDate"),
	NETWORKID("networkId"),
	SERVICE_NAME("serviceName"),
	ORDERREF_NO("orderRefNo"),
	BENE_ACCOUNTNO("beneAccountNo"),
	DEBIT_ACCNUM("debitAccNum"),
	IP("ip"),
	IP_LOCATION("ipLocation"),
	SP_REF_NO("sp_ref_no"),
	BANK_ID("bankId"), 
	/**
	 * DATE_FILTER_FOR gives the plain key "date".
	 */
	DATE_FILTER_FOR("date");



	private String value;
}
