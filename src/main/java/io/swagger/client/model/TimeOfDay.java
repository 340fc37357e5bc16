package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A time of day as hour and minute.
 */
@ApiModel(description = "")
public class TimeOfDay {
  /**
   * Boxed Integers, so a missing hour or minute stays null. Format both fields, for example hour 9
   * and minute 5 as 09:05.
   */
  @SerializedName("hour")
  private Integer hour = null;
  @SerializedName("minute")
  private Integer minute = null;

  /**
   * Get hour
   * @return hour
  **/
  @ApiModelProperty(value = "")
  public Integer getHour() {
    return hour;
  }

   /**
   * Get minute
   * @return minute
  **/
  @ApiModelProperty(value = "")
  public Integer getMinute() {
    return minute;
  }
}
