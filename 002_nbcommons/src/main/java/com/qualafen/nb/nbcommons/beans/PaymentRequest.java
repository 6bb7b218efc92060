/*
 * Carries one payment's details as a serializable bean, with Lombok generating getters, setters,
 * toString, an empty constructor and an all-fields constructor whose parameters follow the field
 * order below, so reordering fields changes that signature.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class PaymentRequest implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2378715194303214594L;
    private String mobileNumber;
    private String remitterAcc;
    private String remitterName;
    private BigDecimal txnAmt;
    private String beneficiaryAcc;
    private String bankCode;
    private String bennBin;
    /**
     * Boolean flags default to false when built through the no-args constructor.
     */
    private boolean mobileFT;
    private boolean accountFT;
    private String remark;
    private String branchCode;
    private String correlId;
    private String msgId;
    private String transType;
    private boolean blq;
    private boolean mini;
    private boolean cc;
    private boolean payment;
    private boolean merchant;
    private BigDecimal rdtdAmount;
    private BigDecimal penaltiAmount;
    private boolean misc;
    private String ifsc;
    private boolean branch;
    private String bankName;
}
