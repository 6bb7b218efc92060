/*
 * Carries user-management filters and row data on top of FindAllBase; the @Data equals and
 * hashCode cover only the fields declared here, not inherited ones.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@Data
public class ManageUserBean extends FindAllBase {
    /**
     * Fixed serialization id; changing it breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = -3286748646572593801L;

    private String switch_um_id;
    private String user_id;
    private String me_id;
    private String re_id;
    private String ag_id;
    private String user_name;
    private String user_type;
    private String role_id;
    private String status;
    private String role_name;
    private String file_type;
    private String aggregator;
    private String reseller;
    private String merchant;
    private String user;
    private Boolean is_mach;
    private String email_id;
    private String mobile_no;
    /**
     * Has no default value, so it stays null until set.
     */
    private List<String> selected_records;
}
