/*
 * Carries an invited user's contact details, mapping id, user type, role and credentials, and
 * whether that user has logged in before.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.enums.UserType;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class InvitationsBean {

    private boolean previously_logged_in;
    private String mobile_no;
    private String email_id;
    private String user_mapping_id;
    private UserType user_type;
    private String password;
    private String name;
    private String user_id;
    private String role_id;
}
