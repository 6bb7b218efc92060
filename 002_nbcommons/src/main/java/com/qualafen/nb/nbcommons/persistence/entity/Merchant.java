/*
 * Merchant entity holding a merchant's profile, addresses, business registration details,
 * directors and payout settings, with Lombok generating accessors, constructors, field-name
 * constants, equals/hashCode without superclass fields and toString with them. The hand-written
 * helpers are kept out of JSON and derive values from stored fields: a fingerprint of the payout
 * settings, a fingerprint of the director list combined with one remark, a director lookup by
 * seniority, and the enum form of the platform mode. Several of these write to the entity as they
 * read: the settings fingerprint first replaces null settings with defaults, and the remark and
 * onboarding getters create empty collections in place of null ones.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.beans.Address;
import com.qualafen.nb.nbcommons.beans.Director;
import com.qualafen.nb.nbcommons.constants.Constants;
import com.qualafen.nb.nbcommons.enums.PlatformMode;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;
import lombok.extern.slf4j.Slf4j;

/* class Merchant : Persistence entity which holds the core merchant resource details and its configuration. */
@Data @AllArgsConstructor @NoArgsConstructor @FieldNameConstants @EqualsAndHashCode(callSuper = false) @ToString(callSuper = true) @Slf4j
public class Merchant extends BaseEntity<String> {
    private static final long serialVersionUID = -3279370730493424408L;

    private String name;
    private String code;
    private String legal_name;
    private String ag_id;
    private String ag_code;
    private String ag_name;
    private String re_id;
    private String re_code;
    private String re_name;
    private String business_description;
    private Address billing_address;
    private Address shipping_address;
    private List<Address> additional_address;
    private String country_code;
    private String country_name;
    private String currency_code;
    private String currency_name;
    private String company_mail;
    private String state;
    private String city;
    private String pincode;
    private String website_url;
    private String logo_file_id;
    private String sales_person_id;
    private String encryption_key;
    private String previous_encryption_key;
    private Map<String, String> remarks;
    private String company_phone;
    private BigDecimal turnover;
    private boolean status;
    private boolean auth_status;
    private boolean online;
    private String live_date;
    private Map<String, String> properties;
    private List<Constants.ONBOARDING_STATUS> onBoarding_status;
    private String business_type_name;
    private String business_sector;
    private String business_sub_sector;
    private String internal_acc_manager;
    private String company_pan;
    private boolean pan_verified;
    private String plan_id;
    private String plan_name;
    private String cin;
    private String company_address;
    private String gstin_number;
    private String gstin_address;
    private String trust_act_certificate;
    private String society_registration_certificate;
    private List<Director> director;

    private Boolean payout_queuing_flag;
    private Integer payout_queuing_days;
    private Boolean payout_link_flag;
    private Boolean disbursal_accounts_flag;
    private Boolean product_updates_flag;
    private Boolean maker_checker_flag;
    private Boolean otp_for_maker;
    private Boolean otp_for_checker;
    private BigDecimal max_payout_link_amount;
    private Integer payout_platform_mode;
    private String terms_and_conditions;
    private String digital_signature;
    private boolean add_money_via_cc;
    private String contact_addition_flag;
    private String auto_save_contact_flag;
    private String bene_verfication_flag;
    private boolean connected_banking_active;
    private LocalDateTime live_date_df;
    private String merchant_tag;

    @JsonIgnore
    public PlatformMode getPayoutPlatformMode() {
        return PlatformMode.getByMode(payout_platform_mode);
    }

    @JsonIgnore
    public int getHashCodeForDirectorByKey(String key_from_remarks){
        // A null remarks map is replaced by an empty map stored on the entity, so calling this
        // getter leaves remarks non-null.
        if(remarks == null){
            remarks = new HashMap<>();
        }
        // A missing key contributes an empty string, while a key present with a null value
        // contributes null, so the two cases give different hashes; for example key "k" with
        // remarks {"k":"v"} hashes "v" with the director hash set.
        String remark_by_key = !remarks.containsKey(key_from_remarks)? "": remarks.get(key_from_remarks);
        // Director hash codes go into a set, so list order and repeated values do not change the
        // result. A null director list hashes as an empty set.
        Set<Integer> temp = new HashSet<>();
        if (director != null) {
            director.stream().forEach(e ->{
                temp.add(e.getHash_code());
            });
        }
        return Objects.hash(remark_by_key,temp);
    }
    @JsonIgnore
    public int getHashCodeForSettings() {
        // Defaults are filled in before hashing so a null setting and its default value give the
        // same hash, e.g. a null payout_queuing_days hashes as 15; the defaults stay written to
        // the entity afterwards.
        setBeforeHash();
        return Objects.hash(payout_queuing_flag, payout_queuing_days, payout_link_flag, max_payout_link_amount,
                disbursal_accounts_flag, product_updates_flag,
                otp_for_checker, otp_for_maker, maker_checker_flag);
    }

    @JsonIgnore
    public void setBeforeHash(){
        // Only null fields are changed; queuing, payout link, disbursal accounts and product
        // updates default to on, maker-checker and both OTP flags to off, queuing days to 15 and
        // the payout link cap to 200000.
        payout_queuing_flag = payout_queuing_flag == null? true: payout_queuing_flag;
        payout_queuing_days = payout_queuing_days == null? 15: payout_queuing_days;
        payout_link_flag = payout_link_flag == null? true: payout_link_flag;
        max_payout_link_amount = max_payout_link_amount == null? BigDecimal.valueOf(200000): max_payout_link_amount;
        disbursal_accounts_flag = disbursal_accounts_flag == null? true: disbursal_accounts_flag;
        product_updates_flag = product_updates_flag == null? true: product_updates_flag;
        maker_checker_flag = maker_checker_flag == null? false: maker_checker_flag;
        otp_for_checker = otp_for_checker == null? false: otp_for_checker;
        otp_for_maker = otp_for_maker == null? false: otp_for_maker;
    }

    @JsonIgnore
    public Director getDirectorMap(int seniority) {
        if (director == null) {
            return null;
        }
        // Directors are keyed by seniority, so when two directors share a seniority the later one
        // in the list wins.
        Map<Integer, Director> mapD = new HashMap<>();
        director.stream().forEach(e -> {
            mapD.put(e.getSeniority(), e);
        });
        Director directorTemp = null;
        try {
            // The int argument is autoboxed for the lookup; a seniority with no director returns
            // null, as does a null director list above.
            directorTemp = mapD.get(seniority);
        } catch (Exception ex) {
            log.error("Exception : {}", ex.getMessage());
        }
        return directorTemp;
    }

    public List<Constants.ONBOARDING_STATUS> getOnBoarding_status() {
        // A null status list is replaced by an empty list stored on the entity, so callers can add
        // to the returned list and the change persists on this merchant.
        if (onBoarding_status == null) {
            onBoarding_status = new ArrayList<>();
        }
        return onBoarding_status;
    }
}
