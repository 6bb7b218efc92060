/*
 * A persisted webhook record holding the webhook payload, its encrypted form, target URL, send
 * outcome, and the agent, retailer and merchant identifiers tied to one transaction. The two
 * setAgReMe overloads fill the nine ag/re/me fields from either a Payout_Details or a
 * Load_Money_Request. Ids and codes come straight from the source, and names come from a lookup
 * keyed on the three codes. Fields lists the property names as string constants.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.AgReMeName;
import com.qualafen.nb.nbcommons.utils.MisUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString(callSuper = true)
@Getter @Setter
public class Merchant_Webhook_Details extends BaseEntity<String> {

    private static final long serialVersionUID = -3256312155594552028L;

    /**
     * Primitive int fields default to 0 when the builder or no-arg constructor leaves them unset,
     * so an unset status cannot be told apart from a stored zero.
     */
    private int send_status;
    private String from_point;
    private String reason;
    private String webhook_data;
    private int webhook_type;
    private String enc_webhook_data;
    private String webhook_url;
    private int status_code;
    
    private String ag_id;
    private String ag_code;
    private String ag_name;
    private String me_id;
    private String me_code;
    private String me_name;
    private String re_id;
    private String re_code;
    private String re_name;
    private String txn_id;

    /**
     * Copies the ids and codes from the payout and resolves display names through
     * MisUtils.getAgReMe, which takes the merchant code first, then agent, then retailer; a null
     * argument fails at its first getter call. JsonIgnore keeps Jackson from treating this method
     * as a property setter.
     */
    @JsonIgnore
	public void setAgReMe(Payout_Details arm) {
		MisUtils utils = new MisUtils();
		AgReMeName agReMeName = utils.getAgReMe(arm.getMe_code(), arm.getAg_code(), arm.getRe_code());
		setAg_id(arm.getAg_id());
		setAg_code(arm.getAg_code());
		setAg_name(agReMeName.getAg_name());
		setRe_id(arm.getRe_id());
		setRe_code(arm.getRe_code());
		setRe_name(agReMeName.getRe_name());
		setMe_id(arm.getMe_id());
		setMe_code(arm.getMe_code());
		setMe_name(agReMeName.getMe_name());
	}
    /**
     * Same mapping as the payout overload, sourced from a load money request instead.
     */
    @JsonIgnore
	public void setAgReMe(Load_Money_Request arm) {
		MisUtils utils = new MisUtils();
		AgReMeName agReMeName = utils.getAgReMe(arm.getMe_code(), arm.getAg_code(), arm.getRe_code());
		setAg_id(arm.getAg_id());
		setAg_code(arm.getAg_code());
		setAg_name(agReMeName.getAg_name());
		setRe_id(arm.getRe_id());
		setRe_code(arm.getRe_code());
		setRe_name(agReMeName.getRe_name());
		setMe_id(arm.getMe_id());
		setMe_code(arm.getMe_code());
		setMe_name(agReMeName.getMe_name());
	}
    /**
     * Each constant's value equals its field's name, so renaming a field needs the matching
     * constant changed too.
     */
    public static final class Fields{
        public static final String send_status="send_status";
        public static final String from_point="from_point";
        public static final String reason="reason";
        public static final String webhook_data="webhook_data";
        public static final String webhook_type="webhook_type";
        public static final String enc_webhook_data="enc_webhook_data";
        public static final String webhook_url="webhook_url";
        public static final String status_code="status_code";
        public static final String ag_id="ag_id";
        public static final String ag_code="ag_code";
        public static final String ag_name="ag_name";
        public static final String me_id="me_id";
        public static final String me_code="me_code";
        public static final String me_name="me_name";
        public static final String re_id="re_id";
        public static final String re_code="re_code";
        public static final String re_name="re_name";
        public static final String txn_id="txn_id";
    }
    
    
}
