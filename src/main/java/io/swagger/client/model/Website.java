/*
 * Holds one website address that Gson fills from the url key; the field stays null when the key is
 * absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A website address.
 */
@ApiModel(description = "")
public class Website {
  @SerializedName("url")
  private String url = null;

  /**
   * Get url
   * @return url
  **/
  @ApiModelProperty(value = "")
  public String getUrl() {
    return url;
  }
}
