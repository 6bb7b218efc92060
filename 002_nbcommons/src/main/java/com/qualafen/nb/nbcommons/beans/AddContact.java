/*
 * Adds four string key and credential fields to FindAllBase; Lombok's all-args constructor and
 * toString cover only these four, not inherited fields.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class AddContact extends FindAllBase {

	private static final long serialVersionUID = 5235305581958635909L;
	private String me_id;
	private String auth_key;
	private String auth_token;
	private String me_key_id;

}
