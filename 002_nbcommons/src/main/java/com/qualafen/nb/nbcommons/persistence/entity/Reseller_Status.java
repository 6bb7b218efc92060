/*
 * Tracks the progress of one re, given by its id, code and name, with separate kyc and pricing
 * states. A newly built object starts both at IN_COMPLETE.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@FieldNameConstants
public class Reseller_Status extends BaseEntity<String> {

    private static final long serialVersionUID = -6753447025672770787L;

    private String re_id;
    private String re_code;
    private String re_name;
    private MaChStatus kyc_done = MaChStatus.IN_COMPLETE;
    private MaChStatus pricing_done = MaChStatus.IN_COMPLETE;

    /**
     * Both flags share these four states. Nothing in this class orders the transitions, so any
     * value can be set directly.
     */
    public enum MaChStatus {
        IN_COMPLETE, COMPLETED, APPROVED, REJECTED
    }
}
