package com.qualafen.nb.nbcommons.spi.persistence;

import com.google.gson.JsonObject;

// E which extends IEntity, should implement this 
public interface IEntity<K> {
	
	K getId() ;

	void setId(K id);
	
	/**
	 * Returns null unless an entity overrides it.
	 */
	default JsonObject convertForHistory(int cud) throws CloneNotSupportedException {
		return null;
	}
	

}
