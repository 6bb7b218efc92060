/*
 * Holds one row of a per-merchant report: transaction counts as strings, amounts as BigDecimal,
 * plus commission and turnover figures and profile details. Hand-written getters and setters
 * expose each field. No method computes, validates or combines values, so every total is filled in
 * by the caller. Without equals, hashCode or toString overrides, two beans compare by identity.
 */
package com.qualafen.nb.nbcommons.beans;

import java.math.BigDecimal;

public class GMVReportBean {

	private String id;
	private String txnDate;
	private String merchantId;
	private String merchantName;
	/**
	 * Counts are strings, so adding or comparing them needs parsing first. A count that is never
	 * set stays null, because unlike the amounts it has no default.
	 */
	private String totalTxnCount;
	/**
	 * Amounts start at zero rather than null, so an amount that is never set reads as 0. That zero
	 * has scale 0, so use compareTo, not equals, to test it against a value such as 0.00, which
	 * equals treats as different.
	 */
	private BigDecimal totalTxnAmount = new BigDecimal(0);
	private String totalSuccessTxn;
	private BigDecimal totalSuccessAmt = new BigDecimal(0);
	private String totalFailedTxn;
	private BigDecimal totalFailedAmt = new BigDecimal(0);
	private String totalPendingTxn;
	private BigDecimal totalPendingAmt = new BigDecimal(0);
	private String salesPersonName;
	/**
	 * Commission for a previous day and for three months are separate fields. Nothing in this
	 * class derives one from another or checks that they agree.
	 */
	private BigDecimal commPreviousDay = new BigDecimal(0);
	private BigDecimal commLastMonth = new BigDecimal(0);
	private BigDecimal commThisMonth = new BigDecimal(0);
	private BigDecimal commLastToLastMonth = new BigDecimal(0);
	/**
	 * Turnover for the same three months, also starting at zero and independent of the commission
	 * fields.
	 */
	private BigDecimal turnoverThisMonth = new BigDecimal(0);
	private BigDecimal turnoverLastMonth = new BigDecimal(0);
	private BigDecimal turnoverLastToLastMonth = new BigDecimal(0);
	private String paymodeDefined;
	/**
	 * ipWhitelisted and paymodeDefined are strings, not booleans, so their allowed values are
	 * whatever the filling code writes.
	 */
	private String ipWhitelisted;
	private String profileStatus;
	private String resellerName;
	private String aggregatorName;
	/**
	 * Dates here, like txnDate, are plain strings with no parsing or format check, so sorting them
	 * compares text.
	 */
	private String lastTxnDate;
	/**
	 * rate is held as text, so any arithmetic on it requires the caller to parse it first.
	 */
	private String rate;
	private String aggregatorId;
	private String distributerId;
	private String customerId;
	/**
	 * monthName and custName are set independently of txnDate and customerId, and nothing here
	 * keeps them in step.
	 */
	private String monthName;
	private String custName;
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getMonthName() {
		return monthName;
	}
	public void setMonthName(String monthName) {
		this.monthName = monthName;
	}
	public String getDistributerId() {
		return distributerId;
	}
	public void setDistributerId(String distributerId) {
		this.distributerId = distributerId;
	}
	public String getAggregatorId() {
		return aggregatorId;
	}
	public void setAggregatorId(String aggregatorId) {
		this.aggregatorId = aggregatorId;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getTotalTxnCount() {
		return totalTxnCount;
	}
	public void setTotalTxnCount(String totalTxnCount) {
		this.totalTxnCount = totalTxnCount;
	}
	public String getTotalSuccessTxn() {
		return totalSuccessTxn;
	}
	public void setTotalSuccessTxn(String totalSuccessTxn) {
		this.totalSuccessTxn = totalSuccessTxn;
	}
	public String getTotalFailedTxn() {
		return totalFailedTxn;
	}
	public void setTotalFailedTxn(String totalFailedTxn) {
		this.totalFailedTxn = totalFailedTxn;
	}
	public String getTotalPendingTxn() {
		return totalPendingTxn;
	}
	public void setTotalPendingTxn(String totalPendingTxn) {
		this.totalPendingTxn = totalPendingTxn;
	}
	public String getSalesPersonName() {
		return salesPersonName;
	}
	public void setSalesPersonName(String salesPersonName) {
		this.salesPersonName = salesPersonName;
	}
	public String getPaymodeDefined() {
		return paymodeDefined;
	}
	public void setPaymodeDefined(String paymodeDefined) {
		this.paymodeDefined = paymodeDefined;
	}
	public String getIpWhitelisted() {
		return ipWhitelisted;
	}
	public void setIpWhitelisted(String ipWhitelisted) {
		this.ipWhitelisted = ipWhitelisted;
	}
	public String getProfileStatus() {
		return profileStatus;
	}
	public void setProfileStatus(String profileStatus) {
		this.profileStatus = profileStatus;
	}
	public String getResellerName() {
		return resellerName;
	}
	public void setResellerName(String resellerName) {
		this.resellerName = resellerName;
	}
	public String getAggregatorName() {
		return aggregatorName;
	}
	public void setAggregatorName(String aggregatorName) {
		this.aggregatorName = aggregatorName;
	}
	public String getLastTxnDate() {
		return lastTxnDate;
	}
	public void setLastTxnDate(String lastTxnDate) {
		this.lastTxnDate = lastTxnDate;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getTxnDate() {
		return txnDate;
	}
	public void setTxnDate(String txnDate) {
		this.txnDate = txnDate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	/**
	 * Returns the stored instance itself. BigDecimal is immutable, so a caller cannot change this
	 * bean's amount through it.
	 */
	public BigDecimal getTotalTxnAmount() {
		return totalTxnAmount;
	}
	/**
	 * No null check: passing null replaces the zero default, and a later call on the getter's
	 * result would then throw NullPointerException.
	 */
	public void setTotalTxnAmount(BigDecimal totalTxnAmount) {
		this.totalTxnAmount = totalTxnAmount;
	}
	public BigDecimal getTotalSuccessAmt() {
		return totalSuccessAmt;
	}
	public void setTotalSuccessAmt(BigDecimal totalSuccessAmt) {
		this.totalSuccessAmt = totalSuccessAmt;
	}
	public BigDecimal getTotalFailedAmt() {
		return totalFailedAmt;
	}
	public void setTotalFailedAmt(BigDecimal totalFailedAmt) {
		this.totalFailedAmt = totalFailedAmt;
	}
	public BigDecimal getTotalPendingAmt() {
		return totalPendingAmt;
	}
	public void setTotalPendingAmt(BigDecimal totalPendingAmt) {
		this.totalPendingAmt = totalPendingAmt;
	}
	public BigDecimal getTurnoverThisMonth() {
		return turnoverThisMonth;
	}
	public void setTurnoverThisMonth(BigDecimal turnoverThisMonth) {
		this.turnoverThisMonth = turnoverThisMonth;
	}
	public BigDecimal getTurnoverLastMonth() {
		return turnoverLastMonth;
	}
	public void setTurnoverLastMonth(BigDecimal turnoverLastMonth) {
		this.turnoverLastMonth = turnoverLastMonth;
	}
	public BigDecimal getTurnoverLastToLastMonth() {
		return turnoverLastToLastMonth;
	}
	public void setTurnoverLastToLastMonth(BigDecimal turnoverLastToLastMonth) {
		this.turnoverLastToLastMonth = turnoverLastToLastMonth;
	}
	public BigDecimal getCommLastMonth() {
		return commLastMonth;
	}
	public void setCommLastMonth(BigDecimal commLastMonth) {
		this.commLastMonth = commLastMonth;
	}
	public BigDecimal getCommThisMonth() {
		return commThisMonth;
	}
	public void setCommThisMonth(BigDecimal commThisMonth) {
		this.commThisMonth = commThisMonth;
	}
	public BigDecimal getCommLastToLastMonth() {
		return commLastToLastMonth;
	}
	public void setCommLastToLastMonth(BigDecimal commLastToLastMonth) {
		this.commLastToLastMonth = commLastToLastMonth;
	}
	public BigDecimal getCommPreviousDay() {
		return commPreviousDay;
	}
	public void setCommPreviousDay(BigDecimal commPreviousDay) {
		this.commPreviousDay = commPreviousDay;
	}
	
}
