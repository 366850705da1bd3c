package com.brimemex.projectt;

public final class R {

    public static final class color {
        public static int app_icon_background = 2131034141;

        private color() {
        }
    }

    public static final class id {
        public static int cancleBtn = 2131230795;
        public static int clipImageLayout = 2131230801;
        public static int layout = 2131230833;
        public static int okBtn = 2131230853;
        public static int unitySurfaceView = 2131231332;

        private id() {
        }
    }

    public static final class integer {
        public static int ELTATOR_GAME_ID = 2131296256;

        private integer() {
        }
    }

    public static final class layout {
        public static int image_layout = 2131427358;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131492870;
        public static int app_icon_foreground = 2131492871;

        private mipmap() {
        }
    }

    public static final class string {
        public static int AppUpdatePath = 2131623937;
        public static int CDNIP = 2131623938;
        public static int CDNUrlList = 2131623939;
        public static int NoticePath = 2131623945;
        public static int ResErrorTipPath = 2131623947;
        public static int ResFolderPath = 2131623948;
        public static int ResourceConfigPath = 2131623949;
        public static int ServerListPath = 2131623951;
        public static int ServerStopTipPath = 2131623952;
        public static int SubPackageUrlList = 2131623953;
        public static int ELTATOR_APP_KEY = 2131623954;
        public static int app_name = 2131623983;
        public static int currencyName = 2131623984;
        public static int exit_cancel = 2131623985;
        public static int exit_info = 2131623986;
        public static int exit_ok = 2131623987;
        public static int exit_title = 2131623988;
        public static int game_view_content_description = 2131623989;
        public static int image_cancel = 2131623990;
        public static int image_ok = 2131623991;
        public static int isEnableDebugMode = 2131623992;
        public static int isEnableMinMemMode = 2131623993;
        public static int isEnableUpdate = 2131623994;
        public static int isLogToScreen = 2131623995;
        public static int packageName = 2131623996;
        public static int permission_allow = 2131623998;
        public static int permission_close = 2131623999;
        public static int permission_errortip = 2131624000;
        public static int permission_quit = 2131624001;
        public static int permission_set_audio = 2131624002;
        public static int permission_set_camera = 2131624003;
        public static int permission_set_common = 2131624004;
        public static int permission_set_notifications = 2131624005;
        public static int permission_set_storage = 2131624006;
        public static int permission_setting = 2131624007;
        public static int permission_tip = 2131624008;
        public static int permission_tip_audio = 2131624009;
        public static int permission_tip_camera = 2131624010;
        public static int permission_tip_common = 2131624011;
        public static int permission_tip_notifications = 2131624012;
        public static int permission_tip_storage = 2131624013;
        public static int productId = 2131624014;
        public static int productName = 2131624015;
        public static int productType = 2131624016;
        public static int rechargeId = 2131624017;
        public static int recording = 2131624018;
        public static int webUrl = 2131624039;

        private string() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131820544;

        private xml() {
        }
    }

    private R() {
    }
}
