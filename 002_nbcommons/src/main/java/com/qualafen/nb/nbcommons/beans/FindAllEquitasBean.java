/*
 * Find-all request holder that adds only a list of selected record identifiers to FindAllBase,
 * with Lombok accessors, toString and both constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor()
@AllArgsConstructor()
public class FindAllEquitasBean extends FindAllBase {

    private static final long serialVersionUID = -1175436718530769630L;
    private List<String> selected_records;

}
