package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Card balance with the vouchers that make it up.
 */
@ApiModel(description = "")
public class Balance {
  /**
   * Boxed Double, so a missing "balance" key stays null instead of 0.0. Unboxing it without a
   * check throws NullPointerException.
   */
  @SerializedName("balance")
  private Double balance = null;
  @SerializedName("vouchers")
  private List<Voucher> vouchers = null;

  /**
   * Get balance
   * @return balance
  **/
  @ApiModelProperty(value = "")
  public Double getBalance() {
    return balance;
  }

   /**
   * Get vouchers
   * @return vouchers
  **/
  @ApiModelProperty(value = "")
  public List<Voucher> getVouchers() {
    return vouchers;
  }
}
