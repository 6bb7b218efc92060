/*
 * Lists banks with a name, an IFSC and a prefix, and resolves a constant from its name field
 * through a private map built once at class load.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum Banks {
    AXIS("AXIS","UTIB0CCH274","9387"),
    YES("YES","YESB0000419","SFXP61"),
    IDFC("IDFC","IDFB0080101","IDFCV"),
    ICICI("ICICI","","ICICI-CIB"),
    /**
     * The name field here is IndusInd, so findByKey("IndusInd") finds this constant while
     * findByKey("INDUSIND") returns null; for every other constant the name matches the constant
     * name.
     */
    INDUSIND("IndusInd","","INDUSIND"),
    RBL("RBL","","RBL"),
    PAYG("PAYG","","PAYG"),
    EAZYPE("EAZYPE","","EAZYPE"),
    SECUREPAY("SECUREPAY","","SECUREPAY"),
    YES_CB("YES_CB","","YES_CB"),
    DBS_CB("DBS_CB","","DBS_CB"),
    ;

    private String name,ifsc,prefix;

    private static Map<String, Banks> mapBankName = new HashMap<>();

    static {
        for (Banks bank : Banks.values()) {
            mapBankName.put(bank.getName(), bank);
        }
    }

    public static Banks findByKey(String key) {
        try {
            return mapBankName.get(key);
        }catch(Exception ex){
            return null;
        }
    }

}
