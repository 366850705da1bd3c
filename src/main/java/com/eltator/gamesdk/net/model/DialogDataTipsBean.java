package com.eltator.gamesdk.net.model;

import java.io.Serializable;

/**
 * 数据收集提示弹窗：msge 为内容，button.user_back 为按钮文字
 * <p>
 * Field names are the response keys, snake case included.
 */
public class DialogDataTipsBean implements Serializable {

    private String msge;
    private Button button;

    public void setMsge(String msge) {
        this.msge = msge;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public String getMsge() {
        return msge;
    }

    /**
     * Read without a null check, so the tips must carry a button object.
     */
    public Button getButton() {
        return button;
    }

    public static class Button implements Serializable {
        private String user_back;

        public void setUser_back(String user_back) {
            this.user_back = user_back;
        }

        public String getUser_back() {
            return user_back;
        }
    }
}
