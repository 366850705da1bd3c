/*
 * Binds the pay-time bind-phone check. The v2 envelope holds data, data holds dataTips, and
 * dataTips holds the message, the force flag and the button texts. Only DataTips and its Button
 * are Serializable, since those are what travel to the dialog; the outer levels stay plain.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付前检查是否需要绑定手机；data.data_tips 为绑定提示弹窗内容，无需提示时为空
 */
public class CheckBindPhoneBean extends BaseDataV2 {

    /**
     * Null when the response carries no data object; check it before reading dataTips.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The annotation maps the snake-case key onto this camel-case field, so a rename must keep
         * it.
         */
        @SerializedName("data_tips")
        private DataTips dataTips;

        public void setDataTips(DataTips dataTips) {
            this.dataTips = dataTips;
        }

        public DataTips getDataTips() {
            return dataTips;
        }

        /**
         * The bind-phone prompt. Serializable because it is handed to the prompt dialog in a
         * Bundle.
         */
        public static class DataTips implements Serializable {
            /**
             * The prompt's message text; the key is msge, spelled as the server sends it.
             */
            private String msge;
            /**
             * 1 forces binding: the prompt then offers no way to skip.
             */
            @SerializedName("cl_label")
            private int clLabel;
            /**
             * Button is Serializable too, because Java serialization of DataTips fails on a
             * non-Serializable field.
             */
            private Button button;

            public void setMsge(String msge) {
                this.msge = msge;
            }

            public void setClLabel(int clLabel) {
                this.clLabel = clLabel;
            }

            public void setButton(Button button) {
                this.button = button;
            }

            public String getMsge() {
                return msge;
            }

            public int getClLabel() {
                return clLabel;
            }

            public Button getButton() {
                return button;
            }

            /**
             * Button texts; an empty text keeps the dialog's own.
             */
            public static class Button implements Serializable {
                @SerializedName("bind_phone")
                private String bindPhone;

                public void setBindPhone(String bindPhone) {
                    this.bindPhone = bindPhone;
                }

                public String getBindPhone() {
                    return bindPhone;
                }
            }
        }
    }
}
