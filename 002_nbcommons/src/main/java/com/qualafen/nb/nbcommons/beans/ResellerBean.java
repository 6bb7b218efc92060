/*
 * Extends the Reseller entity with display and form fields: logo details, owner, salesperson, a
 * note and a URL flag. Only these added fields get accessors generated here, and the generated
 * toString prints only them, not Reseller's fields.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.Reseller;

import java.io.Serial;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@ToString
public class ResellerBean extends Reseller {

    @Serial
    private static final long serialVersionUID = -5424312733892953636L;

    @Getter
    @Setter
    private String business_logo_url;

    @Getter
    @Setter
    private String business_logo_file_name;

    @Getter
    @Setter
    private String business_logo_file_size;

    @Getter
    @Setter
    private String belongs_to;

    @Getter
    @Setter
    private String sales_person_name;

    @Getter
    @Setter
    private String note;

    /**
     * Primitive boolean, so it defaults to false when never set.
     */
    @Getter
    @Setter
    private boolean url_flag;
}
