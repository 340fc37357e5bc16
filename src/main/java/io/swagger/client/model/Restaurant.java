package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A restaurant accepting cards, with its points of sale, websites, contacts and opening hours.
 */
@ApiModel(description = "")
public class Restaurant {
  @SerializedName("uuid")
  private String uuid = null;
  @SerializedName("name")
  private String name = null;
  @SerializedName("location")
  private Location location = null;
  /**
   * Each list here is null when its key is absent and empty for an empty array. Check both before
   * showing a section.
   */
  @SerializedName("poses")
  private List<Pos> poses = null;
  @SerializedName("websites")
  private List<Website> websites = null;
  /**
   * Reuses Phone, the same type that holds a person's phone numbers.
   */
  @SerializedName("contacts")
  private List<Phone> contacts = null;
  /**
   * One entry per day, using Calendar day numbering. A day with no entry has no hours given here.
   */
  @SerializedName("opening_hours")
  private List<OpeningHour> openingHours = null;

  /**
   * Get uuid
   * @return uuid
  **/
  @ApiModelProperty(value = "")
  public String getUuid() {
    return uuid;
  }

   /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

   /**
   * Get location
   * @return location
  **/
  @ApiModelProperty(value = "")
  public Location getLocation() {
    return location;
  }

   /**
   * Get poses
   * @return poses
  **/
  @ApiModelProperty(value = "")
  public List<Pos> getPoses() {
    return poses;
  }

   /**
   * Get websites
   * @return websites
  **/
  @ApiModelProperty(value = "")
  public List<Website> getWebsites() {
    return websites;
  }

   /**
   * Get contacts
   * @return contacts
  **/
  @ApiModelProperty(value = "")
  public List<Phone> getContacts() {
    return contacts;
  }

   /**
   * Get openingHours
   * @return openingHours
  **/
  @ApiModelProperty(value = "")
  public List<OpeningHour> getOpeningHours() {
    return openingHours;
  }
}
