/*
 * Holds one banking-report request as a mutable bean: who is asking, which service and bank,
 * search filters, chosen record ids, paging and export type, plus a nested SecurePayCBReqRes.
 * Lombok generates every getter, setter, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.beans.connectedBanking.SecurePayCBReqRes;
import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.Data;

/**
 * By Lombok's default, the generated equals and hashCode compare only the fields declared here,
 * not those inherited from FindAllBase.
 */
@Data
public class BankingReportsReq extends FindAllBase {

    // REQUEST FIELDS
    private static final long serialVersionUID = 3212057004306242734L;
    private String me;
    private String re;
    private String ag;
    private String user_type;

    private String serviceType;
    private String bankName;
    /**
     * Being an int, this reads 0 when never set.
     */
    private int IsRIB;

    //Search Filters
    private int accRecordId;
    private String partnerUserId;
    private String userId;
    private String utr;
    private String beneId;
    private String beneName;
    private String payoutId;
    private String fromDate;
    private String toDate;
    private String orderRefNo;
    private String accountNo;
    private String serviceName;
    private String beneAccountNo;
    private String debitAccNum;
    private String status;
    private String paymentMode;
    private String ap_conf;
    private String activity;
    private String networkId;
    private String source;
    private String debit_account;
    private String ip;
    private String ipLocation;

    private List<String> selected_records;

    //Pagination
    private int page;
    private int size;
    private String file_type;

    private SecurePayCBReqRes securePayCBReqRes;

    private String merchant;
    private String spk_ref_no;
    /**
     * Unlike the int fields, this stays null when never set.
     */
    private Integer bank_id;

}
