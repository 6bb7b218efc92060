/*
 * Declares a Serializable base with no fields, not a BaseEntity, so subclasses supply every
 * gateway setting themselves.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Common parent of the gateway-backed module settings (Add_Money_Config, Payments_Config).
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Payment_Gateway_Details implements Serializable {

	private static final long serialVersionUID = 1L;
}
