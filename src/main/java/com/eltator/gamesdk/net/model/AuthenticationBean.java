/*
 * Holds an identity-check result: an int code, the user's age, a success message and a
 * DialogDataTipsBean for a data-collection notice dialog.
 */
package com.eltator.gamesdk.net.model;

public class AuthenticationBean extends BaseData {
  private int code;
  private int age;

  private String playero;//实名认证成功提示

  public void setPlayero(String playero) {
    this.playero = playero;
  }

  public void setData_tips(DialogDataTipsBean data_tips) {
    this.data_tips = data_tips;
  }

  /**
   * Declared after its setter, which is legal Java. The field may still be null when the response
   * omits it.
   */
  private DialogDataTipsBean data_tips;//数据收集时提示弹框

  public void setCode(int code) {
    this.code = code;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public int getAge() {
    return age;
  }

  public int getCode() {
    return code;
  }

  public DialogDataTipsBean getData_tips() {
    return data_tips;
  }

  public String getPlayero() {
    return playero;
  }

  @Override
  public String toString() {
    // Prints only code and age. The message and dialog tips are left out.
    return "{code:" + code + ", age:" + age + "}";
  }
}
