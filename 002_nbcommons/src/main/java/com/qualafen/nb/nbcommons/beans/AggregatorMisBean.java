/*
 * Carries aggregator, reseller, status, file and request type, comment and selected record fields
 * on top of FindAllBase; the nested StatusType resolves display labels to constants through a map
 * filled once at class load.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class AggregatorMisBean extends FindAllBase {
	
	private static final long serialVersionUID = -3862322490039264338L;
	private String aggregator;
	private String reseller;
	private String status;
	private String mach_id;
	private String file_type;
	private Boolean is_mach;
	private String req_type;
	private String comment;
	private List<String> selected_records;

	@Getter
	@AllArgsConstructor
	public enum StatusType {
		
		ACTIVE("Active"),
		ACTIVE_UM("Active(UM)");
		
		private String status;
		private final static Map<String, StatusType> MAP_STATUS = new HashMap<>();
		
	    static
	    {
	        // Runs after MAP_STATUS is created, because static initialisers run in source order.
	        for (StatusType e: StatusType.values())
	        	MAP_STATUS.put(e.getStatus(), e);
	    }
	    
	    /**
	     * Exact, case-sensitive match: "Active(UM)" gives ACTIVE_UM, while "active" gives null.
	     */
	    public static StatusType getByStatus(String key)
	    {
	        try { 
	            return MAP_STATUS.get(key);
	        } catch (Exception e) {
	            return null;
	        }
	    }
	}

}
