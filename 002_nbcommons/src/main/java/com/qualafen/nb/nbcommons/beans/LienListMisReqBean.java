/*
 * Request bean for a lien list MIS query, extending LienMarkAmount_req with filters, selected
 * record ids, a request type and a lien amount.
 */
package com.qualafen.nb.nbcommons.beans;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class LienListMisReqBean extends LienMarkAmount_req {

    private static final long serialVersionUID = 1L;
    String merchant;
    String status;
    String file_type;
    List<String> selected_records;
    Boolean is_mach;
    String reqType;
    /**
     * Primitive long, so it defaults to 0 rather than null when unset.
     */
    long lienAmount;

}
