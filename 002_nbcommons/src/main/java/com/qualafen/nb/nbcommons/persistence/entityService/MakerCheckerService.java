/*
 * Runs approval (maker-checker) processes for entities owned by another service. A change is first
 * stored as a MakerChecker record that holds a trail of MaChAction steps; the entity itself is
 * written only once the required approvals arrive. Create methods check the action type and look
 * up the Approval_Configuration through appConfSer; they either persist the entity at once or open
 * a record whose first checker group comes from the selected rule. Update methods check the acting
 * user against the rule for the next stage, append a step through addMaChActionToMaChEntry, move
 * the stage or close the record, and on final approval create, update or delete the entity. The
 * create paths and the single-record update paths refresh last_mach_trail from the newest step
 * before saving, and the convert and query methods read that copy.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.enums.Activity;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxValidationException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration.ACRule;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction.Checkers;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import com.qualafen.nb.nbcommons.utils.CommonUtils;
import com.qualafen.nb.nbcommons.utils.EntityDetails;
import com.qualafen.nb.nbcommons.utils.EntityUtils;
import com.qualafen.nb.nbcommons.utils.MakerCheckerUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import static com.qualafen.nb.nbcommons.enums.Error.*;
import static com.qualafen.nb.nbcommons.enums.OrderType.ASC;
import static com.qualafen.nb.nbcommons.helper.GsonProvider.getGson;
import static com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType.AND;
import static com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType.OR;
import static com.qualafen.nb.nbcommons.utils.DateUtils.LocalDateTimeMis;
import static com.qualafen.nb.nbcommons.utils.DateUtils.LocalDateTimeToString;
import static java.lang.Boolean.FALSE;
import static java.time.LocalDateTime.now;
import static org.springframework.util.StringUtils.hasLength;
import static org.springframework.util.StringUtils.hasText;

/**
 * K and E describe the entity type whose changes go through approval, and ES is the service that
 * stores it. The service itself stores MakerChecker records keyed by String. The class-level
 * Getter and Setter also expose appConfSer, the default day window and the field prefix, so
 * callers can replace the window used by the list methods.
 */
@Slf4j
@Service
@Getter
@Setter
public class MakerCheckerService<K, E extends BaseEntity<K>, ES extends AbstractEntityService<K, E>> extends AbstractEntityService<String, MakerChecker> {

    /**
     * Source of Approval_Configuration records. Each AC method asks it whether an activity needs
     * approval for a requester and which checker levels apply.
     */
    @Autowired
    private Approval_ConfigurationService appConfSer;

    /**
     * Look-back window in days for closed records in the findAll queries. A caller that passes 0
     * days gets this value instead, so 0 never means an empty window.
     */
    private int daysTBConsideredDefault = 7;

    /**
     * Field-path prefix into the entity data of the newest trail step. It is passed to
     * AgReMe.setFilter and prepended to me_id, so those conditions test the proposed data rather
     * than the record's own columns.
     */
    private String pre = "last_mach_trail.ent_data.";

    /**
     * Returns every record tagged with the job id, open or closed, with no order set, each
     * converted with entityBeanClass.
     */
    public List<MakerCheckerBean> findAllMaChForJob(String job_id, Class<?> entityBeanClass) throws JsonProcessingException {
        DAOFilter inF = new DAOFilter(DAOFilterType.AND, KVR.eq("job_id", job_id));
        List<MakerChecker> listMaCh = find(inF);
        return convert(listMaCh, entityBeanClass);
    }

    /**
     * Returns the open records for eSer's entity type, newest modification first. The caller's
     * filter is changed in place: the type, status and optional parent conditions and the ordering
     * are added to it. Reusing one DAOFilter object across calls therefore adds the conditions
     * again. A non-AND filter is refused because the added conditions must all hold together with
     * the caller's.
     */
    public List<MakerChecker> findAllActiveMaCh(@NonNull ES eSer, @NonNull DAOFilter inF, boolean parent) throws JsonProcessingException {
        if (inF.getType() != AND)
            throw new PoxIllegalArgumentException(MACH_NULL_FILTER);
        inF.addKVR(KVR.eq("entity_type", eSer.entityClass().getSimpleName()), KVR.eq("status", true));
        // With parent false, only top-level records are returned. Child records opened through
        // createMaChForChild carry a parent_mach_id and are left out.
        if (!parent)
            inF.addKVR(KVR.isNull("parent_mach_id"));
        inF.setOrderBy(EntityUtils.sortByAttribute("modification_date", OrderType.DESC));
        return find(inF);
    }

    /**
     * Same selection as findAllActiveMaCh, with each record flattened into a bean whose entity
     * data is converted to entityBeanClass when that class is given.
     */
    public List<MakerCheckerBean> findAllActiveMaChBean(@NonNull ES eSer, @NonNull DAOFilter inF, Class<?> entityBeanClass, boolean parent) throws JsonProcessingException {
        List<MakerChecker> listMaCh = findAllActiveMaCh(eSer, inF, parent);
        return convert(listMaCh, entityBeanClass);
    }

    /**
     * Top-level records only: open ones of any age, plus closed or approved ones modified within
     * the given window.
     */
    public List<MakerCheckerBean> findAllMaCh(@NonNull ES eSer, @NonNull DAOFilter inF, Class<?> entityBeanClass,
                                              int daysTBConsideredm) throws JsonProcessingException {
        return findAllMaChParent(eSer, inF, entityBeanClass, daysTBConsideredm, false);
    }

    public List<MakerCheckerBean> findAllMaChPagination(@NonNull ES eSer, @NonNull DAOFilter inF, Class<?> entityBeanClass,
                                                        int daysTBConsideredm, int page, int size) throws JsonProcessingException {
        return findAllMaChParentPagination(eSer, inF, entityBeanClass, daysTBConsideredm, false, page, size);
    }

    /**
     * Builds one OR filter from five AND branches. Each branch starts from a copy of the caller's
     * KVR conditions plus the entity-type condition and, when parent is false, the no-parent
     * condition. The first branch takes every open record regardless of age. The others take
     * records whose last action is CAP, CRJ, TER or MCN and whose modification date is after the
     * window start; the CRJ, TER and MCN branches also require the record to be closed. Only the
     * caller's KVR list reaches the query, because the final filter is a new OR filter.
     */
    public List<MakerCheckerBean> findAllMaChParent(@NonNull ES eSer, @NonNull DAOFilter inF, Class<?> entityBeanClass,
                                                    int daysTBConsidered, boolean parent) throws JsonProcessingException {
        // A value of 0 falls back to the default window. With the default of 7, a record rejected
        // eight days ago drops out of the result while one rejected six days ago stays.
        if (daysTBConsidered == 0)
            daysTBConsidered = daysTBConsideredDefault;
        // Only AND filters are accepted, since each branch ANDs the caller's conditions with its
        // own.
        if (inF.getType() != AND)
            throw new PoxIllegalArgumentException(MACH_NULL_FILTER);

        List<KVR> defKVRs = new ArrayList<>();
        defKVRs.add(KVR.eq("entity_type", eSer.entityClass().getSimpleName()));
        if (!parent)
            defKVRs.add(KVR.isNull("parent_mach_id"));


        // Open records of any age, with no date limit.
        DAOFilterNode2 n1 = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(n1::addKVR);
        defKVRs.stream().forEach(n1::addKVR);
        n1.getArrKVR().add(KVR.eq("status", true));

        // Window start: the current time minus the window, to the same time of day; gt makes it
        // exclusive.
        LocalDateTime tillDate = LocalDateTime.now().minusDays(daysTBConsidered);

        DAOFilterNode2 nCAP = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(nCAP::addKVR);
        defKVRs.stream().forEach(nCAP::addKVR);
        // This branch does not test status, so CAP records modified within the window match
        // whether they are still open at a later stage or already closed.
        nCAP.getArrKVR().addAll(Arrays.asList(KVR.eq("last_user_action", MaChAction.ActionType.CAP), KVR.gt("modification_date", tillDate)));

        DAOFilterNode2 nCRJ = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(nCRJ::addKVR);
        defKVRs.stream().forEach(nCRJ::addKVR);
        // Rejected records appear only while closed and recently modified.
        nCRJ.getArrKVR().addAll(Arrays.asList(KVR.eq("status", false), KVR.eq("last_user_action", MaChAction.ActionType.CRJ), KVR.gt("modification_date", tillDate)));


        DAOFilterNode2 nTER = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(nTER::addKVR);
        defKVRs.stream().forEach(nTER::addKVR);
        nTER.getArrKVR().addAll(Arrays.asList(KVR.eq("status", false), KVR.eq("last_user_action", MaChAction.ActionType.TER), KVR.gt("modification_date", tillDate)));

        DAOFilterNode2 nMCN = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(nMCN::addKVR);
        defKVRs.stream().forEach(nMCN::addKVR);
        nMCN.getArrKVR().addAll(Arrays.asList(KVR.eq("status", false), KVR.eq("last_user_action", MaChAction.ActionType.MCN), KVR.gt("modification_date", tillDate)));

        // The OR joins the five branches, and the newest-first ordering applies to the merged
        // result.
        DAOFilter filter = new DAOFilter(OR);
        filter.setArrNode2(Arrays.asList(n1, nCAP, nCRJ, nTER, nMCN));
        filter.setOrderBy(EntityUtils.sortByAttribute("modification_date", OrderType.DESC));

        List<MakerChecker> listMaCh = find(filter);
        return convert(listMaCh, entityBeanClass);
    }

    /**
     * Same selection as findAllMaChParent, but fetched one page at a time using the filter from
     * getFindAllMaChFilter. page and size are passed unchanged to find.
     */
    public List<MakerCheckerBean> findAllMaChParentPagination(@NonNull ES eSer, @NonNull DAOFilter inF, Class<?> entityBeanClass,
                                                              int daysTBConsidered, boolean parent, int page, int size) throws JsonProcessingException {

        DAOFilter filter = getFindAllMaChFilter(eSer, inF, daysTBConsidered, parent);

        List<MakerChecker> listMaCh = find(filter, page, size);
        return convert(listMaCh, entityBeanClass);
    }

    /**
     * Builds the filter for the paginated listing without running it. Its branches match those of
     * findAllMaChParent one for one, so both listings return the same records for the same
     * arguments.
     */
    public DAOFilter getFindAllMaChFilter(ES eSer, DAOFilter inF, int daysTBConsidered, boolean parent) throws JsonProcessingException {
        if (daysTBConsidered == 0)
            daysTBConsidered = daysTBConsideredDefault;

        if (inF.getType() != AND)
            throw new PoxIllegalArgumentException(MACH_NULL_FILTER);

        List<KVR> defKVRs = new ArrayList<>();
        defKVRs.add(KVR.eq("entity_type", eSer.entityClass().getSimpleName()));

        if (!parent)
            defKVRs.add(KVR.isNull("parent_mach_id"));

        DAOFilterNode2 n1 = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(n1::addKVR);
        defKVRs.stream().forEach(n1::addKVR);
        n1.getArrKVR().add(KVR.eq("status", true));

        // Window start for the CAP, CRJ, TER and MCN branches; only open records in the first
        // branch are exempt from it.
        LocalDateTime tillDate = LocalDateTime.now().minusDays(daysTBConsidered);

        DAOFilterNode2 nCAP = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(nCAP::addKVR);
        defKVRs.stream().forEach(nCAP::addKVR);
        nCAP.getArrKVR().addAll(Arrays.asList(KVR.eq("last_user_action", MaChAction.ActionType.CAP), KVR.gt("modification_date", tillDate)));

        DAOFilterNode2 nCRJ = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(nCRJ::addKVR);
        defKVRs.stream().forEach(nCRJ::addKVR);
        nCRJ.getArrKVR().addAll(Arrays.asList(KVR.eq("status", false), KVR.eq("last_user_action", MaChAction.ActionType.CRJ), KVR.gt("modification_date", tillDate)));


        DAOFilterNode2 nTER = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(nTER::addKVR);
        defKVRs.stream().forEach(nTER::addKVR);
        nTER.getArrKVR().addAll(Arrays.asList(KVR.eq("status", false), KVR.eq("last_user_action", MaChAction.ActionType.TER), KVR.gt("modification_date", tillDate)));

        DAOFilterNode2 nMCN = new DAOFilterNode2(AND);
        inF.getArrKVR().stream().forEach(nMCN::addKVR);
        defKVRs.stream().forEach(nMCN::addKVR);
        nMCN.getArrKVR().addAll(Arrays.asList(KVR.eq("status", false), KVR.eq("last_user_action", MaChAction.ActionType.MCN), KVR.gt("modification_date", tillDate)));

        // Top-level OR over the five AND branches, ordered by modification date with the newest
        // first.
        DAOFilter filter = new DAOFilter(OR);
        filter.setArrNode2(Arrays.asList(n1, nCAP, nCRJ, nTER, nMCN));
        filter.setOrderBy(EntityUtils.sortByAttribute("modification_date", OrderType.DESC));

        return filter;
    }

    /**
     * Uses the default window of daysTBConsideredDefault days, top-level records only.
     */
    public List<MakerCheckerBean> findAllMaCh(@NonNull ES eSer, @NonNull DAOFilter filter, Class<?> entityBeanClass) throws JsonProcessingException {
        return findAllMaCh(eSer, filter, entityBeanClass, daysTBConsideredDefault);
    }

    /**
     * Paginated form with the default window, top-level records only.
     */
    public List<MakerCheckerBean> findAllMaChPagination(@NonNull ES eSer, @NonNull DAOFilter filter, Class<?> entityBeanClass, int page, int size) throws JsonProcessingException {
        return findAllMaChPagination(eSer, filter, entityBeanClass, daysTBConsideredDefault, page, size);
    }

    /**
     * Open children of a parent record, found by parent_mach_id. Closed children are left out and
     * no order is set.
     */
    public List<MakerChecker> findAllMaChChildren(@NonNull String parent_mach_id) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(AND, KVR.eq("status", true), KVR.eq("parent_mach_id", parent_mach_id));
        return find(filter);
    }

    /**
     * Returns the proposed entity data held in the newest trail step, not the stored entity.
     */
    public Object getMaChEntityData(@NonNull String machId) throws JsonProcessingException {
        return getLastAction(machId).getEnt_data();
    }

    /**
     * Reads the entity as currently stored by its own service, for comparison with the proposed
     * data in the trail.
     */
    public Object getSourceData(@NonNull K entity_id, ES eSer) throws JsonProcessingException {
        return eSer.findById(entity_id);
    }

    /**
     * Delegates with no job id.
     */
    public MakerCheckerBean createMaChForEntity(@NonNull ES eSer, @NonNull E e, String parent_mach_id, @NonNull MaChAction.ActionType user_action,
                                                String comment, MaChDet maChDet, String inSource,
                                                @NonNull String cudBy, Class<?> entityBeanClass) throws JsonProcessingException {
        return createMaChForEntity(eSer, e, parent_mach_id, user_action, comment, maChDet, inSource, cudBy, entityBeanClass, null);
    }

    /**
     * Opens a record without consulting an approval configuration, so no config id, ready flag or
     * next checkers are set. MCR requires an entity without an id, since the entity is created
     * only on approval. MU1, MDL, MBL and MUB require an id and no other open record for that
     * entity, which keeps at most one open process per entity. Any other action is refused. The
     * first trail step carries e as its entity data.
     */
    public MakerCheckerBean createMaChForEntity(@NonNull ES eSer, @NonNull E e, String parent_mach_id,
                                                @NonNull MaChAction.ActionType user_action, String comment, MaChDet maChDet,
                                                String inSource, @NonNull String cudBy, Class<?> entityBeanClass,
                                                String job_id) throws JsonProcessingException {

        switch (user_action) {
            case MCR:
                if (e.getId() != null)
                    throw new PoxIllegalArgumentException(MACH_NONNULL_ENTITY_ID_FOR_MCR);
                break;
            case MU1:
            case MDL:
            case MBL:
            case MUB:
                if (e.getId() == null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENTITY_ID_FOR_UPDATE);
                // The one-open-process rule is checked through isActiveMaChPresentForEntity, which
                // matches open and non-deleted records.
                if (isActiveMaChPresentForEntity(eSer.entityClass().getSimpleName(), e.getId()))
                    throw new PoxIllegalArgumentException(MACH_ALREADY_ACTIVE_PROCESS);
                break;
            default:
                throw new PoxIllegalArgumentException(MACH_CREATE_FOR_NON_MCR);

        }

        // change_des comes from MakerCheckerUtils for the EntityDetails entry named after the
        // entity class.
        MakerChecker inMaCh = MakerChecker.builder()
                .entity_type(eSer.entityClass().getSimpleName())
                .entity_id(e.getId())
                .first_user_action(user_action)
                .change_des(getChangeDesc(EntityDetails.valueOfEntityName(eSer.entityClass().getSimpleName())))
                .job_id(job_id).build();

        // A null parent id leaves the record top-level, so the findAll methods with parent false
        // still list it.
        if (parent_mach_id != null)
            inMaCh.setParent_mach_id(parent_mach_id);

        // This adds the first step (step 1). last_mach_trail must be set afterwards because
        // convert and the list queries read it.
        addMaChActionToMaChEntry(e, inMaCh, user_action, comment, maChDet);
        inMaCh.setLast_mach_trail(inMaCh.getLastMaChAction());

        // Only the MakerChecker record is stored here; the entity itself is not written until a
        // CAP arrives.
        MakerChecker outMaCh = create(inMaCh, inSource, cudBy);
        return convert(outMaCh, entityBeanClass);

    }

    /**
     * Records a change to a child entity as part of a process on its parent. With no approval
     * configuration for the activity, the child is written at once: created when it has no id,
     * updated when entity_changed, and otherwise returned as given. With a configuration, the
     * child either joins an existing open parent record or a new parent record is opened on the
     * parent entity with action MCH. The child record then carries that parent's mach id and
     * approval config id.
     */
    public <PK, PE extends BaseEntity<PK>, PES extends AbstractEntityService<PK, PE>> MakerCheckerBean createMaChForChild(
            @NonNull MakerCheckerService<PK, PE, PES> pMSer, @NonNull PES pSer,
            PK parent_id, String parent_mach_id, @NonNull ES eSer, @NonNull E e, @NonNull MaChAction.ActionType user_action,
            String comment, MaChDet maChDet, String inSource, @NonNull String cudBy, Class<?> entityBeanClass,
            @NonNull Integer activity_id, @NonNull AgReMe acAgReMe, @NonNull Approval_Configuration.ApprovalConfigType acType, boolean ready_for_approval, boolean entity_changed) throws JsonProcessingException {

        Approval_Configuration approvalConfiguration = appConfSer.existsAppConfig(acAgReMe, activity_id, acType);
        if (approvalConfiguration == null) {
            // Parent records exist only under approval, so supplying a parent mach id when no
            // configuration applies is an input error.
            if (hasText(parent_mach_id))
                throw new PoxIllegalArgumentException(MACH_NONNULL_PARENT_ID_FOR_MCH);

            // entity_changed only matters for entities that already have an id; a new entity is
            // always created.
            E dbE = null;
            if (e.getId() == null) {
                dbE = eSer.create(e, inSource, cudBy);
            } else if (entity_changed) {
                dbE = eSer.update(e.getId(), e, inSource, cudBy);
            } else {
                dbE = e;
            }
            // The returned bean carries only the entity data; its id, status and trail fields stay
            // unset.
            MakerCheckerBean mcBean = new MakerCheckerBean();
            mcBean.setEnt_data(dbE);
            return mcBean;
        }

        // Child records accept only MCR, MU1 and MDL; MBL and MUB are refused here.
        switch (user_action) {
            case MCR:
                if (e.getId() != null)
                    throw new PoxIllegalArgumentException(MACH_NONNULL_ENTITY_ID_FOR_MCR);
                break;
            case MU1:
            case MDL:
                if (e.getId() == null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENTITY_ID_FOR_UPDATE);
                if (isActiveMaChPresentForEntity(eSer.entityClass().getSimpleName(), e.getId()))
                    throw new PoxIllegalArgumentException(PO_MACH_ACTIVE);
                break;
            default:
                throw new PoxIllegalArgumentException(MACH_MTHOD_FOR_CHILD);
        }

        // Starts as the configuration just found and is replaced by the parent's own config id
        // when joining an existing parent.
        String appConfId = approvalConfiguration.getId();

        if (hasText(parent_mach_id)) {
            MakerChecker parentMaCh = pMSer.findById(parent_mach_id);
            // A closed parent cannot take new children.
            if (FALSE.equals(parentMaCh.getStatus()))
                throw new PoxIllegalArgumentException(PO_MACH_CLOSED);

            EntityDetails eED = EntityDetails.valueOfEntityName(eSer.entityClass().getSimpleName());

            // Each child entity type is listed once on the parent. For example, a parent with
            // children [A] and change_des "a" that gets its first child of type B becomes [A, B]
            // and "a,b"; a second child of type B leaves both unchanged.
            if (!parentMaCh.getChildren().contains(eED)) {
                parentMaCh.getChildren().add(eED);
                parentMaCh.setChange_des(parentMaCh.getChange_des() + "," + getChangeDesc(eED));
                // The parent is saved with its existing modified_by as the modifier, not cudBy.
                pMSer.update(parent_mach_id, parentMaCh, inSource, parentMaCh.getModified_by(), false);
            }

            // Joining children take the parent's approval config id, so parent and children share
            // one configuration.
            appConfId = parentMaCh.getApproval_config_id();

        } else {
            // Without a parent mach id, a parent entity id is needed to open a new parent record.
            if (parent_id == null)
                throw new PoxIllegalArgumentException(PO_INVALID_MACH_INPUT_1);

            // The parent entity may not already have an open process.
            if (pMSer.isActiveMaChPresentForEntity(pSer.entityClass().getSimpleName(), parent_id))
                throw new PoxIllegalArgumentException(PO_MACH_ACTIVE);

            // The parent entity is loaded so its current data becomes the entity data of the
            // parent record's first MCH step. The parent record is marked entity_changed false.
            PE parent = pSer.findById(parent_id);

            List<EntityDetails> lstChildren = Arrays.asList(EntityDetails.valueOfEntityName(eSer.entityClass().getSimpleName()));

            MakerChecker inParentMaCh = MakerChecker.builder()
                    .entity_type(pSer.entityClass().getSimpleName())
                    .entity_id(parent_id)
                    .first_user_action(MaChAction.ActionType.MCH)
                    .entity_changed(false)
                    .children(lstChildren)
                    .ready_for_approval(ready_for_approval)
                    .change_des(getChangeDesc(EntityDetails.valueOfEntityName(pSer.entityClass().getSimpleName()), lstChildren))
                    .build();

            // The parent's step is added through pMSer because the parent record belongs to the
            // parent's entity type.
            pMSer.addMaChActionToMaChEntry(parent, inParentMaCh, MaChAction.ActionType.MCH, comment, maChDet);

            // Set after the step is added so the parent record's last_mach_trail is the MCH step.
            inParentMaCh.setLast_mach_trail(inParentMaCh.getLastMaChAction());
            inParentMaCh.setApproval_config_id(appConfId);
            MakerChecker parentMach = pMSer.create(inParentMaCh, inSource, cudBy);
            parent_mach_id = parentMach.getId();
        }

        // The child record links to the parent through parent_mach_id. Unlike
        // createMaChForEntityAC, no next checkers are set on it.
        MakerChecker inMaCh = MakerChecker.builder()
                .entity_type(eSer.entityClass().getSimpleName())
                .entity_id(e.getId())
                .parent_mach_id(parent_mach_id)
                .first_user_action(user_action)
                .entity_changed(entity_changed)
                .ready_for_approval(ready_for_approval)
                .change_des(getChangeDesc(EntityDetails.valueOfEntityName(eSer.entityClass().getSimpleName())))
                .approval_config_id(appConfId).build();

        addMaChActionToMaChEntry(e, inMaCh, user_action, comment, maChDet);
        inMaCh.setLast_mach_trail(inMaCh.getLastMaChAction());
        MakerChecker outMaCh = create(inMaCh, inSource, cudBy);
        return convert(outMaCh, entityBeanClass);

    }

    /**
     * Delegates with entity_changed true, so a child that already has an id is updated when no
     * approval configuration exists.
     */
    public <PK, PE extends BaseEntity<PK>, PES extends AbstractEntityService<PK, PE>> MakerCheckerBean createMaChForChild(
            @NonNull MakerCheckerService<PK, PE, PES> pMSer, @NonNull PES pSer,
            PK parent_id, String parent_mach_id, @NonNull ES eSer, @NonNull E e, @NonNull MaChAction.ActionType user_action,
            String comment, MaChDet maChDet, String inSource, @NonNull String cudBy, Class<?> entityBeanClass,
            @NonNull Integer activity_id, @NonNull AgReMe acAgReMe, @NonNull Approval_Configuration.ApprovalConfigType acType, boolean ready_for_approval) throws JsonProcessingException {

        return createMaChForChild(pMSer, pSer, parent_id, parent_mach_id, eSer, e, user_action, comment,
                maChDet, inSource, cudBy, entityBeanClass, activity_id, acAgReMe, acType, ready_for_approval, true);

    }

    /**
     * Delegates with toBeClosed false, so a CRJ closes the record only when the last step was MDL,
     * MBL or MUB.
     */
    public MakerCheckerBean updateMaChForEntity(@NonNull ES eSer, E e, @NonNull String machId, @NonNull MaChAction.ActionType user_action,
                                                String comment, MaChDet maChDet, String inSource, @NonNull String cudBy,
                                                Class<?> entityBeanClass) throws JsonProcessingException {
        return updateMaChForEntity(eSer, e, machId, user_action, comment, maChDet, inSource, cudBy, entityBeanClass, false);
    }

    /**
     * Loads the record by id and delegates to the MakerChecker overload; the record must exist.
     */
    public MakerCheckerBean updateMaChForEntity(@NonNull ES eSer, E e, @NonNull String machId, @NonNull MaChAction.ActionType user_action,
                                                String comment, MaChDet maChDet, String inSource, @NonNull String cudBy,
                                                Class<?> entityBeanClass, boolean toBeClosed) throws JsonProcessingException {
        MakerChecker mach = findById(machId);
        return updateMaChForEntity(eSer, e, mach, user_action, comment, maChDet, inSource, cudBy, entityBeanClass, toBeClosed);

    }

    public MakerCheckerBean updateMaChForEntity(@NonNull ES eSer, E e, @NonNull MakerChecker mach, @NonNull MaChAction.ActionType user_action,
                                                String comment, MaChDet maChDet, String inSource, @NonNull String cudBy,
                                                Class<?> entityBeanClass) throws JsonProcessingException {

        return updateMaChForEntity(eSer, e, mach, user_action, comment, maChDet, inSource, cudBy, entityBeanClass, false);
    }

    /**
     * Non-financial form: passes amount zero and entity_changed true.
     */
    public MakerCheckerBean createMaChForEntityNonFinancalAC(@NonNull ES eSer, @NonNull E e, String parent_mach_id,
                                                             @NonNull MaChAction.ActionType user_action, String comment, MaChDet maChDet,
                                                             String inSource, @NonNull String cudBy, Class<?> entityBeanClass,
                                                             String job_id, @NonNull Integer activity_id, @NonNull AgReMe acAgReMe,
                                                             @NonNull Approval_Configuration.ApprovalConfigType acType, boolean ready_for_approval) throws JsonProcessingException {
        return createMaChForEntityAC(eSer, e, parent_mach_id, user_action, comment, maChDet,
                inSource, cudBy, entityBeanClass, job_id, activity_id, acAgReMe, acType, ready_for_approval, BigDecimal.ZERO, true);
    }

    /**
     * Passes entity_changed true, so an existing entity is updated either directly or on final
     * approval.
     */
    public MakerCheckerBean createMaChForEntityAC(@NonNull ES eSer, @NonNull E e, String parent_mach_id,
                                                  @NonNull MaChAction.ActionType user_action, String comment, MaChDet maChDet,
                                                  String inSource, @NonNull String cudBy, Class<?> entityBeanClass,
                                                  String job_id, @NonNull Integer activity_id, @NonNull AgReMe acAgReMe,
                                                  @NonNull Approval_Configuration.ApprovalConfigType acType, boolean ready_for_approval,
                                                  @NonNull BigDecimal amount) throws JsonProcessingException {
        return createMaChForEntityAC(eSer, e, parent_mach_id, user_action, comment, maChDet, inSource, cudBy, entityBeanClass,
                job_id, activity_id, acAgReMe, acType, ready_for_approval, amount, true);
    }

    /**
     * entity_changed false: with no configuration the entity is returned without any write. At
     * final CAP approval, an entity that already exists is left as stored.
     */
    public MakerCheckerBean createMaChForUnchangedEntityAC(@NonNull ES eSer, @NonNull E e, String parent_mach_id,
                                                           @NonNull MaChAction.ActionType user_action, String comment, MaChDet maChDet,
                                                           String inSource, @NonNull String cudBy, Class<?> entityBeanClass,
                                                           String job_id, @NonNull Integer activity_id, @NonNull AgReMe acAgReMe,
                                                           @NonNull Approval_Configuration.ApprovalConfigType acType, boolean ready_for_approval) throws JsonProcessingException {
        return createMaChForEntityAC(eSer, e, parent_mach_id, user_action, comment, maChDet, inSource,
                cudBy, entityBeanClass, job_id, activity_id, acAgReMe, acType, ready_for_approval, BigDecimal.ZERO, false);
    }

    /**
     * Main create path under an approval configuration. The configuration is looked up for the
     * requester's AgReMe, the activity and the type. If none exists, the entity is written at once
     * (only when entity_changed) and a bean with its id and data is returned. For FINANCIAL
     * configurations the amount selects a slab rule, and validateFinacial may write the entity
     * directly; otherwise the non-financial rule applies. The new record stores the config id, the
     * ready flag, the amount for financial records and the rule's level 1 checkers.
     */
    public MakerCheckerBean createMaChForEntityAC(@NonNull ES eSer, @NonNull E e, String parent_mach_id,
                                                  @NonNull MaChAction.ActionType user_action, String comment, MaChDet maChDet,
                                                  String inSource, @NonNull String cudBy, Class<?> entityBeanClass,
                                                  String job_id, @NonNull Integer activity_id, @NonNull AgReMe acAgReMe,
                                                  @NonNull Approval_Configuration.ApprovalConfigType acType, boolean ready_for_approval,
                                                  @NonNull BigDecimal amount, boolean entity_changed) throws JsonProcessingException {

        // The configuration lookup comes before any action checks, so the direct-write path runs
        // whatever the action is.
        Approval_Configuration apprConf = appConfSer.existsAppConfig(acAgReMe, activity_id, acType);
        if (apprConf == null) {
            E dbE = null;
            // Without entity_changed the entity is returned as given, even when it has no id.
            if(entity_changed){
                if (e.getId() == null) {
                    dbE = eSer.create(e, inSource, cudBy);
                } else {
                    dbE = eSer.update(e.getId(), e, inSource, cudBy);
                }
            }else{
                dbE = e;
            }

            MakerCheckerBean mcBean = new MakerCheckerBean();
            // Unlike the child path, the entity id is copied into the bean so callers can locate
            // the stored entity.
            mcBean.setEntity_id(dbE.getId());
            mcBean.setEnt_data(dbE);
            return mcBean;
        }

        ACRule acRule = null;
        // In the financial case, the slab is chosen by predicateForFin for the given amount.
        if (acType.equals(Approval_Configuration.ApprovalConfigType.FINANCIAL)) {
            // persists the entity directly when the amount's slab needs no approval
            MakerCheckerBean validateFinacial = validateFinacial(apprConf, amount, e, eSer, inSource, cudBy);
            if (validateFinacial != null) {
                return validateFinacial;
            }
            // Non-null here: validateFinacial returns null only after a slab matched with a
            // non-zero max level, and both methods use the same slab test.
            acRule = getFinacialCheckers(apprConf, amount);
        } else {
            acRule = apprConf.getRule_non_fin();
        }

        // Same action rules as createMaChForEntity, but checked only after the direct-write
        // shortcuts. An MCR with an id, or a second update, is therefore still written directly
        // when no approval is required.
        switch (user_action) {
            case MCR:
                if (e.getId() != null)
                    throw new PoxIllegalArgumentException("entity_id should be empty for MCR", null);
                break;
            case MU1:
            case MDL:
            case MBL:
            case MUB:
                if (e.getId() == null)
                    throw new PoxIllegalArgumentException("entity_id should NOT be empty for MU1,MDL,MBL,MUB", null);
                if (isActiveMaChPresentForEntity(eSer.entityClass().getSimpleName(), e.getId()))
                    throw new PoxIllegalArgumentException("An entity can have ONLY one active MaCh process at a time", null);
                break;
            default:
                throw new PoxIllegalArgumentException("createMaChForEntity can only be used for actions MCR, MU1,MDL,MBL,MUB", null);

        }

        MakerChecker inMaCh = MakerChecker.builder()
                .entity_type(eSer.entityClass().getSimpleName())
                .entity_id(e.getId())
                .first_user_action(user_action)
                .change_des(getChangeDesc(EntityDetails.valueOfEntityName(eSer.entityClass().getSimpleName())))
                .job_id(job_id).build();

        // Only financial records keep the amount. setNextCheckers, getMackerCheckerBeanList and
        // the bulk path later select the slab rule again from it.
        if (acType == Approval_Configuration.ApprovalConfigType.FINANCIAL) {
            inMaCh.setFin_amount(amount);
        }

        if (parent_mach_id != null)
            inMaCh.setParent_mach_id(parent_mach_id);

        addMaChActionToMaChEntry(e, inMaCh, user_action, comment, maChDet);
        // The stored config id must equal the one a checker later resolves in
        // updateMaChForEntityAC, or the approval is refused.
        inMaCh.setApproval_config_id(apprConf.getId());
        inMaCh.setReady_for_approval(ready_for_approval);
        // The first group to act is level 1 of the selected rule; setNextCheckers moves it on
        // after each action.
        inMaCh.setNext_checkers(acRule.getLevel_1());
        inMaCh.setLast_mach_trail(inMaCh.getLastMaChAction());
        inMaCh.setEntity_changed(entity_changed);
        MakerChecker outMaCh = create(inMaCh, inSource, cudBy);
        return convert(outMaCh, entityBeanClass);

    }

    /**
     * Runs the single-record AC update for each record in list order. Each call saves its own
     * record, so if one throws, the earlier records stay updated and the rest are not processed.
     */
    public List<MakerCheckerBean> updateMaChForEntityNonFinancalAC(@NonNull ES eSer, E e, @NonNull List<MakerChecker> lstMachs,
                                                                   @NonNull MaChAction.ActionType user_action, String comment,
                                                                   MaChDet maChDet, String inSource, @NonNull String cudBy,
                                                                   Class<?> entityBeanClass, boolean toBeClosed, @NonNull Integer activity_id, @NonNull UsersBean usersBean,
                                                                   @NonNull Approval_Configuration.ApprovalConfigType acType, boolean ready_for_approval)
            throws JsonProcessingException, PoxIllegalArgumentException {
        List<MakerCheckerBean> lstoutMachs = new ArrayList<>();
        for (MakerChecker mach : lstMachs) {
            MakerCheckerBean mcB = updateMaChForEntityNonFinancalAC(eSer, e, mach, user_action, comment, maChDet,
                    inSource, cudBy, entityBeanClass, toBeClosed, activity_id, usersBean, acType, ready_for_approval);
            lstoutMachs.add(mcB);
        }

        return lstoutMachs;

    }

    /**
     * Non-financial form: passes amount zero.
     */
    public MakerCheckerBean updateMaChForEntityNonFinancalAC(@NonNull ES eSer, E e, @NonNull MakerChecker mach, @NonNull MaChAction.ActionType user_action,
                                                             String comment, MaChDet maChDet, String inSource, @NonNull String cudBy,
                                                             Class<?> entityBeanClass, boolean toBeClosed, @NonNull Integer activity_id,
                                                             @NonNull UsersBean usersBean, @NonNull Approval_Configuration.ApprovalConfigType acType,
                                                             boolean ready_for_approval) throws JsonProcessingException {
        return updateMaChForEntityAC(eSer, e, mach, user_action, comment, maChDet, inSource, cudBy,
                entityBeanClass, toBeClosed, activity_id, usersBean, acType, ready_for_approval, BigDecimal.ZERO);
    }

    /**
     * Applies a checker or maker action to an open record under its approval configuration. Users
     * of merchant type whose merchant is blocked are refused first. Approval actions (anything
     * outside the MDL to ACTER list) need a configuration for the user and activity that equals
     * the record's own, and the user's or role's id must be in the checker list for the next
     * stage. The action is then checked against the entity argument and the record state, the
     * stage and status are moved, and a step is appended. On plain CAP the entity write is
     * applied; the record is then saved with refreshed next checkers.
     */
    public MakerCheckerBean updateMaChForEntityAC(@NonNull ES eSer, E e, @NonNull MakerChecker mach, @NonNull MaChAction.ActionType user_action,
                                                  String comment, MaChDet maChDet, String inSource, @NonNull String cudBy,
                                                  Class<?> entityBeanClass, boolean toBeClosed, @NonNull Integer activity_id,
                                                  @NonNull UsersBean usersBean, @NonNull Approval_Configuration.ApprovalConfigType acType,
                                                  boolean ready_for_approval, @NonNull BigDecimal amount) throws JsonProcessingException {

        // These stay null for maker-side actions; setNextCheckers then loads the rule from the
        // record's stored config id.
        String checkerId = null;
        Integer maxLevel = null;
        ACRule acRule = null;
        Approval_Configuration apprConf = null;
        UserType userType = usersBean.getRole().getUserType();
        if (userType == UserType.MERCHANT) {
            if (!usersBean.getMerchant().isStatus())
                throw new PoxIllegalArgumentException(BR_MERCHANT_BLOCKED);
        }
        // Maker-side and termination actions skip the checker authorization below.
        switch (user_action) {
            case MDL:
            case MBL:
            case MUB:
            case MCH:
            case MU2:
            case MCN:
            case TER:
            case ACTER:
                break;
            default:
                apprConf = appConfSer.getAppConfigByUsers(usersBean, activity_id, acType);
                if (apprConf == null)
                    throw new PoxIllegalArgumentException(MACH_ACCESS_DENIED);
                if (acType.equals(Approval_Configuration.ApprovalConfigType.FINANCIAL)) {
                    acRule = getFinacialCheckers(apprConf, amount);
                    if (acRule == null)
                        throw new PoxIllegalArgumentException(MACH_ENTITY_NOT_FOUND);
                    // The record's amount is replaced by the one given with this action.
                    mach.setFin_amount(amount);
                } else {
                    acRule = apprConf.getRule_non_fin();
                }
                maxLevel = acRule.getMax_level();
                // Checker identity depends on the configuration's approval_entity_type: the user's
                // id for USER, otherwise the role's id. getMackerCheckerBeanList and
                // updateBulkMakerChecker make the same choice.
                checkerId = apprConf.getApproval_entity_type().equals(Approval_Configuration.ApprovalEntity.USER) ? usersBean.getId() : usersBean.getRole().getId();

                if (!hasLength(mach.getApproval_config_id()) || !mach.getApproval_config_id().equals(apprConf.getId()))
                    throw new PoxIllegalArgumentException(MACH_ACCESS_DENIED_FOR_CAP);

                // The actor must be listed for the stage after the current one. For example, a
                // record at approval_stage 1 checks level 2; a record at stage 4 or above gets
                // null and is refused.
                List<String> stageCheckers = checkersForStage(acRule, mach.getApproval_stage() + 1);
                if (stageCheckers == null || !stageCheckers.contains(checkerId))
                    throw new PoxIllegalArgumentException(MACH_ACCESS_DENIED_FOR_CAP);
        }
        // Closed records accept no further actions, including TER.
        if (FALSE.equals(mach.getStatus()))
            throw new PoxIllegalArgumentException(MACH_INVALID_STATUS);

        // The newest step is read before this action's step is added, so it reflects the previous
        // action.
        MaChAction lastAct = mach.getLastMaChAction();

        // MU2 must supply new entity data. MCN, TER and CRJ must not, and they reuse the last
        // step's data. The CAP variants may carry entity data only on child records.
        switch (user_action) {
            case MU2:
                if (e == null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENT_FOR_MU2);
                break;
            case MCN:
            case TER:
            case CRJ:
                if (e != null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENT_MUST);
                break;
            case ACTER:
                break;
            case CAP:
            case CAP1:
            case CAP2:
            case CAP3:
                if (e != null && mach.getParent_mach_id() == null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENT_FOR_NOPARENT_CAP);

                // A record that has not been marked ready cannot be approved.
                if (mach.getReady_for_approval() == null || mach.getReady_for_approval() == false) {
                    throw new PoxIllegalArgumentException(MACH_NOT_READY_FOR_APPROVAL);
                }
                // A record whose last action ended or rejected it cannot be approved.
                switch (mach.getLast_user_action()) {
                    case MCN:
                    case TER:
                    case ACTER:
                    case CRJ:
                        throw new PoxIllegalArgumentException(MACH_IS_INACTIVE);
                }
                break;
            default:
                throw new PoxIllegalArgumentException(MACH_INVALID_ACTION);
        }
        // Ensures the list exists, so addMaChActionToMaChEntry always copies it before adding a
        // checker entry.
        if (lastAct.getCheckers() == null)
            lastAct.setCheckers(new ArrayList<>());

        // The stage this action approves or rejects: the current stage plus one.
        int stageBeingApproved = mach.getApproval_stage() + 1;
        boolean isSameStage = true;
        switch (user_action) {
            case MU2:
                // An MU2 that answers a CRJ restarts approval at stage 0, so level 1 checkers act
                // next.
                switch (lastAct.getUser_action()) {
                    case CRJ:
                        mach.setApproval_stage(0);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        switch (user_action) {
            case TER:
            case ACTER:
                // TER and ACTER close the record, and the ready flag written later is cleared too.
                mach.setStatus(false);
                ready_for_approval = false;
                break;
            case CRJ:
                mach.setStatus(false);
                // A rejection still advances approval_stage, so the record shows the stage at
                // which it was rejected. The status is false here regardless of toBeClosed or the
                // last action.
                mach.setApproval_stage(stageBeingApproved);

                if (!isSameStage) {
                    throw new PoxIllegalArgumentException(MACH_INVALID_STAGE);
                }


                switch (lastAct.getUser_action()) {
                    case MDL:
                    case MBL:
                    case MUB:
                        mach.setStatus(false);
                        break;
                    default:
                        if (toBeClosed)
                            mach.setStatus(false);
                }

                break;
            case CAP:
            case CAP1:
            case CAP2:
            case CAP3:
                // Each CAP variant advances one stage, and reaching the rule's max level closes
                // the record. For example, with max level 2 and the record at stage 1, a CAP2
                // moves it to stage 2 and closes it. The entity write below runs only for plain
                // CAP.
                mach.setApproval_stage(stageBeingApproved);
                if (stageBeingApproved == acRule.getMax_level())
                    mach.setStatus(false);
                break;
            default:
                // MU2 and MCN are refused while the process is being approved
                switch (lastAct.getUser_action()) {
                    case CAP:
                    case CAP1:
                    case CAP2:
                    case CAP3:
                        throw new PoxIllegalArgumentException(MACH_UNDER_APPROVAL);
                }
                break;
        }

        // Appends the step. The returned object is e, or the last step's data when e is null. It
        // is converted to the class named by the record's entity details so the entity service
        // gets a typed object.
        Object eObj = addMaChActionToMaChEntry(e, mach, user_action, comment, maChDet);
        log.info("addMaChActionToMaChEntry:: eObj: {}", eObj);
        e = (E) EntityUtils.convert(eObj, mach.getEntity_detail().getEntityClassType());
        // Plain CAP applies the approved data: it creates the entity when none exists yet, does
        // nothing when the record is flagged unchanged, deletes when the process began with MDL,
        // and otherwise updates.
        if (user_action == MaChAction.ActionType.CAP) {
            ready_for_approval = false;
            if (mach.getEntity_id() == null) {    // entity not created yet
                // The new entity keeps the maker's creation fields from the record, not those of
                // the approver.
                e.setCreated_by(mach.getCreated_by());
                e.setCreation_date(mach.getCreation_date());
                e.setCreation_date_str(mach.getCreation_date_str());

                E outE = eSer.create(e, inSource, cudBy);
                mach.setEntity_id(outE.getId());
                // The stored entity, now with its id, replaces the data of the step just added,
                // and so also of last_mach_trail set below.
                mach.getLastMaChAction().setEnt_data(outE);

            } else if (!mach.isEntity_changed()) {
                // The stored entity is left untouched; only the record is updated.
                System.out.println("hiiiiiiii");
            } else if (mach.getFirst_user_action() == MaChAction.ActionType.MDL) {
                try {
                    // Failures in the delete are logged and not rethrown, so the record is still
                    // saved with the approval.
                    eSer.delete((K) mach.getEntity_id(), inSource, cudBy, false);
                } catch (JsonProcessingException | InstantiationException | IllegalAccessException e1) {
                    log.error("Exception:: {}", e1.getMessage());
                }
            } else
                eSer.update((K) mach.getEntity_id(), e, inSource, cudBy, false);
        }

        // Writes back the ready flag: false after TER, ACTER or plain CAP, otherwise the caller's
        // value.
        mach.setReady_for_approval(ready_for_approval);

        mach.setLast_mach_trail(mach.getLastMaChAction());

        // Next checkers are for the stage after the one now stored. For example, after a CAP1
        // moves the stage to 1, level 2 is next; after an MU2 that reset the stage to 0, level 1
        // is next.
        int nextStage = mach.getApproval_stage() + 1;
        setNextCheckers(mach, acRule, nextStage);

        // Saves the record with the new step, status, stage, ready flag and next checkers in one
        // update.
        MakerChecker outMaCh = update(mach.getId(), mach, inSource, cudBy, false);
        return convert(outMaCh, entityBeanClass);
    }

    /**
     * Maps stages 1 to 4 to the rule's level lists; any other stage yields null, which the caller
     * treats as no permission.
     */
    private static List<String> checkersForStage(ACRule acRule, int stage) {
        switch (stage) {
            case 1:
                return acRule.getLevel_1();
            case 2:
                return acRule.getLevel_2();
            case 3:
                return acRule.getLevel_3();
            case 4:
                return acRule.getLevel_4();
            default:
                return null;
        }
    }

    /**
     * Sets next_checkers for the given stage. When the caller has no rule (maker-side actions),
     * the rule is loaded from the record's stored config id. Financial configurations select the
     * slab again using the record's stored amount. A stage above the rule's max level leaves
     * next_checkers as it was, so a finished record keeps its last group.
     */
    private void setNextCheckers(MakerChecker mach, ACRule acRule, int nextStage) throws JsonProcessingException {
        if (acRule == null) {
            Approval_Configuration appConf = appConfSer.findById(mach.getApproval_config_id());
            Approval_Configuration.ApprovalConfigType config_type = appConf.getApproval_config_type();
            if (config_type.equals(Approval_Configuration.ApprovalConfigType.FINANCIAL)) {
                acRule = getFinacialCheckers(appConf, mach.getFin_amount());
            } else
                acRule = appConf.getRule_non_fin();
        }
        if (nextStage <= acRule.getMax_level()) {
            switch (nextStage) {
                case 1:
                    mach.setNext_checkers(acRule.getLevel_1());
                    break;
                case 2:
                    mach.setNext_checkers(acRule.getLevel_2());
                    break;
                case 3:
                    mach.setNext_checkers(acRule.getLevel_3());
                    break;
                case 4:
                    mach.setNext_checkers(acRule.getLevel_4());
                    break;
                // A stage above 4 that is still within max_level clears the list.
                default:
                    mach.setNext_checkers(null);
                    break;
            }

        }
    }

    /**
     * Applies an action to a record without any approval-configuration or stage checks. MCN, TER
     * and plain CAP close the record; CRJ closes it after an MDL, MBL or MUB step, or when
     * toBeClosed is set; CAP1 to CAP3, ACTER and MU2 leave it open. Only plain CAP writes the
     * entity: it creates it when there is no entity id, updates it when entity_changed, and
     * otherwise writes nothing. Ready flag, stage and next checkers are not touched here.
     */
    public MakerCheckerBean updateMaChForEntity(@NonNull ES eSer, E e, @NonNull MakerChecker mach, @NonNull MaChAction.ActionType user_action,
                                                String comment, MaChDet maChDet, String inSource, @NonNull String cudBy,
                                                Class<?> entityBeanClass, boolean toBeClosed) throws JsonProcessingException {
        if (FALSE.equals(mach.getStatus()))
            throw new PoxIllegalArgumentException(MACH_INVALID_STATUS);

        MaChAction lastAct = mach.getLastMaChAction();

        // Same entity-argument rules as the AC update, minus the readiness and last-action checks
        // on approvals.
        switch (user_action) {
            case MU2:
                if (e == null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENT_FOR_MU2);
                break;
            case MCN:
            case TER:
            case CRJ:
                if (e != null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENT_MUST);
                break;
            case ACTER:
                break;
            case CAP:
            case CAP1:
            case CAP2:
            case CAP3:
                if (e != null && mach.getParent_mach_id() == null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENT_FOR_NOPARENT_CAP);
                break;
            default:
                throw new PoxIllegalArgumentException(MACH_INVALID_ACTION);
        }

        switch (user_action) {
            case MCN:
            case TER:
            case CAP:
                mach.setStatus(false);
                break;
            case CRJ:

                switch (lastAct.getUser_action()) {
                    case MDL:
                    case MBL:
                    case MUB:
                        mach.setStatus(false);
                        break;
                    default:
                        if (toBeClosed)
                            mach.setStatus(false);
                }
                break;
        }
        Object eObj = addMaChActionToMaChEntry(e, mach, user_action, comment, maChDet);
        // The data is converted with eSer's entity class, not the record's entity details.
        e = EntityUtils.convert(eObj, eSer.entityClass());
        if (user_action == MaChAction.ActionType.CAP) {
            if (mach.getEntity_id() == null) {    // entity not created yet
                e.setCreated_by(mach.getCreated_by());
                e.setCreation_date(mach.getCreation_date());
                e.setCreation_date_str(mach.getCreation_date_str());

                E outE = eSer.create(e, inSource, cudBy);
                mach.setEntity_id(outE.getId());
                mach.getLastMaChAction().setEnt_data(outE);

            } else if (mach.isEntity_changed())
                eSer.update((K) mach.getEntity_id(), e, inSource, cudBy, false);
        }
        mach.setLast_mach_trail(mach.getLastMaChAction());
        MakerChecker outMaCh = update(mach.getId(), mach, inSource, cudBy, false);
        return convert(outMaCh, entityBeanClass);
    }

    /**
     * Batch form of the update without approval configuration, with one action shared by all
     * records. Every record must be open before any is changed. Entity writes happen in the second
     * loop, and the records are saved only in the third loop, after all entity writes are done.
     */
    public List<MakerCheckerBean> updateMaChForEntity(@NonNull ES eSer, E e, @NonNull List<MakerChecker> lstMachs,
                                                      @NonNull MaChAction.ActionType user_action,
                                                      String comment, MaChDet maChDet, String inSource, @NonNull String cudBy,
                                                      Class<?> entityBeanClass, boolean toBeClosed) throws JsonProcessingException, PoxIllegalArgumentException {

        // Only MU2, MCN, TER, CRJ and plain CAP are allowed, and here CAP must also come without
        // entity data. Any other action is refused with MACH_NOT_READY_FOR_APPROVAL.
        switch (user_action) {
            case MU2:
                if (e == null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENT_FOR_MU2);
                break;
            case MCN:
            case TER:
            case CRJ:
            case CAP:
                if (e != null)
                    throw new PoxIllegalArgumentException(MACH_NULL_ENT_MUST);
                break;
            default:
                throw new PoxIllegalArgumentException(MACH_NOT_READY_FOR_APPROVAL);
        }

        // Checks every record first, so one closed record refuses the whole batch before any
        // record is changed.
        for (MakerChecker mach : lstMachs) {
            if (FALSE.equals(mach.getStatus()))
                throw new PoxIllegalArgumentException(MACH_INVALID_STATUS);
        }

        for (MakerChecker mach : lstMachs) {

            MaChAction lastAct = mach.getLastMaChAction();

            switch (user_action) {
                case MCN:
                case TER:
                case CAP:
                    mach.setStatus(false);
                    break;
                case CRJ:

                    switch (lastAct.getUser_action()) {
                        case MDL:
                        case MBL:
                        case MUB:
                            mach.setStatus(false);
                            break;
                        default:
                            if (toBeClosed)
                                mach.setStatus(false);
                    }
                    break;
            }
            // Each record gets its own step; with a null e, each step inherits that record's last
            // entity data.
            Object eObj = addMaChActionToMaChEntry(e, mach, user_action, comment, maChDet);

            E e2 = EntityUtils.convert(eObj, eSer.entityClass());
            if (user_action == MaChAction.ActionType.CAP) {
                switch (lastAct.getUser_action()) {
                    case MCR:
                    case MU1:
                    case MDL:
                    case MBL:
                    case MUB:
                    case MU2:
                        mach.setStatus(false);
                }

                if (mach.getEntity_id() == null) {    // entity not created yet
                    e2.setCreated_by(mach.getCreated_by());
                    e2.setCreation_date(mach.getCreation_date());
                    e2.setCreation_date_str(mach.getCreation_date_str());

                    E outE = eSer.create(e2, inSource, cudBy);
                    mach.setEntity_id(outE.getId());
                } else
                    eSer.update((K) mach.getEntity_id(), e2, inSource, cudBy, false);
            }
        }

        List<MakerCheckerBean> lstoutMachs = new ArrayList<>();
        for (MakerChecker mach : lstMachs) {
            MakerChecker outMaCh = update(mach.getId(), mach, inSource, cudBy, false);
            lstoutMachs.add(convert(outMaCh, entityBeanClass));
        }

        return lstoutMachs;

    }

    /**
     * True when any open, non-deleted record exists for the entity. The create paths use it to
     * keep at most one open process per entity.
     */
    public boolean isActiveMaChPresentForEntity(@NonNull String entity_type, @NonNull K entity_id) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(AND,
                KVR.equalsKVR("entity_type", entity_type),
                KVR.equalsKVR("entity_id", entity_id),
                KVR.equalsKVR("status", true),
                KVR.equalsKVR("deleted", false));

        List<MakerChecker> lst = find(filter);
        return !CollectionUtils.isEmpty(lst);
    }

    /**
     * Matches on the code field inside the newest step's entity data, so it also finds MCR records
     * whose entity has no id yet. Unlike the entity-id check, deleted is not tested.
     */
    public boolean isActiveMaChPresentForCode(@NonNull String entity_type, @NonNull K code) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(AND,
                KVR.equalsKVR("entity_type", entity_type),
                KVR.equalsKVR("last_mach_trail.ent_data.code", code),
                KVR.equalsKVR("status", true));

        List<MakerChecker> lst = find(filter);
        return !CollectionUtils.isEmpty(lst);
    }

    /**
     * Loads the record and appends a step, but neither saves it nor refreshes last_mach_trail; the
     * caller must do both.
     */
    public MakerChecker addMaChActionToMaChEntry(@NonNull E e, @NonNull String machId, @NonNull MaChAction.ActionType user_action,
                                                 String comment, MaChDet maChDet) throws JsonProcessingException {
        MakerChecker mach = findById(machId);
        addMaChActionToMaChEntry(e, mach, user_action, comment, maChDet);
        return mach;
    }


    /**
     * Appends one MaChAction to the record's trail and sets last_user_action; nothing is saved.
     * Steps are numbered from 1: the new step is the trail size plus one, and the last step is the
     * one whose step equals the trail size. For example, a trail of 3 gives lastAct at step 3 and
     * a new step 4. Returns the entity data used, which is the last step's data when e is null.
     */
    public Object addMaChActionToMaChEntry(Object e, @NonNull MakerChecker mach,
                                           @NonNull MaChAction.ActionType user_action,
                                           String comment, MaChDet maChDet) {
        int step = 1;
        MaChAction lastAct = null;
        if (!CollectionUtils.isEmpty(mach.getMach_trail())) {
            step = mach.getMach_trail().size() + 1;
            for (MaChAction act : mach.getMach_trail()) {
                // This relies on steps being numbered 1 to n without gaps; otherwise lastAct stays
                // null.
                if (act.getStep() == mach.getMach_trail().size()) {
                    lastAct = act;
                    if (e == null)
                        e = lastAct.getEnt_data();
                }
            }
        } else {
            // The first step must carry entity data because later steps inherit it.
            if (e == null)
                throw new PoxIllegalArgumentException("entity should not be null for the first action in mach trail for MachID "
                        + mach.getId() + "for action " + user_action.toString(), null);
        }

        // The checker history is copied so that adding an entry does not change the previous
        // step's list.
        List<Checkers> checkers = null;
        if (lastAct != null && lastAct.getCheckers() != null) {
            checkers = new ArrayList<>();
            checkers.addAll(lastAct.getCheckers());
        }
        LocalDateTime curDate = now();

        // A checker entry is added only after the first step, and only when maChDet names a
        // checker. Its level is the record's approval_stage at call time, which the AC update has
        // already advanced: a record at stage 0 approved with CAP1 moves to 1, so the entry
        // records level 1.
        if (lastAct != null && maChDet != null && maChDet.getChecker_id() != null) {
            if (checkers == null)
                checkers = new ArrayList<>();
            Checkers checker = new Checkers();
            checker.setChecker_id(maChDet.getChecker_id());
            checker.setChecker_name(maChDet.getChecker_name());
            checker.setUser_action(user_action);
            checker.setUser_action_date(curDate);
            checker.setLevel(mach.getApproval_stage());
            checkers.add(checker);
        }

        // The same timestamp is used for the step, its string form and any new checker entry.
        MaChAction maAct = MaChAction.builder()
                .step(step).user_action(user_action).user_action_des(user_action.actionDesc)
                .comment(comment).maker_id(maChDet == null ? null : maChDet.getMaker_id())
                .checkers(checkers)
                .maker_name(maChDet == null ? null : maChDet.getMaker_name())
                .user_action_date(curDate)
                .user_action_date_str(LocalDateTimeToString(curDate))
                .ent_data(e)
                .build();

        // A step without a maker_id keeps the last maker. A step without a checker_id keeps the
        // previous checker list as it was, dropping the copy made above.
        if (lastAct != null) {
            if (maChDet == null || maChDet.getMaker_id() == null) {
                maAct.setMaker_id(lastAct.getMaker_id());
                maAct.setMaker_name(lastAct.getMaker_name());
            }
            if (maChDet == null || maChDet.getChecker_id() == null) {
                maAct.setCheckers(lastAct.getCheckers());
            }
        }
        // The trail list must already exist on the record; callers set last_mach_trail afterwards.
        mach.getMach_trail().add(maAct);
        mach.setLast_user_action(user_action);
        return e;
    }


    /**
     * Converts each record in order; every record must have last_mach_trail set.
     */
    public List<MakerCheckerBean> convert(@NonNull List<MakerChecker> lstE, Class<?> entityBeanClass) {
        List<MakerCheckerBean> lstU = new ArrayList<>();
        lstE.stream().forEach(e -> lstU.add(convert(e, entityBeanClass)));
        return lstU;
    }

    /**
     * Turns each bean's entity data into eSer's entity class, keeping the list order.
     */
    public List<E> convertToEntity(@NonNull ES eSer, @NonNull List<MakerCheckerBean> lstMaChB) {
        List<E> arrE = new ArrayList<>();
        lstMaChB.stream().forEach(mb -> arrE.add(EntityUtils.convert(mb.getEnt_data(), eSer.entityClass())));
        return arrE;
    }

    /**
     * Flattens a record and its last_mach_trail into one bean, so last_mach_trail must be set. The
     * create paths and the single-record update paths set it before saving. Entity data is
     * converted to entityBeanClass when given, otherwise passed through as stored.
     */
    public MakerCheckerBean convert(@NonNull MakerChecker e, Class<?> entityBeanClass) {

        MakerCheckerBean bean = new MakerCheckerBean();
        bean.setId(e.getId());
        bean.setEntity_type(e.getEntity_type());
        bean.setEntity_id(e.getEntity_id());
        bean.setParent_mach_id(e.getParent_mach_id());
        bean.setJob_id(e.getJob_id());
        bean.setChildren(e.getChildren());
        bean.setChange_des(e.getChange_des());
        bean.setFirst_user_action(e.getFirst_user_action());
        bean.setLast_user_action(e.getLast_user_action());
        bean.setEntity_changed(e.isEntity_changed());
        bean.setCreated_by(e.getCreated_by());
        bean.setModified_by(e.getModified_by());
        bean.setCreation_date_str(LocalDateTimeMis(e.getCreation_date()));
        bean.setModification_date_str(LocalDateTimeMis(e.getModification_date()));
        bean.setCreation_date(e.getCreation_date());
        bean.setModification_date(e.getModification_date());
        bean.setStatus(e.getStatus());
        bean.setApproval_stage(e.getApproval_stage());
        bean.setApproval_config_id(e.getApproval_config_id());
        bean.setFin_amount(e.getFin_amount() == null ? null : e.getFin_amount());

        // A null ready flag leaves the bean's own default value.
        if (e.getReady_for_approval() != null)
            bean.setReady_for_approval(e.getReady_for_approval());
        MaChAction lastAct = e.getLast_mach_trail();
        bean.setStep(lastAct.getStep());
        bean.setUser_action(lastAct.getUser_action());
        bean.setUser_action_des(lastAct.getUser_action_des());
        bean.setComment(lastAct.getComment());
        bean.setMaker_id(lastAct.getMaker_id());
        bean.setCheckers(lastAct.getCheckers());
        bean.setMaker_name(lastAct.getMaker_name());
        bean.setUser_action_date_str(lastAct.getUser_action_date_str());
        if (entityBeanClass != null)
            bean.setEnt_data(EntityUtils.convert(lastAct.getEnt_data(), entityBeanClass));
        else
            bean.setEnt_data(lastAct.getEnt_data());
        return bean;
    }

    /**
     * Converts the records and then marks which ones the user may act on next.
     */
    public List<MakerCheckerBean> getMackerCheckerBeanList(@NonNull UsersBean usersBean, @NonNull List<MakerChecker> listMach,
                                                           @NonNull Activity activity, Class<?> entityClass) throws JsonProcessingException {
        List<MakerCheckerBean> beaList = convert(listMach, entityClass);
        return getMackerCheckerBeanList(usersBean, beaList, activity);
    }

    /**
     * Marks each bean with whether the requesting user may act on it next, and returns all beans
     * either way. The configurations the user can see for the activity are keyed by id; a
     * duplicate id makes Collectors.toMap throw. A bean qualifies only when its configuration is
     * in that map, it is ready for approval, and its last action is not CRJ, CAP, ACTER or TER.
     */
    public List<MakerCheckerBean> getMackerCheckerBeanList(@NonNull UsersBean usersBean, @NonNull List<MakerCheckerBean> beanList,
                                                           @NonNull Activity activity) throws JsonProcessingException {

        List<Approval_Configuration> appConfigList = appConfSer.getAppConfig(usersBean, activity.getActivity_id());
        Map<String, Approval_Configuration> appConfMap = appConfigList.stream().collect(Collectors.toMap(e -> e.getId(), e -> e));

        List<MakerCheckerBean> finalList = new ArrayList<>();
        List<String> acType4Skip = new ArrayList<>(Arrays.asList(MaChAction.ActionType.CRJ.name(),
                MaChAction.ActionType.CAP.name(), MaChAction.ActionType.ACTER.name(), MaChAction.ActionType.TER.name()));
        for (MakerCheckerBean e : beanList) {
            boolean isChecker = false;
            if (appConfMap.containsKey(e.getApproval_config_id())) {
                if (e.isReady_for_approval() && !acType4Skip.contains(e.getLast_user_action().name())) {
                    Approval_Configuration approval_Configuration = appConfMap.get(e.getApproval_config_id());
                    ACRule rule = null;
                    // Financial beans without an amount get no rule and are never marked.
                    if (approval_Configuration.getApproval_config_type().equals(Approval_Configuration.ApprovalConfigType.FINANCIAL)) {
                        if (e.getFin_amount() != null)
                            rule = getFinacialCheckers(approval_Configuration, e.getFin_amount());
                    } else {
                        rule = approval_Configuration.getRule_non_fin();
                    }
                    if (rule != null) {
                        // The user's stage is the highest level that lists their id, since each
                        // later level overrides the earlier one. They are the next checker when
                        // that stage is exactly one above approval_stage. For example, an id in
                        // levels 2 and 3 gives stage 3, which matches a record at stage 2 but not
                        // one at stage 1.
                        int stage = 0;
                        String checkerId = approval_Configuration.getApproval_entity_type() == Approval_Configuration.ApprovalEntity.USER ? usersBean.getId()
                                : usersBean.getRole().getId();
                        stage = CollectionUtils.isEmpty(rule.getLevel_1()) ? stage
                                : rule.getLevel_1().contains(checkerId) ? 1 : stage;
                        stage = CollectionUtils.isEmpty(rule.getLevel_2()) ? stage
                                : rule.getLevel_2().contains(checkerId) ? 2 : stage;
                        stage = CollectionUtils.isEmpty(rule.getLevel_3()) ? stage
                                : rule.getLevel_3().contains(checkerId) ? 3 : stage;
                        stage = CollectionUtils.isEmpty(rule.getLevel_4()) ? stage
                                : rule.getLevel_4().contains(checkerId) ? 4 : stage;
                        isChecker = stage - e.getApproval_stage() == 1;
                    }
                }
            }
            e.setChecker(isChecker);
            finalList.add(e);
        }
        return finalList;
    }

    /**
     * Finds one open, non-deleted record of clazz's type by id, scoped by requesterAgReMe over the
     * newest step's entity data. With an entity id, the record must be for that entity and must
     * have started with an update-type action. Without one, it must be an MCR record with no
     * entity yet.
     */
    public MakerChecker getActiveMachByMachId(@NonNull String mach_id, String entity_id,
                                              @NonNull AgReMe requesterAgReMe, @NonNull Class<?> clazz) throws JsonProcessingException {

        DAOFilter df = new DAOFilter(AND);
        requesterAgReMe.setFilter(df, pre);
        df.addKVR(KVR.eq("id", mach_id));
        df.addKVR(KVR.eq("deleted", false));
        df.addKVR(KVR.eq("status", true));
        df.addKVR(KVR.eq("entity_type", clazz.getSimpleName()));
        if (hasText(entity_id)) {
            df.addKVR(KVR.eq("entity_id", entity_id));
            df.addKVR(KVR.in("first_user_action", Arrays.asList(MaChAction.ActionType.MU1.toString(),
                    MaChAction.ActionType.MU2.toString(), MaChAction.ActionType.MCH.toString(),
                    MaChAction.ActionType.MUB.toString(), MaChAction.ActionType.CAP1.toString(),
                    MaChAction.ActionType.CAP2.toString(), MaChAction.ActionType.CAP3.toString())));
        } else {
            df.addKVR(KVR.isNull("entity_id"));
            df.addKVR(KVR.eq("first_user_action", MaChAction.ActionType.MCR.toString()));
        }

        // No match, whether through a wrong id, a closed record or another scope, gives
        // SC_NO_RECORDS.
        MakerChecker mach = findOne(df);
        if (mach == null)
            throw new PoxIllegalArgumentException(SC_NO_RECORDS);

        return mach;
    }

    /**
     * Maps the newest step's untyped entity data to clazz through a Gson JSON round trip.
     */
    public E convertLastMachTrailToClassType(MakerChecker mach, Class<E> clazz) {
        MaChAction last_mach_trail = mach.getLast_mach_trail();
        Object ent_data = last_mach_trail.getEnt_data();
        Gson gson = getGson();
        String json = gson.toJson(ent_data);
        return gson.fromJson(json, clazz);
    }

    /**
     * Loads by id and returns the newest step as the record reports it.
     */
    public MaChAction getLastAction(@NonNull String machId) throws JsonProcessingException {
        MakerChecker mach = findById(machId);
        return mach.getLastMaChAction();
    }

    /**
     * Throws MACH_PENDING_FOR_ME when any open, non-deleted record of the entity class within
     * requesterAgReMe's scope holds me_id in its newest step's entity data. entity_id narrows the
     * check when it has text.
     */
    public void validateNoActiveMaChProcessForMe(@NonNull String me_id, String entity_id, @NonNull AgReMe requesterAgReMe,
                                                 @NonNull Class<?> entity_class) {
        DAOFilter daoFilterVMC = new DAOFilter(AND);
        requesterAgReMe.setFilter(daoFilterVMC, pre);
        if (hasText(entity_id))
            daoFilterVMC.addKVR(KVR.eq("entity_id", entity_id));
        daoFilterVMC.addKVR(KVR.eq(pre + "me_id", me_id));
        daoFilterVMC.addKVR(KVR.eq("deleted", false));
        daoFilterVMC.addKVR(KVR.eq("status", true));
        daoFilterVMC.addKVR(KVR.eq("entity_type", entity_class.getSimpleName()));

        int countByFilter = countByFilter(daoFilterVMC);
        if (countByFilter > 0) {
            throw new PoxIllegalArgumentException(MACH_PENDING_FOR_ME);
        }
    }

    @Override
    protected Class<MakerChecker> getEntityClass() {
        return MakerChecker.class;
    }

    /**
     * No MakerChecker-specific checks run before create, update or delete.
     */
    @Override
    protected void validateBeforeCreate(MakerChecker inE) throws PoxValidationException {
    }

    @Override
    protected void validateBeforeUpdate(String id, MakerChecker inE) throws PoxValidationException {
    }

    @Override
    protected void validateBeforeDelete(String id) throws PoxValidationException {
    }

    @Override
    protected String getShortIdentifier() {
        // Also used as inSource by updateBulkMakerChecker.
        return "C2MS_" + "MaChService";
    }

    private static String getChangeDesc(EntityDetails entDet) {
        return MakerCheckerUtils.getChangeDes(entDet);
    }

    /**
     * A null list gives an empty string. Otherwise the parent's description comes first, followed
     * by each child's, comma-joined: parent P with children [A, B] gives "p,a,b".
     */
    private static String getChangeDesc(EntityDetails pEd, List<EntityDetails> lstEntDets) {
        if (lstEntDets == null)
            return "";

        List<String> des = new ArrayList<>();
        des.add(getChangeDesc(pEd));
        lstEntDets.stream().forEach(ed -> des.add(getChangeDesc(ed)));
        return StringUtils.collectionToCommaDelimitedString(des);
    }

    /**
     * A null order falls back to ascending.
     */
    public static OrderBy sortByAttribute(@NonNull String attributeName, OrderType sortOrder) {
        OrderBy orderBy = new OrderBy();
        orderBy.setKey(attributeName);
        orderBy.setType(sortOrder == null ? ASC : sortOrder);
        return orderBy;
    }


    /**
     * Writes the entity directly when the amount needs no approval, that is when no slab matches
     * or the matching slab's max level is 0. The write ignores entity_changed: an entity without
     * an id is created, one with an id is updated. Returns null when approval is needed, telling
     * the caller to open a record; a null configuration also gives null.
     */
    private MakerCheckerBean validateFinacial(Approval_Configuration apConf, @NonNull BigDecimal amount4Slab, @NonNull E e, @NonNull ES eSer, String inSource, @NonNull String cudBy) throws JsonProcessingException {
        boolean isMach = false;
        if (apConf != null) {
            Predicate<ACRule> slabCheck = predicateForFin(amount4Slab);
            Optional<ACRule> acRuleOpn = apConf.getRule_fin().stream().filter(slabCheck).findFirst();
            if (acRuleOpn.isPresent()) {
                isMach = acRuleOpn.get().getMax_level() != 0;
            }
            if (!isMach) {
                E dbE = null;
                if (e.getId() == null) {
                    dbE = eSer.create(e, inSource, cudBy);
                } else {
                    dbE = eSer.update(e.getId(), e, inSource, cudBy);
                }
                MakerCheckerBean mcBean = new MakerCheckerBean();
                mcBean.setEntity_id(dbE.getId());
                mcBean.setEnt_data(dbE);
                return mcBean;
            }
        }
        return null;
    }

    /**
     * Slab test with from exclusive and to inclusive. With slabs 0 to 1000 and 1000 to 5000, the
     * amount 1000 falls in the first slab and 1000.01 in the second, while 0 matches neither.
     */
    private Predicate<ACRule> predicateForFin(BigDecimal amount4Slab) {
        Predicate<ACRule> from = eP -> eP.getFrom().compareTo(amount4Slab) == -1;
        Predicate<ACRule> to0 = eP -> eP.getTo().compareTo(amount4Slab) == 0;
        Predicate<ACRule> to1 = eP -> eP.getTo().compareTo(amount4Slab) == 1;
        Predicate<ACRule> to = to1.or(to0);
        return from.and(to);
    }

    /**
     * Returns the first financial rule whose slab holds the amount under the same test as
     * predicateForFin, or null when none does. List order decides between overlapping slabs.
     */
    public ACRule getFinacialCheckers(Approval_Configuration apConf, @NonNull BigDecimal amount4Slab) {
        Predicate<ACRule> from = eP -> eP.getFrom().compareTo(amount4Slab) == -1;
        Predicate<ACRule> to0 = eP -> eP.getTo().compareTo(amount4Slab) == 0;
        Predicate<ACRule> to1 = eP -> eP.getTo().compareTo(amount4Slab) == 1;
        Predicate<ACRule> to = to1.or(to0);
        Predicate<ACRule> slabCheck = from.and(to);
        Optional<ACRule> acRuleOpn = apConf.getRule_fin().stream().filter(slabCheck).findFirst();
        if (acRuleOpn.isPresent())
            return acRuleOpn.get();

        return null;

    }

    /**
     * Applies one checker action to several records selected by id. The approval configuration is
     * found through the requester's role hierarchy, the activity and the type, and it decides
     * whether req_user_id or req_role_id is the checker identity. Records must all be open, ready,
     * not deleted, of the given entity type, and have last action CAP1, CAP2, CAP3 or MU1. Every
     * record is checked against its next-stage checker list before any is changed. Returns the
     * loaded record objects, which updateMaChForEntityAC changes in place.
     */
    public List<MakerChecker> updateBulkMakerChecker(@NonNull ES eSer, Class<?> entityBeanClass, UsersBean usersBean,
                                                     int activity_id, @NonNull String entity_type, String req_user_id,
                                                     String req_role_id, List<String> selected_records,
                                                     @NonNull Approval_Configuration.ApprovalConfigType approvalConfigType,
                                                     MaChAction.ActionType action, String remark) throws JsonProcessingException {

        AgReMe requesterAgReMe = new AgReMe(usersBean.getRole());
        DAOFilter filterAC = new DAOFilter(DAOFilterType.AND);
        requesterAgReMe.setFilterForHierarchy(filterAC, "");
        filterAC.addKVR(KVR.eq("activity_id", activity_id));
        filterAC.addKVR(KVR.eq("approval_config_type", approvalConfigType.getId()));
        filterAC.addKVR(KVR.eq("status", true));
        filterAC.addKVR(KVR.eq("deleted", false));
        // Exactly one active configuration is expected for the activity and type; none refuses the
        // batch.
        Approval_Configuration approval_config = appConfSer.findOne(filterAC);
        if (approval_config == null) {
            throw new PoxIllegalArgumentException(PA_APPROVAL_CONFIG_UNDEFINED);
        }

        String checker_id;
        if (approval_config.getApproval_entity_type() == Approval_Configuration.ApprovalEntity.USER) {
            checker_id = req_user_id;
        } else {
            checker_id = req_role_id;
        }

        if (CollectionUtils.isEmpty(selected_records)) {
            throw new PoxIllegalArgumentException(PA_NO_RECORD_SELECTED);
        }

        // Null and duplicate ids are dropped; a selection containing only nulls is refused like an
        // empty one.
        Set<String> machIds = selected_records.stream().map(e -> e).collect(Collectors.toSet());
        machIds.remove(null);
        if (CollectionUtils.isEmpty(machIds)) {
            throw new PoxIllegalArgumentException(PA_NO_RECORD_SELECTED);
        }

        // Getting All MaCh Records
        DAOFilter machFilter = new DAOFilter(DAOFilterType.AND);
        machFilter.addKVR(KVR.in("id", CommonUtils.convertS2L(machIds)));
        machFilter.addKVR(KVR.eq("entity_type", entity_type));
        machFilter.addKVR(KVR.in("last_user_action", Arrays.asList(MaChAction.ActionType.CAP1.name(),
                MaChAction.ActionType.CAP2.name(), MaChAction.ActionType.CAP3.name(), MaChAction.ActionType.MU1.name())));
        machFilter.addKVR(KVR.eq("status", true));
        machFilter.addKVR(KVR.eq("ready_for_approval", true));
        machFilter.addKVR(KVR.eq("deleted", false));
        // Only records at an approval-stage action or MU1 are eligible.
        List<MakerChecker> maCh = find(machFilter);

        if (CollectionUtils.isEmpty(maCh)) {
            throw new PoxIllegalArgumentException(PA_NO_ACTIVE_RECORDS);
        }

        // Fewer records than distinct ids means some selected ids are missing, closed, not ready,
        // of another type or at another action, and the whole batch is refused.
        if (maCh.size() < machIds.size()) {
            throw new PoxIllegalArgumentException(PA_FEW_RECORDS);
        }

        // Validate if user have approval access or not
        maCh.parallelStream().forEach(makerChecker -> {
            // Validation runs in parallel but only reads the records; a refusal thrown inside
            // forEach propagates to the caller before any update.
            ACRule acRule = null;
            if (approvalConfigType == Approval_Configuration.ApprovalConfigType.FINANCIAL) {
                acRule = getFinacialCheckers(approval_config, makerChecker.getFin_amount());
            } else {
                acRule = approval_config.getRule_non_fin();
            }
            List<String> checkers = new ArrayList<>();
            // The next stage to approve. A stage above 4 keeps the empty list, and the record is
            // refused.
            int approval_stage = makerChecker.getApproval_stage() + 1;

            if (approval_stage == 1) {
                checkers = acRule.getLevel_1();
            } else if (approval_stage == 2) {
                checkers = acRule.getLevel_2();
            } else if (approval_stage == 3) {
                checkers = acRule.getLevel_3();
            } else if (approval_stage == 4) {
                checkers = acRule.getLevel_4();
            }
            if (!checkers.contains(checker_id)) {
                throw new PoxIllegalArgumentException(BR_MAKER_CHECKER_MACH_ID);
            }
        });

        // Bulk Approval and Rejection
        MaChDet det = new MaChDet(null, usersBean.getId(), null, usersBean.getName());
        // MaChDet's constructor order is maker_id, checker_id, maker_name, checker_name, so the
        // user is recorded as checker with their name. toBeClosed and the ready flag are both
        // passed as true, and financial records reuse their stored amount.
        for (MakerChecker makerChecker : maCh) {
            updateMaChForEntityAC(eSer, null, makerChecker, action, remark, det, getShortIdentifier(),
                    usersBean.getId(), entityBeanClass, true, activity_id, usersBean, approvalConfigType, true,
                    approvalConfigType == Approval_Configuration.ApprovalConfigType.FINANCIAL ? makerChecker.getFin_amount() : BigDecimal.ZERO);
        }
        return maCh;
    }

    /**
     * Carries maker and checker identity into a trail step. A null maker_id or checker_id makes
     * addMaChActionToMaChEntry reuse the previous step's maker or checker list.
     */
    @Setter
    @Getter
    @AllArgsConstructor
    @Builder
    public static class MaChDet {
        private String maker_id;
        private String checker_id;
        private String maker_name;
        private String checker_name;

    }

}
