/*
 * Holds a paymode enum with its numeric id and a Boolean status.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.enums.Paymode;

import lombok.Data;

@Data
public class CBPaymodes {

    private Paymode paymode;
    private Integer paymode_id;
    private Boolean status;

}
