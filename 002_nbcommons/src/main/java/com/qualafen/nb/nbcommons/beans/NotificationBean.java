/*
 * Carries one outgoing SMS or email notification as a mutable, serializable bean: addressing
 * fields, a template choice from one of two nested enums, and a key-value params map used to fill
 * that template. Lombok generates getters, setters, toString, an all-args and a no-args
 * constructor, and a builder. Each enum constant ties a template file name to an expected
 * parameter count and a pipe-separated description of those parameters, and MailTemplate also adds
 * a subject. Each enum's valueFrom finds a constant by its exact name through a static map built
 * once when the enum is first loaded.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Builder.Default;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.lang.NonNull;

@Builder
@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class NotificationBean implements Serializable {
	/**
	 * With this fixed value, stored instances deserialize only into a class declaring the same
	 * value; changing it makes previously serialized objects fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8362702121446219629L;
	
	/**
	 * Each constant holds its template file, how many parameters it expects, and a pipe-separated
	 * description of those parameters in order.
	 */
	public enum SmsTemplate {
		ONE_TIME_PASSWORD ("oneTimePassword.vm", 1, "otp"),
		PAYMENT_LINK_SMS ("payment_link_sms.vm" , 4,"spoc name | amount | created_by | payment_link"),
		VAS_TXN ("vas_txn.vm" ,4, "user_name|merchant_name|instrument_name|instrument_landing_page_link");
	
		private String file_name ;
		private int no_of_params ;
		private String params_desc;
		
		SmsTemplate(String fileName , int noOfParams, String params_desc) {
			this.file_name = fileName;
			this.no_of_params = noOfParams;
			this.params_desc = params_desc;
		}

		/**
		 * Keyed by the constant's name(), not its file name, so looking up "oneTimePassword.vm"
		 * finds nothing. The static block below can call values() because enum constants are
		 * always initialised before other static members.
		 */
		private static final Map<String, SmsTemplate> BY_VALUE = new HashMap<String, SmsTemplate>();
		static {
			for (SmsTemplate e : values()) {
				BY_VALUE.put(e.name(), e);
			}
		}

		/**
		 * Case-sensitive exact match: "VAS_TXN" returns VAS_TXN, while "vas_txn" or any unknown
		 * name gets null from HashMap.get. A null argument also returns null, because HashMap
		 * accepts null keys.
		 */
		public static SmsTemplate valueFrom(@NonNull String ss) {
			try {
				return BY_VALUE.get(ss);
			} catch (Exception e) {
				return null;
			}
		}
		

		public String getFile_name() {
			return file_name;
		}

		public int getNo_of_params() {
			return no_of_params;
		}

		public String getParams_desc() {
			return params_desc;
		}
	}

	/**
	 * Works like SmsTemplate, but each constant also carries a subject. Some constants share a
	 * file: PURCHASE_INSTRUMENTS and SALES_INSTRUMENTS both use vas_instruments.vm and differ only
	 * in subject. Some constants have an empty file name.
	 */
	public enum MailTemplate {
		TEST("test.vm", "update subject here", 1, ""),
		MERCHANT_AGREEMENT("service_aggreement.vm", "Service Agreement", 1, "ent_name"),
		ONE_TIME_PASSWORD("oneTimePassword.vm", "One Time Password", 1, "otp"),
		USER_INVITE("user_invite_email.vm" , "Invitation to join %s platform", 6 , "user_name|role_name|user_id|login_mob_no|login_email_id|invitation_link"),
		PURCHASE_INSTRUMENTS("vas_instruments.vm" , "PURCHASE_INSTRUMENTS", 9, "user_name|instrument_name|company_name|instrument_status|instrument_id|instrument_name|company_name|instrument_status|instrument_landing_page_link"),
		SALES_INSTRUMENTS("vas_instruments.vm" , "SALES_INSTRUMENTS", 9, "user_name|instrument_name|company_name|instrument_status|instrument_id|instrument_name|company_name|instrument_status|instrument_landing_page_link"),
		BLOCK_IP("", "BLOCK IP ALERT", 0 , ""),
		PASSWORD_CHANGE("password_change.vm" , "Password change", 1,"user_name"),
		VERIFY_EMAIL("verify_email.vm", "Confirm your email address" , 2, "user_name|verification_link" ),
		USER_ADDED("user_added.vm" , "User Added Successfully", 3 , "user_name|organization_name|role_name"),
		USER_APPROVAL_REQUEST("user_request_approval.vm" , "update subject here", 2 , "organization_name|requester_name"),
		WELCOME_MAIL_MIN_KYC("welcome_mail_min_kyc.vm" , "Welcome to %s neo bank platform", 7,"ent_name|ent|txn_limit|txn_vol_limit|per_txn_limit|va_bank|va_no|va_ifsc"),
		WELCOME_MAIL_FULL_KYC("complete_onboarding.vm" , "Onboarding complete - %s platform" , 2,"ent_name|ent"),
		ONBOARDING_ON_HOLD("onboarding_on_hold.vm", "update subject here" , 3,"ent_name|ent|rejecttion_reason"),
		VA_CREDIT_SUCCESS("va_successful_credit.vm","update subject here", 6,"me_name|utr|amount|txn_date|va_credit_time|van"),
		VA_CREDIT_REJECTED("va_credit_failure.vm","update subject here", 7,"me_name|utr|amount|txn_date|va_credit_time|van|failure_reason"),
		TXN_APPROVAL_REQUEST("txn_approval_req.vm","update subject here", 5,"amount|account_holder_name|account_no|ifsc|order_ref"),
		REMITTANCE_DOWN_ALERTS("remittance_down_alert.vm","Remittance Down", 1,"error_message"),
		SEND_API_KEY("merchant_key.vm" , "Key for API Payouts", 4,"me_name|me_id|api_key|posting_url"),
		CONTACT_SHARE("contact_form_neux.vm" , "Contact details", 11,"User_name | User_name | Contact_name | Company_name | Registered_address | Website_url | Business_type | Mode_of_payment | Contact_name | Registered_address | Contact_Share_link"),
		VA_CHANGE("va_change.vm","VA changed for Load Money",3, "me_name | me_id | va_change"),
		NO_ACTIVE_VA_CHANGE("no_active_va.vm","VA changed for Load Money",2, "me_name | me_id" ),
		PAYMODE_CHANGE("paymode_change.vm","Merchant Paymode Changed",10,"me_name | me_id | date| user | imps_old | imps_new | neft_old | neft_new | rtgs_old | rtgs_new"),
		GMV_MONTHLY_REPORT("gmv_monthly_report.vm", "GMV MONTHLY REPORT", 0 , ""),
		LOADMONEY_MONTHLY_REPORT("va_monthly_report.vm" , "LOADMONEY_MONTHLY_REPORT", 0,""),
		FINANCE_COMMISSION_DATA("finance_Commission_Data.vm" , "FINANCE_COMMISSION_DATA", 0 , ""),
		FINANCE_PAYOUT_MIS("finance_Payout_MIS.vm" , "FINANCE_PAYOUT_MIS", 0, ""),
		LOAD_MONEY_PENDING("load_Money_Pending.vm", "LOAD_MONEY_PENDING", 0, ""),
		LOADMONEY_HOURLY_REPORT("va_hourly_report.vm" , "LOADMONEY_HOURLY_REPORT", 0 , ""),
		SHOW_PROCESSLIST("showprocesslist.vm" , "LONG_QUERY_EXECUTION_ON_PRODUCTION" , 0 , ""),
		PAYMENT_LINK("payment_link.vm" , "Payment Link" ,4 , "Spoc name | Merchant name | Amount | Payment link"),
		EQUITAS_ACCOUNT_STATEMENT_REPORT("equitas_account_statement_report.vm", "EQUITAS_ACCOUNT_STATEMENT_REPORT" , 1 ,"accstatementDate"),
		LOAD_MONEY_REQUEST_NOTIFY("load_money_request_notify.vm", "Load Money Requested", 1,""),
		LOADMONEY_STATUS("load_Money_status.vm", "LOADMONEY_STATUS" , 5 , "me_name|me_code|txn_id|txn_amount"),
		FUND_REQUEST_RAISED("fund_request_raised.vm", "FUND_REQUEST_RAISED" , 8 , "wallet_txn_id|curDateStr|amount|utr_no|aggregatorName|supportEmailId|aggWebSiteUrl|merchant_name"),
		FUND_REQUEST_REJECTED("fund_request_rejected.vm", "FUND_REQUEST_REJECTED" , 10 , "wallet_txn_id|curDateStr|amount|utr_no|reason|supportEmailId|aggregatorName|aggWebSiteUrl|merchant_name|rjeDateStr"),
		PAYMODE_DISABE_MERCHANT("paymode_disable_merchant.vm", "Payouts temporarily suspended due to inactivity", 20, ""),
		PAYMODE_DISABLE_FINOPS("paymode_disable_finops.vm", "Paymode Disabled for Merchant", 9, ""),
		MERCHANT_DISABLE("merchant_disable.vm", "Merchant ID Blocked Due to Inactivity", 4, ""),
		MERCHANT_DISABLE_FINOPS("merchant_disable_ops.vm", " Merchant ID Blocked Due to Inactivity" ,4, ""),
		TRANSACTION_BUTTON_DISMERCHANT("" , " " , 4, ""),
		TRANSACTION_BUTTON_MERCHANT("" , " " , 4, ""),
		TRANSACTION_BUTTON_FINOPS("" , " " , 4, ""),
		TRANSACTION_OFF_BUTTON("" , " " , 4, "");

		/**
		 * These two fields have package access and are not final, so code in this package can
		 * reassign them directly. Every user of the constant would then see the change, because
		 * each enum constant is a single shared instance.
		 */
		String file_name;
		String subject;
		private int no_of_params;
		private String params_desc;
		MailTemplate(String fileName , String subject , int noOfParams , String params_desc) {
			this.file_name = fileName;
			this.subject = subject;
			this.no_of_params = noOfParams;
			this.params_desc = params_desc;
		}

		/**
		 * This map is separate from SmsTemplate's, so "ONE_TIME_PASSWORD" resolves to a different
		 * constant in each enum.
		 */
		private static final Map<String, MailTemplate> BY_VALUE = new HashMap<String, MailTemplate>();
		static {
			for (MailTemplate e : values()) {
				BY_VALUE.put(e.name(), e);
			}
		}

		/**
		 * Same lookup rule as the SMS version: an exact, case-sensitive name match, otherwise
		 * null.
		 */
		public static MailTemplate valueFrom(@NonNull String ss) {
			try {
				return BY_VALUE.get(ss);
			} catch (Exception e) {
				return null;
			}
		}
		
		public String getFile_name() {
			return file_name;
		}
		
		/**
		 * Returned exactly as declared, so subjects such as USER_INVITE's "Invitation to join %s
		 * platform" still contain a %s placeholder that nothing in this class fills.
		 */
		public String getSubject() {
			return subject;
		}

		public int getNo_of_params() {
			return no_of_params;
		}

		public String getParams_desc() {
			return params_desc;
		}
	}

	private String senderId; // sender id

	private String entityId; // entity id to which this notification belongs to

	private String templateId; // template identifier

	private String messageText; // correspond to text message

	private String msgType; // message type
	
	private String to; // recepient address

	private String from; // sender address

	private String subject; // subject
	
	private String cc; // cc list

	private String bcc; // bcc list
	
	private MailTemplate mailTemplate;
	
	private SmsTemplate smsTemplate;

	@Default
	private Map<Object, Object> params = new HashMap<>(); // contain all the data in key value which is to be used for
															// template filling
	@Default
	private List<String> recipientList = new ArrayList<>(); // recepient list

	@Default
	private List<String> ccList = new ArrayList<>(); // cc list

	@Default
	private List<String> bccList = new ArrayList<>(); // bcc list
	
	@Default
	private List<String> attachementList = new ArrayList<>(); // list containing file path of attachment

	/**
	 * Adds or replaces one template value; for example, calling setParam("otp", "4821") and then
	 * setParam("otp", "9907") keeps only "9907". It writes into whichever map params currently
	 * refers to, so it throws NullPointerException after setParams(null) or builder params(null).
	 */
	public void setParam(String key, Object value) {
		params.put(key, value);
	}

	
}
