/*
 * Computes how a payout's fees split between the payment gateway, the aggregator, the reseller and
 * the merchant, and charges a merchant for adding a beneficiary. commisionTransfer loads the four
 * fee structures for the payout and prices each one through commissionCalculation by paymode and
 * amount slab. It then derives each party's share as the gap between adjacent fee levels, plus 18
 * percent GST on that gap. commissionForBeneAddition debits the merchant through the balance
 * management service and records a Commission row. It then credits the account named by the
 * aggregator's commissionCreditId, records a second row, and returns "1000" or "1002".
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.BalanceManagementBean;
import com.qualafen.nb.nbcommons.beans.BalanceManagementResponse;
import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.beans.CommissionCalculationBean;
import com.qualafen.nb.nbcommons.beans.Fee_Slab;
import com.qualafen.nb.nbcommons.enums.FeeType;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Commission;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.PG_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Aggregator_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.CommissionService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.PG_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Reseller_Fee_StructureService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;
import com.qualafen.nb.nbcommons.spi.service.PGV2Response;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.LocalDateTime;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class CommissionCalculation {

  private static Logger logger = log;

  @Autowired
  private Aggregator_Fee_StructureService aggregator_Fee_StructureService;

  @Autowired
  private Reseller_Fee_StructureService reseller_Fee_StructureService;

  @Autowired
  private PG_Fee_StructureService pg_Fee_StructureService;

  @Autowired
  private Merchant_Fee_StructureService merchant_Fee_StructureService;

  @Autowired
  private AggregatorService aggregatorService;

  @Autowired
  private MerchantService merchantService;

  @Autowired
  private PayoutsUtil payoutsUtil;

  @Autowired
  CommissionService commissionService;

  @Autowired
  MisUtils utils;

  /**
   * Filled from the nb.server.id property and appended to each beneficiary-commission payout id
   * built in commissionForBeneAddition.
   */
  @Value("${nb.server.id}")
  public String serverId;

  /**
   * Returns the logger name, which is passed as the caller identifier to PGV2Request.getRequest
   * and to commissionService.create.
   */
  protected String getShortIdentifier() {
    return log.getName();
  }

  /**
   * Prices one payout at four levels and splits the margins between them. Each level's fee and fee
   * GST come from commissionCalculation over that level's paymode fee list. A level whose fee
   * structure is not found leaves its fee fields in the bean unset. The returned bean carries both
   * the raw fees and the derived shares with their GST.
   */
  public CommissionCalculationBean commisionTransfer(Payout_Details payout_Details)
      throws JsonProcessingException {

    Long securepay_share = 0L;
    Long aggregator_share = 0L;
    Long reseller_share = 0L;
    Long securepay_shareGST = 0L;
    Long aggregator_shareGST = 0L;
    Long reseller_shareGST = 0L;
    // GST rate in percent for the derived shares below; the per-level GST values come from
    // commissionCalculation instead.
    Long gstFee = 18L;
    Long pg_share = 0L;
    Long pg_shareGST = 0L;
    CommissionCalculationBean commissionCalculationBean = new CommissionCalculationBean();

    // Each of the four lookups filters on one key from the payout: ag_id, re_id, me_id, and for
    // the gateway the bank name.
    DAOFilter daoAFS = new DAOFilter(DAOFilterType.AND);
    daoAFS.addKVR(KVR.eq("ag_id", payout_Details.getAg_id()));
    Aggregator_Fee_Structure aggregator_Fee_Structure = aggregator_Fee_StructureService
        .findOne(daoAFS);
    log.info("merchant_Fee_Structure date :" + aggregator_Fee_Structure);

    if (aggregator_Fee_Structure != null) {
      CommissionCalculationBean commissionCalculationBeanDB = new CommissionCalculationBean();
      commissionCalculationBeanDB = commissionCalculation(
          aggregator_Fee_Structure.getPaymode_fee(), payout_Details);
      commissionCalculationBean.setAgFee(commissionCalculationBeanDB.getCommission());
      commissionCalculationBean.setAgGstFee(commissionCalculationBeanDB.getGst());
    }

    DAOFilter daoRFS = new DAOFilter(DAOFilterType.AND);
    daoRFS.addKVR(KVR.eq("re_id", payout_Details.getRe_id()));
    Reseller_Fee_Structure reseller_Fee_Structure = reseller_Fee_StructureService.findOne(daoRFS);

    if (reseller_Fee_Structure != null) {
      CommissionCalculationBean commissionCalculationBeanDB = new CommissionCalculationBean();
      commissionCalculationBeanDB = commissionCalculation(
          reseller_Fee_Structure.getPaymode_fee(), payout_Details);
      commissionCalculationBean.setReFee(commissionCalculationBeanDB.getCommission());
      commissionCalculationBean.setReGstFee(commissionCalculationBeanDB.getGst());

    }

    DAOFilter daoMFS = new DAOFilter(DAOFilterType.AND);
    daoMFS.addKVR(KVR.eq("me_id", payout_Details.getMe_id()));
    Merchant_Fee_Structure merchant_Fee_Structure = merchant_Fee_StructureService.findOne(daoMFS);

    if (merchant_Fee_Structure != null) {
      CommissionCalculationBean commissionCalculationBeanDB = new CommissionCalculationBean();
      commissionCalculationBeanDB = commissionCalculation(
          merchant_Fee_Structure.getPaymode_fee(), payout_Details);
      commissionCalculationBean.setMeFee(commissionCalculationBeanDB.getCommission());
      commissionCalculationBean.setMeGstFee(commissionCalculationBeanDB.getGst());
    }

    DAOFilter daoPGFS = new DAOFilter(DAOFilterType.AND);
    // The gateway is identified by the payout's bank_name, compared with the pg_code column of the
    // gateway fee structures.
    daoPGFS.addKVR(KVR.eq("pg_code", payout_Details.getBank_name()));
    PG_Fee_Structure pg_Fee_Structure = pg_Fee_StructureService.findOne(daoPGFS);

    if (pg_Fee_Structure != null) {
      CommissionCalculationBean commissionCalculationBeanDB = new CommissionCalculationBean();

      commissionCalculationBeanDB = commissionCalculation(pg_Fee_Structure.getPaymode_fee(),
          payout_Details);
      commissionCalculationBean.setPgFee(commissionCalculationBeanDB.getCommission());
      commissionCalculationBean.setPgGstFee(commissionCalculationBeanDB.getGst());

    }
    log.info("Pg Fee>>" + commissionCalculationBean.getPgFee());
    log.info("Pg Fee GST>> " + commissionCalculationBean.getPgGstFee());
    log.info("Ag Fee>>" + commissionCalculationBean.getAgFee());
    log.info("Ag Fee GST>>" + commissionCalculationBean.getAgGstFee());
    log.info("Re Fee>>" + commissionCalculationBean.getReFee());
    log.info("Re Fee GST>>" + commissionCalculationBean.getReGstFee());
    log.info("Me Fee>>" + commissionCalculationBean.getMeFee());
    log.info("Me Fee GST>>" + commissionCalculationBean.getMeGstFee());

    // The gateway keeps its own fee, and securepay_share is what the aggregator is charged above
    // the gateway. Example: agFee 1200 and pgFee 900 give securepay_share 300 and GST 18*300/100 =
    // 54.
    pg_share = commissionCalculationBean.getPgFee();
    pg_shareGST = commissionCalculationBean.getPgGstFee();
    securepay_share = commissionCalculationBean.getAgFee()
        - commissionCalculationBean.getPgFee();
    // unsigned division is applied to the magnitude, the sign is restored afterwards
    if (Long.signum(securepay_share) == -1) {
      // For a margin of -250 the magnitude gives 4500/100 = 45, and the result is -45, so GST
      // truncates toward zero the same way for losses and gains.
      securepay_shareGST = -Long.divideUnsigned((gstFee * Math.abs(securepay_share)), 100L);
    } else {
      securepay_shareGST = Long.divideUnsigned((gstFee * securepay_share), 100L);
    }

    // With a reseller structure the chain runs gateway, aggregator, reseller, merchant: the
    // aggregator keeps reFee minus agFee and the reseller keeps meFee minus reFee. Example: agFee
    // 1200, reFee 1500 and meFee 2000 give aggregator 300 (GST 54) and reseller 500 (GST 90).
    if (reseller_Fee_Structure != null) {
      aggregator_share = commissionCalculationBean.getReFee()
          - commissionCalculationBean.getAgFee();
      if (Long.signum(aggregator_share) == -1) {
        aggregator_shareGST = -Long.divideUnsigned((gstFee * Math.abs(aggregator_share)), 100L);
      } else {
        aggregator_shareGST = Long.divideUnsigned((gstFee * aggregator_share), 100L);
      }

      reseller_share = commissionCalculationBean.getMeFee()
          - commissionCalculationBean.getReFee();
      if (Long.signum(reseller_share) == -1) {
        reseller_shareGST = -Long.divideUnsigned((gstFee * Math.abs(reseller_share)), 100L);
      } else {
        reseller_shareGST = Long.divideUnsigned((gstFee * reseller_share), 100L);
      }
    }

    else {
      // Without a reseller structure the aggregator takes the whole gap up to the merchant fee,
      // and reseller_share and its GST stay 0. Example: meFee 2000 and agFee 1200 give 800 with
      // GST 144.
      aggregator_share = commissionCalculationBean.getMeFee()
          - commissionCalculationBean.getAgFee();
      if (Long.signum(aggregator_share) == -1) {
        aggregator_shareGST = -Long.divideUnsigned((gstFee * Math.abs(aggregator_share)), 100L);
      } else {
        aggregator_shareGST = Long.divideUnsigned((gstFee * aggregator_share), 100L);
      }
    }

    // Shares and their GST go into the same bean that already holds the per-level fees and fee GST
    // set above.
    commissionCalculationBean.setSecurePayShare(securepay_share);
    commissionCalculationBean.setAggregatorShare(aggregator_share);
    commissionCalculationBean.setResellerShare(reseller_share);
    commissionCalculationBean.setPaymentgatewayShare(pg_share);

    commissionCalculationBean.setSecurePayShareGST(securepay_shareGST);
    commissionCalculationBean.setAggregatorShareGST(aggregator_shareGST);
    commissionCalculationBean.setResellerShareGST(reseller_shareGST);
    commissionCalculationBean.setPaymentgatewayShareGST(pg_shareGST);

    log.info("securepay share>>>>>" + securepay_share);
    log.info("aggregator_share>>>>>" + aggregator_share);
    log.info("reseller_share>>>>>" + reseller_share);
    log.info("pg_share>>>>>" + pg_share);
    return commissionCalculationBean;
  }

  /**
   * Finds this payout's fee in one fee structure's pricing list and returns it as commission, with
   * 18 percent GST as gst. Entries are matched by paymode id against the payout's txn_type, then
   * slabs are matched by amount. When nothing matches, both values are 0. The loops never stop
   * early, so when several slabs match, the last matching one in list order wins. A matching slab
   * with an unlisted fee type leaves the earlier values unchanged.
   */
  @Async
  private static CommissionCalculationBean commissionCalculation(
      List<BeanForPricing> beanForPricingList, Payout_Details payout_Details)
      throws JsonProcessingException {

    Long gstFee = 18L;
    Long commisionAmount = 0L;
    Long dataAmount1 = 0L;
    Long dataAmount2 = 0L;
    Long gst = 0L;
    BigDecimal percData = new BigDecimal(0);

    CommissionCalculationBean commissionCalculationBean = new CommissionCalculationBean();

    List<BeanForPricing> data = beanForPricingList;
    // txn_type is upper-cased before the Paymode lookup, so its stored case does not matter; a
    // null txn_type throws NullPointerException here.
    Paymode transaction_type = Paymode.getByValue(payout_Details.getTxn_type().toUpperCase());

    for (BeanForPricing paymodeData : data) {
      if (paymodeData.getPaymode_id().intValue() == transaction_type.getPaymode_id()) {

        if (paymodeData.getSlabs() != null) {
          List<Fee_Slab> feeSlab = paymodeData.getSlabs();
          for (Fee_Slab fee : feeSlab) {
            // Slabs are open at the bottom and closed at the top: with slabs 0 to 1000 and 1000 to
            // 5000, an amount of exactly 1000 falls only in the first.
            if (fee.getSlab_from() < payout_Details.getAmount()
                && fee.getSlab_to() >= payout_Details.getAmount()) {
              if (FeeType.FLAT.getFee_id() == fee.getFee_type_id()) {
                // FLAT: the fee is flat_value whatever the amount, with GST 18 percent of it
                // truncated; for example, flat 1000 gives gst 180.
                dataAmount1 = Long.divideUnsigned(gstFee * fee.getFlat_value(), 100L);
                gst = dataAmount1;
                dataAmount2 = fee.getFlat_value();
                System.out.println("flat fee >>" + fee.getFlat_value());
                log.info("flatforBeneficiary>>>>" + dataAmount2);
              }

              if (FeeType.PERCENTAGE.getFee_id() == fee.getFee_type_id()) {
                // PERCENTAGE: percent_value/100 times the amount converted by paiseToRupee, then
                // turned back with rupeeToPaise. Dividing by 100 always yields a terminating
                // decimal, so this BigDecimal.divide without a MathContext does not throw.
                percData = (fee.getPercent_value()).divide(new BigDecimal(100))
                    .multiply(CommonUtils.paiseToRupee(payout_Details.getAmount()));

                dataAmount1 = CommonUtils.rupeeToPaise(percData);
                gst = Long.divideUnsigned(gstFee * dataAmount1, 100L);
                dataAmount2 = dataAmount1;

                log.info("PercentageforBeneficiary>>>>" + dataAmount2);
              }

              if (FeeType.MIXED.getFee_id() == fee.getFee_type_id()) {
                // MIXED: the percentage fee, computed as for PERCENTAGE, plus flat_value, with GST
                // on the sum; for example, a percentage part of 1500 plus flat 500 gives 2000 and
                // gst 360.
                percData = (fee.getPercent_value()).divide(new BigDecimal(100))
                    .multiply(CommonUtils.paiseToRupee(payout_Details.getAmount()));
                dataAmount1 = CommonUtils.rupeeToPaise(percData);
                dataAmount1 += fee.getFlat_value();
                System.out.println("Mixed>>DataAmount1>>" + dataAmount1);
                gst = Long.divideUnsigned(gstFee * dataAmount1, 100L);
                dataAmount2 = dataAmount1;
                log.info("MixedforBeneficiary>>>>" + dataAmount2);

              }

              // HIGHER_OF: the percentage fee and flat_value are compared, and the larger becomes
              // the commission with GST on it; for example, 1500 against flat 1000 gives 1500 and
              // gst 270.
              if (FeeType.HIGHER_OF.getFee_id() == fee.getFee_type_id()) {
                percData = (fee.getPercent_value()).divide(new BigDecimal(100))
                    .multiply(CommonUtils.paiseToRupee(payout_Details.getAmount()));
                dataAmount1 = CommonUtils.rupeeToPaise(percData);

                if (dataAmount1 < fee.getFlat_value()) {
                  gst = Long.divideUnsigned(gstFee * fee.getFlat_value(), 100L);
                  dataAmount2 = fee.getFlat_value();
                  log.info("Highernew flatforBeneficiary>>>" + dataAmount2);
                }

                else if (dataAmount1 > fee.getFlat_value()) {
                  dataAmount2 = dataAmount1;
                  gst = Long.divideUnsigned(gstFee * dataAmount2, 100L);
                  log.info("HigherPercentageforBeneficiary>>>" + dataAmount2);
                } else if (dataAmount1 == fee.getFlat_value()) {
                  gst = Long.divideUnsigned(gstFee * dataAmount1, 100L);
                  dataAmount2 = dataAmount1;
                  log.info("Highernew flat & percentage Equal>>>" + dataAmount2);
                }
              }

              // LOWER_OF mirrors HIGHER_OF but keeps the smaller; for example, 1500 against flat
              // 1000 gives 1000 and gst 180.
              if (FeeType.LOWER_OF.getFee_id() == fee.getFee_type_id()) {
                percData = (fee.getPercent_value()).divide(new BigDecimal(100))
                    .multiply(CommonUtils.paiseToRupee(payout_Details.getAmount()));
                dataAmount1 = CommonUtils.rupeeToPaise(percData);

                if (dataAmount1 > fee.getFlat_value()) {
                  gst = Long.divideUnsigned(gstFee * fee.getFlat_value(), 100L);
                  dataAmount2 = fee.getFlat_value();
                  log.info("Lower  flatforBeneficiary>>>" + dataAmount2);
                }

                else if (dataAmount1 < fee.getFlat_value()) {
                  dataAmount2 = dataAmount1;
                  gst = Long.divideUnsigned(gstFee * dataAmount2, 100L);
                  log.info("lower PercentageforBeneficiary>>>" + dataAmount2);
                }

                else if (dataAmount1 == fee.getFlat_value()) {
                  gst = Long.divideUnsigned(gstFee * dataAmount1, 100L);
                  dataAmount2 = dataAmount1;
                  log.info("lower new flat & percentage Equal>>>" + dataAmount2);
                }
              }



            }
          }
        }
      }
    }

    // dataAmount2 holds the commission from the last slab that set it, or 0 when none did, and gst
    // comes from that same slab.
    commisionAmount = dataAmount2;
    commissionCalculationBean.setCommission(commisionAmount);
    commissionCalculationBean.setGst(gst);

    return commissionCalculationBean;
  }

  /**
   * Charges a merchant for adding a beneficiary and moves the proceeds to the aggregator's
   * commission account. The steps run strictly in order: debit the merchant, record the debit,
   * look up the credit account, credit it, then record the credit. It returns "1002" as soon as
   * either balance call answers anything but OK.
   */
  public String commissionForBeneAddition(Merchant merchant,
      Merchant_Fee_Structure merchant_Fee_Structure)
      throws UnknownHostException, JsonProcessingException {
    InetAddress ip = null;

    // The local host address is used only as the IP address of the credit request further down.
    ip = InetAddress.getLocalHost();

    // Only the reseller code is passed; the result supplies the reseller name for both balance
    // requests and the debit record.
    AgReMeName agReMeName = utils.getAgReMe(null, null, merchant.getRe_code());

    // The aggregator is found by the merchant's ag_code among rows not marked deleted; its
    // commissionCreditId is the merchant code that receives the credit.
    DAOFilter daoFilterA = new DAOFilter(DAOFilterType.AND);
    daoFilterA.addKVR(KVR.eq("deleted", Boolean.FALSE));
    daoFilterA.addKVR(KVR.eq("code", merchant.getAg_code()));
    Aggregator agData = aggregatorService.findOne(daoFilterA);
    String commissionCreditId = agData.getCommissionCreditId();

    // The id is BNCOMM, then a nanosecond value, then the server id. It serves as the debit's
    // unique id, response id and reference, and the credit id is this id prefixed with CCOMM.
    String payout_id = "BNCOMM".concat(String.valueOf(DateUtils.generateNanosecondValue()))
        .concat(this.serverId);
    // The fixed part is 100, bene_fee is the commission, and GST is 18 percent of it truncated.
    // Example: bene_fee 500 gives gst 90 and totalValue 100 + 500 + 90 = 690.
    Long beneAmount = 100L;
    Long comm = merchant_Fee_Structure.getBene_fee();
    Long gst = Long.divideUnsigned(18L * comm, 100L);
    Long totalValue = beneAmount + comm + gst;
    if (beneAmount != 0) {
      BalanceManagementBean balanceManagementBean = new BalanceManagementBean();
      // The debit request's amount is beneAmount alone, with commission and gst passed in their
      // own fields, while the Commission record below stores totalValue.
      balanceManagementBean.setTxnAmount(beneAmount.toString());
      balanceManagementBean.setTxnCode(TransactionStatus.BENE_COMMISSION.getId());
      balanceManagementBean.setAction("DR");
      balanceManagementBean.setUniqueId(payout_id);
      balanceManagementBean.setMe_id(merchant.getId());
      balanceManagementBean.setAg_id(merchant.getAg_id());
      balanceManagementBean.setMe_code(merchant.getCode());
      balanceManagementBean.setAg_code(merchant.getAg_code());
      balanceManagementBean.setAg_name(agData.getName());
      balanceManagementBean.setRe_name(agReMeName.getRe_name());
      balanceManagementBean.setMe_name(merchant.getName());
      balanceManagementBean.setPayeedtl(merchant.getCompany_phone());
      balanceManagementBean.setResptxnid(payout_id);
      balanceManagementBean.setUserAgent(merchant.getCode());
      balanceManagementBean.setPayout_reference_id(payout_id);
      balanceManagementBean.setCommission(comm.toString());
      balanceManagementBean.setGst(gst.toString());
      log.info("payout_Id_=======" + payout_id);


      PGV2Request balance_request = PGV2Request.getRequest(balanceManagementBean,
          getShortIdentifier());
      PGV2Response balance_response = payoutsUtil.callBalanceManagementService(balance_request);
      BalanceManagementResponse responseObject = balance_response
          .getGenericResponseDataObject(BalanceManagementResponse.class);
      log.info("balance_response=======" + balance_response.getResponseCode());
      // A response other than OK stops here, before any Commission row is written.
      if (!responseObject.getResponse().equalsIgnoreCase("OK")) {
        return "1002";
      }

      // The debit record stores totalValue with the charged merchant's ids and codes, and its
      // txn_id and remark equal the debit request's unique id.
      if (responseObject.getResponse().equalsIgnoreCase("OK")) {
        Commission debitCommission = new Commission();
        debitCommission.setAg_id(merchant.getAg_id());
        debitCommission.setAmount(totalValue);
        debitCommission.setMe_id(merchant.getId());

        debitCommission.setMe_code(merchant.getCode());
        debitCommission.setTxn_id(payout_id);
        debitCommission.setStatus(Commission.CommissionStatus.SUCCESS.getStatus()); // SUCCESS

        debitCommission.setAg_code(merchant.getAg_code());
        debitCommission.setAg_name(agData.getName());
        debitCommission.setRe_name(agReMeName.getRe_name());
        debitCommission.setMe_name(merchant.getName());

        debitCommission.setRe_code(merchant.getRe_code());
        debitCommission.setRe_id(merchant.getRe_id());
        debitCommission.setDebit_type(Commission.CommissionType.REAL_TIME.getType()); // REALTIME
        debitCommission.setTnx_code(TransactionStatus.BENE_COMMISSION.getId());
        debitCommission.setRemark(payout_id);

        debitCommission.setCreated_by("By commisionCron Job");
        debitCommission.setCreation_date(LocalDateTime.now());
        commissionService.create(debitCommission, getShortIdentifier(), "System Admin");

        log.info("====loamoney save credit entry ====" + payout_id);
        // The credit goes to the non-deleted merchant whose code equals the aggregator's
        // commissionCreditId; its id, aggregator and phone fill the credit request.
        DAOFilter filter2 = new DAOFilter(DAOFilterType.AND);
        filter2.addKVR(KVR.eq("code", commissionCreditId));
        filter2.addKVR(KVR.eq("deleted", Boolean.FALSE));
        Merchant merchantData = merchantService.findOne(filter2);

        String commpayoutId = "CCOMM".concat(payout_id);
        BalanceManagementBean balanceManagementCcom = new BalanceManagementBean();
        // The credit amount is totalValue, the full charge including commission and GST, under
        // COMMISSION_SECUREPAY_CREDIT, while resptxnid and the payout reference still point at the
        // debit's payout_id.
        balanceManagementCcom.setTxnAmount(totalValue.toString());
        balanceManagementCcom.setTxnCode(TransactionStatus.COMMISSION_SECUREPAY_CREDIT.getId());
        balanceManagementCcom.setAction("CR");
        balanceManagementCcom.setUniqueId(commpayoutId);
        balanceManagementCcom.setMe_id(merchantData.getId());
        balanceManagementCcom.setAg_id(merchantData.getAg_id());
        balanceManagementCcom.setAg_code(merchantData.getAg_code());
        balanceManagementCcom.setAg_name(agData.getName());
        balanceManagementCcom.setMe_name(merchantData.getName());
        balanceManagementCcom.setRe_name(agReMeName.getRe_name());
        balanceManagementCcom.setMe_code(merchantData.getCode());
        balanceManagementCcom.setPayeedtl(merchantData.getCompany_phone());
        balanceManagementCcom.setResptxnid(payout_id);
        balanceManagementCcom.setIpAddress(ip.toString());
        balanceManagementCcom.setUserAgent("By commisionCron Job");
        balanceManagementCcom.setPayout_reference_id(payout_id);

        PGV2Request balance_requestCredit = PGV2Request.getRequest(balanceManagementCcom,
            getShortIdentifier());
        PGV2Response balance_responseCredit = payoutsUtil
            .callBalanceManagementService(balance_requestCredit);
        BalanceManagementResponse responseObjectCredit = balance_responseCredit
            .getGenericResponseDataObject(BalanceManagementResponse.class);
        log.info("balance_response=======" + balance_responseCredit.getResponseCode());
        // The debit call and the debit record above are already complete when this check runs, so
        // a 1002 returned here follows a finished debit.
        if (!responseObjectCredit.getResponse().equalsIgnoreCase("OK")) {
          return "1002";
        }



        if (responseObjectCredit.getResponse().equalsIgnoreCase("OK")) {

          // The credit record mirrors the debit record, using the credit account's ids, totalValue
          // as amount, and commpayoutId as txn_id and remark.
          Commission creditCommission = new Commission();
          creditCommission.setAg_id(merchantData.getAg_id());
          creditCommission.setAmount(totalValue);
          creditCommission.setMe_id(merchantData.getId());

          creditCommission.setMe_code(merchantData.getCode());
          creditCommission.setTxn_id(commpayoutId);

          creditCommission.setStatus(Commission.CommissionStatus.SUCCESS.getStatus());

          creditCommission.setAg_code(merchantData.getAg_code());
          creditCommission.setAg_name(agData.getName());
          creditCommission.setRe_name(merchantData.getAg_code());
          creditCommission.setMe_name(merchant.getName());

          creditCommission.setRe_code(merchantData.getRe_code());
          creditCommission.setRe_id(merchantData.getRe_id());
          creditCommission.setDebit_type(Commission.CommissionType.REAL_TIME.getType());

          creditCommission.setTnx_code(TransactionStatus.COMMISSION_SECUREPAY_CREDIT.getId());
          creditCommission.setRemark(commpayoutId);

          creditCommission.setCreated_by("By commisionCron Job");
          creditCommission.setCreation_date(LocalDateTime.now());

          commissionService.create(creditCommission, getShortIdentifier(), "System Admin");

        }

      }
    }
    // Reached only after both balance calls answered OK, since beneAmount is 100 and each failure
    // path returns 1002 first.
    return "1000";

  }

}
