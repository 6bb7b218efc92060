/*
 * Holds one approval configuration tied to a set of ag, re and me ids, codes and names, with
 * either a list of financial amount-band rules or a single non-financial rule. The entity type and
 * config type are stored as integer codes and turned into the nested enums by their getters. The
 * rule setters change the rules they are given, and getHashCode builds a hash of the rule content.
 * That hash follows the financial or non-financial path by config type and needs the matching rule
 * field to be set.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Builder.Default;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;
import lombok.extern.slf4j.Slf4j;

import org.springframework.util.CollectionUtils;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@NoArgsConstructor
@FieldNameConstants
@AllArgsConstructor
@Builder
@Slf4j
public class Approval_Configuration extends BaseEntity<String> {

    private static final long serialVersionUID = -1181130302767629483L;

    /**
     * The ag, re and me fields are filled together by setAgReMe, while name is set on its own.
     */
    @Getter @Setter
    private String me_id, re_id, ag_id, me_code, re_code, ag_code, me_name, ag_name, re_name, name;

    /**
     * The raw code is what gets serialized, because getUserType, which turns it into a UserType,
     * is JsonIgnore'd.
     */
    @Getter private int user_type_id;

    @JsonIgnore
    public UserType getUserType() {
        return UserType.valueOf(user_type_id);
    }

    //approval entity
    private Integer approval_entity_type;

    /**
     * Returns null when no code is set, and also when the code matches no constant, e.g. 3 gives
     * null.
     */
    public ApprovalEntity getApproval_entity_type() {
        return approval_entity_type == null ? null : ApprovalEntity.getById(approval_entity_type);
    }

    public void setApproval_entity_type(Integer approval_entity_type) {
        this.approval_entity_type = approval_entity_type;
    }

    /**
     * Stores the enum's code, e.g. ROLE stores 2; a null enum throws NullPointerException.
     */
    public void setApproval_entity_type(ApprovalEntity approval_entity_type) {
        this.approval_entity_type = approval_entity_type.getType();
    }

    //approval config type
    private Integer approval_config_type;

    /**
     * Same scheme as the entity type: code 1 gives FINANCIAL, and an unknown code gives null.
     */
    public ApprovalConfigType getApproval_config_type() {
        return approval_config_type == null ? null : ApprovalConfigType.getACType(approval_config_type);
    }

    public void setApproval_config_type(Integer approval_config_type) {
        this.approval_config_type = approval_config_type;
    }

    public void setApproval_config_type(ApprovalConfigType approval_config_type) {
        // E.g. UNBLOCK stores 3; a null enum throws NullPointerException.
        this.approval_config_type = approval_config_type.getId();
    }


    private Integer activity_id;

    private String activity_name;

    /**
     * Read by getHashCode when the config type is FINANCIAL; each rule has its own from/to band.
     */
    private List<ACRule> rule_fin;

    /**
     * Read by getHashCode for every other config type, including an unset one.
     */
    private ACRule rule_non_fin;

    private Boolean status;

    /**
     * Builder-made instances get false unless the builder sets it.
     */
    @Default private Boolean isDefault = false;

    @JsonIgnore
    public void setAgReMe(AgReMe arm) {
        this.setAg_id(arm.getAg_id());
        this.setAg_code(arm.getAg_code());
        this.setRe_id(arm.getRe_id());
        this.setRe_code(arm.getRe_code());
        this.setMe_id(arm.getMe_id());
        this.setMe_code(arm.getMe_code());

        this.setRe_name(arm.getRe_name());
        this.setAg_name(arm.getAg_name());
        this.setMe_name(arm.getMe_name());
    }

    /*** Rule For Non Financial AC ***/
    @JsonIgnore
    public void setRule_non_fin(ACRule non_fin) {

        // Non-financial rules have no amount band, so both ends are cleared; at hash time they
        // become ZERO. This changes the caller's object.
        non_fin.setTo(null);
        non_fin.setFrom(null);

        // Empty level lists are stored as null. setBeforeHash turns null back into an empty list,
        // so a null level and an empty level hash alike.
        if(CollectionUtils.isEmpty(non_fin.getLevel_1()))
            non_fin.setLevel_1(null);
        if(CollectionUtils.isEmpty(non_fin.getLevel_2()))
            non_fin.setLevel_2(null);
        if(CollectionUtils.isEmpty(non_fin.getLevel_3()))
            non_fin.setLevel_3(null);
        if(CollectionUtils.isEmpty(non_fin.getLevel_4()))
            non_fin.setLevel_4(null);

        this.rule_non_fin = non_fin;
    }

    /*** Rule For Financial AC ***/
    @JsonIgnore
    public void setRule_fin(List<ACRule> fin) {
        // Each rule is changed in place, and the caller's list itself is kept, not copied; a null
        // list throws NullPointerException.
        fin.stream().forEach(e -> {
            if(CollectionUtils.isEmpty(e.getLevel_1()))
                e.setLevel_1(null);
            if(CollectionUtils.isEmpty(e.getLevel_2()))
                e.setLevel_2(null);
            if(CollectionUtils.isEmpty(e.getLevel_3()))
                e.setLevel_3(null);
            if(CollectionUtils.isEmpty(e.getLevel_4()))
                e.setLevel_4(null);
        });

        this.rule_fin = fin;
    }

    /**
     * The hash depends on the config type: FINANCIAL hashes every amount-band rule, and any other
     * type hashes the single non-financial rule. An unset approval_config_type is treated as a
     * non-financial type.
     */
    public int getHashCode() {
        if(getApproval_config_type() == ApprovalConfigType.FINANCIAL) {
            return getHashCodeForFinAC();
        } else {
            return getHashCodeForNonFinAC();
        }
    }

    @JsonIgnore
    private int getHashCodeForNonFinAC() {
        // Throws NullPointerException if rule_non_fin was never set. The raw integer entity code
        // is hashed, not the enum.
        return Objects.hash(this.approval_entity_type, this.getRule_non_fin().getHashCodeForAC());
    }

    @JsonIgnore
    private int getHashCodeForFinAC() {
        List<ACRule> rule_fin_list = this.getRule_fin();
        // A set of rule hashes makes the result ignore rule order and collapse duplicates, e.g.
        // rules [A, B] and [B, A, A] hash alike.
        Set<Integer> temp = new HashSet<>();
        rule_fin_list.stream().forEach(e -> {
            temp.add(e.getHashCodeForAC());
        });
        // Objects.hash(temp) is 31 plus the set's hash, which is the sum of its element hashes.
        return Objects.hash(this.approval_entity_type, Objects.hash(temp));
    }

    @Data
    @NoArgsConstructor
    @EqualsAndHashCode(callSuper = false)
    @ToString(callSuper = true)
    @AllArgsConstructor
    public static class ACRule implements Serializable {

        private static final long serialVersionUID = 1602980589574170810L;

        private Integer max_level;
        private List<String> level_1;
        private List<String> level_2;
        private List<String> level_3;
        private List<String> level_4;
        private BigDecimal from;
        private BigDecimal to;

        @JsonIgnore
        public int getHashCodeForAC() {
            // Taking the hash changes this rule: null fields get defaults, and empty levels are
            // swapped for new empty lists.
            setBeforeHash();
            // Lists hash by content in order, so the same approvers listed in another order within
            // one level give a different hash.
            return Objects.hash( this.max_level
                    , this.level_1 , this.level_2 , this.level_3 , this.level_4
                    , this.from, this.to);
        }

        // Replaces missing values with defaults so equivalent rules hash alike
        private void setBeforeHash() {
            this.max_level = (this.max_level == null) ? 0 : this.max_level;
            this.level_1 = CollectionUtils.isEmpty(this.level_1) ? new ArrayList<>() : this.level_1;
            this.level_2 = CollectionUtils.isEmpty(this.level_2) ? new ArrayList<>() : this.level_2;
            this.level_3 = CollectionUtils.isEmpty(this.level_3) ? new ArrayList<>() : this.level_3;
            this.level_4 = CollectionUtils.isEmpty(this.level_4) ? new ArrayList<>() : this.level_4;
            // BigDecimal hashes depend on scale, so a band of 500 and one of 500.00 hash
            // differently.
            this.from = this.from == null ? BigDecimal.ZERO : this.from;
            this.to = this.to == null ? BigDecimal.ZERO : this.to;
        }
    }

    public static enum ApprovalConfigType {
            FINANCIAL(1 , "Financial", "Transaction Amount")
        ,   GENERAL(2 , "General", "Modify")
        ,   UNBLOCK(3, "Unblock", "Unblock")
        ;

        @Getter private Integer id;
        @Getter private String type;
        @Getter private String mis_type;

        /**
         * Both maps are filled once by the static block below; mapKey is keyed by the constant
         * name, e.g. "GENERAL".
         */
        private static Map<Integer , ApprovalConfigType> mapId  = new HashMap<>();
        private static Map<String , ApprovalConfigType> mapKey  = new HashMap<>();

        static {
            for(ApprovalConfigType act : ApprovalConfigType.values()){
                mapId.put(act.getId(), act);
                mapKey.put(act.name(), act);
            }
        }

        private ApprovalConfigType(Integer id , String type, String mis_type){
            this.id = id;
            this.type = type;
            this.mis_type = mis_type;
        }

        public static ApprovalConfigType getACType(int key){
            try {
                // A missing key makes HashMap.get return null, so e.g. 4 gives null.
                return mapId.get(key);
            } catch (Exception e){
                log.error("Exception:: {}",e.getMessage());
            }
            return null;
        }

        public static ApprovalConfigType getACTypeName(String key){
            try {
                // The match is case-sensitive on the constant name: "FINANCIAL" finds a constant,
                // while the display type "Financial" gives null.
                return mapKey.get(key);
            } catch (Exception e){
                log.error("Exception:: {}",e.getMessage());
            }
            return null;
        }
    }

    public static enum ApprovalEntity {
        USER(1), ROLE(2);

        @Getter
        private int type;
        private static Map<Integer, ApprovalEntity> mapIds = new HashMap<>();
        private static Map<String, ApprovalEntity> mapKey = new HashMap<>();

        static {
            for (ApprovalEntity ae : ApprovalEntity.values()) {
                mapIds.put(ae.getType(), ae);
                mapKey.put(ae.name(), ae);
            }
        }

        private ApprovalEntity(int type){
            this.type = type;
        }

        public static ApprovalEntity getById(@NonNull Integer key) {
            try {
                return mapIds.get(key);
            } catch (Exception e) {}
            return null;
        }

        /**
         * Looks up by constant name, e.g. "ROLE"; an unknown name gives null.
         */
        public static ApprovalEntity getByKey(@NonNull String key) {
            try {
                return mapKey.get(key);
            } catch (Exception e) {}
            return null;
        }
    }
}
