/*
 * Holds a beneficiary contact with its Bene_bank entries, identity and business fields and an
 * optional upload file. A nested enum gives the column titles of a bulk contact upload file.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.DocDetail;
import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BeneficiaryBean extends FindAllBase {

  private static final long serialVersionUID = 5235305581958635909L;

  private String bene_id;
  private String name;
  private List<Bene_bank> banks;
  /**
   * Starts as an empty list rather than null, so callers can add to it at once unless a setter
   * call replaces it with null.
   */
  private List<String> delete_bank_acc = new ArrayList<>();
  private String mobile_no;
  private String me_id;
  private String contact_type;
  private String org_name;
  private String pan_no;
  private String gst_no;
  private String registration_type;
  private String contact_notes;
  private String email_id;
  private String notes;
  private List<String> selected_records;
  private String file_type;
  private Boolean is_mach;
  private DocDetail file;
  private String status;

  // column headers of a bulk contact upload file
  public enum BulkContactFileHeaders {
      ACCOUNT_NO("Beneficiary Account No"),
      EMAIL_ID("Beneficiary Email Id"),
      IFSC("Beneficiary IFSC"),
      MOBILE_NO("Beneficiary Mobile No"),
      NAME("Beneficiary Name"),
      VPA("Beneficiary VPA"),
      ACCOUNT_HOLDER_NAME("Account holder name"),
      PAN_NUMBER("Pan number"),
      REGISTRATION_TYPE("Registration type"),
      GSTIN("Gstin"),
      NOTES("Notes");
      /**
       * Lombok generates getHeader(), which returns the title text passed to the constructor, such
       * as "Beneficiary IFSC" for IFSC.
       */
      @Getter
      private String header;
      BulkContactFileHeaders(String header){
          this.header = header;
      }

  }
}
