/*
 * One page type, AGREME_BRANDING, carrying numeric id 1 through a Lombok getter.
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.Getter;

public enum PageType {
	AGREME_BRANDING(1);

	@Getter
	private int type_id;

	private PageType(final int i) {
		this.type_id = i;
	}
}
