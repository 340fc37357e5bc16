/*
 * Holds one trader record as Gson maps it to and from JSON: each field carries its JSON key in
 * @SerializedName, and the Swagger annotations only describe the properties. Every field starts as
 * null, and its getter and setter read and write it with no checks, so a value marked required can
 * stay null until a caller sets it. equals, hashCode and toString all walk the same nine fields in
 * the same order, so a new field must be added to all three to keep equal objects hashing alike.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Trader {
  @SerializedName("uuid")
  private String uuid = null;
  @SerializedName("company_name")
  private String companyName = null;
/**
 * Gson matches a JSON string to a constant by the constant's name as written, so renaming a
 * constant changes the accepted wire value; a string with no matching constant reads as null.
 */
public enum InvoicingPeriodEnum {

  weekly,  monthly,  other, };
  @SerializedName("invoicing_period")
  private InvoicingPeriodEnum invoicingPeriod = null;
/**
 * The same name matching applies here: the JSON value wire_express maps to the constant
 * wire_express, and an unknown value leaves the field null.
 */
public enum PaymentTypeEnum {

  wire,  wire_express,  uppartner, };
  @SerializedName("payment_type")
  private PaymentTypeEnum paymentType = null;
  /**
   * Both dates stay as the raw JSON strings; nothing here parses or checks their format, so equals
   * compares them as text.
   */
  @SerializedName("next_rollover_date")
  private String nextRolloverDate = null;
  @SerializedName("last_invoice_date")
  private String lastInvoiceDate = null;
  @SerializedName("is_up_partner")
  private Boolean isUpPartner = null;
  /**
   * Boxed Double, so a missing value is null and stays distinct from 0.0.
   */
  @SerializedName("up_partner_percentage")
  private Double upPartnerPercentage = null;
  @SerializedName("sum_opened_transactions")
  private Double sumOpenedTransactions = null;

  /**
   * required, Corporation UUID
   * @return uuid
  **/
  @ApiModelProperty(value = "required, Corporation UUID")
  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

   /**
   * required, Corporation name
   * @return companyName
  **/
  @ApiModelProperty(value = "required, Corporation name")
  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

   /**
   * required
   * @return invoicingPeriod
  **/
  @ApiModelProperty(value = "required")
  public InvoicingPeriodEnum getInvoicingPeriod() {
    return invoicingPeriod;
  }

  public void setInvoicingPeriod(InvoicingPeriodEnum invoicingPeriod) {
    this.invoicingPeriod = invoicingPeriod;
  }

   /**
   * required
   * @return paymentType
  **/
  @ApiModelProperty(value = "required")
  public PaymentTypeEnum getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
  }

   /**
   * Get nextRolloverDate
   * @return nextRolloverDate
  **/
  @ApiModelProperty(value = "")
  public String getNextRolloverDate() {
    return nextRolloverDate;
  }

  public void setNextRolloverDate(String nextRolloverDate) {
    this.nextRolloverDate = nextRolloverDate;
  }

   /**
   * Get lastInvoiceDate
   * @return lastInvoiceDate
  **/
  @ApiModelProperty(value = "")
  public String getLastInvoiceDate() {
    return lastInvoiceDate;
  }

  public void setLastInvoiceDate(String lastInvoiceDate) {
    this.lastInvoiceDate = lastInvoiceDate;
  }

   /**
   * Get isUpPartner
   * @return isUpPartner
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsUpPartner() {
    return isUpPartner;
  }

  public void setIsUpPartner(Boolean isUpPartner) {
    this.isUpPartner = isUpPartner;
  }

   /**
   * Get upPartnerPercentage
   * @return upPartnerPercentage
  **/
  @ApiModelProperty(value = "")
  public Double getUpPartnerPercentage() {
    return upPartnerPercentage;
  }

  public void setUpPartnerPercentage(Double upPartnerPercentage) {
    this.upPartnerPercentage = upPartnerPercentage;
  }

   /**
   * Get sumOpenedTransactions
   * @return sumOpenedTransactions
  **/
  @ApiModelProperty(value = "")
  public Double getSumOpenedTransactions() {
    return sumOpenedTransactions;
  }

  public void setSumOpenedTransactions(Double sumOpenedTransactions) {
    this.sumOpenedTransactions = sumOpenedTransactions;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass is compared instead of using instanceof, so an instance of a subclass never equals
    // a plain Trader.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Trader trader = (Trader) o;
    // Each pair matches when both fields are null or equals holds; for the Double fields,
    // Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0.
    return (this.uuid == null ? trader.uuid == null : this.uuid.equals(trader.uuid)) &&
        (this.companyName == null ? trader.companyName == null : this.companyName.equals(trader.companyName)) &&
        (this.invoicingPeriod == null ? trader.invoicingPeriod == null : this.invoicingPeriod.equals(trader.invoicingPeriod)) &&
        (this.paymentType == null ? trader.paymentType == null : this.paymentType.equals(trader.paymentType)) &&
        (this.nextRolloverDate == null ? trader.nextRolloverDate == null : this.nextRolloverDate.equals(trader.nextRolloverDate)) &&
        (this.lastInvoiceDate == null ? trader.lastInvoiceDate == null : this.lastInvoiceDate.equals(trader.lastInvoiceDate)) &&
        (this.isUpPartner == null ? trader.isUpPartner == null : this.isUpPartner.equals(trader.isUpPartner)) &&
        (this.upPartnerPercentage == null ? trader.upPartnerPercentage == null : this.upPartnerPercentage.equals(trader.upPartnerPercentage)) &&
        (this.sumOpenedTransactions == null ? trader.sumOpenedTransactions == null : this.sumOpenedTransactions.equals(trader.sumOpenedTransactions));
  }

  @Override
  public int hashCode() {
    // The hash is seeded with 17 and folded with 31 per field, and a null field adds 0; with uuid
    // hashing to h, the first step gives 31*17 + h = 527 + h, and later steps wrap on int overflow
    // without error.
    int result = 17;
    result = 31 * result + (uuid == null ? 0: uuid.hashCode());
    result = 31 * result + (companyName == null ? 0: companyName.hashCode());
    result = 31 * result + (invoicingPeriod == null ? 0: invoicingPeriod.hashCode());
    result = 31 * result + (paymentType == null ? 0: paymentType.hashCode());
    result = 31 * result + (nextRolloverDate == null ? 0: nextRolloverDate.hashCode());
    result = 31 * result + (lastInvoiceDate == null ? 0: lastInvoiceDate.hashCode());
    result = 31 * result + (isUpPartner == null ? 0: isUpPartner.hashCode());
    result = 31 * result + (upPartnerPercentage == null ? 0: upPartnerPercentage.hashCode());
    result = 31 * result + (sumOpenedTransactions == null ? 0: sumOpenedTransactions.hashCode());
    return result;
  }


  /**
   * Each field goes on its own line; a null field prints as the text null, and an enum prints its
   * constant name.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Trader {\n");
    
    sb.append("  uuid: ").append(uuid).append("\n");
    sb.append("  companyName: ").append(companyName).append("\n");
    sb.append("  invoicingPeriod: ").append(invoicingPeriod).append("\n");
    sb.append("  paymentType: ").append(paymentType).append("\n");
    sb.append("  nextRolloverDate: ").append(nextRolloverDate).append("\n");
    sb.append("  lastInvoiceDate: ").append(lastInvoiceDate).append("\n");
    sb.append("  isUpPartner: ").append(isUpPartner).append("\n");
    sb.append("  upPartnerPercentage: ").append(upPartnerPercentage).append("\n");
    sb.append("  sumOpenedTransactions: ").append(sumOpenedTransactions).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
