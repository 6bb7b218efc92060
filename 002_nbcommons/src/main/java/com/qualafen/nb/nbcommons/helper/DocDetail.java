/*
 * Lombok data holder for one document: file id, name, size and extension as strings, its DocType,
 * and a storage bucket and URL; @FieldNameConstants adds a constant for each field name.
 */
package com.qualafen.nb.nbcommons.helper;

import com.qualafen.nb.nbcommons.enums.DocType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor()
@FieldNameConstants
public class DocDetail {
	private String file_id, file_name, file_size, file_ext;
	private DocType type;
	private String s3_bucket, documents_url;
}
