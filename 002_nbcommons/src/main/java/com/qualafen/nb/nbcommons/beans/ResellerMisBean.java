/*
 * Filter and action bean for reseller MIS requests on top of FindAllBase, carrying aggregator,
 * reseller, status, file type, request type and a list of selected records. @Builder allows fluent
 * construction. The nested StatusType enum maps display labels back to constants.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.io.Serial;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ResellerMisBean extends FindAllBase {
    @Serial
    private static final long serialVersionUID = -3862322490039264338L;

    private String aggregator;
    private String reseller;
    private String status;
    private String mach_id;
    private String file_type;
    private Boolean is_mach;
    private String req_type;
    private String comment;
    private List<String> selected_records;

    @Getter
    @AllArgsConstructor
    public enum StatusType {
        ACTIVE("Active"),
        ACTIVE_UM("Active(UM)");
        private String status;

        /**
         * Keyed by the display label rather than the constant name, so "Active(UM)" finds
         * ACTIVE_UM while "ACTIVE_UM" finds nothing.
         */
        private static final Map<String, StatusType> MAP_STATUS;

        static {
            MAP_STATUS = new HashMap<>();
            for (StatusType e: StatusType.values()) {
                MAP_STATUS.put(e.getStatus(), e);
            }
        }
        /**
         * Unlike ReportReqStatus.getByKey, a null key is not rejected up front; HashMap accepts a
         * null lookup and simply returns null.
         */
        public static StatusType getByStatus(String key) {
            try {
                return MAP_STATUS.get(key);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
