/*
 * Wraps a list of values as the data field. Its factories build it either from one String, Integer
 * or Long, or from an existing list whose first element must be non-null.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DataJSList implements Serializable
{
	private static final long serialVersionUID = 1667648277175268988L;
	
	private List<?> data;

	//	To build a List from single obj
	@JsonIgnore
	public static DataJSList of ( @NonNull Object inData)
	{
		String errMessage = "Wrong Object type sent";
		// Dispatch is by simple class name, so of(7L) lands in the Long case and yields the
		// one-element list [7]. Any other type, such as Double, throws IllegalArgumentException,
		// and a null argument is rejected by @NonNull with a NullPointerException.
		switch (inData.getClass().getSimpleName())
		{
			case "String":
				List <String> lst = new ArrayList<>();
				lst.add((String) inData);
				return new DataJSList(lst);

			case "Integer":
				List <Integer> intlst = new ArrayList<>();
				intlst.add( (Integer) inData);
				return new DataJSList(intlst);

			case "Long":
				List <Long> longlst = new ArrayList<>();
				longlst.add( (Long) inData);
				return new DataJSList(longlst);

			default:
				throw new IllegalArgumentException(errMessage);
		}
	}

	//	To build a List from single list
	@JsonIgnore
	@SuppressWarnings("unlikely-arg-type")
	public static DataJSList of (@NonNull List<?> inListData)
	{
		// Only the first element is inspected here, and a null there throws
		// IllegalArgumentException.
		if (inListData.get(0) == null)
			throw new IllegalArgumentException("Null object in list");

		Class<?> pValClass = inListData.get(0).getClass();
		List <String> lst = new ArrayList<>();
		if (pValClass == String.class)
		{
			for (Object object : inListData)
				lst.add((String) object);
		}

		// The caller's list itself is stored, so later changes to it show through data.
		return new DataJSList(inListData); 
	}

}
