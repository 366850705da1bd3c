/*
 * Shared constant names for report parameter keys and values, used by Conductor when building the
 * parameter maps it posts. Key holds the map keys; Value holds the trace type strings and the
 * timestamp helper. Several constants point to the same wire string: USER_ID and DATA_USER_ID are
 * both "user_id", and USER_NAME and DATA_USER_NAME are both "user_name". Reading through one alias
 * and writing through the other therefore touches the same map entry.
 */
package com.eltator.reportbus;

public class ActionParam {

    public static final class Key {
        public static final String APP_ID = "appid";
        public static final String APP_KEY = "app_key";
        public static final String AGENT_ID = "agent_id";
        public static final String USER_ID = "user_id";
        /**
         * Same string as USER_ID: Conductor checks presence with this constant and writes with
         * USER_ID, so both refer to one entry.
         */
        public static final String DATA_USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String DATA_USER_NAME = "user_name";
        public static final String APP_VERSION = "app_version";
        public static final String APP_VERSION_CODE = "app_version_code";
        public static final String SDK_VERSION = "sdk_version";
        public static final String SDK_VERSION_CODE = "sdk_version_code";
        public static final String OS = "os";


        //点击事件传递参数
        public static final String CATEGORY = "click_id";
        public static final String DATA_TRACE = "click_type";//用户行为
        public static final String TRACE = "trace";//日志类型 ： usually  rolea
        public static final String TRACE_ID = "trace_id";
        public static final String REQUEST_ID = "request_id";
        /**
         * Conductor fills this from Value.getCurrentTime(), so the value is in seconds, not
         * milliseconds.
         */
        public static final String ACTION_TIME = "click_time";
        public static final String DATA = "data";
        public static final String EXT = "additional_parameters";
        public static final String VERSION = "version";
        public static final String UUID = "uuid";
        /**
         * SSHA, SMD5 and SSHA256 are key names only; no signature is computed in this class.
         */
        public static final String SSHA = "signatureSHA1";
        public static final String SMD5 = "signatureMD5";
        public static final String SSHA256 = "signatureSHA256";
        public static final String DEVICEBRAND = "devicebrand";
        public static final String RESOLUTION = "resolution";
        public static final String CPU_COUNT = "cpu_count";
        public static final String CPU_NAME = "cpu_name";
        public static final String CPU_MAX_FREQUENCY = "cpu_max_frequency";
        public static final String DISK_SIZE = "disk_size";
        public static final String REMAIN_DISK_SIZE = "remain_disk_size";
        public static final String MEMORY = "memory";
        public static final String REMAIN_MEMORY = "remain_memory";
        public static final String SYSTERM_VERSION = "system_version";
        public static final String DES_DATA = "des_data";
        public static final String KD_VERSION = "kdVersion";
        public static final String MNOS = "mnos";
        public static final String ORNUM = "ornum";
        public static final String MAC = "mac";

        /**
         * 媒体渠道参数
         */
        public static final String MEDIA_SITE_ID = "media_site_id"; //媒体、渠道设置站点 id
        public static final String OAID = "oaid";                   //移动安全联盟匿名设备标识符


        public static final String MTYPE = "mtype";
        public static final String MODEL = "model";
        public static final String SIGN = "sign";
        public static final String TIME = "time";
        public static final String HEART_TOKEN = "hToken";
        public static final String HEART_TIME = "hTime";
        public static final String HEART_START_TIME = "sTime";
        public static final String HEART_INTERVAL_TIME = "hSec";
        public static final String PLACE_ID = "placeid";
        public static final String GAME_ROLE_ID = "gameroleid";

    }


    public static final class Value {
        /**
         * Integer division truncates milliseconds to whole seconds; for example, 12345678 ms gives
         * 12345. Synchronizing on Value.class serializes callers but does not change the result.
         */
        public static synchronized long getCurrentTime() {
            return System.currentTimeMillis() / 1000;
        }

        /**
         * Non-final public statics, so reassigning them changes the trace value on every later
         * report Conductor builds.
         */
        public static String USUALLY_TRACE = "usually"; // 平时日志
        public static String PAY_TRACE = "rolea";       // 支付日志

    }
}
