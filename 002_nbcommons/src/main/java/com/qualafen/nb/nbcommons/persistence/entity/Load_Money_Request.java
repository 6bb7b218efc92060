/*
 * Holds one load-money transaction record: the agent, re and merchant identifiers and names,
 * amount, status, bank and channel details, and gateway response fields. Lombok generates the
 * accessors, both constructors, field-name constants and toString. setAgReMe fills the hierarchy
 * fields from a Merchant. The three nested enums each map a display label back to its constant
 * through a static lookup map.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.AgReMeName;
import com.qualafen.nb.nbcommons.utils.MisUtils;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

import org.springframework.lang.NonNull;

@Getter
@Setter
@FieldNameConstants
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class Load_Money_Request extends BaseEntity<String> {

    private static final long serialVersionUID = 688261566839962675L;

    private String ag_id;
    private String ag_code;
    private String me_id;
    private String me_code;
    private String re_id;
    private String re_code;
    private String me_name;
    private String ag_name;
    private String re_name;
    private Long txn_amount;
    private LoadMoneyStatus status;
    private String txn_id;
    private String ip_address;
    private String user_agent;
    private String response_code;
    private String response_msg;
    private String wallet_txn_id;
    private String va_number;
    private String bank_name;
    private Integer bank_code;
    private String channel;
    private String currency_code;
    private boolean is_manual;
    private String remark;
    private String lm_notify_id;
    private String merchant_txn_id;
    private Integer merchant_bank_code;
    private String merchant_bank_name;
    /**
     * One helper instance per entity, used only by setAgReMe. It is not static, so it is also the
     * last parameter of the all-args constructor and appears in toString.
     */
    MisUtils misUtils = new MisUtils();

    /**
     * JsonIgnore keeps Jackson from treating this setter as a writable property named agReMe when
     * deserializing.
     */
    @JsonIgnore
    public void setAgReMe(Merchant merchant) {
        this.setAg_id(merchant.getAg_id());
        this.setAg_code(merchant.getAg_code());
        this.setRe_id(merchant.getRe_id());
        this.setRe_code(merchant.getRe_code());
        this.setMe_id(merchant.getId());
        this.setMe_code(merchant.getCode());
        this.setMe_name(merchant.getName());
        // The agent and re names come from a lookup by the merchant's agent and re codes, passing
        // null as the first argument. Only the merchant's own name is copied directly.
        AgReMeName agReMeName = misUtils.getAgReMe(null, merchant.getAg_code(), merchant.getRe_code());
        this.setRe_name(agReMeName.getRe_name());
        this.setAg_name(agReMeName.getAg_name());

    }

    public enum LoadMoneyStatus {
        SUCCESS("Success"),
        PENDING("Pending"),
        REJECTED("Rejected"),
        REVERSED("Reversed");

        @Getter
        private String status;
        /**
         * Keyed by display label, not constant name. The static block below fills it once, after
         * all constants exist.
         */
        private static final Map<String, LoadMoneyStatus> BY_STATUS = new HashMap<>();

        static {
            for (LoadMoneyStatus status : values()) {
                BY_STATUS.put(status.getStatus(), status);
            }
        }

        /**
         * The match is exact and case-sensitive: "Pending" gives PENDING, while "PENDING" or an
         * unknown label gives null.
         */
        public static LoadMoneyStatus getStatus(@NonNull String value) {
            try {
                return BY_STATUS.get(value);
            } catch (Exception e) {
            }
            return null;
        }

        LoadMoneyStatus(String status) {
            this.status = status;
        }

    }

    public enum LoadMoneyReqTypes {
        CREATION("Creation"),
        /**
         * Labels differ from constant names here: getType("API Accept Manually") returns ACCEPT,
         * but getType("Accept") returns null.
         */
        ACCEPT("API Accept Manually"),
        REJECT("API Reject Manually"),
        REVERSAL("Reversal");

        @Getter
        private String type;
        private static final Map<String, LoadMoneyReqTypes> BY_TYPE = new HashMap<>();

        static {
            for (LoadMoneyReqTypes reqType : values()) {
                BY_TYPE.put(reqType.getType(), reqType);
            }
        }

        public static LoadMoneyReqTypes getType(@NonNull String value) {
            try {
                return BY_TYPE.get(value);
            } catch (Exception e) {
            }
            return null;
        }

        LoadMoneyReqTypes(String type) {
            this.type = type;
        }

    }

    public enum LoadMoneyChannel {
        API("API"),
        MANUAL("Manual");

        @Getter
        private String channel;
        /**
         * This works like the other enums, though the map and method are named for type while
         * holding channels.
         */
        private static final Map<String, LoadMoneyChannel> BY_TYPE = new HashMap<>();

        static {
            for (LoadMoneyChannel channel : values()) {
                BY_TYPE.put(channel.getChannel(), channel);
            }
        }

        /**
         * "Manual" returns MANUAL; "manual" returns null because the lookup is case-sensitive.
         */
        public static LoadMoneyChannel getType(@NonNull String value) {
            try {
                return BY_TYPE.get(value);
            } catch (Exception e) {
            }
            return null;
        }

        LoadMoneyChannel(String channel){
            this.channel = channel;
        }

    }
}
