package com.qualafen.nb.nbcommons.beans;

import java.sql.Date;

import lombok.Data;

/**
 * Class provides getter setters bean definition to store client request/response data.
 */
@Data
public class ServiceReqRes {
    private String agId;
    private String payload;
    private String encType;
    private String uId;
    /**
     * java.sql.Date's toString shows only the date, not the time of day.
     */
    private Date reqTime;
    private Date respTime;
    private String requestId;
    private String code;
    private String description;


}
