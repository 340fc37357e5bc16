package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A point of sale of a restaurant.
 */
@ApiModel(description = "")
public class Pos {
/**
 * Gson matches "OTHER" and "PAY_BY_UP" by exact name. Any other value leaves posType null.
 */
public enum PosTypeEnum {

  OTHER,  PAY_BY_UP, };
  @SerializedName("pos_type")
  private PosTypeEnum posType = null;

  /**
   * Get posType
   * @return posType
  **/
  @ApiModelProperty(value = "")
  public PosTypeEnum getPosType() {
    return posType;
  }
}
