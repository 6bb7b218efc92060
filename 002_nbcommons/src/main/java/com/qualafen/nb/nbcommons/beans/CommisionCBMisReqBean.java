package com.qualafen.nb.nbcommons.beans;

import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Search criteria of the connected banking commission MIS, the same as the commission MIS.
 */
@ToString(callSuper = true)
@NoArgsConstructor
public class CommisionCBMisReqBean extends CommisionMisReqBean {
}
