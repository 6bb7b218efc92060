/*
 * Holds one role report row as display text. Lombok gives it accessors, toString and both
 * constructors, and it is Serializable so whole rows can be serialized.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One row of the role report, for a role or for a role pending in maker-checker.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class ManageRoleBean implements Serializable {

    /**
     * Kept fixed so serialized rows stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String role_id;
    private String role_name;
    /** RoleType name. */
    private String role_type;
    /** UserType name. */
    private String user_type;
    /** Code and name of the organization the role belongs to ("SecurePay" for the platform). */
    private String partner_id;
    private String partner_name;
    /**
     * Aggregator, reseller and merchant names, shown next to the partner columns.
     */
    private String ag_name;
    private String re_name;
    private String me_name;
    /** Display status, e.g. "Active", "Inactive", "Authorization Pending". */
    private String status;
    /**
     * Held as display text, not as a date type.
     */
    private String active_date;
}
