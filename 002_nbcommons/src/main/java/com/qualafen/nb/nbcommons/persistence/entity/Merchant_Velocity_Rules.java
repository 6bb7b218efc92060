/*
 * Holds one merchant's transaction limits, the ag, re and me identifiers they apply to, a scheme
 * id and a status, with Lombok's @Data supplying accessors, equals and hashCode. Three of the Long
 * amount limits are also exposed as BigDecimal through CommonUtils.paiseToRupee. getHash_code
 * fingerprints a subset of the limits, first calling setScaleForVelocity so that null flags and
 * limits count as false and zero. The nested VelocityScheme enum resolves scheme_id to a named
 * scheme.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class Merchant_Velocity_Rules extends BaseEntity<String> {

	private static final long serialVersionUID = 5397664967761668170L;

	private String ag_id;

    private String ag_code;

    private String ag_name;

    private String me_id;

    private String me_code;

    private String re_id;

    private String re_code;

    private String re_name;

    /**
     * Limits start at 0L, while the four is_ flags and status start as null.
     */
    private Long per_txn_min_amount_limit = 0L;

    private Long per_txn_max_amount_limit = 0L;
    
    private Long per_minute_txn_count_limit = 0L;

    private Long per_day_txn_count_limit = 0L;

    private Long per_day_txn_amount_limit = 0L;

    private Long per_bene_daily_count_limit = 0L;

    private Long cumulative_txn_amount_limit = 0L;

    private Long cumulative_txn_count_limit = 0L;

    private Boolean is_velocity_limit;

    private Boolean is_volume_limit;

    private Boolean is_value_limit;

    private Boolean is_per_txn_limit;

    /**
     * New rules default to scheme id 1, the value of MIN_KYC_SCHEME.
     */
    private Integer scheme_id = VelocityScheme.MIN_KYC_SCHEME.getValue();

    private Long per_week_txn_count_limit = 0L;

    private Long per_week_txn_amount_limit = 0L;
    
    private Long per_month_txn_count_limit = 0L;

    private Long per_month_txn_amount_limit = 0L;
    
    private Long per_quarter_txn_count_limit = 0L;

    private Long per_quarter_txn_amount_limit = 0L;
    
    private Long per_year_txn_count_limit = 0L;

    private Long per_year_txn_amount_limit = 0L;
    
    private Boolean status;

    @JsonIgnore
    public void setAgReMe(AgReMe arm){
        setAg_id(arm.getAg_id());
        setAg_code(arm.getAg_code());
        setAg_name(arm.getAg_name());
        setRe_id(arm.getRe_id());
        setRe_code(arm.getRe_code());
        setRe_name(arm.getRe_name());
        setMe_id(arm.getMe_id());
        setMe_code(arm.getMe_code());
    }

    /**
     * Returns null when scheme_id is null or matches no constant, so callers must check the
     * result.
     */
    @JsonIgnore
    public VelocityScheme getSchemeType(){
        return VelocityScheme.getByValue(scheme_id);
    }

    @JsonIgnore
    public BigDecimal getPer_txn_max_amount_limit_in_bd(){
        return CommonUtils.paiseToRupee(per_txn_max_amount_limit);
    }

    @JsonIgnore
    public BigDecimal getPer_txn_min_amount_limit_in_bd(){
        return CommonUtils.paiseToRupee(per_txn_min_amount_limit);
    }

    @JsonIgnore
    public BigDecimal getPer_day_txn_amount_limit_in_bd(){
        return CommonUtils.paiseToRupee(per_day_txn_amount_limit);
    }

    public int getHash_code(){
        setScaleForVelocity();
        return Objects.hash(is_velocity_limit, is_volume_limit, is_value_limit, is_per_txn_limit, per_txn_min_amount_limit
                , per_txn_max_amount_limit, per_minute_txn_count_limit, cumulative_txn_amount_limit, cumulative_txn_count_limit
                , per_day_txn_count_limit, per_day_txn_amount_limit, scheme_id, per_bene_daily_count_limit);
    }

    /**
     * Mutates the entity in place: null flags become false and seven limits become 0.
     * per_bene_daily_count_limit is left as is, though for hashing a null Long and 0L both
     * contribute 0.
     */
    public void setScaleForVelocity(){
        is_velocity_limit = is_velocity_limit == null ? false : is_velocity_limit;
        is_volume_limit = is_volume_limit == null ? false : is_volume_limit;
        is_value_limit = is_value_limit == null ? false : is_value_limit;
        is_per_txn_limit = is_per_txn_limit == null ? false : is_per_txn_limit;
        per_txn_min_amount_limit = per_txn_min_amount_limit == null ? 0 : per_txn_min_amount_limit;
        per_txn_max_amount_limit = per_txn_max_amount_limit == null ? 0 : per_txn_max_amount_limit;
        per_minute_txn_count_limit = per_minute_txn_count_limit == null ? 0 : per_minute_txn_count_limit;
        cumulative_txn_amount_limit = cumulative_txn_amount_limit == null ? 0 : cumulative_txn_amount_limit;
        cumulative_txn_count_limit = cumulative_txn_count_limit == null ? 0 : cumulative_txn_count_limit;
        per_day_txn_count_limit = per_day_txn_count_limit == null ? 0 : per_day_txn_count_limit;
        per_day_txn_amount_limit = per_day_txn_amount_limit == null ? 0 : per_day_txn_amount_limit;
    }

    @Getter
    @AllArgsConstructor
    public enum VelocityScheme{
        /**
         * Each constant holds the value matched against scheme_id, a desc used as the getByName
         * key, and a plan_name, which is empty for CUSTOM_SCHEME.
         */
        MIN_KYC_SCHEME(1, "Min KYC Scheme", "Min KYC Velocity Scheme"),
        HIGH_RISK_SCHEME(2, "High Risk Scheme", "High Risk Velocity Scheme"),
        LOW_RISK_SCHEME(3, "Low Risk Scheme", "Low Risk Velocity Scheme"),
        MEDIUM_RISK_SCHEME(4, "Medium Risk Scheme", "Medium Risk Velocity Scheme"),
        CUSTOM_SCHEME(5, "Custom Scheme", "");
        private Integer value;
        private String desc;
        private String plan_name;

        /**
         * A duplicate value or desc would make the later constant overwrite the earlier entry.
         */
        private static final Map<Integer,VelocityScheme> BY_VALUE = new HashMap<>();
        private static final Map<String,VelocityScheme> BY_NAME = new HashMap<>();

        /**
         * Returns null for an unknown or null value: getByValue(3) gives LOW_RISK_SCHEME,
         * getByValue(6) gives null.
         */
        public static VelocityScheme getByValue(Integer value){
            try{
                return BY_VALUE.get(value);
            } catch (Exception e){
                return null;
            }
        }

        /**
         * Keys are desc, not constant names: getByName("High Risk Scheme") returns
         * HIGH_RISK_SCHEME, while getByName("HIGH_RISK_SCHEME") returns null.
         */
        public static VelocityScheme getByName(String s){
            try{
                return BY_NAME.get(s);
            } catch (Exception e){
                return null;
            }
        }

        static{
            // Static initializers run in textual order, so the maps must stay declared above this
            // block for it to fill them.
            for(VelocityScheme e: values()){
                BY_VALUE.put(e.getValue(), e);
                BY_NAME.put(e.getDesc(), e);
            }
        }
    }

    /**
     * Each constant's text equals the field it names, covering every instance field declared here,
     * so renaming a field means changing its constant too.
     */
    public static final class Fields{
        public static final String ag_id = "ag_id";
        public static final String ag_code = "ag_code";
        public static final String ag_name = "ag_name";
        public static final String me_id = "me_id";
        public static final String me_code = "me_code";
        public static final String re_id = "re_id";
        public static final String re_code = "re_code";
        public static final String re_name = "re_name";
        public static final String per_txn_min_amount_limit = "per_txn_min_amount_limit";
        public static final String per_txn_max_amount_limit = "per_txn_max_amount_limit";
        public static final String per_minute_txn_count_limit = "per_minute_txn_count_limit";
        public static final String per_day_txn_count_limit = "per_day_txn_count_limit";
        public static final String per_day_txn_amount_limit = "per_day_txn_amount_limit";
        public static final String per_bene_daily_count_limit = "per_bene_daily_count_limit";
        public static final String cumulative_txn_amount_limit = "cumulative_txn_amount_limit";
        public static final String cumulative_txn_count_limit = "cumulative_txn_count_limit";
        public static final String is_velocity_limit = "is_velocity_limit";
        public static final String is_volume_limit = "is_volume_limit";
        public static final String is_value_limit = "is_value_limit";
        public static final String is_per_txn_limit = "is_per_txn_limit";
        public static final String scheme_id = "scheme_id";
        public static final String per_week_txn_count_limit = "per_week_txn_count_limit";
        public static final String per_week_txn_amount_limit = "per_week_txn_amount_limit";
        public static final String per_month_txn_count_limit = "per_month_txn_count_limit";
        public static final String per_month_txn_amount_limit = "per_month_txn_amount_limit";
        public static final String per_quarter_txn_count_limit = "per_quarter_txn_count_limit";
        public static final String per_quarter_txn_amount_limit= "per_quarter_txn_amount_limit";
        public static final String per_year_txn_count_limit = "per_year_txn_count_limit";
        public static final String per_year_txn_amount_limit = "per_year_txn_amount_limit";
        public static final String status = "status";
    }
}
