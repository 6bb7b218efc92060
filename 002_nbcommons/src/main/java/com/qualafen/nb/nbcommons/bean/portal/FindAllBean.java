/*
 * Carries one page of query results: a total count, page and size, and the rows as an untyped
 * list.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class FindAllBean {
    private long findAllCount = 0L;
    private long page = 0L;
    private long size = 0L;
    private List<?> findAllData = new ArrayList<>();

    /**
     * Page and size stay at 0, and findAllData is stored as given, so passing null replaces the
     * empty default.
     */
    public FindAllBean(long findAllCount, List<?> findAllData) {
        super();
        this.findAllData = findAllData;
        this.findAllCount = findAllCount;
    }

}
