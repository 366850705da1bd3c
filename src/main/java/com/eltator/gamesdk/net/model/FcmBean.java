/*
 * Envelope-plus-data bean for the real-name check result.
 */
package com.eltator.gamesdk.net.model;

/**
 * 实名认证返回；data.age 为认证后的年龄
 */
public class FcmBean extends BaseDataV2 {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An int, so an absent key reads 0 rather than null.
         */
        private int age;

        public void setAge(int age) {
            this.age = age;
        }

        public int getAge() {
            return age;
        }
    }
}
