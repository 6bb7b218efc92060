/*
 * Carries a beneficiary's account or UPI details, status, verification flag and reason as an API
 * response, with more fields inherited from FindAllBase.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BeneficiaryAPIResponseBean extends FindAllBase {

  private static final long serialVersionUID = 5235305581958635909L;

  private String bene_id;
  private String account_no;
  private String ifsc_code;
  private String status;
  private String upi_id;
  private String verficationFlag;
  private String reason;
  private String account_name;

  private String active;
}
