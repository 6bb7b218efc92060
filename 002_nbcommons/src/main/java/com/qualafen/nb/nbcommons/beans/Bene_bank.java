/*
 * Holds one bank or UPI entry of a beneficiary as plain strings, including the holder name given,
 * the validated name and their match score.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString
@FieldNameConstants
@NoArgsConstructor
@AllArgsConstructor
public class Bene_bank{

    private String id;
    private String code;
    private String category_type;
    private String upi_id;
    private String verified_id;
    private String account_holder_name;
    private String validated_name;
    private String name_match_score;
    private String account_no;
    private String ifsc_code;
    private String status;
    private String remark;
}
