package com.qualafen.nb.nbcommons.bean.YesCB;

import lombok.Data;

import org.springframework.stereotype.Component;

/**
 * Model class for the Header of a Yes Bank payout message
 */

@Data
@Component
public class Header {
    /**
     * Lombok derives accessors from field names, giving getGetStatusRefNo and setGetStatusRefNo
     * for the last field.
     */
    public String version;
    public String ftxID;
    public String custID;
    public String getStatusRefNo;
}
