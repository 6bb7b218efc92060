/*
 * Describes one return policy tied to a merchant id: its identifiers, activation flag, status
 * code, name, description, active period and expiry time. All of them are plain Lombok properties
 * with no logic.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter @Setter  @NoArgsConstructor @AllArgsConstructor @ToString @FieldNameConstants
public class Return_Policy extends BaseEntity<String>{
    
    private static final long serialVersionUID = 2532895841242662238L;
    
    /**
     * These primitive fields start at 0 and false, so an unset merchant_id or status reads as 0,
     * not null.
     */
    private int merchant_id;
    private String uuid;
    private int return_policy_id;
    private boolean is_activte;
    private int status;
    private String name;
    private int active_period;
    private String description;
    /**
     * LocalDateTime carries no zone or offset.
     */
    private LocalDateTime expiry_date;   
    
}
