package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A text in one language, identified by its language code.
 */
@ApiModel(description = "")
public class Status {
  /**
   * Used for the per-language texts in Authorisation's code list. Choose the entry whose code
   * matches the wanted language.
   */
  @SerializedName("language_code")
  private String languageCode = null;
  @SerializedName("value")
  private String value = null;

  /**
   * Get languageCode
   * @return languageCode
  **/
  @ApiModelProperty(value = "")
  public String getLanguageCode() {
    return languageCode;
  }

   /**
   * Get value
   * @return value
  **/
  @ApiModelProperty(value = "")
  public String getValue() {
    return value;
  }
}
