/*
 * Holds filter criteria for listing beneficiary contacts on top of the FindAllBase fields, with
 * Lombok getters, setters and both constructors but no generated toString. The nested Fields class
 * exposes each property name as a string constant.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor()
@AllArgsConstructor()
public class FindAllBeneBean extends FindAllBase {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's value matches the spelling of the field it names. Renaming a field therefore
     * means updating its constant here too, or the constant no longer names any field.
     */
    public static final class Fields {

        public static final String mobile_no = "mobile_no";

        public static final String me_id = "me_id";

        public static final String contact_type = "contact_type";

        public static final String status = "status";

        public static final String status_desc = "status_desc";

        public static final String email_id = "email_id";

        public static final String bene = "bene";

        public static final String selected_records = "selected_records";

        public static final String merchant = "merchant";

        public static final String aggregator = "aggregator";

        public static final String reseller = "reseller";

        public static final String file_type = "file_type";
    }

    private String mobile_no;

    private String me_id;

    private String contact_type;

    /**
     * Unlike the other filter beans' status fields, this one is a Boolean, so it can be null, true
     * or false.
     */
    private Boolean status;

    private String status_desc;

    private String email_id;

    private String bene;

    private List<String> selected_records;

    private String merchant;

    private String aggregator;

    private String reseller;

    private String file_type;
}
