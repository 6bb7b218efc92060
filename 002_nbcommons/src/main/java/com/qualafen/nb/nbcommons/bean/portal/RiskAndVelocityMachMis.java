/*
 * Extends the Merchant_Velocity_Rules entity with six strings for channel, live date, risk,
 * velocity and mach status, and me name. One object then carries the rule data together with these
 * columns.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class RiskAndVelocityMachMis extends Merchant_Velocity_Rules {

    private static final long serialVersionUID = 1L;
    private String channel;
    private String live_date;
    private String risk_status;
    private String velocity_status;
    private String mach_status;
    private String me_name;


}
