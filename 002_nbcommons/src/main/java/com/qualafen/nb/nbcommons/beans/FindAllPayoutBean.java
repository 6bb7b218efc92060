/*
 * Carries filter criteria for listing payouts on top of FindAllBase, with Lombok accessors,
 * toString and both constructors. The nested PayoutStatus enum maps each status constant to a
 * display string. It offers two lookups, one by constant name and one by display value, and both
 * maps are filled once in a static block.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class FindAllPayoutBean extends FindAllBase {

    private static final long serialVersionUID = 2759612685938830327L;

    private String aggregator;
    private String reseller;
    private String merchant;
    private String account_holder_name;
    private String account_number;
    private String debit_account_number;
    private String ifsc;
    private String source;
    private String me_order_ref_number;
    private String status;
    private String debit_account;
    private String payout_id;
    private String payment_mode;
    private String utr;
    private List<String> selected_records;
    private Boolean is_mach;
    private String file_type;
    private String bank_name;
    private String spk_ref_no;


    public enum PayoutStatus {

        SUCCESS("Success"),
        FAILED("Failed"),
        REVERSED("Reversed"),
        PENDING("Pending"),
        QUEUED("Queued"),
        SCHEDULED("Scheduled"),
        CANCELLED("Cancelled");

        @Getter
        private String value;

        /**
         * Keyed by display value with its case as written, so findByValue("Success") yields
         * SUCCESS while "success" yields null.
         */
        private static Map<String, PayoutStatus> mapPayoutStatus = new HashMap<>();

        private static final Map<String, PayoutStatus> BY_NAME = new HashMap<>();

        static {
            for (PayoutStatus statusTypeEnum : values()) {
                mapPayoutStatus.put(statusTypeEnum.getValue(), statusTypeEnum);
                BY_NAME.put(statusTypeEnum.name(), statusTypeEnum);
            }
        }

        /**
         * Upper-cases the input before the lookup, so "queued" finds QUEUED. An unknown name
         * returns null, and a null argument throws inside the try, which also returns null.
         */
        public static PayoutStatus findByName(String value) {
            try {
                return BY_NAME.get(value.toUpperCase());
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Lookup is an exact match on the display value; unmatched or null input returns null.
         */
        public static PayoutStatus findByValue(String value) {
            try {
                return mapPayoutStatus.get(value);
            } catch (Exception e) {
                return null;
            }
        }

        PayoutStatus(String value) {
            this.value = value;
        }
    }
}
