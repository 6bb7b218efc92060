/*
 * Holds a beneficiary request and its responses as a mutable bean with two nested static response
 * beans. Lombok generates every accessor, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Lombok builds accessor names from the fields as written, so me_code gets getMe_code and
 * setMe_code.
 */
@Data
public class RemitBeneBean {

	private String me_code;
	private Integer bank_id;
	private String bank_name;
	private String action;
	private String source_acc_no;
	private String bene_acc_no;
	private String bene_ifsc;
	private String bene_name;
	private String bene_mobile_no;
	private String bene_email_id;
	private String bene_status;
	private String channel;
	private String code;
	private String desc;
	private String res_data;
	/**
	 * Values are typed Object, so readers must cast each entry.
	 */
	private Map<String,Object> merchant_specific_data;
	private YesBeneBankResp bank_bene_resp;
	private YesRemitBeneResp yesBeneRemitResp;
	
	@Data
	public static class YesBeneBankResp{
		
		private BeneMaintV2 beneMaintV2;
		
		@Data
		public static class BeneMaintV2{
			private String version;
			private String channel;
			private String syncMode;
			private String priority;
			private String custIDType;
			private String custCode;
			private String uniqueRefNum;
			private String recCount;
			private String ftxId;
			private String reqRcvdTimeStamp;
			private String bankRefID;
			/**
			 * Lombok capitalises the name anyway, so this field still yields getStatus and
			 * setStatus.
			 */
			private String Status;
			/**
			 * The wildcard accepts any list, but elements read back only as Object.
			 */
			private List<?> errorResp;
		}
		
	}
	
	@Data
	public static class YesRemitBeneResp{
		
		private String beneficiaryCd;
		private String SrcAccountNo;
		private String beneAccountNo;
		private String ifscCode;
		private String beneName;
		
	}

}
