/*
 * Records one uploaded file: the owner's id, document type, file name, storage URL, extension,
 * size and an active flag.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * An uploaded file. document_type_name holds the file name and entity_id the owner it was
 * uploaded for.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class File_Upload_Documents extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String entity_id;
	private String document_type;
	private String document_type_name;
	private String documents_url;
	private String file_ext;
	/**
	 * Size is text, so compare it only after parsing.
	 */
	private String file_size;
	/**
	 * Primitive boolean, so a new record reads false until set.
	 */
	private boolean status;
}
