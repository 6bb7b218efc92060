/*
 * Holds one key change record: me_id and name identify the owner, encKey and oldEncKey hold the
 * new and previous keys, and modifiedDate the date of change.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.sql.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString(callSuper = true)
@Builder
@AllArgsConstructor
@NoArgsConstructor
@FieldNameConstants
public class EncKey_Update_Details extends BaseEntity<String> {

    private static final long serialVersionUID = 919218390234687017L;

    private String me_id;
    private String name;
    private String encKey;
    private String oldEncKey;
    /**
     * java.sql.Date carries only a date, matching a SQL DATE column.
     */
    private Date modifiedDate;

}
