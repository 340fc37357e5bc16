package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Merchant of a transaction; the name is empty for loads.
 */
@ApiModel(description = "")
public class Merchant {
  /**
   * For loads the name is empty, so an empty string does not mean missing data. Null means the key
   * was absent.
   */
  @SerializedName("name")
  private String name = null;
  @SerializedName("location")
  private Location location = null;

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

   /**
   * Get location
   * @return location
  **/
  @ApiModelProperty(value = "")
  public Location getLocation() {
    return location;
  }
}
