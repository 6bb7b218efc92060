/*
 * Report request bean on top of FindAllBase, with snake_case fields for the report type, the
 * requester, the owning ids, the output URL and the file. @FieldNameConstants generates a nested
 * Fields class holding these names as constants. The nested ReportReqStatus enum maps status
 * strings back to constants.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.enums.FileType;
import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.io.Serial;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString
@NoArgsConstructor
@FieldNameConstants
@AllArgsConstructor
public class ReportBean extends FindAllBase {

    @Serial
    private static final long serialVersionUID = 6744335377684386056L;
    private String report_type;
    private String user_id;
    private String url;
    private String ag_id;
    private String re_id;
    private String me_id;
    private String file_name;
    private FileType file_type;
    private String status;

    public enum ReportReqStatus{
        Processing(),
        Failed(),
        Processed();
        private static final Map<String, ReportReqStatus> BY_KEY;

        public static ReportReqStatus getByKey(@NonNull String s) {
            try {
                return BY_KEY.get(s);
            } catch (Exception e) {
                return null;
            }
        }
        static {
        // Filled once in the static initializer, after all constants exist, so the map holds every
        // value keyed by name().
        BY_KEY = new HashMap<>();
        for (ReportReqStatus reportType : ReportReqStatus.values()) {
            BY_KEY.put(reportType.name(), reportType);
            }
        }
    }
}
