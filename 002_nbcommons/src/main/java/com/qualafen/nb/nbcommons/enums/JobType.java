/*
 * Describes each bulk job kind with a description, a prefix and a bucket name, all read through
 * Lombok getters; all six constants carry the same bucket name.
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.Getter;

@Getter
public enum JobType {
	BENE_BULK("Bulk BENE upload processing", "BENE_BULK", "neobankservice-01"),
	RECON_BULK("Reconciliation data uploaded successfully" , "RECON_BULK", "neobankservice-01"),
	PAYOUT_BULK("Bulk Payout upload processing" , "PAYOUT_BULK", "neobankservice-01"),
	PAYMODE_CONFIG_BULK("Paymode Config upload processing" , "PAYMODE_CONFIG_BULK", "neobankservice-01"),
	VAN_CONFIG_BULK("Bulk Van Config upload processing" , "VAN_CONFIG_BULK", "neobankservice-01"),
	IDFC_RECON("Idfc recon processing" , "IDFC_RECON", "neobankservice-01");
	
	 
private String description;
/**
 * Each prefix equals the constant's own name, so JobType.valueOf(getPre()) returns the same
 * constant.
 */
private String pre;
private String bucket_name;

private JobType(final String d, final String pre, final String bucket_name) {
	this.description = d;
	this.pre = pre;
	this.bucket_name = bucket_name;
}

}
