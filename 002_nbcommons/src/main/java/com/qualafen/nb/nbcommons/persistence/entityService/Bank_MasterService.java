/*
 * Spring service bean for Bank_Master records whose lookups narrow the caller's DAOFilter to the
 * bank codes an aggregator may see. It reads the aggregator's non-deleted configuration through
 * the injected Aggregator_Bank_Configuration_Service, keeps the active bank ids, and adds the
 * configured no-bank code. It then appends an "in" condition on "code" before handing off to the
 * base find. The AgReMe and findOne overloads both route through that one method.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.Bank_Config;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Bank_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class Bank_MasterService extends AbstractEntityService<String, Bank_Master> {

	/**
	 * Injected from the nb.common.no_bank.code property, which must parse as an int; it joins the
	 * allowed codes whenever an aggregator is given.
	 */
	@Value("${nb.common.no_bank.code}")
	private int no_bank_code;
	@Autowired
	private Aggregator_Bank_Configuration_Service aggregator_Bank_Configuration_Service;

	@Override
	protected Class<Bank_Master> getEntityClass() {
		return Bank_Master.class;
	}

	@Override
	protected void validateBeforeCreate(Bank_Master inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(String id, Bank_Master inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		return getClass().getSimpleName();
	}

	public List<Bank_Master> find(@NonNull DAOFilter filter, @NonNull AgReMe agReMe)
			throws JsonProcessingException {
		return find(filter, agReMe.getAg_id());
	}

	/*
	 * Restricts the bank codes to the aggregator's active banks plus the "no bank" code,
	 * combined with any "code" values already present in the filter.
	 */
	public List<Bank_Master> find(@NonNull DAOFilter filter, String ag_id) throws JsonProcessingException {
		List<Integer> bank_codes = new ArrayList<>();
		// A null or blank ag_id skips the aggregator lookup entirely, so no allowed-code list is
		// built from configuration.
		if (StringUtils.hasText(ag_id)) {
			DAOFilter filterABC = new DAOFilter(DAOFilterType.AND);
			filterABC.addKVR(KVR.eq("ag_id", ag_id));
			filterABC.addKVR(KVR.eq("deleted", false));
			Aggregator_Bank_Configuration bank_Configuration = aggregator_Bank_Configuration_Service
					.findOne(filterABC);
			if (bank_Configuration != null && !CollectionUtils.isEmpty(bank_Configuration.getBank_config())) {
				List<Bank_Config> bank_config = bank_Configuration.getBank_config();
				// Keeps only entries whose status is exactly TRUE, so a null status counts as
				// inactive, and drops entries without a bank id.
				List<Integer> bank_ids = bank_config.stream()
						.filter(e -> Boolean.TRUE.equals(e.getStatus()) && e.getBank_id() != null)
						.map(e -> e.getBank_id()).collect(Collectors.toList());
				if (!CollectionUtils.isEmpty(bank_ids)) {
					bank_codes.addAll(bank_ids);
				}
			}
			// This code is added even when no configuration exists, so such an aggregator sees at
			// most the no-bank entry.
			bank_codes.add(no_bank_code);
		}
		Optional<KVR> findFirst = filter.getArrKVR().stream().filter(e -> Objects.equals(e.getPKey(), "code"))
				.findFirst();
		if (findFirst.isPresent()) {
			// Without an ag_id, only the first "code" condition's values are used, but every "code"
			// condition is then removed from the caller's filter. With an ag_id, the caller's "code"
			// conditions stay and apply together with the allowed codes. Example: active banks
			// [11, 12] and caller codes [12, 30] give only bank 12.
			List<Integer> valueList = (List<Integer>) findFirst.get().getValueList();
			if (!CollectionUtils.isEmpty(valueList) && !StringUtils.hasText(ag_id)) {
				bank_codes.addAll(valueList);
				filter.getArrKVR().removeIf(e -> Objects.equals(e.getPKey(), "code"));
			}
		}
		// With no ag_id and no caller codes the list stays empty and no code restriction is added,
		// so every bank that matches the rest of the filter is returned. The condition is added to
		// the caller's own filter object.
		if (!CollectionUtils.isEmpty(bank_codes)) {
			filter.addKVR(KVR.in("code", bank_codes));
		}
		return super.find(filter);
	}

	/**
	 * Runs the full list query and returns its first row, or null when nothing matches.
	 */
	public Bank_Master findOne(@NonNull DAOFilter filter, String ag_id) throws JsonProcessingException {
		List<Bank_Master> listBM = find(filter, ag_id);
		return !CollectionUtils.isEmpty(listBM) ? listBM.get(0) : null;
	}
}
