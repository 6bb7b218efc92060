/*
 * Holds the filter criteria for a role search on top of FindAllBase, with Lombok accessors and
 * constructors. A nested enum turns a status description back into its constant.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class FindAllRoleReqBean extends FindAllBase{

    private static final long serialVersionUID = 8057096140329723789L;
    private String role_name;
    private String role_type;
    private String user_type;
    private String merchant;
    private String aggregator;
    private String reseller;
    private String status;
    @AllArgsConstructor
    @Getter
    public enum RoleMisMachStatus {
        AUTHORIZATION_PENDING("Authorization Pending"),
        REJECTED("Rejected");

        private String desc;

        /**
         * Keyed by each constant's exact description and filled once by the static block below,
         * which runs after the constants exist.
         */
        private static final Map<String, RoleMisMachStatus> BY_STATUS = new HashMap<>();


        static {
            for ( RoleMisMachStatus e : values()) {
                BY_STATUS.put(e.getDesc(), e);
            }
        }

        public static RoleMisMachStatus getByStatus(@NonNull String s){
            try {
                return BY_STATUS.get(s);
            }
            catch (final Exception e) {
                return null;
            }
        }
    }
}
