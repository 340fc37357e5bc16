package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Contact details of a person; an absent key stays null.
 */
@ApiModel(description = "")
public class ContactInfos {
  @SerializedName("email")
  private String email = null;
  /**
   * Null rather than empty when "phones" is absent, so iterate only after a null check.
   */
  @SerializedName("phones")
  private List<Phone> phones = null;

  /**
   * Get email
   * @return email
  **/
  @ApiModelProperty(value = "")
  public String getEmail() {
    return email;
  }

   /**
   * Get phones
   * @return phones
  **/
  @ApiModelProperty(value = "")
  public List<Phone> getPhones() {
    return phones;
  }
}
