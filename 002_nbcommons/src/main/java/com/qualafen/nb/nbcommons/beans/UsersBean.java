/*
 * Extends the Users entity with the session context: the role, the mappings, the approval and
 * module settings, and the organization entities. Lombok's all-args constructor takes only these
 * added fields, so the inherited user fields have to be filled separately.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A logged-in user: the Users record (copied into this bean as JSON) together with the role and
 * organization the user operates in for the session.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class UsersBean extends Users {

    private static final long serialVersionUID = 1L;

    /**
     * Role the user acts in during the session.
     */
    private Role role;
    /** The user mapping of the role the user operates in. */
    private User_Mapping req_user_mapping;
    /** All the user's mappings, with their organization names filled in. */
    private List<User_MappingBean> user_Mappings;
    /**
     * Approval configurations that apply to the user's work.
     */
    private List<Approval_Configuration> app_config;
    private Module_Configuration module_config;
    /**
     * Held as text.
     */
    private String session_timeout_time;
    /**
     * Organization entities for the session; each may be null where the level does not apply.
     */
    private Aggregator aggregator;
    private Reseller reseller;
    private Merchant merchant;
}
