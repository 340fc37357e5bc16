package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Opening hours of one day; day uses java.util.Calendar numbering, 1 is Sunday and 7 is Saturday.
 */
@ApiModel(description = "")
public class OpeningHour {
  /**
   * Calendar numbering lets a Calendar.DAY_OF_WEEK value be compared directly; for example, 2 is
   * Monday. Do not convert it to ISO, where 1 is Monday.
   */
  @SerializedName("day")
  private Integer day = null;
  @SerializedName("opened_from")
  private TimeOfDay openedFrom = null;
  @SerializedName("opened_to")
  private TimeOfDay openedTo = null;

  /**
   * Get day
   * @return day
  **/
  @ApiModelProperty(value = "")
  public Integer getDay() {
    return day;
  }

   /**
   * Get openedFrom
   * @return openedFrom
  **/
  @ApiModelProperty(value = "")
  public TimeOfDay getOpenedFrom() {
    return openedFrom;
  }

   /**
   * Get openedTo
   * @return openedTo
  **/
  @ApiModelProperty(value = "")
  public TimeOfDay getOpenedTo() {
    return openedTo;
  }
}
