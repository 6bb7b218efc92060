/*
 * Holds a list of strings. It converts a single scalar or a list of scalars into that list,
 * turning each accepted value into its String.valueOf text.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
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
public class DataJSStringList implements Serializable
{
	private static final long serialVersionUID = 1667648277175268988L;

	private List<String> data;


	@JsonIgnore
	public static DataJSStringList of ( @NonNull Object inData)
	{
		String errMessage = "Wrong Object type sent";
		String dataAsString = "";
		// Integer and Long become decimal text, so of(42) gives ["42"]. Any other type throws
		// IllegalArgumentException.
		switch (inData.getClass().getSimpleName())
		{
			case "String":
				dataAsString = (String) inData;
				break;

			case "Integer":
				dataAsString = String.valueOf( (Integer)inData );
				break;

			case "Long":
				dataAsString = String.valueOf( (Long)inData );
				break;

			default:
				throw new IllegalArgumentException(errMessage);
		}
		
		List <String> lst = new ArrayList<>();
		lst.add(dataAsString);
		return new DataJSStringList(lst);
	}


	@JsonIgnore
	@SuppressWarnings("unlikely-arg-type")
	public static DataJSStringList of (@NonNull List<?> inListData)
	{
		// An empty input yields an empty list, so the get(0) below is only reached when an element
		// exists.
		if (inListData.isEmpty())
			return new DataJSStringList(new ArrayList<>());
		if (inListData.get(0) == null)
			throw new IllegalArgumentException("Null object in list");

		// Only the first element's class picks the branch below.
		Class<?> pValClass = inListData.get(0).getClass();
		List <String> lst = new ArrayList<>();
		if (pValClass == String.class)
		{
			for (Object object : inListData)
				lst.add((String) object);
		}
		else
		{
			if (pValClass == Integer.class || pValClass == Long.class || pValClass == Double.class 
				|| pValClass == Boolean.class || pValClass == BigDecimal.class)
			{
				// Each element goes through String.valueOf, so Doubles 1.5 and 2.0 become ["1.5",
				// "2.0"] and a BigDecimal keeps its own toString form.
				for (Object object : inListData)
					lst.add(String.valueOf(object));
			}
			else
			{
				throw new IllegalArgumentException("Wrong Object type sent");
			}
		}

		return new DataJSStringList(lst);
	}

}
