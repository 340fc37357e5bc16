package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A message for the user; status tells whether it was read.
 */
@ApiModel(description = "")
public class Message {
  @SerializedName("uuid")
  private String uuid = null;
  @SerializedName("text")
  private String text = null;
  @SerializedName("datetime")
  private String datetime = null;
/**
 * Gson matches constants by exact name, so the JSON must send "read" or "unread". Any other value
 * leaves status null.
 */
public enum StatusEnum {

  read,  unread, };
  @SerializedName("status")
  private StatusEnum status = null;

  /**
   * Get uuid
   * @return uuid
  **/
  @ApiModelProperty(value = "")
  public String getUuid() {
    return uuid;
  }

   /**
   * Get text
   * @return text
  **/
  @ApiModelProperty(value = "")
  public String getText() {
    return text;
  }

   /**
   * Get datetime
   * @return datetime
  **/
  @ApiModelProperty(value = "")
  public String getDatetime() {
    return datetime;
  }

   /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public StatusEnum getStatus() {
    return status;
  }

  /**
   * Lets the status change locally, for example to read, without reloading.
   */
  public void setStatus(StatusEnum status) {
    this.status = status;
  }
}
