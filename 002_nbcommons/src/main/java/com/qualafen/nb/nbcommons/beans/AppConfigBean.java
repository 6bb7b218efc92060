/*
 * Extends the Approval_Configuration entity with display-only text columns, so one object carries
 * the stored configuration and its report texts together; toString also prints the inherited
 * fields.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * An Approval_Configuration row for the MIS screen, with its partner and display texts.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class AppConfigBean extends Approval_Configuration {

    private static final long serialVersionUID = 1L;
    /**
     * Code and name of the organization shown for the configuration.
     */
    private String partner_id;
    private String partner_name;
    private String app_config_status;
    private String app_config_type;
    private String app_entity_type;
}
