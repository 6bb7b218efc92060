/*
 * User roles with numeric values and display names, indexed by value and by constant name.
 * toUserType converts whole lists of ids using the same value map.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.util.CollectionUtils;

@AllArgsConstructor
@Getter

@Slf4j
public enum UserType {

    AGGREGATOR(1,"Aggregator"),MERCHANT(2,"Merchant"),RESELLER(3,"Reseller"),
    SUPER_AGGREGATOR(4,"Super Aggregator"),
    INVALID(0,"Invalid");


    private int value;
    private String user_Type_name;

    public static final Map<Integer,UserType> BY_VALUE = new HashMap<>();

    public static final Map<String,UserType> BY_KEY = new HashMap<>();

    /**
     * Boxing with Integer.valueOf selects the Integer overload; passing i directly would call this
     * same method again without end.
     */
    public static UserType valueOf(int i){
        return valueOf(Integer.valueOf(i));
    }

    public static UserType valueOf(Integer i) {
        try{
            return BY_VALUE.get(i);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keys are constant names, so keyOf("SUPER_AGGREGATOR") finds SUPER_AGGREGATOR while the
     * display name "Super Aggregator" returns null.
     */
    public static UserType keyOf(String key)
    {
        try{
            return BY_KEY.get(key);
        }
        catch (Exception e){
            log.error("Exception:: {}", e.getMessage());
            return null;
        }
    }

    /**
     * A null or empty list yields an empty list. Unknown ids stay in the result as null entries,
     * so [1, 9] becomes [AGGREGATOR, null], while 0 becomes INVALID.
     */
    public static List<UserType> toUserType(List<Integer> lstValues){
        ArrayList<UserType> userTypeENUM = new ArrayList<UserType>();
        if(!CollectionUtils.isEmpty(lstValues)){
            lstValues.stream().forEach(e -> userTypeENUM.add(UserType.valueOf(e)));
        }
        return userTypeENUM;
    }

    static{
        for (UserType e : values()) {
            BY_VALUE.put(e.value, e);
            BY_KEY.put(e.name(), e);
        }
    }
}
