/*
 * Maps business-type display names such as "Private Limited" to BusinessTypes constants and to the
 * sector list offered for that type. ALL_SECTORS is built first, and each constant is created
 * holding a reference to it. The enum's static block then fills both lookup maps from values(), so
 * the lookups see entries only once enum initialization has finished.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

public class BusinessTypeMapping  {

    /**
     * Shared sector list; every BusinessTypes constant is built with this same array instance
     * rather than a copy of its own.
     */
    public static final String [] ALL_SECTORS =
        {"Agency", "Agriculture", "Art & Design", "Automation", "Construction",
        "Consulting", "Consumer Packaged Goods(FMCG)", "Education", "Engineering", 
        "Entertainment", "E-Commerce", "Financial Services", "Food Services", 
        "Gaming", "Government", "Grocery/Supermarket", "Health Care", "Housing & real estate", 
        "Interior Design", "Legal", "Manufacturing", "Marketing", "Mining & Logistics", 
        "Non-Profit", "Publishing & Web Media", "Real Estate", "Retail", "Services", 
        "Social", "Technology", "Tele-Communications", "Travel/Hospitality", "Web Designing & Web Development", "Writing & Publishing",
        "Utilities-(Electric, Gas, Water)"};

    

    @AllArgsConstructor
    @Getter()
    @ToString
    public enum BusinessTypes{
        PRIVATE_LIMITED("Private Limited",ALL_SECTORS),
        PUBLIC_LIMITED("Public Limited",ALL_SECTORS),
        PROPRIERTORSHIP("Proprietorship",ALL_SECTORS),
        PARTNERSHIP("Partnership",ALL_SECTORS),
        INDIVIDUALS("Individual",ALL_SECTORS),
        LLP("LLP", ALL_SECTORS),
        TRUST("Trust",ALL_SECTORS),
        SOCIETY("Society",ALL_SECTORS),
        ONE_PERSON_COMPANY("One Person Company",ALL_SECTORS);

        

        private String business_type_name;
        private String [] business_sectors;

        /**
         * Both maps are keyed by business_type_name, e.g. "LLP" or "One Person Company"; constant
         * names are not keys, so "ONE_PERSON_COMPANY" finds nothing.
         */
        public static final Map<String, BusinessTypes> BY_BUSINESS_TYPE = new HashMap<>();
        public static final Map<String, String []> TYPE_AND_SECTOR = new HashMap<>();

        public static BusinessTypes getBusinessType(@NonNull String str){
            try {

                return BusinessTypes.BY_BUSINESS_TYPE.get(str);
                
            } catch (Exception e) {
                return null;
            }

        }

        /**
         * The argument is matched against type display names despite the parameter name: "Trust"
         * returns ALL_SECTORS, an unknown string returns null, and null is rejected by Lombok's
         * check before the lookup runs.
         */
        public static String [] getBusinessSector(@NonNull String business_sector){
            try {
                return BusinessTypes.TYPE_AND_SECTOR.get(business_sector);
            } catch (Exception e) {
                return null;
            }
        }

        static{
            // Filled here rather than in the constructor because an enum constructor cannot touch
            // the enum's own static fields.
            for (BusinessTypes e : values()) {
                BY_BUSINESS_TYPE.put(e.business_type_name, e);
                TYPE_AND_SECTOR.put(e.business_type_name, e.business_sectors);
            }
        }

    
    }
}
