/*
 * Adds merchant, reseller and aggregator filters, selected records and a status filter to the
 * FindAllBase search fields; Lombok gives accessors and both constructors.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Search request for the merchant paymode configuration MIS.
 */
@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class PaymodeConfigFindAllReqBean extends FindAllBase {

    private static final long serialVersionUID = 1L;
    private String merchant;
    private String reseller;
    private String aggregator;
    private List<String> selected_records;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    private Boolean paymode_status;
}
