/*
 * Holds the body of the status request. It has remitter, transaction-reference, account,
 * date-range and paging fields, each a String, plus a list of AuthInfo entries. Jackson writes
 * each field under the key given in its annotation. Lombok's Data annotation generates the
 * accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

import org.springframework.stereotype.Component;

@Component
@Data
@JsonInclude(Include.NON_NULL)
public class EquitasStatusReqeustBody {

	/**
	 * Written under the key payment, not authInfo, so the JSON uses a different name from the Java
	 * field.
	 */
	@JsonProperty("payment")
	public List<AuthInfo> authInfo;
	
	@JsonProperty("svcTyp")
	public String svcTyp;
	@JsonProperty("rmtrAcctNb ")
	public String rmtrAcctNb;
	
	@JsonProperty("rmtrMbNb")
	public String rmtrMbNb;
	
	@JsonProperty("txnRfNb")
	public String txnRfNb;
	
	@JsonProperty("txnRef")
	public String txnRef;
	
	@JsonProperty("txnRefIndicator")
	public String txnRefIndicator;
	
	@JsonProperty("userReferenceNumber")
	public String userReferenceNumber;
	
	@JsonProperty("accountNo")
	public String accountNo;
	
	@JsonProperty("toDate ")
	public String toDate;
	
	@JsonProperty("fromDate")
	public String fromDate;
	
	/**
	 * Paging values are strings, so Jackson writes a page number 1 as "1", not as the JSON number
	 * 1.
	 */
	@JsonProperty("pageNum")
	public String pageNum;
	
	@JsonProperty("pageSize")
	public String pageSize;
	
	
	@JsonProperty("acctStmtFlg")
	public String acctStmtFlg;

}
