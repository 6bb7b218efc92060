/*
 * Ledger transaction codes, each with a numeric id, a label and a "DR" or "CR" action. A static
 * block indexes them by id and by label, and the lookup methods read those maps. All ids are
 * distinct, so mapId holds every constant, but some labels repeat.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@AllArgsConstructor
@ToString
public enum TransactionStatus {

    //Transaction
    LOAD_MONEY_DR(18, "Load Money", "DR"),
    LOAD_MONEY_CR(17, "Load Money", "CR"),
    PAYOUT_DR(46, "Payout", "DR"),
    PAYOUT_CR(47, "Reversal", "CR"),
    //commission
    COMMISSION_DEBIT(75, "Commission Debit", "DR"),
    COMMISSION_CREDIT(76, "Commission Credit", "CR"),
    COMMISSION_SECUREPAY_CREDIT(77, "Commission SecurePay Credit", "CR"),
    COMMISSION_SECUREPAY_DEBIT(78, "Commission SecurePay Debit", "DR"),
    //CB_commission
    CB_COMMISSION_DEBIT(175, "CB_Commission Debit", "DR"),
    CB_COMMISSION_CREDIT(176, "CB_Commission Credit", "CR"),
    CB_COMMISSION_SECUREPAY_CREDIT(177, "CB_Commission SecurePay Credit", "CR"),
    CB_COMMISSION_SECUREPAY_DEBIT(178, "CB_Commission SecurePay Debit", "DR"),
    //adjustment

    ADJUSTMENT_CREDIT(20, "Adjustment Credit", "CR"),
    ADJUSTMENT_DEBIT(19, "Adjustment Debit", "DR"),

    BENE_COMMISSION(79,"Bene Debit","DR"),

    CB_PAYOUT_DR(146,"CB_Payout","DR"),
    CB_PAYOUT_CR(147,"CB_Reversal","CR"),

    TECHNICAL_ADJUSTMENT_CREDIT(22, "Adjustment Credit", "CR"),
    TECHNICAL_ADJUSTMENT_DEBIT(21, "Adjustment Debit", "DR");


    private int id;

    private String name;

    private String action;

    private final static Map<String,TransactionStatus> mapKey = new HashMap<>();

    private final static Map<Integer,TransactionStatus> mapId = new HashMap<>();

    /**
     * A label shared by several constants resolves to the one declared last, because later puts
     * overwrite earlier ones: "Load Money" gives LOAD_MONEY_CR and "Adjustment Credit" gives
     * TECHNICAL_ADJUSTMENT_CREDIT.
     */
    public static TransactionStatus getByKey(String key){
        try {
            return mapKey.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getByValue(46) gives PAYOUT_DR; an unknown id gives null.
     */
    public static TransactionStatus getByValue(Integer id) {
        try{
            return mapId.get(id);
        }catch(Exception e){
            return null;
        }
    }

    /**
     * Returns the map's live, unordered key view holding all nineteen codes; removing a code from
     * it also removes that entry from mapId.
     */
    public static Set<Integer> getTxnCodesList()
    {
        return mapId.keySet();
    }

    static{
        for(TransactionStatus ts : values()){
            mapId.put(ts.getId(),ts);
            mapKey.put(ts.getName(),ts);

        }
    }

}
