/*
 * Stores colour values as plain strings for the organization named by ag_id, re_id and me_id, with
 * no format check on them. page_type and theme_type are primitive ints, so an unset record reads 0
 * for both.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Portal colours of a merchant. page_type is a PageType id and theme_type a ThemeType id.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Theme_Configuration extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String re_id;
	private String me_id;
	private String header_color;
	private String footer_color;
	private String background_color;
	private String component_color;
	private String header_font_color;
	private int page_type;
	private int theme_type;
}
