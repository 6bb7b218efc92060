package com.qualafen.nb.nbcommons.wtkafkamail;

import com.qualafen.nb.nbcommons.beans.NotificationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One mail ready to send, built from an Email_Pool row. Attachments are local file paths.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class NotificationMailBean {

	private String ag_code;
	private String ag_name;
	private String from;
	private List<String> to = new ArrayList<>();
	private List<String> cc = new ArrayList<>();
	private List<String> bcc = new ArrayList<>();
	private String subject;
	private NotificationBean.MailTemplate mailTemplate;
	private String messageText;
	private List<String> attachements = new ArrayList<>();
	/**
	 * Values for the template's placeholders, by placeholder name.
	 */
	private Map<String, String> params = new HashMap<>();

	public void setParam(String key, String value) {
		params.put(key, value);
	}
}
