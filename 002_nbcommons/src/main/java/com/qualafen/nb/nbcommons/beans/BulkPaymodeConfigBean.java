/*
 * Lombok-generated accessors for a merchant's imps, neft, rtgs and upi settings, held as strings
 * with status fields.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Data;

@Data
public class BulkPaymodeConfigBean
{
    private String merchant_id;

    private String remarks;
    
    private String imps;

    private String  neft;

    private String rtgs;

    private String upi;

    private String status;

    private String status_desc;
}
