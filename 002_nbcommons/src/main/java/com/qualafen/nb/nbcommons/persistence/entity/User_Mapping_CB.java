/*
 * Persistence entity that ties a user id and code to a partner user id and bank name, and stores
 * an id, code and name for each of the ag, re and me groups. Lombok generates its accessors, both
 * constructors, field-name constants and a toString that includes the BaseEntity fields.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Setter
@Getter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class User_Mapping_CB extends BaseEntity<String> {

    private static final long serialVersionUID = 1L;

    private String partner_User_Id;

    private String bank_Name;

    private String user_id;

    private String user_code;

    private String me_id;

    private String me_code;

    private String re_id;

    private String re_code;

    private String ag_id;

    private String ag_code;

    private String ag_name;

    private String re_name;

    private String me_name;

    @JsonIgnore
    public void setAgReMe(AgReMe arm) {
        setAg_id(arm.getAg_id());
        setAg_code(arm.getAg_code());
        setAg_name(arm.getAg_name());
        setRe_id(arm.getRe_id());
        setRe_code(arm.getRe_code());
        setRe_name(arm.getRe_name());
        setMe_id(arm.getMe_id());
        setMe_code(arm.getMe_code());
        setMe_name(arm.getMe_name());
    }
}
