/*
 * Bundles a user's code, name, email and owning entity as strings; Lombok generates accessors,
 * value equality, toString and both constructors.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class UserDetailsMisBean {
    private String user_code;
    private String user_name;
    private String email_id;
    private String entity_belongs;
    private String entity_name;
}
