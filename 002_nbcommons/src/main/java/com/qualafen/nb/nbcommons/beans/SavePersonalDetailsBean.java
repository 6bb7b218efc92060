/*
 * Holds one person's details, with file IDs, URLs and numbers for PAN and Aadhaar documents,
 * verification responses, contact data and a nested list of director entries of this same type.
 * Lombok generates getters, setters, a no-argument constructor, an all-arguments constructor and a
 * toString that also prints the superclass part.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated all-arguments constructor takes the instance fields below in declaration order,
 * without superclass fields, so reordering or adding a field changes its signature for every
 * caller.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString(callSuper = true)
public class SavePersonalDetailsBean extends FindAllBase {

   /**
    * Java serialization matches stored or sent forms by this value; changing it stops data written
    * under the old value from being read back.
    */
   private static final long                   serialVersionUID = 52122165309009178L;
   private String                               entity_id;
   private String                               mach_id;
   private String                               pan_file_id;
   private String                               aadharfront_file_id;
   private String                               aadharback_file_id;
   private List<String>                         document_ids;
   /**
    * Entries are the same type, so a director can hold its own directors, and toString walks the
    * whole tree.
    */
   private List<SavePersonalDetailsBean>        directors_list;
   private List<String>                         remove_directors;
   private com.qualafen.nb.nbcommons.beans.SignzyResponseBean          pan_response_data;    
   private com.qualafen.nb.nbcommons.beans.SignzyResponseBean          aadhaar_responseData; 
   private String                               name;
   private String                               remarks;
   private String                               pancard_number;
   private String                               aadhar_name;
   private String                               aadhar_number;
   private String                               address;
   private String                               mobile_no;
   private String                               email_id;
   private String                               pan_file_url;
   private String                               aadharfront_url;
   private String                               aadharback_url;
   private String                               trust_act_url;
   private String                               society_registration_url;
   /**
    * Primitive, so it reads 0 when never set, not null.
    */
   private int                                  seniority;
   private String                               aggregator;


}
