package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * One phone number, used both for a person's contacts and a restaurant's contacts.
 */
@ApiModel(description = "")
public class Phone {
  /**
   * Kept as the raw string from the server. No format is enforced here.
   */
  @SerializedName("phone")
  private String phone = null;

  /**
   * Get phone
   * @return phone
  **/
  @ApiModelProperty(value = "")
  public String getPhone() {
    return phone;
  }
}
