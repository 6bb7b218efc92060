/*
 * Holds user profile, business and contact fields as a mutable bean with Lombok-generated
 * accessors, toString, and no-args and all-args constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class MeUserBean extends FindAllBase {

    private static final long serialVersionUID = 8496795520024451960L;

    private String me_id;

    private String ag_id;

    private String re_id;

    private String business_type_name;

    private String business_sector;

    private String business_sub_sector;

    private BigDecimal turnover;

    private String mobile_no;

    private String email_id;

    private String company_pan;

    private String name;

    private String password;

    /**
     * The false default applies only through the no-args constructor, because the all-args
     * constructor takes retry as a parameter and sets it directly.
     */
    private boolean retry = false;

    private String merchant_tag;

}
