/*
 * Holds one user report row. Most values are preformatted text, and only last_modified_date keeps
 * a date-time type. It is Serializable, and the all-args constructor takes the fields in
 * declaration order.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One row of the user report, made from a user mapping (or a mapping pending in maker-checker).
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class UserMisBean implements Serializable {

    /**
     * Kept fixed so rows serialized earlier stay readable.
     */
    private static final long serialVersionUID = 1L;

    /** The user's code. */
    private String user_id;
    private String username;
    /** Role name. */
    private String role;
    /**
     * Login and notification addresses are kept separately, so they may differ.
     */
    private String login_email_id;
    private String notification_email_id;
    private String contact_number;
    /** Code and name of the organization of the mapping ("SecurePay" for the platform). */
    private String partner_id;
    private String partner_name;
    /** UserType display name. */
    private String user_type;
    /** Display status, e.g. "Active", "Blocked", "Authorization Pending". */
    private String status;
    /** Names of the users who created and last modified the mapping. */
    private String created_by;
    private String modified_by;
    /**
     * A LocalDateTime rather than text, unlike active_date, so it can be compared or formatted by
     * the reader.
     */
    private LocalDateTime last_modified_date;
    private String active_date;
}
