/*
 * Mutable request holder that bundles identifiers, groups, per-module configuration entities,
 * selected records and status filters; Lombok generates its accessors, so callers fill it through
 * setters and read it through getters.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.enums.Group_Master;
import com.qualafen.nb.nbcommons.helper.FindAllBase;
import com.qualafen.nb.nbcommons.persistence.entity.Add_Money_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Connected_Banking_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Payments_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Purchase_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Sales_Config;

import java.util.List;

import lombok.Data;

/**
 * Lombok's generated equals and hashCode do not call the superclass by default, so two beans that
 * differ only in inherited FindAllBase fields compare equal.
 */
@Data
public class Module_ConfigReqBean extends FindAllBase
{

  private static final long serialVersionUID = -4942409385302712131L;
  private String            merchant, reseller, aggregator, me_name, id;
  /**
   * Like the other lists here, this starts as null rather than empty, so readers must check it
   * before iterating.
   */
  private List<Group_Master> groups;
  private Beneficiary_Config beneficiary_config;
  private Connected_Banking_Config connected_banking_config;
  private Add_Money_Config add_money_config;
  private String            payout_platform_mode;
  private Purchase_Config   purchase_config;
  private Sales_Config      sales_config;
  private Payments_Config   payments_config;
  private String            subscription_plan, mach_id;
  private List<String>      selected_records;
  private String            channel;
  private List<String>      statuses;
  private String            remark;
  private String            file_type;
  /**
   * The wrapper type starts as false here, but the setter can still store null.
   */
  private Boolean           is_mach = false;

}
