/*
 * Issues and verifies one-time passwords stored through OtpService. sendOtp resolves the
 * aggregator for the caller's domain and reads recent active records for the same entity, process
 * type and contact. It carries their send and resend counters forward, deactivates them and calls
 * createOtp for a fresh record. createOtp stores only the CommonUtils.hashingSHA256 hash and, in
 * the prod profile, sends the plain code by SMS, mail or both through CommunicationUtils.
 * OTPverify hashes the entered code, finds the active record by process type and reference id, and
 * either marks it verified or appends a failed attempt, refusing once failures reach the record's
 * verification limit.
 */
package com.qualafen.nb.nbcommons.otpservice;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.JsonObject;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.enums.CUDOperation;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Attempt_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Otp;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.OtpService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;
import com.qualafen.nb.nbcommons.utils.CommonUtils;
import com.qualafen.nb.nbcommons.utils.CommunicationUtils;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class ManageOtp {

	/**
	 * Aliases the Lombok-generated log, so both names write to the same logger.
	 */
	private static final Logger LOGGER = log;

	/**
	 * One generator shared by every createOtp call that draws a prod code.
	 */
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	/**
	 * Starting send budget for a new chain of records; sendOtp lowers it by one on each normal
	 * send and stops once it would go below zero.
	 */
	@Value("${maxAttempt}")
	private int maxAttempt;

	/**
	 * Starting resend budget; lowered by one only when sendOtp is called with isResendReq true.
	 */
	@Value("${resendAttempt}")
	private int resendAttempt;

	/**
	 * Copied onto every new record as the number of failed verifications it tolerates; OTPverify
	 * compares it with the size of the attempt list.
	 */
	@Value("${verificationAttempt}")
	private int verificationAttempt;

	/**
	 * Lifetime of a new record in seconds, added to the creation time to give expiry_date.
	 */
	@Value("${validTimeDurationSec}")
	private long validTimeDurationSec;

	/**
	 * Only the value "prod" switches createOtp to random codes and real delivery; every other
	 * profile gets a fixed code and no message.
	 */
	@Value("${spring.profiles.active}")
	private String environment;
	
	@Autowired
	private OtpService otpService;
	
	@Autowired
	private CommunicationUtils communicationUtils;
	
	@Autowired
	private AggregatorService aggregatorService;
	
	/**
	 * Fallback used as both aggregator id and code when an Otp has no ag_id or its aggregator is
	 * not found.
	 */
	@Value("${nb.ag_code}")
	private String ag_code;


	/**
	 * Returns the logger name, passed to OtpService and to the mail and SMS builders as the
	 * in-source identifier of each change.
	 */
	protected String getShortIdentifier() {
		return LOGGER.getName();
	}

	/**
	 * Description : Deactivates pending otp records of the entity and creates a new otp
	 * @param otpData , isResendReq , channel , domain
	 */
	public void sendOtp(Otp otpData, boolean isResendReq, Users.Channel channel, String domain)
			throws JsonProcessingException {
		log.info("domain for sms {}:", domain);
		JsonObject jo = new JsonObject();
		// Runs outside the try block, so a blank domain, a blocked aggregator or an unknown status
		// reaches the caller instead of being logged; a null result just leaves AgReMe unset.
		Aggregator agg = getAggByDomain(domain);
		if (agg != null) {
			log.info("inside agg not null");
			AgReMe agReMe = new AgReMe(agg);
			otpData.setAgReMe(agReMe);
		}
		log.info("Otp details:{}", otpData.toString());
		try {
			@NonNull
			String entity_id = otpData.getEntity_id();
			String mobile_no = otpData.getMobile_no();
			String email_id = otpData.getEmail_id();
			String user_code = otpData.getUser_code();
			@NonNull
			String process_type = otpData.getProcess_type();

			log.info(
					"sendOtp:: otp validation checking entity_id:{},"
							+ " mobile_no: {}, email_id :{}, user_code: {}," + " process_type: {}",
					entity_id, mobile_no, email_id, user_code, process_type);

			// The cutoff is thirty minutes before now, so records that expired in the last half
			// hour still match and pass on their counters; e.g. a record that expired ten minutes
			// ago is still found and deactivated.
			LocalDateTime todayTime = LocalDateTime.now().minusMinutes(30);

			// These configured budgets apply only when no earlier record matches; otherwise they
			// are replaced from the newest record below.
			int attempts = this.maxAttempt;
			int resAttempt = this.resendAttempt;

			DAOFilter filterOtp = new DAOFilter(DAOFilterType.AND);

			// Only unverified, active records of the same entity and process type are carried
			// forward.
			filterOtp.addKVR(KVR.eq("is_verified", false));
			filterOtp.addKVR(KVR.eq("entity_id", entity_id));
			filterOtp.addKVR(KVR.eq("process_type", process_type));
			filterOtp.addKVR(KVR.eq("status", true));
			filterOtp.addKVR(KVR.gt("expiry_date", todayTime));

			// Narrows the search to the contact the code goes to; BOTH requires the same mobile
			// number and email, and any other channel adds no contact condition.
			switch (channel) {
			case SMS:
				log.info("sendOtp:: processed via sms.");
				filterOtp.addKVR(KVR.eq("mobile_no", mobile_no));
				break;

			case MAIL:
				log.info("sendOtp:: processed via mail.");
				filterOtp.addKVR(KVR.eq("email_id", email_id));
				break;

			case BOTH:
				filterOtp.addKVR(KVR.eq("mobile_no", mobile_no));
				filterOtp.addKVR(KVR.eq("email_id", email_id));
				break;

			default:
				break;
			}
			// fetch otp records, newest first
			OrderBy orderBy = new OrderBy();
			orderBy.setKey("creation_date");
			orderBy.setType(OrderType.DESC);
			filterOtp.setOrderBy(orderBy);
			List<Otp> listOTP = this.otpService.find(filterOtp);

			// With no recent record, the configured budgets start a new chain.
			if (CollectionUtils.isEmpty(listOTP)) {
				log.info("sendOtp:: previous no record found");
				Otp otpE = createOtp(entity_id, mobile_no, email_id, user_code, process_type, attempts, resAttempt,
						channel, otpData.getAg_id(), otpData.getReference_id());
				if (StringUtils.hasLength(otpData.getMobile_no()))
					jo.addProperty("mobile_no", otpE.getMobile_no());
			} else {
				log.info("sendOtp:: previous record found:: size: {}", listOTP.size());
				// Counters come from the newest record only, which the descending creation_date
				// order puts first.
				Otp lastOtp = listOTP.get(0);
				// A resend spends one resend and keeps the send count; a normal send spends one
				// send and keeps the resend count. E.g. with maxAttempt 3 the first record stores
				// 3, later normal sends store 2, 1 and 0, and the next computes -1 and returns.
				if (isResendReq) {
					log.info("sendOtp:: process for resend");
					resAttempt = lastOtp.getResend_attempt() - 1;
					attempts = lastOtp.getMax_attempt();
				} else {
					log.info("sendOtp:: normal process");
					attempts = lastOtp.getMax_attempt() - 1;
					resAttempt = lastOtp.getResend_attempt();
				}
				// Returns without creating or deactivating anything, and without telling the
				// caller, once either budget would go negative.
				if (attempts < 0 || resAttempt < 0) {
					log.info("sendOtp:: maximum otp send attempts reached");
					return;
				}

				// Deactivates every matching record before creating the new one, so verification,
				// which requires status true, only finds the latest code; a failed update is
				// logged and the loop continues.
				listOTP.stream().forEach(staleOtp -> {
					staleOtp.setStatus(false);
					try {
						this.otpService.update(staleOtp.getId(), staleOtp, getShortIdentifier(), entity_id);
						log.info("sendOtp:: record updated");
					} catch (JsonProcessingException ex) {
						LOGGER.error("sendOtp:: Exception:: {}", ex.getMessage());
					}
				});

				// The new record carries the reduced counters, which the next call reads back as
				// lastOtp.
				Otp otpE = createOtp(entity_id, mobile_no, email_id, user_code, process_type, attempts, resAttempt,
						channel, otpData.getAg_id(), otpData.getReference_id());
				log.info("sendOtp:: new otp generated");
				if (StringUtils.hasLength(otpData.getMobile_no()))
					jo.addProperty("mobile_no", otpE.getMobile_no());
			}

		} catch (Exception e) {
			// Any failure in the lookup or create is logged and swallowed, so the caller cannot
			// tell whether a code was issued.
			LOGGER.error("sendOtp:: Exception:: {}", e.getMessage());
		}

	}

	/**
	 * Description : Creates and stores a hashed otp entity and sends the otp in prod
	 * @param entity_id , mobile_no , email_id , user_code , process_type , attempts
	 * @return otp Entity
	 */
	public Otp createOtp(String entity_id, String mobile_no, String email_id, String user_code, String process_type,
			int attempts, int resAttempt, Users.Channel channel, String agId, String reference_id)
			throws NoSuchAlgorithmException, JsonProcessingException {

		// Outside prod every record gets this same fixed code.
		int otp = 111111;
		if (environment.equals("prod")) {

			// nextInt(900000) yields 0 to 899999, so the code is always six digits, from 100000 to
			// 999999.
			otp = 100000 + SECURE_RANDOM.nextInt(900000);
		}
		// Only this hash is stored; OTPverify hashes the entered code the same way and matches it
		// in its query.
		String hashOtp = CommonUtils.hashingSHA256(String.valueOf(otp));
		LOGGER.debug("createOtp:: otp hash generated");
		Otp otpentity = new Otp();
		otpentity.setEntity_id(entity_id);
		// Blank contact fields stay unset rather than being stored as empty strings.
		if (StringUtils.hasLength(mobile_no))
			otpentity.setMobile_no(mobile_no);
		if (StringUtils.hasLength(email_id))
			otpentity.setEmail_id(email_id);
		if (StringUtils.hasLength(user_code))
			otpentity.setUser_code(user_code);
		otpentity.setOtp(hashOtp);
		otpentity.setIs_verified(false);
		otpentity.setMax_attempt(attempts);
		otpentity.setVerification_attempt(verificationAttempt);
		otpentity.setResend_attempt(resAttempt);
		// E.g. with validTimeDurationSec 300, a code created at 10:00:00 expires at 10:05:00.
		otpentity.setExpiry_date(LocalDateTime.now().plusSeconds(this.validTimeDurationSec));
		otpentity.setStatus(true);
		otpentity.setProcess_type(process_type);
		otpentity.setAg_id(agId);
		otpentity.setReference_id(reference_id);
		// Persisted with "System Admin" as the acting user; the returned entity is what the later
		// steps use.
		Otp otpE = this.otpService.create(otpentity, getShortIdentifier(), "System Admin");
		LOGGER.debug("createOtp:: generateOTP Entity is:------> {}", otpE.getId());
		// Set after the create call, so the value written by create is the hash; the senders below
		// read the plain code from this object.
		otpE.setOtp("" + otp);

		// Non-prod returns before delivery, so no SMS or mail is sent.
		if (!environment.equals("prod")) {
			return otpE;
		}
		// Delivery failures are logged and the saved record is still returned.
		try {
			switch (channel) {
			case SMS:
				sendSmsOtp(otpE);
				break;

			case MAIL:
				sendEmailOtp(otpE, NotificationBean.MailTemplate.ONE_TIME_PASSWORD);
				break;

			// SMS goes first; if it throws, the mail is skipped as well.
			case BOTH:
				sendSmsOtp(otpE);
				sendEmailOtp(otpE, NotificationBean.MailTemplate.ONE_TIME_PASSWORD);
				break;

			default:
				break;
			}

		} catch (Exception e) {
			LOGGER.error("createOtp:: Exception:: {}", e.getMessage());
		}

		return otpE;
	}

	/**
	 * Description:This method is used for otp verify data
	 * @param otpData
	 * @return PGV2ApiResponse for otp verify
	 */
	public PGV2ApiResponse OTPverify(Otp otpData) throws JsonProcessingException {
		LOGGER.info("OTPverify :: api called..");
		String enter_otp = otpData.getOtp();
		String process_type = otpData.getProcess_type();
		String reference_id = otpData.getReference_id();
		String hashOtp;

		try {
			// Hashes the entered code so it can be matched against the stored hash in the query
			// below.
			hashOtp = CommonUtils.hashingSHA256(enter_otp);
		} catch (NoSuchAlgorithmException e) {
			return PGV2ApiResponse.getBadRequestFailureResponse("Some technical problem occured, please try again.");
		}
		// check otp valid or not
		LocalDateTime todayTime = LocalDateTime.now();
		// Matches only an unverified, active, undeleted, unexpired record whose hash equals the
		// entered code for this process type and reference id.
		DAOFilter filterOtp = new DAOFilter(DAOFilterType.AND, KVR.eq("is_verified", false), KVR.eq("status", true),
				KVR.gt("expiry_date", todayTime), KVR.eq("process_type", process_type), KVR.eq("otp", hashOtp),
				KVR.eq("deleted", false), KVR.eq("reference_id", reference_id));

		Otp dbOtpObj = this.otpService.findOne(filterOtp);

		if (dbOtpObj != null) {
			if (dbOtpObj.getExpiry_date().isBefore(todayTime))
				return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_OTP_EXPIRED);

			// reject once the failed attempts reach the allowed verification attempts
			List<Attempt_Details> attempt_details = dbOtpObj.getAttempt_details();
			// A correct code is accepted only while recorded failures are fewer than
			// verification_attempt; e.g. with a limit of 3 and three failures recorded, 3 > 3 is
			// false and even the right code is refused.
			if (CollectionUtils.isEmpty(attempt_details)
					|| (CollectionUtils.isNotEmpty(attempt_details)
							&& dbOtpObj.getVerification_attempt() > attempt_details.size())) {
				// OTP is correct, mark it as verified
				LOGGER.info("OTPverify :: OTP is correct and the time is not expired");
				// Setting is_verified hides the record from later verifications and from sendOtp,
				// whose filters require is_verified false.
				updateInSignupOtpFlag(dbOtpObj);

				return PGV2ApiResponse.getEmptySuccessResponse(Error.SC_OTP_VERIFIED);
			} else {
				LOGGER.info("OTPverify :: You’ve reached the maximum otp attempts.");
				String msg = "You’ve reached the maximum number of attempts.";

				// The message suffix depends on the process type: bulk payout upload, commission
				// debit or credit, or any other type, which gets the sign-up text.
				if (process_type.equals("BULK_PAYOUT_FILE_UPLOAD"))
					msg = msg.concat(" Please re-upload the bulk payout file.");
				else if (process_type.equals(TransactionStatus.COMMISSION_DEBIT.getName())
						|| process_type.equals(TransactionStatus.COMMISSION_CREDIT.getName()))
					msg = msg.concat(" Please enter the details again");
				else
					msg = msg.concat(" Exit Sign up and try again");

				PGV2ApiResponse response = PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_OTP_MAX_ATTEMPTS_REACHED);
				response.setUserMessage(msg);
				return response;
			}

		} else {
			// enter wrong otp
			DAOFilter fOtp = new DAOFilter(DAOFilterType.AND, KVR.eq("is_verified", false),
					KVR.eq("process_type", process_type), KVR.eq("status", true), KVR.gt("expiry_date", todayTime),
					KVR.eq("deleted", false), KVR.eq("reference_id", reference_id));

			// Without the hash condition this finds the live record for the reference id so the
			// wrong guess can be charged to it; none means there is no live code, answered as
			// expired.
			Otp OtpObj = this.otpService.findOne(fOtp);

			if (OtpObj == null) {
				return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_OTP_EXPIRED);
			}

			List<Attempt_Details> attempt_details = OtpObj.getAttempt_details();
			// A null list counts as zero failures; e.g. with a limit of 3, the first three wrong
			// guesses are recorded and answered as invalid, and the fourth gets the max-attempts
			// message.
			if (attempt_details == null || (OtpObj.getVerification_attempt() > attempt_details.size())) {
				// maintain maximum otp attempts
				incrementInSignupOtpCount(OtpObj, enter_otp);

				return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_OTP_INVALID);
			} else {
				LOGGER.info("OTPverify :: You’ve reached the maximum otp attempts.");
				String msg = "You’ve reached the maximum number of attempts.";

				if (process_type.equals("BULK_PAYOUT_FILE_UPLOAD"))
					msg = msg.concat(" Please re-upload the bulk payout file.");
				else if (process_type.equals(TransactionStatus.COMMISSION_DEBIT.getName())
						|| process_type.equals(TransactionStatus.COMMISSION_CREDIT.getName()))
					msg = msg.concat(" Please enter the details again");
				else
					msg = msg.concat(" Exit Sign up and try again");

				PGV2ApiResponse response = PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_OTP_MAX_ATTEMPTS_REACHED);
				response.setUserMessage(msg);
				return response;
			}
		}
	}

	/**
	 * Description: This method records a failed otp attempt
	 * @param otpObj , otp
	 */
	private void incrementInSignupOtpCount(Otp otpObj, String otp) throws JsonProcessingException {

		LOGGER.info("Entered OTP is not matched and maintain maximum otp attempts details");
		List<Attempt_Details> attempt_details = new ArrayList<>();

		// getting attempt details from database
		if (otpObj.getAttempt_details() != null) {
			// Appends to the record's own list when it has one, so earlier attempts are kept.
			attempt_details = otpObj.getAttempt_details();
		}

		// append complete details
		Attempt_Details attemptDetailsObj = new Attempt_Details();
		// Stores the entered code with the time of the attempt; the list length is the failure
		// count OTPverify checks.
		attemptDetailsObj.setOtp(otp);
		attemptDetailsObj.setAttempt_date(LocalDateTime.now());
		attempt_details.add(attemptDetailsObj);
		otpObj.setAttempt_details(attempt_details);

		// update in DB
		this.otpService.update(otpObj.getId(), otpObj, getShortIdentifier(), "OTP_Service");

	}

	/**
	 * Description: This method is used to update the flag in otp entity
	 * @param otpObj
	 */
	private void updateInSignupOtpFlag(Otp otpObj) throws JsonProcessingException {

		LOGGER.info("OTP varified update the is_verified flag");
		// Marks the record used and stamps the verification time before saving it.
		otpObj.setIs_verified(true);
		otpObj.setVerification_date(LocalDateTime.now());
		this.otpService.update(otpObj.getId(), otpObj, getShortIdentifier(), "OTP_Service");

	}

	/**
	 * Description: This method sends the otp by email
	 *
	 * @param otpData , template
	 */
	private void sendEmailOtp(Otp otpData, @NonNull NotificationBean.MailTemplate template)
			throws JsonProcessingException, IllegalAccessException, InvocationTargetException, NoSuchMethodException,
			InstantiationException {
		// Holds the plain code, because createOtp sets it on the entity after persisting and is
		// the only caller of this method.
		String otp = otpData.getOtp();
		// fetch agId and agCode
		Pair<String, String> pair = getAggregatorDetails(otpData);

		String agId = pair.getKey();
		String agCode = pair.getValue();
		// create mail object to send email
		CommunicationUtils.MailBuilder mail = CommunicationUtils.MailBuilder.builder().agCode(agCode).agId(agId)
				.emailTo(otpData.getEmail_id()).subject("One Time Password").content(otp).templateName(template)
				.inSource(getShortIdentifier()).cudBy(otpData.getEntity_id()).cudOperation(CUDOperation.CREATE).build();

		// communication utils will send the email
		communicationUtils.doMailProcess(mail);
	}

	/**
	 * Description: This method sends the otp by sms
	 *
	 * @param otpData
	 */
	private void sendSmsOtp(Otp otpData) throws JsonProcessingException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException, InstantiationException {
		// Also the plain code, set by createOtp, the only caller.
		String otp = otpData.getOtp();
		// fetch agId and agCode
		Pair<String, String> pair = getAggregatorDetails(otpData);

		String agId = pair.getKey();
		String agCode = pair.getValue();
		// create sms object for sending sms
		CommunicationUtils.SmsBuilder.SmsBuilderBuilder s = CommunicationUtils.SmsBuilder.builder();
		s.agCode(agCode).agId(agId).smsTo(otpData.getMobile_no())
				.templateName(NotificationBean.SmsTemplate.ONE_TIME_PASSWORD).content(otp)
				.cudOperation(CUDOperation.CREATE).inSource(getShortIdentifier()).cudBy(otpData.getEntity_id());

		// communication utils will send the sms
		communicationUtils.doSmsProcess(s.build());
	}

	/**
	 * Description: This method is used for get agId and agCode
	 *
	 * @param otpData
	 * @return agId and agCode
	 */
	public Pair<String, String> getAggregatorDetails(Otp otpData) throws JsonProcessingException {
		// Both values fall back to ag_code when the Otp has no ag_id or no aggregator with that id
		// exists.
		String agId = "";
		String agCode = "";
		if (StringUtils.hasText(otpData.getAg_id())) {
			DAOFilter df = new DAOFilter(DAOFilterType.AND);

			df.addKVR(KVR.eq("id", otpData.getAg_id()));
			df.addProjections("name", "code");

			Aggregator aggregator = this.aggregatorService.findOne(df);

			if (aggregator != null) {
				agId = aggregator.getId();
				agCode = aggregator.getCode();
			} else {
				agId = this.ag_code;
				agCode = this.ag_code;
			}
		} else {
			agId = this.ag_code;
			agCode = this.ag_code;
		}
		return new Pair<>(agId, agCode);
	}

	/**
	 * Description: Looks up the aggregator for the given domain and checks its status
	 *
	 * @param domain
	 * @return the aggregator, or null if none matches
	 * @throws JsonProcessingException
	 */
	private Aggregator getAggByDomain(String domain) throws JsonProcessingException {
		// extract the domain and get aggregator details
		Aggregator agg = new Aggregator();

		// A blank domain is rejected before any lookup.
		if (!StringUtils.hasText(domain))
			throw new PoxIllegalArgumentException("Domain not found", "Domain not found");

		String extractDomain = CommonUtils.extractDomain(domain);
		DAOFilter dfAgg = new DAOFilter(DAOFilterType.AND);
		dfAgg.addProjections("code", "domain", "ag_status", "auth_status", "id");
		// Matches the domain column with a like condition on the extracted domain and ignores
		// deleted aggregators.
		dfAgg.addKVR(KVR.like("domain", extractDomain));
		dfAgg.addKVR(KVR.eq("deleted", false));

		agg = this.aggregatorService.findOne(dfAgg);

		if (agg == null)
			return null;

		// check aggregator status
		Aggregator.AggregatorStatus agStatus = Aggregator.AggregatorStatus.getByStatusId(agg.getAg_status());

		// Active and deactivated aggregators are both returned; blocked ones and any other status
		// raise an exception that sendOtp passes on to its caller.
		switch (agStatus) {
		case ACTIVE:
		case DEACTIVE:
			return agg;
		case BLOCK:
			throw new PoxIllegalArgumentException("Aggregator is blocked", "Aggregator is blocked");
		default:
			throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
		}
	}
}
