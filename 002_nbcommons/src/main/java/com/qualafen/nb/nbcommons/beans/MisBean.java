/*
 * Holds filter inputs and row values for list queries as a mutable Lombok bean, alongside whatever
 * FindAllBase declares. Getters, setters, a builder and both constructors are generated for the
 * fields declared here. Most dates and identifiers are plain strings, so callers format and parse
 * them themselves.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The builder sets only fields declared in this class. The generated toString leaves out inherited
 * fields because it does not call super.
 */
@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MisBean extends FindAllBase {

    /**
     * If instances are serialized, changing this value makes data written under the old value
     * unreadable by Java deserialization.
     */
    private static final long serialVersionUID = 4759578816424383402L;

    private String ag_code;
    private String ag_id;
    private String ag_name;
    private String belongs_to;
    private String channel;
    private String contact_no;
    private String creation_date;
    private String created_by;
    private String entity_name;
    private String file_type;
    private String integration_status;
    private String kyc_status;
    private String status;
    private String live_date;
    private String mach_id;
    private String me_code;
    private String me_id;
    private String me_name;
    private String merchant;
    private String aggregator;
    private String reseller;
    private String merchant_name;
    private String merchant_status;
    private String modification_date;
    private String modified_by;
    private String pricing_status;
    private String re_id;
    private String risk_status;
    /**
     * Both lists stay null unless set, because neither the no-args constructor nor the builder
     * creates them, so check for null before iterating.
     */
    private List<String> statuses;
    private List<String> selected_records;
    private String velocity_status;
    /**
     * These flags are boxed, so they can be null, and unboxing an unset one throws
     * NullPointerException.
     */
    private Boolean is_mach;
    private Boolean is_checker;
    private MaChAction.ActionType last_user_action;


    private String me_order_ref_number;
    private String account_holder_name;
    private String txn_status;
    private String payout_id;
    private String file_id;
    private String file;
    private String source;
    private String remark;
    private String utr_no;
    private String status_desc;
    private String upi;
    private String txn_type;
    private BigDecimal amount;
    private String debit_account;
    /**
     * This is the only typed timestamp here, unlike the string dates above, and it is null until
     * set.
     */
    private LocalDateTime schedule_payout_date;
    private String bene;
    private String mobile_no;
    private String email_id;
    private String ifsc_code;
    private String account_no;
    private String contact_id;

    private String contact_type;
    private String contact_name;
    private String pan_no;
    private String gst_type;
    private String gst_no;
    private String notes;
    /**
     * These amounts default to null. When comparing values, use compareTo, because BigDecimal
     * equals also compares scale, so 1.0 and 1.00 differ.
     */
    private BigDecimal balance;
    private BigDecimal credit;
    private BigDecimal debit;
    private BigDecimal closing_bal;

    private String category;
    private String desc;
    private String txn_date;
    private String contact;
    private String user_name;
    private String login_time;
    private String logout_time;
    private String os;
    private String browser;
    private String location;
    private String ip_address;
    private String payment_mode;
    private String wallet_txn_id;

}
