/*
 * Carries reseller user data, with its agent, business, PAN, file upload and audit fields, on top
 * of what FindAllBase holds. Lombok generates an accessor pair per field and constructors taking
 * either no fields or every own field in declaration order. The generated toString covers only
 * this class's fields, not inherited ones.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@AllArgsConstructor
@NoArgsConstructor
public class ReUserReqResBean extends FindAllBase {

	private static final long serialVersionUID = 9057837353415307708L;

	@Getter
	@Setter
	private String ag_id;

	@Getter
	@Setter
	private String ag_code;

	@Setter
	@Getter
	private String ag_name;

	@Setter
	@Getter
	private String re_id;

	@Setter
	@Getter
	private String re_code;

	@Setter
	@Getter
	private String mach_id;

	@Setter
	@Getter
	private String business_type_name;

	@Setter
	@Getter
	private String business_sector;

	@Setter
	@Getter
	private String business_sub_sector;

	@Setter
	@Getter
	private String mobile_no;

	@Setter
	@Getter
	private String email_id;

	@Setter
	@Getter
	private String company_pan;

	@Setter
	@Getter
	private String name;

	@Setter
	@Getter
	private String password;

	@Setter
	@Getter
	private String notification_email_id;

	@Setter
	@Getter
	private String business_legal_name;

	@Setter
	@Getter
	private String business_trade_name;

	@Setter
	@Getter
	private String pan_duplication_remark;

	@Setter
	@Getter
	private String file_upload_details_id;

	@Setter
	@Getter
	private String file_upload_url;

	@Setter
	@Getter
	private String file_upload_name;

	@Setter
	@Getter
	private String file_upload_size;

	/**
	 * Lombok names the getter isRetry(). The false initializer only matters for the no-args
	 * constructor, since the all-args constructor sets every field.
	 */
	@Getter
	@Setter
	private boolean retry = false;

	@Setter
	@Getter
	private List<Reseller> reseller_list;

	@Setter
	@Getter
	private List<Merchant> merchant_list;

	@Getter
	@Setter
	private String pan_verification_id;

	/**
	 * Getter is isDuplication_check(), with the same initializer rule as retry.
	 */
	@Getter
	@Setter
	private boolean duplication_check = false;

	@Setter
	@Getter
	private String created_by;

	/**
	 * Held alongside creation_date_str; nothing here keeps the two in step, so each must be filled
	 * on its own.
	 */
	@Setter
	@Getter
	private LocalDateTime creation_date;

	@Setter
	@Getter
	private String modified_by;

	@Setter
	@Getter
	private LocalDateTime modification_date;

	@Setter
	@Getter
	private String creation_date_str;

	@Setter
	@Getter
	private String modification_date_str;

	/**
	 * Has no initializer but still starts false as a Java boolean default; the getter is
	 * isPan_verified().
	 */
	@Getter
	@Setter
	private boolean pan_verified;

}
