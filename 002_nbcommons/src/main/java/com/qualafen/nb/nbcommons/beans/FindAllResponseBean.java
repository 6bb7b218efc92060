/*
 * Carries one role row for a listing: the ids, codes and names of three linked parties plus the
 * role's fields. Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.Role_Activity_Permission;

import java.util.List;

import lombok.Data;

@Data
public class FindAllResponseBean {

    private String ag_id;
    private String ag_code;
    private String ag_name;
    private String re_id;
    private String re_code;
    private String re_name;
    private String me_id;
    private String me_code;
    private String me_name;
    private String role_id;
    private String role_name;
    private List<Role_Activity_Permission> role_permissions;
    private String role_type;
    private String status;
}
