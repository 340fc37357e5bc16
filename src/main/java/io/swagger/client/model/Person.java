package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A card holder with contact details and cards, bound to JSON by Gson; an absent key stays null.
 */
@ApiModel(description = "")
public class Person {
  /**
   * Null rather than empty when "cards" is absent, while an empty array gives an empty list. Check
   * for both.
   */
  @SerializedName("cards")
  private List<Card> cards = null;
  @SerializedName("title")
  private String title = null;
  @SerializedName("first_name")
  private String firstName = null;
  @SerializedName("last_name")
  private String lastName = null;
  /**
   * Nested object that is null when "contact_infos" is absent, so check it before reading the
   * email or phones.
   */
  @SerializedName("contact_infos")
  private ContactInfos contactInfos = null;

  /**
   * Get cards
   * @return cards
  **/
  @ApiModelProperty(value = "")
  public List<Card> getCards() {
    return cards;
  }

   /**
   * Get title
   * @return title
  **/
  @ApiModelProperty(value = "")
  public String getTitle() {
    return title;
  }

   /**
   * Get firstName
   * @return firstName
  **/
  @ApiModelProperty(value = "")
  public String getFirstName() {
    return firstName;
  }

   /**
   * Get lastName
   * @return lastName
  **/
  @ApiModelProperty(value = "")
  public String getLastName() {
    return lastName;
  }

   /**
   * Get contactInfos
   * @return contactInfos
  **/
  @ApiModelProperty(value = "")
  public ContactInfos getContactInfos() {
    return contactInfos;
  }
}
