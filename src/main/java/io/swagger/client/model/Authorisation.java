package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * One card transaction: the request, the merchant and the reason list in several languages.
 */
@ApiModel(description = "")
public class Authorisation {
  @SerializedName("transaction_request")
  private TransactionRequest transactionRequest = null;
  @SerializedName("merchant")
  private Merchant merchant = null;
  /**
   * Gson maps the JSON key "code" to this list of per-language texts. It is null when the key is
   * missing and empty when the array is empty.
   */
  @SerializedName("code")
  private List<Status> code = null;

  /**
   * Get transactionRequest
   * @return transactionRequest
  **/
  @ApiModelProperty(value = "")
  public TransactionRequest getTransactionRequest() {
    return transactionRequest;
  }

   /**
   * Get merchant
   * @return merchant
  **/
  @ApiModelProperty(value = "")
  public Merchant getMerchant() {
    return merchant;
  }

   /**
   * Get code
   * @return code
  **/
  @ApiModelProperty(value = "")
  public List<Status> getCode() {
    return code;
  }
}
