/*
 * Business document kinds, each with an id, a label and a sales or purchase category from the
 * nested VasInstrumentType. One static pass builds three maps: one by id, one by label, and one
 * holding a list per category id with instruments in declaration order. The id and label lookups
 * return null for unknown keys.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@AllArgsConstructor
@Getter
@ToString
public enum VasInstrument {

    SALES_ORDER(1,"Sales Order", VasInstrumentType.SALES),
    PERFORMA_INVOICE(2, "Performa Invoice", VasInstrumentType.SALES),
    CASH_MEMO(3, "Cash Memo", VasInstrumentType.SALES),
    INVOICE(4, "Invoice", VasInstrumentType.SALES),
    CREDIT_NOTE(5, "Credit Note", VasInstrumentType.SALES),
    DELIVERY_CHALAN(6, "Delivery Chalan", VasInstrumentType.SALES),
    PURCHASE_ORDER(7, "Purchase Order", VasInstrumentType.PURCHASE),
    BILL(8, "Bill", VasInstrumentType.PURCHASE),
    DEBIT_NOTE(9, "Debit Note", VasInstrumentType.PURCHASE),
    RECEIPT_NOTE(10, "Receipt Note", VasInstrumentType.PURCHASE);


    private int instrument_id;
    private String instrument_name;
    /**
     * Only this type's id, not the constant itself, keys the category lists.
     */
    private VasInstrumentType instrument_type;

    /**
     * valueMap and valueByName hold one entry per constant, because every id and every label is
     * distinct.
     */
    private static final Map<Integer, VasInstrument> valueMap = new HashMap<>();
    private static final Map<String, VasInstrument> valueByName = new HashMap<>();
    private static final Map<Integer, List<VasInstrument> > valueByType = new HashMap<>();

    /**
     * The int is boxed for the lookup; getByValue(4) gives INVOICE and getByValue(11) gives null.
     */
    public static VasInstrument getByValue(int v){
        if (valueMap.containsKey(v)) {
            return valueMap.get(v);
        }
        else {
            return null;
        }
    }

    public static VasInstrument getByValue(@NonNull Integer v){
        if(v==null){throw new NullPointerException("v is marked non-null but is null");}
        if (valueMap.containsKey(v)) {
            return valueMap.get(v);
        }
        else {
            return null;
        }
    }

    /**
     * Matches the exact, case-sensitive label, so "Invoice" gives INVOICE and "invoice" gives
     * null.
     */
    public static VasInstrument getByName(@NonNull String v){
        if(v==null){throw new NullPointerException("v is marked non-null but is null");}
        if (valueByName.containsKey(v)) {
            return valueByName.get(v);
        }
        else {
            return null;
        }
    }

    public static List<VasInstrument> getByInstrumentType(@NonNull Integer v){
        if(v==null){throw new NullPointerException("v is marked non-null but is null");}
        if (valueMap.containsKey(v)) {
            return valueByType.get(v);
        }
        else {
            return null;
        }
    }

    public static List<VasInstrument> getByInstrumentType(int v){
        if (valueMap.containsKey(v)) {
            return valueByType.get(v);
        }
        else {
            return null;
        }
    }

    public static List<VasInstrument> getByInstrumentType(@NonNull VasInstrumentType v){
        if(v==null){throw new NullPointerException("v is marked non-null but is null");}
        if (valueMap.containsKey(v.getInstrument_type_id())) {
            return valueByType.get(v.getInstrument_type_id());
        }
        else {
            return null;
        }
    }

    static {
        // Each category list is created the first time its id is seen and appended to after that.
        // As a result, SALES (1) holds the first six instruments in order and PURCHASE (2) holds
        // the last four.
        for(VasInstrument vi : values()){
            valueMap.put(vi.instrument_id, vi);
            valueByName.put(vi.instrument_name, vi);
            if(!valueByType.containsKey(vi.getInstrument_type().getInstrument_type_id())){
                valueByType.put(vi.getInstrument_type().getInstrument_type_id(), new ArrayList<>());
            }
            valueByType.get(vi.getInstrument_type().getInstrument_type_id()).add(vi);
        }
    }

    /**
     * The category of each instrument; the explicit constructor sets the id that keys valueByType.
     */
    public enum VasInstrumentType{

        SALES(1), PURCHASE(2);

        @Getter
        private int instrument_type_id;

        VasInstrumentType(int id){
            instrument_type_id = id;
        }

    }

}
