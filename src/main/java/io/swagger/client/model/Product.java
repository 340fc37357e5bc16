package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A card product.
 */
@ApiModel(description = "")
public class Product {
  @SerializedName("id")
  private Long id = null;
  /**
   * ProductListAdapter shows this name in the spinner rows. A null name gives an empty row.
   */
  @SerializedName("name")
  private String name = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public Long getId() {
    return id;
  }

   /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }
}
