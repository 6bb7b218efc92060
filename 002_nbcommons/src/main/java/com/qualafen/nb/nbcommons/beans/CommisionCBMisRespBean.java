package com.qualafen.nb.nbcommons.beans;

import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * One row of the connected banking commission MIS, the same as a commission MIS row.
 */
@ToString(callSuper = true)
@NoArgsConstructor
public class CommisionCBMisRespBean extends CommisionMisRespBean {
}
