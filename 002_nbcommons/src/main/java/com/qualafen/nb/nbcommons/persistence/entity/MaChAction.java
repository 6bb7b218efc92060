/*
 * Records one step of a maker-checker approval trail: the step number, the action code and its
 * text, who acted and when, an untyped payload and each checker's decision. Lombok generates
 * accessors, equality, a builder and both constructors. ActionType pairs each action code with an
 * action text and a status text, and Fields holds the property names as strings.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MaChAction {
    
    private int step;
    private ActionType user_action;
    private String user_action_des;
    private String comment;
    private String maker_id;
    private String maker_name;
    private LocalDateTime user_action_date;
    /**
     * Kept apart from user_action_date; nothing in this class keeps the two consistent.
     */
    private String user_action_date_str;
    /**
     * Typed as Object, so any payload fits and readers must cast it.
     */
    private Object ent_data;
    private List<Checkers> checkers;

    @AllArgsConstructor
    public enum ActionType{
        /**
         * Each constant passes the action text first and the status text second; TER and ACTER
         * share an action text and differ only in userDesc.
         */
        MCR("Created by maker", "Authorization pending"),
        MCH("Change in child by maker", "Authorization pending"),
        MU1("Updated by maker for new MaCh process", "Authorization pending"),
        MU2("Updated by maker for continued MaCh process", "Authorization pending"),
        CRJ("rejected by checker", "Rejected"),
        MCN("cancelled by maker", "Cancelled"),
        CAP1("approved by checker 1", "Level 1 approved"),
        CAP2("approved by checker 2", "Level 2 approved"),
        CAP3("approved by checker 3", "Level 3 approved"),
        CAP("approved", "Approved"),
        MDL("deleted by maker", "Authorization pending for deletion"),
        MBL("blocked by maker", "Authorization pending for blocking"),
        MUB("unblocked by maker", "Authorization pending for unblocking"),
        TER("maker checker process terminated", "Maker-checker process terminated by system"),
        ACTER("maker checker process terminated", "Maker-checker process terminated due to change of approval configuration");
        
        @Getter
        public String actionDesc;
        @Getter
        public String userDesc;
        
        // Returns null for names that match no constant
        public static ActionType getByName(@NonNull String key) {
            // valueOf is case-sensitive, so "CAP1" gives CAP1 but "cap1" gives null; a null key
            // fails Lombok's @NonNull check before reaching this.
            try {
                return ActionType.valueOf(key);
            } catch(Exception e) {
                return null;
            }
        }
    }
    
    @Data
    public static class Checkers{
        /**
         * Boxed, so an unset level stays null, unlike step, which defaults to 0.
         */
        private Integer level;
        private String checker_id;
        private String checker_name;
        private ActionType user_action;
        private LocalDateTime user_action_date;
        private String comment;
    }
    
    /**
     * Each string equals its field's name; renaming a field needs a matching change here.
     */
    public static final class Fields {
        public static final String step = "step";
        public static final String user_action = "user_action";
        public static final String user_action_des = "user_action_des";
        public static final String comment = "comment";
        public static final String maker_id = "maker_id";
        public static final String maker_name = "maker_name";
        public static final String user_action_date = "user_action_date";
        public static final String user_action_date_str = "user_action_date_str";
        public static final String ent_data = "ent_data";
        public static final String checkers = "checkers";
    }

}
