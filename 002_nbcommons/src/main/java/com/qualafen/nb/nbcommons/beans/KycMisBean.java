/*
 * Carries one merchant KYC row for MIS output, adding company, contact, staff, integration, IP and
 * webhook fields to those inherited from MerchantMisRespBean. FieldDefaults makes the
 * package-level fields private, and Lombok generates accessors and both constructors. The
 * overridden setAgReMe fills the inherited ag, re and me id, code and name fields from a single
 * AgReMe.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;

import java.math.BigDecimal;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class KycMisBean extends MerchantMisRespBean {
    private static final long serialVersionUID = -2168269822311675983L;
    String id;
    String entity_name;
    String belongs_to;
    String mach_id;
    Boolean is_checker;
    /**
     * Typed with the nested MaChAction.ActionType enum, so only that enum's constants can be
     * stored.
     */
    MaChAction.ActionType last_user_action;
    String file_type;
    String company_mail;
    String business_type;
    String business_sector;
    String business_sub_sector;
    BigDecimal turnover;
    String company_phone;
    String company_pan;
    String gstin_number;
    String gstin_address;
    String company_address;
    String state;
    String pincode;
    String country_name;
    String personalName;
    String personalMobno;
    String personalEmail;
    String personalNames;
    String personalMobnos;
    String personalEmails;
    String adminUserName;
    String adminUserMobile;
    String adminUserEmail;
    String salesPerson;
    String internalKAM;
    String documentUrl;
    String integration_done_by;
    String ip1;
    String ip2;
    String ip3;
    String ip4;
    String ip5;
    String ip6;
    String webhook;
    /**
     * Kept apart from the boolean below; nothing here converts between them, so whoever fills the
     * bean must keep them consistent.
     */
    String webhook_required_str;
    /**
     * Primitive boolean, so it reads false when never set rather than null.
     */
    boolean webhook_required;
    String webhook_url;
    String email_id;
    String last_modified_date;
    String last_modified_by;
    String merchant_tag;
    String dateFilterFor;
    List<Webhook_Event> webhook_event;
    private String code;
    private String name;




    /**
     * JsonIgnore stops Jackson from binding an agReMe property through this setter. Each of the
     * nine inherited fields is set from the matching AgReMe getter. A null arm throws
     * NullPointerException on the first getter call.
     */
    @JsonIgnore
    @Override
    public void setAgReMe(final AgReMe arm) {
        this.setAg_id(arm.getAg_id());
        this.setAg_code(arm.getAg_code());
        this.setAg_name(arm.getAg_name());
        this.setRe_id(arm.getRe_id());
        this.setRe_code(arm.getRe_code());
        this.setRe_name(arm.getRe_name());
        this.setMe_id(arm.getMe_id());
        this.setMe_code(arm.getMe_code());
        this.setMe_name(arm.getMe_name());

    }
}
