/*
 * Extends the Role entity with role type, status, user type, partner and display-name fields for
 * MIS views. The name accessors override Role's own, so reads and writes of ag_name, re_name and
 * me_name go to the fields declared here.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.Role;

import java.io.Serial;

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
public class RoleMisBean extends Role {
    @Serial
    private static final long serialVersionUID = 1L;

    private String role_type;
    private String mach_status;
    private String user_type;
    private String partner_id;
    private String partner_name;
    private String ag_name;
    private String re_name;
    private String me_name;

    @Override
    public String getAg_name() {
        return ag_name;
    }

    @Override
    public void setAg_name(String ag_name) {
        this.ag_name = ag_name;
    }

    @Override
    public String getRe_name() {
        return re_name;
    }

    @Override
    public void setRe_name(String re_name) {
        this.re_name = re_name;
    }

    @Override
    public String getMe_name() {
        return me_name;
    }

    @Override
    public void setMe_name(String me_name) {
        this.me_name = me_name;
    }
}
