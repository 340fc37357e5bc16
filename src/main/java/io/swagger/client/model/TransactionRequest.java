/*
 * Carries one transaction request as Gson maps it to and from JSON, with each field's JSON key
 * given by @SerializedName. The six fields start as null and are set through setters that check
 * nothing, so the values marked required are required only in their descriptions. equals, hashCode
 * and toString cover the same six fields in one order and must change together.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel(description = "")
public class TransactionRequest {
  @SerializedName("id")
  private String id = null;
  /**
   * The timestamp is kept as the JSON string, unparsed, so two requests match only if the text is
   * identical.
   */
  @SerializedName("datetime")
  private String datetime = null;
  /**
   * A Double, so equals treats 0.0 and -0.0 as different amounts and NaN as equal to itself.
   */
  @SerializedName("amount")
  private Double amount = null;
  @SerializedName("code")
  private String code = null;
  @SerializedName("from_source_id")
  private String fromSourceId = null;
  /**
   * BigDecimal.equals and hashCode count the scale, so a holder id read as 12.0 differs from one
   * read as 12, and two otherwise identical requests then compare unequal.
   */
  @SerializedName("other_holderid")
  private BigDecimal otherHolderid = null;

  /**
   * required, authorisation id
   * @return id
  **/
  @ApiModelProperty(value = "required, authorisation id")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

   /**
   * required
   * @return datetime
  **/
  @ApiModelProperty(value = "required")
  public String getDatetime() {
    return datetime;
  }

  public void setDatetime(String datetime) {
    this.datetime = datetime;
  }

   /**
   * required
   * @return amount
  **/
  @ApiModelProperty(value = "required")
  public Double getAmount() {
    return amount;
  }

  public void setAmount(Double amount) {
    this.amount = amount;
  }

   /**
   * required, transaction type
   * @return code
  **/
  @ApiModelProperty(value = "required, transaction type")
  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

   /**
   * required, teminal id
   * @return fromSourceId
  **/
  @ApiModelProperty(value = "required, teminal id")
  public String getFromSourceId() {
    return fromSourceId;
  }

  public void setFromSourceId(String fromSourceId) {
    this.fromSourceId = fromSourceId;
  }

   /**
   * holderid if transaction credit transfer
   * @return otherHolderid
  **/
  @ApiModelProperty(value = "holderid if transaction credit transfer")
  public BigDecimal getOtherHolderid() {
    return otherHolderid;
  }

  public void setOtherHolderid(BigDecimal otherHolderid) {
    this.otherHolderid = otherHolderid;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means a subclass instance never equals a TransactionRequest.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransactionRequest transactionRequest = (TransactionRequest) o;
    return (this.id == null ? transactionRequest.id == null : this.id.equals(transactionRequest.id)) &&
        (this.datetime == null ? transactionRequest.datetime == null : this.datetime.equals(transactionRequest.datetime)) &&
        (this.amount == null ? transactionRequest.amount == null : this.amount.equals(transactionRequest.amount)) &&
        (this.code == null ? transactionRequest.code == null : this.code.equals(transactionRequest.code)) &&
        (this.fromSourceId == null ? transactionRequest.fromSourceId == null : this.fromSourceId.equals(transactionRequest.fromSourceId)) &&
        (this.otherHolderid == null ? transactionRequest.otherHolderid == null : this.otherHolderid.equals(transactionRequest.otherHolderid));
  }

  @Override
  public int hashCode() {
    // A null field adds 0, so when every field is null the result is 17 multiplied by 31 six
    // times, wrapped to an int.
    int result = 17;
    result = 31 * result + (id == null ? 0: id.hashCode());
    result = 31 * result + (datetime == null ? 0: datetime.hashCode());
    result = 31 * result + (amount == null ? 0: amount.hashCode());
    result = 31 * result + (code == null ? 0: code.hashCode());
    result = 31 * result + (fromSourceId == null ? 0: fromSourceId.hashCode());
    result = 31 * result + (otherHolderid == null ? 0: otherHolderid.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // A null field prints as the text null, so the output has the same shape whether or not the
    // fields are set.
    sb.append("class TransactionRequest {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  datetime: ").append(datetime).append("\n");
    sb.append("  amount: ").append(amount).append("\n");
    sb.append("  code: ").append(code).append("\n");
    sb.append("  fromSourceId: ").append(fromSourceId).append("\n");
    sb.append("  otherHolderid: ").append(otherHolderid).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
