/*
 * Carries the input for a new user. Lombok generates the accessors, a no-argument constructor and
 * toString, and the class extends FindAllBase.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.helper.FindAllBase;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString
public class NewUserBean extends FindAllBase {

    private static final long serialVersionUID = -5953842815306520474L;

    private String user_type;
    /**
     * Typed as the UserType enum, unlike the string user_type.
     */
    private UserType partner;
    private String full_name;
    private String email_id;
    private String mobile;

    private String role_id;

    private String ag_id;
    private String re_id;
    private String me_id;
}
