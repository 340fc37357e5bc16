package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * An error description in one language.
 */
@ApiModel(description = "")
public class ErrorDescription {
  @SerializedName("language")
  private String language = null;
  /**
   * The key must match the server's spelling exactly, "error_descriptiom". Otherwise Gson leaves
   * the field null.
   */
  @SerializedName("error_descriptiom")
  private String errorDescriptiom = null;

  /**
   * Get language
   * @return language
  **/
  @ApiModelProperty(value = "")
  public String getLanguage() {
    return language;
  }

   /**
   * Get errorDescriptiom
   * @return errorDescriptiom
  **/
  @ApiModelProperty(value = "")
  public String getErrorDescriptiom() {
    return errorDescriptiom;
  }
}
