/*
 * Gson-mapped announcement response: a Data object holds a list of PopInfo pop-ups and an onKf
 * string. Each PopInfo carries its own list of Button entries. Every nested class implements
 * Serializable, so a Data tree can be serialized as a whole. Constants on PopInfo and Button name
 * int and string codes, but nothing in this file compares fields against them.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnnouncementBean extends BaseDataV2 implements Serializable {

  /**
   * Null when the response has no data key.
   */
  private Data data;

  public void setData(Data data) {
    this.data = data;
  }

  public Data getData() {
    return data;
  }

  public static class Data implements Serializable {

    @SerializedName("pop_list")
    private List<PopInfo> popList;

    private String onKf;

    public void setPopList(List<PopInfo> popList) {
      this.popList = popList;
    }

    public void setOnKf(String onKf) {
      this.onKf = onKf;
    }

    public String getOnKf() {
      return onKf;
    }

    public List<PopInfo> getPopList() {
      return popList;
    }

    public static class PopInfo implements Serializable {
      /**
       * Named int codes 1, 3 and 6. Other values fall outside these named cases, and this class
       * does not check which one a pop-up uses.
       */
      public static final int POP_TYPE_WEBVIEW = 1;
      public static final int POP_TYPE_EVENT = 3;
      public static final int POP_TYPE_TEXT = 6;

      /**
       * The annotation names the same key as the field itself, so the field can be renamed without
       * changing the JSON key it reads.
       */
      @SerializedName("content_ul")
      private String content_ul;

      private String icon;

      /**
       * Status and icon have no annotation and bind to keys named exactly like the fields.
       */
      private int status;

      @SerializedName("tc_style")
      private int tcStyle;

      @SerializedName("content_title")
      private String contentTitle;

      @SerializedName("content_body")
      private String contentBody;

      /**
       * Stays 0 when absent, like the other numeric fields here.
       */
      @SerializedName("aspect_ratio")
      private float aspectRatio;

      /**
       * May be null or empty. A pop-up with no buttons simply yields no Button objects.
       */
      @SerializedName("content_buttons")
      private List<Button> contentButtons;

      public void setStatus(int status) {
        this.status = status;
      }

      public void setTcStyle(int tcStyle) {
        this.tcStyle = tcStyle;
      }

      public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
      }

      public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
      }

      public void setIcon(String icon) {
        this.icon = icon;
      }

      public void setContent_ul(String content_ul) {
        this.content_ul = content_ul;
      }

      public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
      }

      public void setContentButtons(List<Button> contentButtons) {
        this.contentButtons = contentButtons;
      }

      public float getAspectRatio() {
        return aspectRatio;
      }

      public String getContentBody() {
        return contentBody;
      }

      public List<Button> getContentButtons() {
        return contentButtons;
      }

      public String getContentTitle() {
        return contentTitle;
      }

      public String getContent_ul() {
        return content_ul;
      }

      public String getIcon() {
        return icon;
      }

      public int getStatus() {
        return status;
      }

      public int getTcStyle() {
        return tcStyle;
      }

      /**
       * One action button: a display name, a meaning string, and an extra value in meaningExt.
       */
      public static class Button implements Serializable {

        /**
         * Expected values of meaning, matched by exact, case-sensitive string comparison wherever
         * they are used.
         */
        public static final String MEANING_ON_BIND_PHONE = "bindPhone";

        public static final String MEANING_ON_FILE = "onFile";

        public static final String MEANING_COPY = "copy";

        public static final String MEANING_APP_LOGIN_OUT = "appLogout";

        public static final String MEANING_LOGIN_OUT = "userLogout";

        public static final String MEANING_CANCEL = "userBack";

        /**
         * Extra argument for the meaning, such as text to copy. It is null when the JSON omits it.
         */
        @SerializedName("meaning_ext")
        private String meaningExt;

        private String meaning;

        private String name;

        public void setMeaning(String meaning) {
          this.meaning = meaning;
        }

        public void setMeaningExt(String meaningExt) {
          this.meaningExt = meaningExt;
        }

        public void setName(String name) {
          this.name = name;
        }

        public String getMeaning() {
          return meaning;
        }

        public String getMeaningExt() {
          return meaningExt;
        }

        public String getName() {
          return name;
        }
      }
    }
  }
}
