/*
 * Webhook settings entity for one ag/re/me combination: the identifiers and names of all three
 * levels, a webhook URL, an SSL certificate reference, up to four emails, subscribed events and IP
 * whitelist entries. Lombok generates the accessors, equals and hashCode. Two JSON-ignored methods
 * return order-independent hashes over chosen fields, and setAgReMe fills all nine ag/re/me fields
 * in one call.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.beans.Webhook_Event;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.helper.DocDetail;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldNameConstants;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Data
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class Webhook_Merchant_Mapper extends BaseEntity<String> {

	/**
	 * @implNote Serial version id
	 */
	private static final long serialVersionUID = 7601738209930818209L;

	private String ag_id;
	private String ag_name;
	private String ag_code;
	private String re_id;
	private String re_name;
	private String re_code;
	private String me_id;
	private String me_name;
	private String me_code;
	private String webhook_url;
	private DocDetail ssl_certificate;
	private String email1;
	private String email2;
	private String email3;
	private String email4;
	private String encryption;
	private String document_token;
	private Boolean status;
	private Boolean webhook_flag;
	private List<Webhook_Event> webhook_event;
	private List<String> whitelist_ip;
	/**
	 * The numbered whitelist fields do not feed getHashForIpWhiteListing, which reads only the
	 * whitelist_ip list.
	 */
	private String whitelist_ip1;
	private String whitelist_ip2;
	private String whitelist_ip3;
	private String whitelist_ip4;
	private String whitelist_ip5;
	private String whitelist_ip6;

	@JsonIgnore
	public int getHashForIpWhiteListing() {
		Set<Integer> temp = new HashSet<>();
		// A null or empty list is replaced with a new empty list, so this getter changes the
		// entity's state.
		if (CollectionUtils.isEmpty(this.whitelist_ip))
			this.whitelist_ip = new ArrayList<>();
		this.whitelist_ip.stream().forEach(e -> temp.add(Objects.hash(e)));
		return Objects.hash(temp);
	}

	@JsonIgnore
	public int getHashForWebhookEvent() {
		// Getting hash for all events for webhook
		int eventsHash = getEventsHash();
		// A missing certificate and one with a blank file id both hash as "", so the two cases
		// cannot be told apart.
		String sslCertId = (this.ssl_certificate != null && StringUtils.hasText(this.ssl_certificate.getFile_id()))
				? this.ssl_certificate.getFile_id()
				: "";

		// Only these five values count; emails 2 to 4, status, encryption and the whitelist do not
		// change the result.
		return Objects.hash(this.webhook_flag, this.email1, this.webhook_url, sslCertId, eventsHash);
	}

	private int getEventsHash() {
		Set<Integer> temp = new HashSet<>();
		if (CollectionUtils.isEmpty(this.webhook_event))
			this.webhook_event = new ArrayList<>();
		// Only each event's enum name is hashed, and the set makes list order and repeats
		// irrelevant.
		this.webhook_event.stream().forEach(e -> temp.add(Objects.hash(e.getEvent().name())));
		return Objects.hash(temp);
	}

	@JsonIgnore
	public void setAgReMe(AgReMe arm) {
		this.setAg_id(arm.getAg_id());
		this.setAg_code(arm.getAg_code());
		this.setAg_name(arm.getAg_name());

		this.setRe_id(arm.getRe_id());
		this.setRe_code(arm.getRe_code());
		this.setRe_name(arm.getRe_name());

		this.setMe_id(arm.getMe_id());
		this.setMe_code(arm.getMe_code());
		this.setMe_name(arm.getMe_name());
	}

	/**
	 * Class contains the fields names defined in {@link Webhook_Merchant_Mapper}
	 */
	public static final class Fields {

	}

}
