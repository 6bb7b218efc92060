/*
 * Declares the entity operations, each addressed by a source class name string rather than a Java
 * type. Reads take that name plus an id or a DAOFilter, and the methods that take a filter may
 * throw ClassNotFoundException. Writes also take the entity service ES and two names:
 * _inSourceClassName, which may be null, and the required sourceClassName. update and delete find
 * the record by id, and delete reports the outcome as a boolean instead of returning the entity.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.qualafen.nb.nbcommons.beans.RepoQueryBean;

import java.util.List;

import lombok.NonNull;

import org.springframework.beans.BeansException;

/**
 * Entities here are bound to BaseEntity<K>, and each method picks K per call, so one
 * implementation serves every key type.
 */
public interface EntityServiceInternal {

	<K, E extends BaseEntity<K>> E findById(@NonNull String sourceClassName, @NonNull K id);

	<K, E extends BaseEntity<K>> List<E> findAll(@NonNull String sourceClassName);

	<K, E extends BaseEntity<K>> boolean existsById(@NonNull String sourceClassName, K id);

	<K, E extends BaseEntity<K>> List<E> find(@NonNull String sourceClassName, @NonNull DAOFilter daoFilter)
			throws ClassNotFoundException;

	<K, E extends BaseEntity<K>> List<?> findDistinct(@NonNull String sourceClassName, @NonNull DAOFilter daoFilter)
			throws ClassNotFoundException;

	<K, E extends BaseEntity<K>> int count(@NonNull String sourceClassName);

	<K, E extends BaseEntity<K>> int countByFilter(@NonNull String sourceClassName, @NonNull DAOFilter daoFilter)
			throws ClassNotFoundException;

	<K, E extends BaseEntity<K>, ES extends AbstractEntityService<K, E>> E create(@NonNull ES service,
			@NonNull E inEntity, String _inSourceClassName, @NonNull String sourceClassName);

	<K, E extends BaseEntity<K>, ES extends AbstractEntityService<K, E>> E update(@NonNull ES service,
			@NonNull K id, @NonNull E inEntity, String _inSourceClassName, @NonNull String sourceClassName)
			throws BeansException, NoSuchFieldException, SecurityException, IllegalAccessException;

	<K, E extends BaseEntity<K>, ES extends AbstractEntityService<K, E>> E upsert(@NonNull ES service,
			@NonNull E inEntity, @NonNull DAOFilter filter, String _inSourceClassName, @NonNull String sourceClassName)
			throws BeansException, NoSuchFieldException, SecurityException, IllegalArgumentException,
			IllegalAccessException, ClassNotFoundException;

	<K, E extends BaseEntity<K>, ES extends AbstractEntityService<K, E>> boolean delete(@NonNull ES service,
			@NonNull K id, String _inSourceClassName, @NonNull String sourceClassName)
			throws BeansException, NoSuchFieldException, SecurityException, IllegalAccessException;

	<K, E extends BaseEntity<K>> List<E> findByCriteriaPagable(@NonNull String sourceClassName, int _page, int _size,
			@NonNull DAOFilter daoFilter) throws ClassNotFoundException;

	<K, E extends BaseEntity<K>> E findOne(@NonNull String sourceClassName, @NonNull DAOFilter daoFilter)
			throws ClassNotFoundException;

	<K, E extends BaseEntity<K>, ES extends AbstractEntityService<K, E>> List<E> bulkCreate(@NonNull ES service,
			@NonNull List<E> inEntities, String _inSourceClassName, @NonNull String sourceClassName)
			throws BeansException, NoSuchFieldException, SecurityException, IllegalAccessException;

	<K, E extends BaseEntity<K>, ES extends AbstractEntityService<K, E>> List<E> bulkUpdate(@NonNull ES service,
			@NonNull List<E> inEntities, String _inSourceClassName, @NonNull String sourceClassName)
			throws BeansException, NoSuchFieldException, SecurityException, IllegalAccessException;

	/**
	 * This is the only method without a source class name argument: it takes and returns a
	 * RepoQueryBean and declares no checked exceptions.
	 */
	RepoQueryBean triggerRepoQuery(@NonNull RepoQueryBean repoQueryBean);
}
