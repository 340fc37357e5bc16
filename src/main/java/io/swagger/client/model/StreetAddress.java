package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Street part of an address.
 */
@ApiModel(description = "")
public class StreetAddress {
  @SerializedName("street_name")
  private String streetName = null;
  /**
   * Kept as a string, so values like "12A" pass through unchanged. Do not parse it as a number.
   */
  @SerializedName("street_no")
  private String streetNo = null;

  /**
   * Get streetName
   * @return streetName
  **/
  @ApiModelProperty(value = "")
  public String getStreetName() {
    return streetName;
  }

   /**
   * Get streetNo
   * @return streetNo
  **/
  @ApiModelProperty(value = "")
  public String getStreetNo() {
    return streetNo;
  }
}
