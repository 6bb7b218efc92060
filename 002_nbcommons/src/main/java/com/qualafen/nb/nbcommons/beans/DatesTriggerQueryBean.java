/*
 * Carries a minimum and maximum LocalDateTime pair as a BaseEntity keyed by String, with Lombok
 * accessors and constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class DatesTriggerQueryBean extends BaseEntity<String> {

	private static final long serialVersionUID = -4484113212860065627L;
	/**
	 * The all-args constructor takes min_date first, then max_date.
	 */
	private LocalDateTime min_date;
	private LocalDateTime max_date;

}
