/*
 * Resolves subscription plans from a numeric id or a name through two maps filled once when the
 * class loads.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

@AllArgsConstructor
@Getter
public enum Subscription_Plans{
    DEFAULT(1,"DEFAULT"),
    STANDARD(2,"STANDARD"),
    CUSTOM(3,"CUSTOM");


    private int subscription_plan_id;
    private String subscription_plan_name;


    public static final Map<Integer,Subscription_Plans> BY_VALUE = new HashMap<>();

    public static final Map<String,Subscription_Plans> BY_NAME = new HashMap<>();

    /**
     * Ids 1 to 3 give DEFAULT, STANDARD and CUSTOM; any other id, or null, returns null.
     */
    public static Subscription_Plans valueOfById(Integer i){
        return BY_VALUE.get(i);
    }

    public static Subscription_Plans valueOfByKey(String key){
        return BY_NAME.get(key);
    }

    public static Integer valueOf(@NonNull Subscription_Plans en){
      return en.getSubscription_plan_id();
    }

    static {
        for(Subscription_Plans en:values()){
            BY_VALUE.put(en.getSubscription_plan_id(),en);
            BY_NAME.put(en.getSubscription_plan_name(),en);
        }
    }



}
