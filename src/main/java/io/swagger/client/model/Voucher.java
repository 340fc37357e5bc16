package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * One voucher on a card; the expiry date is kept as a raw string such as "2027-03-31".
 */
@ApiModel(description = "")
public class Voucher {
  @SerializedName("amount")
  private Double amount = null;
  @SerializedName("expiry_date")
  private String expiryDate = null;

  /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  public Double getAmount() {
    return amount;
  }

   /**
   * Get expiryDate
   * @return expiryDate
  **/
  @ApiModelProperty(value = "")
  public String getExpiryDate() {
    return expiryDate;
  }
}
