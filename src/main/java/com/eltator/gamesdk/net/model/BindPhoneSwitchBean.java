package com.eltator.gamesdk.net.model;

/**
 * 绑定手机弹窗开关（旧接口 do=bindPhoneSwitch）
 * <p>
 * Field names are the response keys, snake case included.
 */
public class BindPhoneSwitchBean extends BaseData {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One switch per moment the bind prompt may show; 0 means never.
     */
    public static class Data {
        private int after_login;
        private int before_recharge;
        private int after_recharge;

        public void setAfter_login(int after_login) {
            this.after_login = after_login;
        }

        public void setBefore_recharge(int before_recharge) {
            this.before_recharge = before_recharge;
        }

        public void setAfter_recharge(int after_recharge) {
            this.after_recharge = after_recharge;
        }

        public int getAfter_login() {
            return after_login;
        }

        public int getBefore_recharge() {
            return before_recharge;
        }

        public int getAfter_recharge() {
            return after_recharge;
        }
    }
}
