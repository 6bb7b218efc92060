/*
 * Holds one user account record as plain strings, with Lombok @Data generating getters, setters,
 * equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import lombok.Data;

/**
 * @Description User detail Bean
 *
 */

@Data
public class UserAccountMisResBean {
    private String name;
    private String user_id;
    private String status;
    private String email_id;
    private String mobile_no;
    private String notify_via;
    /**
     * Dates are kept as unparsed strings.
     */
    private String creation_date;
    private String modification_date;
    private String created_by;
    private String modified_by;
    private String id;
    private String remark;
}
