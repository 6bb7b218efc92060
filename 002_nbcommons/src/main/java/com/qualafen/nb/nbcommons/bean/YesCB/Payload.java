package com.qualafen.nb.nbcommons.bean.YesCB;

import lombok.Data;

import org.springframework.stereotype.Component;

/**
 * Model class for the Payload of a Yes Bank payout message
 */

@Data
@Component
public class Payload {
    /**
     * Spring's default singleton scope means every injection of this component shares one
     * instance.
     */
    public String bankRefId;


}
