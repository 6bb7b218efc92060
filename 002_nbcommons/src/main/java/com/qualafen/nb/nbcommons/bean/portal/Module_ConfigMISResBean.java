/*
 * Lombok @Data supplies getters, setters, equals, hashCode, toString and the only constructor, a
 * no-argument one, so every field starts null or false until set.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.enums.Group_Master;
import com.qualafen.nb.nbcommons.enums.Subscription_Plans;

import java.util.List;

import lombok.Data;

/**
 * A Module_Configuration row for the MIS screens, with partner names, user names and its
 * maker-checker state.
 */
@Data
public class Module_ConfigMISResBean {
    private String mach_id;
    private String me_id;
    private String me_code;
    private String me_name;
    private String re_id;
    private String re_code;
    private String re_name;
    private String ag_id;
    private String ag_code;
    private String ag_name;
    private List<Group_Master> groups;
    private Subscription_Plans subscription_plan;
    private String config_status;
    /**
     * Dates are held as strings, so any formatting happens before they are set.
     */
    private String creation_date_str;
    private String modification_date_str;
    private String created_by;
    private String modified_by;
    /**
     * True while the configuration has an active maker-checker record.
     */
    private boolean is_mach;
}
