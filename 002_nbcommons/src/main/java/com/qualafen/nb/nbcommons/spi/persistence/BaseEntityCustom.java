/*
 * Concrete, otherwise empty subclass of BaseEntity with its own serialVersionUID.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

public class BaseEntityCustom<K> extends BaseEntity<K> {

	private static final long serialVersionUID = 6723924953534973065L;

}
