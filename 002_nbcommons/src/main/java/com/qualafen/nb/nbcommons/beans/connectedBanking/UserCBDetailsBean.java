/*
 * Per-user record linking one me_id to a list of bank entries, each holding bank identity, status
 * flags, a token with its expiry, and user ids.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class UserCBDetailsBean {
    private String me_id;
    private List<BankBean> banks;

    @Data
    @NoArgsConstructor
    public class BankBean {
        private String bank_name;
        private Integer bank_id;
        private String alias;
        private Boolean cb_flag;
        private Boolean open_curr_acc_flag;
        private Boolean account_status;
        private String token;
        /**
         * The expiry is held as text, so no date check applies on assignment.
         */
        private String token_expiry_date;
        private String partner_user_id;
        private String user_id;
        private String me_id;
    }
}
