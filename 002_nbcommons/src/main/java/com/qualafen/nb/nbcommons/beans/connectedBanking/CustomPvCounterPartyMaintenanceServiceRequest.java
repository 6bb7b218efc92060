/*
 * Carries the fields of a beneficiary maintenance request for JSON mapping with Gson. Callers fill
 * it through the setters, and Gson reads or writes the fields directly under the names given by
 * @SerializedName. Each setter stores its argument as given, with no check, trimming or default,
 * so any field left unset stays null and is handled as null by Gson.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Java supplies the no-argument one that callers and Gson use to
 * create the object.
 */
public class CustomPvCounterPartyMaintenanceServiceRequest {
	
	/**
	 * Every JSON key here equals its field name, and the annotation pins that key, so renaming a
	 * field alone keeps the wire name while editing the annotation changes it.
	 */
	@SerializedName("userPrincipal")
	private String userPrincipal;
	
	@SerializedName("corpId")
	private String corpId;
	
	@SerializedName("accessCode")
	private String accessCode;
	
	@SerializedName("clientId")
	private String clientId;
	
	@SerializedName("token")
	private String token;
	
	@SerializedName("requestType")
	private String requestType;
	
	@SerializedName("beneficiaryName")
	private String beneficiaryName;
	
	@SerializedName("beneficiaryEntityType")
	private String beneficiaryEntityType;
	
	@SerializedName("accessType")
	private String accessType;
	
	@SerializedName("beneficiaryNickName")
	private String beneficiaryNickName;	
	
    @SerializedName("beneficiaryAccountNumber")
	private String beneficiaryAccountNumber;	
    
    /**
     * Kept apart from beneficiaryAccountNumber, and nothing in this class compares the two values.
     */
    @SerializedName("confirmAccountNumber")
	private String confirmAccountNumber;
    
    @SerializedName("bankIfsc")
	private String bankIfsc;
    
    @SerializedName("networkId")
	private String networkId;
    
    /**
     * The JSON key keeps this abbreviated spelling, so any caller building the payload by hand
     * must use exactly "serviceRqd".
     */
    @SerializedName("serviceRqd")
	private String serviceRqd;

	/**
	 * The getters and setters below only read or assign one field each; Gson by default reads
	 * fields by reflection, so it does not go through them.
	 */
	public String getUserPrincipal() {
		return userPrincipal;
	}

	public void setUserPrincipal(String userPrincipal) {
		this.userPrincipal = userPrincipal;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public String getBeneficiaryEntityType() {
		return beneficiaryEntityType;
	}

	public void setBeneficiaryEntityType(String beneficiaryEntityType) {
		this.beneficiaryEntityType = beneficiaryEntityType;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getBeneficiaryNickName() {
		return beneficiaryNickName;
	}

	public void setBeneficiaryNickName(String beneficiaryNickName) {
		this.beneficiaryNickName = beneficiaryNickName;
	}

	public String getBeneficiaryAccountNumber() {
		return beneficiaryAccountNumber;
	}

	public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
		this.beneficiaryAccountNumber = beneficiaryAccountNumber;
	}

	public String getConfirmAccountNumber() {
		return confirmAccountNumber;
	}

	public void setConfirmAccountNumber(String confirmAccountNumber) {
		this.confirmAccountNumber = confirmAccountNumber;
	}

	public String getBankIfsc() {
		return bankIfsc;
	}

	public void setBankIfsc(String bankIfsc) {
		this.bankIfsc = bankIfsc;
	}

	public String getNetworkId() {
		return networkId;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public String getServiceRqd() {
		return serviceRqd;
	}

	public void setServiceRqd(String serviceRqd) {
		this.serviceRqd = serviceRqd;
	}

	/**
	 * Joins every field in declaration order, and a null field prints as "null", so a fresh object
	 * gives "CustomPvCounterPartyMaintenanceServiceRequest [userPrincipal=null, corpId=null,
	 * ...]".
	 */
	@Override
	public String toString() {
		return "CustomPvCounterPartyMaintenanceServiceRequest [userPrincipal=" + userPrincipal + ", corpId=" + corpId
				+ ", accessCode=" + accessCode + ", clientId=" + clientId + ", token=" + token + ", requestType="
				+ requestType + ", beneficiaryName=" + beneficiaryName + ", beneficiaryEntityType="
				+ beneficiaryEntityType + ", accessType=" + accessType + ", beneficiaryNickName=" + beneficiaryNickName
				+ ", beneficiaryAccountNumber=" + beneficiaryAccountNumber + ", confirmAccountNumber="
				+ confirmAccountNumber + ", bankIfsc=" + bankIfsc + ", networkId=" + networkId + ", serviceRqd="
				+ serviceRqd + "]";
	}	
	
	
    
}
