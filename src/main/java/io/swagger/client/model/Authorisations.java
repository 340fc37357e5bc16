package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * One page of a card's transactions with the paging info.
 */
@ApiModel(description = "")
public class Authorisations {
  @SerializedName("transactions")
  private List<Authorisation> transactions = null;
  /**
   * Paging total counts pages, not transactions, so compare it with the page number rather than
   * with the list size.
   */
  @SerializedName("paging")
  private Paging paging = null;

  /**
   * Get transactions
   * @return transactions
  **/
  @ApiModelProperty(value = "")
  public List<Authorisation> getTransactions() {
    return transactions;
  }

   /**
   * Get paging
   * @return paging
  **/
  @ApiModelProperty(value = "")
  public Paging getPaging() {
    return paging;
  }
}
