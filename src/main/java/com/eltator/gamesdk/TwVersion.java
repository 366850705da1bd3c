/*
 * Reports the SDK's fixed internal version code and its display version name.
 */
package com.eltator.gamesdk;

/**
 * 版本管理
 */
public class TwVersion {

    /**
     * 内部版本号
     */
        public static int getVersionCode() {
        return 523;
    }

    /**
     * 显示版本 （主版本．次版本．修复版本）
     */
        public static String getVersionName() {
        return "5.2.3";
    }

}
