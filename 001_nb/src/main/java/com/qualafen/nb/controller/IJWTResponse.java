/*
 * Carries a newly issued token back to the caller with the user's id and login input as user name;
 * Lombok supplies accessors and constructors.
 */
package com.qualafen.nb.controller;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString(callSuper = true,includeFieldNames = true)
public class IJWTResponse{

    private String user_name;
    private String token;
    private String user_id;

}
