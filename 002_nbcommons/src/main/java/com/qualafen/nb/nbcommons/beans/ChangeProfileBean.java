/*
 * Lombok-generated accessors for a profile change: current and new mobile and email, a nullable
 * Boolean verification flag and a new password.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Data;

@Data
public class ChangeProfileBean 
{
    
    private String entity_id;

    private String current_mobile;

    private String new_mobile;

    private String email_id;

    private String new_email_id;
    
    private Boolean is_old_verified;
    
    private String new_password;
}
