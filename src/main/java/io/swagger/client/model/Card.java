package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A payment card of a holder; status is "A" active, "B" blocked or "C" waiting for activation.
 */
@ApiModel(description = "")
public class Card {
  /**
   * Boxed Long, so an absent key gives null. Check it before unboxing.
   */
  @SerializedName("id")
  private Long id = null;
  @SerializedName("status")
  private String status = null;
  /**
   * CardActivateFragment shows this as "**** " plus the value. If the key is absent, the text
   * reads "**** null".
   */
  @SerializedName("pan4")
  private String pan4 = null;
  @SerializedName("holder_name")
  private String holderName = null;
  @SerializedName("balance")
  private Balance balance = null;
  @SerializedName("last_transaction")
  private Authorisation lastTransaction = null;
  /**
   * Boxed Boolean, so an absent key gives null rather than false.
   */
  @SerializedName("gdf")
  private Boolean gdf = null;
  @SerializedName("product")
  private Product product = null;
  @SerializedName("nfc_code")
  private String nfcCode = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public Long getId() {
    return id;
  }

   /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public String getStatus() {
    return status;
  }

  /**
   * Lets the status change in memory without reloading the card. Keep the value to "A", "B" or
   * "C".
   */
  public void setStatus(String status) {
    this.status = status;
  }

   /**
   * Get pan4
   * @return pan4
  **/
  @ApiModelProperty(value = "")
  public String getPan4() {
    return pan4;
  }

   /**
   * Get holderName
   * @return holderName
  **/
  @ApiModelProperty(value = "")
  public String getHolderName() {
    return holderName;
  }

   /**
   * Get balance
   * @return balance
  **/
  @ApiModelProperty(value = "")
  public Balance getBalance() {
    return balance;
  }

   /**
   * Get lastTransaction
   * @return lastTransaction
  **/
  @ApiModelProperty(value = "")
  public Authorisation getLastTransaction() {
    return lastTransaction;
  }

   /**
   * Get gdf
   * @return gdf
  **/
  @ApiModelProperty(value = "")
  public Boolean getGdf() {
    return gdf;
  }

   /**
   * Get product
   * @return product
  **/
  @ApiModelProperty(value = "")
  public Product getProduct() {
    return product;
  }

   /**
   * Get nfcCode
   * @return nfcCode
  **/
  @ApiModelProperty(value = "")
  public String getNfcCode() {
    return nfcCode;
  }
}
