package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Body of an error answer: the error description in several languages.
 */
@ApiModel(description = "")
public class ErrorResponse {
  /**
   * The key must match the server's spelling, "error_descriptioms". Each entry carries one
   * language, so pick an entry by its language.
   */
  @SerializedName("error_descriptioms")
  private List<ErrorDescription> errorDescriptioms = null;

  /**
   * Get errorDescriptioms
   * @return errorDescriptioms
  **/
  @ApiModelProperty(value = "")
  public List<ErrorDescription> getErrorDescriptioms() {
    return errorDescriptioms;
  }
}
