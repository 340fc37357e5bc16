/*
 * Holds a postal address that Gson fills from JSON, mapping the keys city and street_address onto
 * two fields; each stays null when its key is absent, and the class only offers getters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A postal address.
 */
@ApiModel(description = "")
public class Address {
  @SerializedName("city")
  private String city = null;
  /**
   * Nested object bound from the street_address key.
   */
  @SerializedName("street_address")
  private StreetAddress streetAddress = null;

  /**
   * Get city
   * @return city
  **/
  @ApiModelProperty(value = "")
  public String getCity() {
    return city;
  }

   /**
   * Get streetAddress
   * @return streetAddress
  **/
  @ApiModelProperty(value = "")
  public StreetAddress getStreetAddress() {
    return streetAddress;
  }
}
