/*
 * Groups one bank's connection settings as six String fields, with Lombok @Data generating
 * accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import lombok.Data;

@Data
public class Bank_Config_Prop_CB {
    private String username;
    private String password;
    private String client_id;
    private String secret_key;
    private String ftx_id;
    private String cust_id;
}
