/*
 * Adds organization ids and a selection list to the inherited role filters; toString prints the
 * inherited fields too.
 */
package com.qualafen.nb.nbcommons.beans;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Role search and report request: the role filters of FindAllRoleReqBean, plus the organization
 * ids a role list is made for and the records selected for download.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class ManageRoleReq extends FindAllRoleReqBean {

    private static final long serialVersionUID = 1L;

    private String ag_id;
    private String re_id;
    private String me_id;
    /**
     * Records selected for download.
     */
    private List<String> selected_records;
}
