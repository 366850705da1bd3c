/*
 * Gson-mapped model for a list of pop-up entries. Each @SerializedName maps a snake_case JSON key
 * onto a camelCase field. Each Data entry can carry one nested Contents object. Nothing here
 * validates or orders the entries. A key missing from the JSON leaves its field at the Java
 * default: 0 for numbers, null for strings and objects.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityPopBean extends BaseDataV2 {
  /**
   * Null when the key is absent or JSON null, so callers must check before iterating.
   */
  private List<Data> data;

  public void setData(List<Data> data) {
    this.data = data;
  }

  public List<Data> getData() {
    return data;
  }

  /**
   * One pop-up entry. Its scheduling, trigger, frequency and appearance settings are kept as raw
   * values, and any interpretation happens in the code that reads them.
   */
  public static class Data {
    @SerializedName("pop_id")
    private int popId;
    @SerializedName("time_type")
    private String timeType;
    /**
     * Both dates are parsed as plain longs. Nothing here checks their unit or that startDate
     * precedes endDate.
     */
    @SerializedName("start_date")
    private long startDate;
    @SerializedName("end_date")
    private long endDate;
    /**
     * These day and level thresholds stay 0 when their keys are missing, which readers cannot tell
     * apart from an explicit 0.
     */
    @SerializedName("new_server_days")
    private int newServerDays;
    @SerializedName("create_role_days")
    private int createRoleDays;
    @SerializedName("min_level")
    private int minLevel;
    /**
     * Trigger and frequency types are kept as free strings, and this class defines no set of
     * allowed values.
     */
    @SerializedName("trigger_type")
    private String triggerType;
    @SerializedName("trigger_scene")
    private String triggerScene;
    @SerializedName("trigger_icon_url")
    private String triggerIconUrl;
    /**
     * An int delay whose unit the class does not fix. It defaults to 0.
     */
    @SerializedName("trigger_delay")
    private int triggerDelay;
    @SerializedName("frequency_type")
    private String frequencyType;
    /**
     * Held as given. Any sorting of entries by priority happens outside this class.
     */
    @SerializedName("priority")
    private int priority;
    @SerializedName("content_type")
    private String contentType;
    /**
     * Nested object parsed into Contents. It is null when the JSON omits it.
     */
    @SerializedName("contents")
    private Contents contents;
    /**
     * An int flag rather than a boolean, so the JSON must carry a number here. Gson rejects a
     * true/false token for an int field.
     */
    @SerializedName("show_no_remind")
    private int showNoRemind;
    /**
     * Separate image URLs for the checked and unchecked states of the same control.
     */
    @SerializedName("no_remind_unchecked_url")
    private String noRemindUncheckedUrl;
    @SerializedName("no_remind_checked_url")
    private String noRemindCheckedUrl;
    @SerializedName("frame_url")
    private String frameUrl;
    @SerializedName("background_url")
    private String backgroundUrl;
    @SerializedName("title_bar_url")
    private String titleBarUrl;
    @SerializedName("pop_title")
    private String popTitle;
    @SerializedName("close_btn_url")
    private String closeBtnUrl;
    /**
     * A float that stays 0 when absent, so readers must not assume a positive ratio.
     */
    @SerializedName("aspect_ratio")
    private float aspectRatio;

    /**
     * Accessors store and return values directly. setContents and getContents pass the nested
     * object by reference without copying.
     */
    public void setPopId(int popId) {
      this.popId = popId;
    }

    public void setTimeType(String timeType) {
      this.timeType = timeType;
    }

    public void setStartDate(long startDate) {
      this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
      this.endDate = endDate;
    }

    public void setNewServerDays(int newServerDays) {
      this.newServerDays = newServerDays;
    }

    public void setCreateRoleDays(int createRoleDays) {
      this.createRoleDays = createRoleDays;
    }

    public void setTriggerType(String triggerType) {
      this.triggerType = triggerType;
    }

    public void setTriggerScene(String triggerScene) {
      this.triggerScene = triggerScene;
    }

    public void setTriggerIconUrl(String triggerIconUrl) {
      this.triggerIconUrl = triggerIconUrl;
    }

    public void setTriggerDelay(int triggerDelay) {
      this.triggerDelay = triggerDelay;
    }

    public void setFrequencyType(String frequencyType) {
      this.frequencyType = frequencyType;
    }

    public void setPriority(int priority) {
      this.priority = priority;
    }

    public void setFrameUrl(String frameUrl) {
      this.frameUrl = frameUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
      this.backgroundUrl = backgroundUrl;
    }

    public void setTitleBarUrl(String titleBarUrl) {
      this.titleBarUrl = titleBarUrl;
    }

    public void setPopTitle(String popTitle) {
      this.popTitle = popTitle;
    }

    public void setCloseBtnUrl(String closeBtnUrl) {
      this.closeBtnUrl = closeBtnUrl;
    }

    public void setAspectRatio(float aspectRatio) {
      this.aspectRatio = aspectRatio;
    }

    public void setShowNoRemind(int showNoRemind) {
      this.showNoRemind = showNoRemind;
    }

    public void setContentType(String contentType) {
      this.contentType = contentType;
    }

    public void setContents(Contents contents) {
      this.contents = contents;
    }

    public void setMinLevel(int minLevel) {
      this.minLevel = minLevel;
    }

    public void setNoRemindUncheckedUrl(String noRemindUncheckedUrl) {
      this.noRemindUncheckedUrl = noRemindUncheckedUrl;
    }

    public void setNoRemindCheckedUrl(String noRemindCheckedUrl) {
      this.noRemindCheckedUrl = noRemindCheckedUrl;
    }

    public float getAspectRatio() {
      return aspectRatio;
    }

    public String getBackgroundUrl() {
      return backgroundUrl;
    }

    public String getCloseBtnUrl() {
      return closeBtnUrl;
    }

    public String getContentType() {
      return contentType;
    }

    public Contents getContents() {
      return contents;
    }

    public int getCreateRoleDays() {
      return createRoleDays;
    }

    public long getEndDate() {
      return endDate;
    }

    public String getFrameUrl() {
      return frameUrl;
    }

    public String getFrequencyType() {
      return frequencyType;
    }

    public int getMinLevel() {
      return minLevel;
    }

    public int getNewServerDays() {
      return newServerDays;
    }

    public String getNoRemindCheckedUrl() {
      return noRemindCheckedUrl;
    }

    public String getNoRemindUncheckedUrl() {
      return noRemindUncheckedUrl;
    }

    public int getPopId() {
      return popId;
    }

    public String getPopTitle() {
      return popTitle;
    }

    public int getPriority() {
      return priority;
    }

    public int getShowNoRemind() {
      return showNoRemind;
    }

    public long getStartDate() {
      return startDate;
    }

    public String getTimeType() {
      return timeType;
    }

    public String getTitleBarUrl() {
      return titleBarUrl;
    }

    public int getTriggerDelay() {
      return triggerDelay;
    }

    public String getTriggerIconUrl() {
      return triggerIconUrl;
    }

    public String getTriggerScene() {
      return triggerScene;
    }

    public String getTriggerType() {
      return triggerType;
    }

    /**
     * Payload of a pop-up: a web URL, an image URL, an open type and a function id. All four are
     * strings with no validation.
     */
    public static class Contents {
      @SerializedName("h5_url")
      private String h5Url;
      @SerializedName("image_url")
      private String imageUrl;
      @SerializedName("open_type")
      private String openType;
      @SerializedName("function_id")
      private String functionId;

      /**
       * The setter stores the reference as given; an empty or null URL is accepted.
       */
      public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
      }

      public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
      }

      public void setOpenType(String openType) {
        this.openType = openType;
      }

      public void setFunctionId(String functionId) {
        this.functionId = functionId;
      }

      public String getFunctionId() {
        return functionId;
      }

      public String getH5Url() {
        return h5Url;
      }

      public String getImageUrl() {
        return imageUrl;
      }

      /**
       * Returned unchanged. Callers decide how each open type string is handled.
       */
      public String getOpenType() {
        return openType;
      }
    }
  }
}
