/*
 * Pairs one activity id with the list of permission ids granted on it. It does not extend
 * BaseEntity, so it implements Serializable itself to be stored inside a Role.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One entry of Role.role_permissions: the Permissions ids a role holds on one Activity. It is
 * stored inside its role, not as an entity of its own.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class Role_Activity_Permission implements Serializable {

	private static final long serialVersionUID = 1L;

	private int activity_id;
	private List<Integer> permissions;
}
