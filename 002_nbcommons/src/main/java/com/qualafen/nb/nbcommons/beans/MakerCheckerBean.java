/*
 * Serializable bean extending MaChAction that carries an entity reference, parent and job ids, and
 * child entity details. It also holds first and last ActionType values, the approval stage and
 * config, readiness and checker flags, audit users, timestamps and a financial amount.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.utils.EntityDetails;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's toString and all-args constructor cover only the fields declared in this class, not
 * those inherited from MaChAction.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class MakerCheckerBean extends MaChAction implements Serializable {

    private static final long serialVersionUID = 8814947786221207580L;

    private String id;
    private String entity_type;
    private Object entity_id;
    private String parent_mach_id;
    private String job_id;
    private List<EntityDetails> children;
    private String change_des;
    private MaChAction.ActionType first_user_action;
    private MaChAction.ActionType last_user_action;
    private Boolean entity_changed;
    private Boolean status;
    /**
     * The string and LocalDateTime forms of each timestamp are set independently; nothing here
     * keeps them in step.
     */
    private String creation_date_str;
    private String modification_date_str;
    private LocalDateTime creation_date;
    private LocalDateTime modification_date;
    private int approval_stage;
    private String approval_config_id;
    private boolean ready_for_approval;
    /**
     * Lombok names the accessors for this boolean isChecker() and setChecker().
     */
    private boolean isChecker;
    private String created_by;
    private String modified_by;
    private BigDecimal fin_amount;
    private String spk_ref_no;
    private String bank_name;
    private String lm_notify_id;

}
