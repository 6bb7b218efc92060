/*
 * Invitation record that carries the ag, re and me ids, codes and names alongside the invite type,
 * token, free-form payload, status, expiry and validity flag. Lombok supplies accessors and
 * constructors; the two setAgReMe overloads fill all nine ag/re/me fields in one call from either
 * an AgReMe or a User_Mapping.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.InviteType;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.io.Serial;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

/**
 * FieldNameConstants generates a nested Fields class holding each field name as a string constant,
 * and toString also prints the BaseEntity fields.
 */
@Getter
@Setter
@ToString(callSuper = true)
@FieldNameConstants
@AllArgsConstructor
@NoArgsConstructor
public class Invitations extends BaseEntity<String> {

    @Serial
    private static final long serialVersionUID = 790491206109520011L;

    private String me_id;

    private String re_id;

    private String ag_id;

    private String ag_code;

    private String re_code;

    private String me_code;

    private String me_name;

    private String ag_name;

    private String re_name;

    private InviteType type;

    private String token;

    private Object ent_data;

    private String status;

    private LocalDateTime expiry_date;

    private Boolean is_valid;

    /**
     * JsonIgnore stops Jackson from treating this method as the setter of an agReMe JSON property.
     */
    @JsonIgnore
    public void setAgReMe(AgReMe arm) {
        // A null argument throws NullPointerException here, before any field is changed.
        setAg_id(arm.getAg_id());
        setRe_id(arm.getRe_id());
        setMe_id(arm.getMe_id());
        setMe_code(arm.getMe_code());
        setRe_code(arm.getRe_code());
        setAg_code(arm.getAg_code());
        setMe_name(arm.getMe_name());
        setRe_name(arm.getRe_name());
        setAg_name(arm.getAg_name());
    }

    @JsonIgnore
    public void setAgReMe(User_Mapping arm) {
        setAg_id(arm.getAg_id());
        setRe_id(arm.getRe_id());
        setMe_id(arm.getMe_id());
        setMe_code(arm.getMe_code());
        setRe_code(arm.getRe_code());
        setAg_code(arm.getAg_code());
        setMe_name(arm.getMe_name());
        setRe_name(arm.getRe_name());
        setAg_name(arm.getAg_name());
    }
}
