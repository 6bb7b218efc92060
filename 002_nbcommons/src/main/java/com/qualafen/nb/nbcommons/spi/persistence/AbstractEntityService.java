/*
 * Generic base for services that validate, read, count and write one entity type E keyed by K,
 * with subclasses supplying the entity class, a DAO identifier and three validation hooks. Each
 * data call branches on the cron flag. In cron mode it delegates to the EntityServiceInternal bean
 * from BeanInitializationConfiguration, passing the entity's simple class name, and for writes
 * also this service. Otherwise it uses the Base_CRUD_DAO bound at construction. In DAO mode, a
 * write stamps audit defaults, runs the matching hook and persists. When persistence returns an
 * entity, it publishes a history event and, for update, delete and some upserts, can end an active
 * maker-checker record.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.RepoQueryBean;
import com.qualafen.nb.nbcommons.constants.Defaults;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxObjectNotFoundException;
import com.qualafen.nb.nbcommons.exception.PoxValidationException;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.utils.EntityDetails;
import com.qualafen.nb.nbcommons.utils.EntityUtils;
import com.qualafen.nb.nbcommons.utils.KafkaUtils;
import com.qualafen.nb.nbcommons.webclientconfig.BeanInitializationConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Slf4j
public abstract class AbstractEntityService<K, E extends BaseEntity<K>> {
	// when running as cron, persistence goes through EntityServiceInternal instead of the DAO
	@Value("#{new Boolean('${pg.profile.is_cron:false}')}")
	private boolean isCron;
	/**
	 * Used only by saveHistory to publish history events.
	 */
	@Autowired
	private KafkaUtils kafkaUtils;

	/**
	 * validate annotation - based validations
	 * 
	 * @param inE
	 * @param log
	 */
	public void validateAnnotations(@NonNull E inE, Logger log) {
		// EntityUtils.validate reports annotation violations as one message string; any non-empty
		// text counts as failure, is logged at debug on the caller's logger, then thrown.
		String errMessages = EntityUtils.validate(inE);
		if (StringUtils.hasLength(errMessages)) {
			log.debug(errMessages);
			throw new PoxValidationException(errMessages);
		}
	}

	protected abstract Class<E> getEntityClass();

	/**
	 * to be overridden: validation hook executed before an entity is created
	 * or upserted
	 * 
	 * @param outE
	 */
	protected abstract void validateBeforeCreate(E outE) throws RuntimeException;

	/**
	 * to be overridden: validation hook executed before an entity is updated
	 *
	 * @param id
	 * @param outE
	 */
	protected abstract void validateBeforeUpdate(K id, E outE) throws RuntimeException;

	/**
	 * to be overridden: validation hook executed before an entity is deleted
	 * 
	 * @param id
	 */
	protected abstract void validateBeforeDelete(K id) throws RuntimeException;

	/**
	 * Built during field initialization, so getShortIdentifier runs while the superclass is being
	 * constructed and must not rely on subclass instance fields.
	 */
	private final Base_CRUD_DAO<K> dao = Base_CRUD_DAO.of(getShortIdentifier());

	/**
	 * validation entry point for create
	 * 
	 * @param inE	
	 */
	public void validateCreate(E inE) {
		validateBeforeCreate(inE);
	}

	/**
	 * validation entry point for update
	 * 
	 * @param id
	 * @param inE
	 */
	public void validateUpdate(K id, E inE) {
		validateBeforeUpdate(id, inE);
	}

	/**
	 * validation entry point for upsert
	 * 
	 * @param inE
	 */
	public void validateUpsert(E inE) {
		// Upsert reuses the create hook because upsert only accepts entities with a null id.
		validateBeforeCreate(inE);
	}

	/**
	 * validation entry point for delete
	 * 
	 * @param id
	 */
	public void validateDelete(K id) {
		validateBeforeDelete(id);
	}

	public Class<E> entityClass() {
		return getEntityClass();
	}

	/**
	 * The short identifier used to obtain the DAO for the entity service
	 * 
	 * @return
	 */
	protected abstract String getShortIdentifier();

	public E findById(@NonNull K id) throws JsonProcessingException {
		E entityObj = null;
		// Both branches may yield null for an unknown id; the two-argument findById relies on that
		// null.
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			entityObj = eService.findById(this.getEntityClass().getSimpleName(), id);
		} else {
			entityObj = this.dao.findById(this.getEntityClass(), id);
		}
		return entityObj;
	}

	public List<E> findAll() {
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			return eService.findAll(this.getEntityClass().getSimpleName());
		} else {
			return this.dao.findAll(this.getEntityClass());
		}

	}

	public List<?> findAll(@NonNull Class<?> entityBeanClass) {
		// Unlike findAll(), this ignores the cron flag and reads through the DAO, then converts
		// each entity to entityBeanClass.
		List<E> lstE = this.dao.findAll(this.getEntityClass());
		return EntityUtils.convertList(lstE, entityBeanClass);
	}

	public boolean existsById(K id) throws JsonProcessingException {
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			return eService.existsById(this.getEntityClass().getSimpleName(), id);
		} else {
			return this.dao.existsById(this.getEntityClass(), id);
		}
	}

	/**
	 * Overloaded  findById (K id)
	 * 
	 * @param id
	 * @param errorIfNotFound
	 * @return
	 * @throws JsonProcessingException 
	 */
	public E findById(@NonNull K id, boolean errorIfNotFound) throws JsonProcessingException {
		E entityObj = null;
		entityObj = this.findById(id);
		// With errorIfNotFound false a missing record comes back as null; with true, e.g. entity
		// Account and id 7, the message reads "No Account object found with the passed id : 7"
		// while users see only "No data found".
		if (errorIfNotFound && entityObj == null) {
			String entityName = getEntityClass().getSimpleName();
			String errMsg = String.format("No %s object found with the passed id : %s", entityName, id);
			String errMsgUser = String.format("No data found");
			throw new PoxObjectNotFoundException(errMsg, errMsgUser);
		}
		return entityObj;
	}

	public List<E> find(@NonNull DAOFilter filter, int page, int noOfRec) throws JsonProcessingException {
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			try {
				return eService.findByCriteriaPagable(this.getEntityClass().getSimpleName(), page, noOfRec, filter);
			} catch (ClassNotFoundException e) {
				return new ArrayList<>();
			}
		} else {
			return findBase(filter, page, noOfRec);
		}
	}

	public List<E> find(@NonNull DAOFilter filter) throws JsonProcessingException {
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			try {
				return eService.find(this.getEntityClass().getSimpleName(), filter);
			} catch (ClassNotFoundException e) {
				return new ArrayList<>();
			}
		} else {
			// Passing 0 records selects the unpaged branch of findBase, so every match is
			// returned.
			return findBase(filter, 0, 0);
		}
	}

	/**
	 * Method to fetch distinct values matching the filter
	 * @param filter
	 * @param resClass
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findDistinct(@NonNull DAOFilter filter, @NonNull Class<T> resClass) throws JsonProcessingException {
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			try {
				return (List<T>) eService.findDistinct(this.getEntityClass().getSimpleName(), filter);
			} catch (ClassNotFoundException e) {
				return new ArrayList<>();
			}
		} else {
			return this.dao.findDistinct(this.getEntityClass(), filter, resClass);
		}
	}

	public List<?> find(@NonNull DAOFilter filter, @NonNull Class<?> entityBeanClass, int page, int noOfRec)
			throws JsonProcessingException {
		// Always goes through the DAO, whatever the cron flag, and converts results to
		// entityBeanClass.
		return findBase(filter, entityBeanClass, page, noOfRec);
	}

	// noOfRec == 0 fetches all matching records without paging
	private List<?> findBase(DAOFilter filter, @NonNull Class<?> entityBeanClass, int page, int noOfRec)
			throws JsonProcessingException {
		List<E> lstE = new ArrayList<E>();
		// A record count of 0 means no paging and the page argument is ignored, e.g. page 3 with 0
		// records still returns all matches.
		if (noOfRec == 0) {
			lstE = this.dao.find(this.getEntityClass(), filter);
		} else {
			lstE = this.dao.find(this.getEntityClass(), filter, page, noOfRec);
		}
		return EntityUtils.convertList(lstE, entityBeanClass);
	}

	private List<E> findBase(DAOFilter filter, int page, int noOfRec) throws JsonProcessingException {
		if (noOfRec == 0) {
			return this.dao.find(this.getEntityClass(), filter);
		} else {
			return this.dao.find(this.getEntityClass(), filter, page, noOfRec);
		}
	}

	public List<?> find(@NonNull DAOFilter filter, @NonNull Class<?> entityBeanClass) throws JsonProcessingException {		
		return findBase(filter, entityBeanClass, 0, 0);
	}

	public E findOne(@NonNull DAOFilter filter) throws JsonProcessingException {
		List<E> list = this.find(filter);
		// Returns whichever match the underlying find lists first, or null when nothing matches.
		if (CollectionUtils.isEmpty(list))
			return null;
		return list.get(0);
	}

	/**
	 *  count of all objects for this entity
	 * @return
	 */
	public int count() {
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			return eService.count(this.getEntityClass().getSimpleName());
		} else {
			return this.dao.count(this.getEntityClass());
		}
	}

	/**
	 * count of objects for this entity based on a dao filter 
	 * @param filter
	 * @return
	 */
	public int countByFilter(@NonNull DAOFilter filter) {
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			try {
				return eService.countByFilter(this.getEntityClass().getSimpleName(), filter);
			} catch (ClassNotFoundException e) {
				// Zero is returned both for a real count of zero and for a failed lookup, so
				// callers cannot tell them apart.
				return 0;
			}
		} else {
			try {
				return this.dao.count(this.getEntityClass(), filter);
			}catch(PoxIllegalArgumentException | JsonProcessingException e) {
				// DAO filter or JSON errors are logged and turned into a count of 0 rather than
				// propagated.
				log.error("Exception:: {}", e.getMessage());
				return 0;
			}			
		}
	}

	public E create(@NonNull E inE, String inSource, @NonNull String cudBy) throws JsonProcessingException {
		// A non-null id is rejected before any audit fields are stamped, so the caller's object is
		// left untouched.
		if (inE.getId() != null)
			throw new PoxIllegalArgumentException("#create: non null id of the entity to be created", null);
		// Audit defaults are set before the hook runs, so validateBeforeCreate sees the stamped
		// entity.
		inE.setDefaultForCreate(cudBy);
		this.validateBeforeCreate(inE);

		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			// The cron service receives this service and carries out persistence itself; no
			// history event is sent from this method on this branch.
			return eService.create(this, inE, inSource, cudBy);
		} else {
			@NonNull
			E outE = this.dao.create(inE, inSource);
			// History is published only when the DAO returned a stored entity.
			if (outE != null)
				saveHistory(outE, inSource, Defaults.CREATE);

			return outE;
		}
	}

	public E update(@NonNull K id, @NonNull E inE, String inSource, @NonNull String cudBy, boolean terminateMaCh)
			throws JsonProcessingException {
		// The path id overwrites any id already in inE, mutating the caller's object.
		inE.setId(id);
		inE.setDefaultForUpdate(cudBy);
		this.validateBeforeUpdate(id, inE);
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			try {
				return eService.update(this, id, inE, inSource, cudBy);
			} catch (BeansException | NoSuchFieldException | SecurityException | IllegalAccessException e) {
				return null;
			}
		} else {

			E outE = this.dao.update(inE, inSource);
			if (outE != null) {
				saveHistory(outE, inSource, Defaults.UPDATE);

				// A maker-checker record is ended only after a successful update and only when
				// requested.
				if (terminateMaCh)
					terminateMaChIfPresent(id, cudBy);
			}

			return outE;
		}
	}

	public E update(@NonNull K id, @NonNull E inE, String inSource, @NonNull String cudBy) throws JsonProcessingException {
		// The shorter overload always ends an active maker-checker record.
		return update(id, inE, inSource, cudBy, true);
	}

	public E upsert(@NonNull E inE, @NonNull DAOFilter filter, String inSource, @NonNull String cudBy,
			boolean terminateMaCh) throws JsonProcessingException {
		if (inE.getId() != null)
			throw new PoxIllegalArgumentException("#upsert: non null id of the entity to be upserted", null);
		inE.setDefaultForCreate(cudBy);
		this.validateBeforeCreate(inE);
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			try {
				return eService.upsert(this, inE, filter, inSource, cudBy);
			} catch (BeansException | NoSuchFieldException | SecurityException | IllegalArgumentException
					| IllegalAccessException | ClassNotFoundException e) {
				return null;
			}
		} else {
			E outE = this.dao.upsert(inE, filter, inSource);
			if (outE != null) {
				// Published as UPSERT whether the DAO inserted or updated.
				saveHistory(outE, inSource, Defaults.UPSERT);

				// differing creation and modification dates mean an existing record was updated
				if (terminateMaCh && !outE.getCreation_date_str().equals(outE.getModification_date_str()))
					terminateMaChIfPresent(outE.getId(), cudBy);
			}

			return outE;
		}
	}

	public E upsert(@NonNull E inE, @NonNull DAOFilter filter, String inSource, @NonNull String cudBy)
			throws JsonProcessingException {
		return upsert(inE, filter, inSource, cudBy, true);
	}

	public RepoQueryBean triggerRepoMethod(@NonNull RepoQueryBean repoQueryBean) throws JsonProcessingException {
		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			return eService.triggerRepoQuery(repoQueryBean);
		} else {
			return this.dao.triggerRepoMethod(repoQueryBean);
		}
	}

	public boolean delete(@NonNull K id, String inSource, @NonNull String cudBy, boolean terminateMaCh)
			throws JsonProcessingException, InstantiationException, IllegalAccessException {

		// Requires E to have an accessible no-argument constructor; the stub carries only the id
		// and update audit fields for the DAO delete.
		E e = this.getEntityClass().newInstance();
		e.setId(id);
		e.setDefaultForUpdate(cudBy);

		// Validation runs after the stub is built but before either branch touches storage, so a
		// throwing hook aborts the delete.
		this.validateBeforeDelete(id);

		if (this.isCron) {
			EntityServiceInternal eService = BeanInitializationConfiguration.getDaoServiceInternal();
			try {
				return eService.delete(this, id, inSource, cudBy);
			} catch (BeansException | NoSuchFieldException | SecurityException | IllegalAccessException e1) {
				return false;
			}
		} else {
			E outE = this.dao.delete(e, inSource);
			boolean success = false;
			// Success means the DAO handed back the deleted entity; a null result reports false
			// and skips history and maker-checker handling.
			if (outE != null) {
				saveHistory(outE, inSource, Defaults.DELETE);
				success = true;
				if (terminateMaCh)
					terminateMaChIfPresent(id, cudBy);
			}
			return success;
		}
	}

	public boolean delete(@NonNull K id, String inSource, @NonNull String cudBy)
			throws JsonProcessingException, InstantiationException, IllegalAccessException {
		
		return delete(id, inSource, cudBy, true);
	}

	/**
	 * Clears creation and modification fields in place on each entity; a null or empty collection
	 * is a no-op.
	 */
	protected void toDTOs(Collection<E> entityObjs) {
		if (CollectionUtils.isEmpty(entityObjs))
			return;
		entityObjs.stream().forEach(e -> e.nullifyCreationModification());
	}

	public void terminateMaChIfPresent(@NonNull K entity_id, @NonNull String cudBy) throws JsonProcessingException {
		// Only entity types flagged by EntityDetails.isMach have maker-checker records to end.
		if (EntityDetails.isMach(getEntityClass().getSimpleName())) {
			// This DAO is keyed by this base class's simple name, not by the subclass's short
			// identifier.
			BaseDAO<String> daoForMACH = BaseDAO.of(AbstractEntityService.class.getSimpleName());
			// Matches the active record (status true) for this entity type and id; findOne picks a
			// single match.
			DAOFilter filter = new DAOFilter(DAOFilterType.AND,
					KVR.equalsKVR("entity_type", getEntityClass().getSimpleName()), KVR.equalsKVR("entity_id", entity_id),
					KVR.equalsKVR("status", true));
			MakerChecker mach = daoForMACH.findOne(MakerChecker.class, filter);
			if (mach != null) {
				EntityUtils.terminateMaCh(this, mach, cudBy);
			}
		}
	}
	
	private void saveHistory(E inEntity, String inSourceClassName, int cud) {
		if (EntityDetails.hasHistory(getEntityClass().getSimpleName())) {
			// The event carries the entity, the source name and the operation code as a decimal
			// string, and is sent only for types EntityDetails marks as keeping history.
			kafkaUtils.sendMessageToProducer("NB_SAVE_HISTORY", inEntity, inSourceClassName,
					String.format("%d", cud));
		}
	}
}
