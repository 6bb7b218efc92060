/*
 * Holds one beneficiary contact record as a Lombok data bean and defines the beneficiary action
 * kinds. Each kind has a numeric id, a display label and a one-letter code, and static lookups map
 * a name, id or code back to its constant.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over the fields declared in
 * this class.
 */
@Data
public class ContactCBBean extends FindAllBase {
	private static final long serialVersionUID = 1L;

	private String entity_id;
	private String bene_code;
    private Integer action_type;
    private Integer bank_id;
    private String sender_account_number;
    private String code;
    private String status;
    private Boolean source;
    
    private String bene_account_number;
    private String bene_account_holder_name;
    private String bene_ifsc_code;
    private String mobile_no;
    private String email_id;
    private String remark;
    
    @Getter
    @AllArgsConstructor
    public enum BeneActionType {
        ADD(1, "Add", "A"),
        MODIFY(2, "Modify", "M"),
        DISABLE(3, "Disable", "D");
        private final int bene_action_type;
        private final String bene_action;
        private final String bene_action_code;

        /**
         * The static block below fills these maps once, after the enum constants exist, and no
         * other code here writes to them.
         */
        private static final Map<String, BeneActionType> BY_STATUS = new HashMap<>();
        private static final Map<Integer, BeneActionType> STATUS_BY_ID = new HashMap<>();
        private static final Map<String, BeneActionType> STATUS_BY_CODE = new HashMap<>();

        static {
            // Each map needs unique keys, so a second constant with the same id or code would
            // silently replace the earlier one.
            for (BeneActionType beneAction : values()) {
                BY_STATUS.put(beneAction.name(), beneAction);
                STATUS_BY_ID.put(beneAction.getBene_action_type(), beneAction);
                STATUS_BY_CODE.put(beneAction.getBene_action_code(), beneAction);
            }
        }

        /**
         * Matches the constant name, so "DISABLE" returns DISABLE while the label "Disable"
         * returns null, as does any unknown or null key.
         */
        public static BeneActionType getByStatus(String s) {
            return BY_STATUS.get(s);
        }

        public static BeneActionType getByStatusId(Integer v) {
            return STATUS_BY_ID.get(v);
        }

        /**
         * For example "M" returns MODIFY, and getByStatusId(3) returns DISABLE.
         */
        public static BeneActionType getByStatusCode(String v) {
            return STATUS_BY_CODE.get(v);
        }
    }

}
