/*
 * Serializable value holder whose Lombok annotations generate getters, setters, both constructors
 * and toString over its string fields.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;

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
public class ShowProcessListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The all-arguments constructor takes these in declared order, id first and info last.
	 */
	private String id,user,host,db,command,time,state,info;

}
