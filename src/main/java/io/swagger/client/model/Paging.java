package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Paging info of a transaction list; total is the number of pages.
 */
@ApiModel(description = "")
public class Paging {
  /**
   * Number of pages, not items. It is null when absent, so check before unboxing.
   */
  @SerializedName("total")
  private Integer total = null;

  /**
   * Get total
   * @return total
  **/
  @ApiModelProperty(value = "")
  public Integer getTotal() {
    return total;
  }
}
