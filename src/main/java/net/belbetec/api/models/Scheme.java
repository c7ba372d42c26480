package net.belbetec.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the scheme block of the configuration. It holds twelve string values for text and
 * background keys, each with a plain getter and setter. Values stay exactly as received: nothing
 * is parsed, checked or defaulted, so any key absent from the JSON makes its getter return null.
 * Callers that interpret these strings must handle null and malformed values themselves.
 */
public class Scheme {

  @Expose
  @SerializedName("txt_main")
  private String txtMain;

  @Expose
  @SerializedName("txt_bt")
  private String txtBt;

  @Expose
  @SerializedName("txt_desc")
  private String txtDesc;

  @Expose
  @SerializedName("txt_bt_select")
  private String txtBtSelect;

  @Expose
  @SerializedName("txt_title")
  private String txtTitle;

  @Expose
  @SerializedName("bg_main")
  private String bgMain;

  @Expose
  @SerializedName("bg_card")
  private String bgCard;

  @Expose
  @SerializedName("bg_menu")
  private String bgMenu;

  /**
   * This key uses the prefix "text_" rather than the "txt_" used above, while the field uses
   * "txt". Renaming the field would not change the key it reads.
   */
  @Expose
  @SerializedName("text_menu")
  private String txtMenu;

  @Expose
  @SerializedName("bg_menu_title")
  private String bgMenuTitle;

  /**
   * The key is "text_menu_title", and the field txtMenuTitle follows the shorter form.
   */
  @Expose
  @SerializedName("text_menu_title")
  private String txtMenuTitle;

  /**
   * The key "bg_text_menu" maps to bgTextMenu. It is separate from text_menu, which fills txtMenu.
   */
  @Expose
  @SerializedName("bg_text_menu")
  private String bgTextMenu;

  public String getTxtMain() {
    return txtMain;
  }

  public void setTxtMain(final String txtMain) {
    this.txtMain = txtMain;
  }

  public String getTxtBt() {
    return txtBt;
  }

  public void setTxtBt(final String txtBt) {
    this.txtBt = txtBt;
  }

  public String getTxtDesc() {
    return txtDesc;
  }

  public void setTxtDesc(final String txtDesc) {
    this.txtDesc = txtDesc;
  }

  public String getTxtBtSelect() {
    return txtBtSelect;
  }

  public void setTxtBtSelect(final String txtBtSelect) {
    this.txtBtSelect = txtBtSelect;
  }

  public String getTxtTitle() {
    return txtTitle;
  }

  public void setTxtTitle(final String txtTitle) {
    this.txtTitle = txtTitle;
  }

  public String getBgMain() {
    return bgMain;
  }

  public void setBgMain(final String bgMain) {
    this.bgMain = bgMain;
  }

  public String getBgCard() {
    return bgCard;
  }

  public void setBgCard(final String bgCard) {
    this.bgCard = bgCard;
  }

  public String getBgMenu() {
    return bgMenu;
  }

  public void setBgMenu(final String bgMenu) {
    this.bgMenu = bgMenu;
  }

  public String getTxtMenu() {
    return txtMenu;
  }

  public void setTxtMenu(final String txtMenu) {
    this.txtMenu = txtMenu;
  }

  public String getBgMenuTitle() {
    return bgMenuTitle;
  }

  public void setBgMenuTitle(final String bgMenuTitle) {
    this.bgMenuTitle = bgMenuTitle;
  }

  public String getTxtMenuTitle() {
    return txtMenuTitle;
  }

  public void setTxtMenuTitle(final String txtMenuTitle) {
    this.txtMenuTitle = txtMenuTitle;
  }

  public String getBgTextMenu() {
    return bgTextMenu;
  }

  public void setBgTextMenu(final String bgTextMenu) {
    this.bgTextMenu = bgTextMenu;
  }
}
