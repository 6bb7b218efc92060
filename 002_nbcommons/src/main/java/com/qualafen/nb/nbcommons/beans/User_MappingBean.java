/*
 * Subclasses User_Mapping without adding fields, so it has every mapping field under a distinct
 * type; toString prints the inherited fields.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;

import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A User_Mapping as returned to the user, with ag_name, re_name and me_name refreshed from the
 * organizations themselves.
 */
@ToString(callSuper = true)
@NoArgsConstructor
public class User_MappingBean extends User_Mapping {

    /**
     * Kept fixed because the entity hierarchy is Serializable.
     */
    private static final long serialVersionUID = 1L;
}
