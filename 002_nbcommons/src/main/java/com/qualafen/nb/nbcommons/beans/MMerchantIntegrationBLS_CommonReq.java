/*
 * Request bean extending FindAllBase with ids, a website, email, SSL document id, webhook flag,
 * whitelisted IPs and a webhook mapper entity. The nested GenerateKey enum ties integer codes 1
 * and 2 to constants with descriptions. A map built once at class initialization turns a code back
 * into its constant.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;
import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class MMerchantIntegrationBLS_CommonReq extends FindAllBase {

	private static final long serialVersionUID = 4089650808718298436L;
	private String ag_id;
	private String re_id;
	private String me_id;
	private String mach_id;
	private String website_url;
	private String email_id;
	private String ssl_doc_id;
	/**
	 * Boxed, so it can be null when no flag was sent, which is distinct from false.
	 */
	private Boolean webhook_flag;
	private List<String> whitelisted_ips;

	private Webhook_Merchant_Mapper webhook_Merchant_Mapper;

	public enum GenerateKey {
		DEACTIVATE_IMMEDIATELY(1, "Deactivate old key immediately"),
		DEACTIVATE_IN_24HOURS(2, "Deactivate old key in 24 Hrs");
		@Getter
		private Integer value;
		@Getter
		private String desc;

		GenerateKey(Integer value, String desc) {
			this.value = value;
			this.desc = desc;
		}
		// Lookup of constants by their numeric value
		private static Map<Integer, GenerateKey> keyName;
		static {
			// The map is filled after both constants exist, so each code must stay unique; a
			// repeated code would overwrite the earlier entry.
			keyName = new HashMap<Integer, GenerateKey>();
			for (GenerateKey key : GenerateKey.values()) {
				keyName.put(key.getValue(), key);
			}
		}
		public static GenerateKey findByKey(int key) {
			try {
				return keyName.get(key);
			} catch (Exception e) {
				return null;
			}
		}
		/**
		 * Unknown codes such as 3, and a null key, both come back as null from the map lookup.
		 */
		public static GenerateKey findByKey(Integer key) {
			try {
				return keyName.get(key);
			} catch (Exception e) {
				return null;
			}
		}
	}

}
