package com.qualafen.nb.nbcommons.bean.YesCB;

import lombok.Data;

import org.springframework.stereotype.Component;

/**
 * Model class for a Yes Bank payout callback
 */
@Data
@Component
public class YesCBWebhook {
    /**
     * Lombok generates getFtxPayCallback and setFtxPayCallback for this callback field.
     */
    public FtxPayCallback ftxPayCallback;
}
