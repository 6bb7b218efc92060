/*
 * Carries user account query criteria alongside whatever FindAllBase supplies; Lombok generates
 * accessors, a no-argument constructor and an all-fields constructor.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class UserAccountReqBean extends FindAllBase {
    /**
     * The all-fields constructor skips this static field and takes only the instance fields, in
     * declared order.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String user;
    private String mobile_no;
    private String email_id;
    private String status;
    private String remark;
    private String file_type;
    /**
     * Stays null unless set.
     */
    private List<String> selected_records;
    private String notify_via;
}
