/*
 * Holds one connected-banking JSON payload, bound by Gson through the SerializedName keys, with
 * Lombok generating accessors, equals, hashCode and toString. Request and response sections share
 * this one type, each under its own key. Gson leaves a field null when its key is absent, so
 * callers must check the section they expect.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Written fully qualified because the class is itself named Data, so importing lombok.Data would
 * clash with it.
 */
@lombok.Data
public class Data {

    @SerializedName("partnerId")
    private String partnerId;
    @SerializedName("partnerUserId")
    private String partnerUserId;
    @SerializedName("corporateId")
    private String corporateId;
    @SerializedName("customPvCounterPartyMaintenanceServiceRequest")
    private CustomPvCounterPartyMaintenanceServiceRequest customPvCounterPartyMaintenanceServiceRequest;
    @SerializedName("encVal")
    private String encVal;
    @SerializedName("getAuthorizationStatusRequest")
    private GetAuthorizationStatusRequest getAuthorizationStatusRequest;
    @SerializedName("telemetryData")
    private TelemetryData telemetryData;
    @SerializedName("deleteCounterPartyRequest")
    private DeleteCounterPartyRequest deleteCounterPartyRequest;
    /**
     * Gson matches keys exactly, so this key must keep its own casing and underscores even though
     * its neighbours use camel case.
     */
    @SerializedName("MiniStatement_Req_Body")
    private MiniStatementReqBody miniStatementReqBody;
    @SerializedName("getAccountStatementsRequest")
    private GetAccountStatementsRequest getAccountStatementsRequest;
    @SerializedName("getActiveBeneficaryListRequest")
    private GetActiveBeneficaryListRequest getActiveBeneficaryListRequest;
    @SerializedName("validateIFSCCodeRequest")
    private ValidateIFSCCodeRequest validateIFSCCodeRequest;
    /**
     * JSON key "status" binds to this object, while "Status" with a capital S binds to StatusStr
     * below, since Gson keys are case-sensitive.
     */
    @SerializedName("status")
    private Status status;
    /**
     * Kept as text rather than a number, so callers must parse it before doing arithmetic.
     */
    @SerializedName("numberOfRecordReturned")
    private String numberOfRecordReturned;
    @SerializedName("customPVCounterPartyMaintenanceServiceRecord")
    private List<CustomPVCounterPartyMaintenanceServiceRecord> customPVCounterPartyMaintenanceServiceRecord;
    @SerializedName("ruleListRecord")
    private List<RuleListRecord> ruleListRecord;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON value, for example a map
     * for an object, a String for text or a Double for a number.
     */
    @SerializedName("codeDescription")
    private Object codeDescription;
    @SerializedName("getActiveBeneficaryListResponse")
    private GetActiveBeneficaryListResponse getActiveBeneficaryListResponse;
    @SerializedName("customPVCounterPartyMaintenanceServiceDeleteRecord" )
    private List<CustomPVCounterPartyMaintenanceServiceDeleteRecord> customPVCounterPartyMaintenanceServiceDeleteRecord;

    @SerializedName("BalInq_Req_Body")
    private BalInqReqBody balInqReqBody;
    /**
     * Capitalised field names still yield Lombok accessors such as getValueDt and getAcctBal.
     */
    @SerializedName("ValueDt")
    private String ValueDt;
    @SerializedName("AcctCurr")
    private String AcctCurr;
    @SerializedName("AcctBal")
    private List<AcctBal> AcctBal;
    @SerializedName("Status")
    private String StatusStr;
    @SerializedName("recordCount")
    private String recordCount;

    @SerializedName("initiateTransactionRequest")
    private InitiateTransactionRequest initiateTransactionRequest;
    @SerializedName("initiateTransactionResponse")
    private InitiateTransactionResponse initiateTransactionResponse;

    @SerializedName("partnerRequestId")
    private String partnerRequestId;
    @SerializedName("authMetadata")
    private AuthMetadata authMetadata;
    @SerializedName("userDetails")
    private UserDetails userDetails;

    @SerializedName("TransactionDtl")
    private TransactionDtl transactionDtl;

    @SerializedName("accountStatementRecords")
    private List<AccountStatementRecords> accountStatementRecords ;

    @SerializedName("activeBeneficiaryListRecord")
    private List<ActiveBeneficiaryListRecord> activeBeneficiaryListRecord;

    @SerializedName("addBenfRegServiceAxToAxReq")
    private AddBenfRegServiceAxToAxReq addBenfRegServiceAxToAxReq;

    @SerializedName("addBenfRegServiceAxToNonAxReq")
    private AddBenfRegServiceAxToNonAxReq addBenfRegServiceAxToNonAxReq;

    /**
     * The key spelling is part of the wire format, and changing the string would stop Gson from
     * binding the value.
     */
    @SerializedName("otpRefernceId")
    private String otpRefernceId;

    @SerializedName("authenticationType")
    private String authenticationType;

    @SerializedName("statusDescription" )
    private String statusDescription;

    @SerializedName("responseBody" )
    private ResponseBody responseBody;

    /**
     * When the key is missing, list fields stay null rather than empty.
     */
    @SerializedName("initiateTransactionRecord")
    private List<InitiateTransactionRecord> initiateTransactionRecord;
}
