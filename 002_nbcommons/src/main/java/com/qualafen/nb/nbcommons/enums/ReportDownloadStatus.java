/*
 * Lists the states of a report download, each with a description text returned by getDesc().
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ReportDownloadStatus {
	NOT_STARTED("not started"),
    IN_PROGRESS("generating report"),
    SUCCESS("Success"),
    ERROR("error"),
    ABORTED("aborted");
	
	private String desc;
}
