/*
 * Groups TransactionStatus ids into report categories: each constant holds a label and the ids of
 * its credit and debit statuses. The static block indexes constants by label and, for every listed
 * id, records the owning label, so a single transaction code can be turned into its category name.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum CategoryType {

    LOAD_MONEY ("Load Money", Arrays.asList(TransactionStatus.LOAD_MONEY_CR.getId(),TransactionStatus.LOAD_MONEY_DR.getId())),
    PAYOUT ("Payout", Arrays.asList(TransactionStatus.PAYOUT_CR.getId(),TransactionStatus.PAYOUT_DR.getId())),
    CB_PAYOUT("CB Payout", Arrays.asList(TransactionStatus.CB_PAYOUT_CR.getId(),TransactionStatus.CB_PAYOUT_DR.getId())),
    ADJUSTMENT ("Adjustment", Arrays.asList(TransactionStatus.ADJUSTMENT_CREDIT.getId(),TransactionStatus.ADJUSTMENT_DEBIT.getId())),
    COMMISSION ("Commission",Arrays.asList(TransactionStatus.COMMISSION_DEBIT.getId(),TransactionStatus.COMMISSION_CREDIT.getId())),
    CB_COMMISSION ("CB Commission",Arrays.asList(TransactionStatus.CB_COMMISSION_DEBIT.getId(),TransactionStatus.CB_COMMISSION_CREDIT.getId())),
    TECHNICAL("Technical",Arrays.asList(TransactionStatus.TECHNICAL_ADJUSTMENT_CREDIT.getId(),TransactionStatus.TECHNICAL_ADJUSTMENT_DEBIT.getId()));
    
    
    private String value;
    private List<Integer> txn_codes;

    private static final Map<String, CategoryType> BY_VALUE = new HashMap<>();
    /**
     * Code-to-label index; if an id were listed under two constants, the later constant in
     * declaration order would overwrite it.
     */
    private static final Map<Integer,String> BY_CODE = new HashMap<>();

    public static String getCategoryByCode(Integer code){
        try {
            return CategoryType.BY_CODE.get(code);
        } catch (Exception e) {
            return  null ;
        }
    }

    public static CategoryType getByValue(String str){
        try {
            return CategoryType.BY_VALUE.get(str);
        } catch (Exception e) {
            return  null ;
        }
    }

    static{

        for (CategoryType c : values()) {
            BY_VALUE.put(c.getValue(), c);
            c.getTxn_codes().stream().forEach(e -> CategoryType.BY_CODE.put(e, c.getValue()));
        }

    }

}
