/*
 * Holds a user's login input, identity, role, contact details, password, token, domain and
 * reference identifiers as strings in a serializable bean. Lombok generates its constructors,
 * accessors and toString.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@JsonIgnoreProperties
public class IJWTInfo implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from computing one, so field changes alone
     * do not reject earlier serialized instances.
     */
    private static final long serialVersionUID = 421022234927491538L;
    private String login_input;
    private String full_name;
    private String mobile_no;
    private String user_id;
    private String role_id;
    private String password;
    private String token;
    private String process_type;
    private String email_id;
    private String usersBean;
    private String domain;
    private String reference_id;
    private String entity_id;


}
