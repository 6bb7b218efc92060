package com.qualafen.nb.nbcommons.bean.YesCB;

import lombok.Data;

import org.springframework.stereotype.Component;

/**
 * Model class for a Yes Bank payout status check request
 */
@Data
@Component
public class YesCBStatusCheckreq {
    /**
     * Lombok names accessors after the field, getFtxGetStatus, not after the Ftxgetstaus type.
     */
    public Ftxgetstaus ftxGetStatus;
}
