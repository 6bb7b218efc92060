/*
 * Request bean carrying a list of single-payout requests plus the caller's IP, extending
 * FindAllBase; Lombok supplies accessors, toString, a builder and both constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's builder and toString cover only payouts and ip; fields inherited from FindAllBase are
 * neither set by the builder nor printed.
 */
@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SelectedInstrumentPayoutReqBean extends FindAllBase{
    private static final long serialVersionUID = 1L;
    private List<SinglePayoutReqBean> payouts;
    private String ip;
}
