/*
 * Holds the ad SDK's shared constants, grouped into nested interfaces so callers write qualified
 * names such as AdConstants.Position.SPLASH. Every field in an interface is implicitly public,
 * static and final. Nested interfaces declared without public, such as Option or Flags, are public
 * too, so each group can be reached from any package. Int groups are plain numeric codes compared
 * by value. String groups hold identifiers that must be compared with equals and are
 * case-sensitive. Some names repeat across groups with different values, so the group name is what
 * tells them apart.
 */
package com.ximalaya.ting.android.adsdk.constants;

public interface AdConstants {
    /**
     * Kind values run 1 to 3 with no 0, so an int left at its default of 0 matches no Kind
     * constant.
     */
    public interface Kind {
        int IMAGE = 1;
        int VIDEO = 2;
        int IMAGE_TEXT = 3;
    }

    /**
     * CUSTOM sits at 100, apart from the small sequential values, which leaves 3 to 99 unused in
     * this group.
     */
    public interface Channel{
        int AD = 1;
        int DAY_ACTIVITY = 2;
        int CUSTOM = 100;
    }
    /**
     * Option : 选项类型
     */
    interface Option {
        /**
         * LEFT and RIGHT share the values 1 and 2 with Kind.IMAGE and Kind.VIDEO, so an int alone
         * does not say which group it came from.
         */
        int LEFT = 1;
        int RIGHT = 2;
    }

    /**
     * Each TextAlign value is the same upper-case text as its constant name; because these are
     * Strings, compare them with equals rather than ==.
     */
    public interface TextAlign{
        String NO ="NO";
        String LEFT ="LEFT";
        String RIGHT ="RIGHT";
        String CENTER ="CENTER";
        String SINGLE_CENTER ="SINGLE_CENTER";
        String MULTI_CENTER ="MULTI_CENTER";

    }

    /**
     * Code.SUCCESS is 0 while ResponseCode.SUCCESS is 99, so the two SUCCESS constants are not
     * interchangeable. Every other Code value is nonzero, so a test against 0 separates success
     * from the three failure codes.
     */
    public interface Code{
        int SUCCESS = 0;
        int APP_NULL = 1;
        int ACTIVITY_NULL = 2;
        int VIEW_TAG_CONTAINER_NULL = 3;
    }


    /**
     * TrackEvent:分析之广告事件常量类
     */
    public interface TrackEvent {
        /**
         * Value strings do not always follow the constant names: TRACK_SPLASH_SHOW is "tingShow"
         * and TRACK_TRACK_PLAY_SHOW is "soundShow". When matching an event string, look up the
         * value, not the name.
         */
        public static final String TRACK_VIP_COPYWRITING_CLOSE = "vipCopywritingClose";
        public static final String TRACK_AUDIO_MORE_ADBAR = "audioMoreAdBar";
        public static final String TRACK_SPLASH_SHOW = "tingShow";
        public static final String TRACK_SPLASH_CLICK = "tingClick";
        public static final String TRACK_TRACK_PLAY_SHOW = "soundShow";

        //自己统计
        public static final String TRACK_PLAY_SHOW_OB = "showOb";
        public static final String TRACK_PLAY_CLICK_OB = "clickOb";

        public static final String TRACK_RTB_CPC_AD_CLICK = "rtbEntryClick";
        public static final String TRACK_RTB_CPC_AD_SHOW = "rtbEntryShow";
        public static final String TRACK_PLAY_FULL_AD_CLICK = "soundClick";

        //有答案互动点击
        public static final String TRACK_INTERACT_CLICK = "interact-click";
        public static final String TRACK_INTERACT_ANSWER_SHOW = "answerShow";
        public static final String TRACK_INTERACT_ANSWER_CLICK = "answerClick";

    }

    /**
     * These constant names are lower case and equal their string values exactly.
     */
    public interface PageScene{
        String loading = "loading";
        String home_biserial_feed = "home_biserial_feed";
        String find_native = "find_native";
    }

    /**
     * StatusCode values are not sequential and do not grow with meaning. They run from 8 to 44
     * with gaps, then 7019 and 2821, then a 23801 to 23806 block shared by two groups. No value
     * appears twice, so one int maps to one status.
     */
    public interface StatusCode{
        int SPLASH_AD_ACTION_CLICK = 8;
        int SPLASH_AD_ACTION_CLOSE = 12;
        int SPLASH_AD_WEB_CHECK= 13;
        int SPLASH_AD_DATA_PARSING_ERROR = 14;
        int SPLASH_AD_LOCATION_FAILED = 15;
        int SPLASH_AD_LOCATION_SUCCESS = 16;
        int SPLASH_AD_NATIVE_UI_REQUEST_FROM_CACHE = 17;
        int SPLASH_AD_NATIVE_UI_REQUEST_FROM_NET = 18;
        int SPLASH_AD_NATIVE_UI_REQUEST_BUT_EXPIRED = 19;
        int SPLASH_AD_NATIVE_UI_COUNTDOWN = 20;
        int SPLASH_AD_NATIVE_UI_COUNTDOWN_FINISH = 21;
        int SPLASH_AD_NATIVE_UI_COUNTDOWN_PRELOAD_IMAGE = 22;
        int SPLASH_AD_NATIVE_UI_COUNTDOWN_PRELOAD_VIDEO = 23;
        int SPLASH_NATTIVE_UI = 26;
        int SPLASH_PRELOAD = 27;
        int SPLASH_AD_JUMP_DOWNLOAD_APP_STORE = 28;
        int SPLASH_AD_JUMP_FAILED = 36;
        int SPLASH_AD_NATIVE_UI_REQUEST_AD_SUCCESS = 40;
        int SPLASH_AD_NATIVE_UI_REQUEST_AD_FAILED = 41;
        int SPLASH_AD_NATIVE_UI_ERROR = 42;
        int SPLASH_AD_SHOW_NATIVE_UI = 43;
        int SPLASH_AD_DATA_FILED = 44;
        int SPLASH_AD_NATIVE_JUMP_DEEP_PAGE = 7019;
        int SPLASH_AD_NATIVE_WX_EXCEPTION = 2821;

        //打开微信小程序
        int SPLASH_AD_OPEN_WXAPP_SUCCESS = 23802;
        int SPLASH_AD_OPEN_WXAPP_FAILED = 23806;

        //插屏广告状态
        int SCREEN_AD_CLOSE = 23801;
        /**
         * The 238xx values interleave across the two groups: SCREEN_AD_CLOSE is 23801,
         * SPLASH_AD_OPEN_WXAPP_SUCCESS is 23802, 23803 to 23805 are here and 23806 is the failure
         * code above. A new code in this range must avoid all six.
         */
        int SCREEN_AD_TIKTOK_CLOSE = 23803;
        int SCREEN_AD_TIKTOK_CLICK = 23804;
        int SCREEN_AD_CLICK = 23805;
    }

    /**
     * 创意广告rtb位置id常量类
     */
    public interface PlaySlot {
        /**
         * Each PlaySlot value is the lower-case form of its constant name with underscores kept;
         * for example PLAY_YELLOW_BAR is "play_yellow_bar".
         */
        String PLAY_SKIN = "play_skin";
        String PLAY_LARGE = "play_large";
        String SHARE_FLOAT = "share_float";
        String OPERATE_FLOAT = "operate_float";
        String PLAY_YELLOW_BAR = "play_yellow_bar";
        String NATIVE_PLAY = "native_play";
        String COMMENT = "comment";
        String FORWARD_VIDEO = "forward_video";
        String TRACK_DETAIL_RELATIVE_RECOMMEND = "track_detail_relative_recommend";
        String CATE_LIST = "cate_list";
        String WELFARE_LAYER = "welfare_layer";
        String WELFARE_DIALOG = "welfare_dialog";
        String WELFARE_INCENTIVE_VIDEO = "welfare_incentive_video";
        String INCENTIVE = "incentive";
        String GAME_CENTER_VIDEO = "game_center_video";
    }

    /**
     * CoverStyle values are camelCase strings, and matching against them is case-sensitive.
     */
    public interface CoverStyle {

        String DAZZLE_COVER_1 = "dazzleCover1";
        String DAZZLE_COVER_2 = "dazzleCover2";
        String DAZZLE_COVER_3 = "dazzleCover3";
        String BUTTON_COVER = "buttonCover";
        String TOUCH_COVER = "touchCover";
        String TOUCH_DYNAMIC_COVER = "touchDynamicCover";
    }

    /**
     * Position values are not contiguous: 0 to 3, then 16, 17, 18 and 24. VAST takes 0, which is
     * also the default of an unset int.
     */
    public interface Position {
        int VAST = 0;
        int SPLASH = 1;
        int BANNER = 2;
        int DIALOG_AD = 3;

        int VERTICAL_AD = 16;
        //定义插屏广告
        int INTERSTITIAL_AD = 17;
        //定义激励视频广告
        int REWARDED_VIDEO_AD = 18;

        int LIVE_DESKTOP_BANNER = 24;
    }

    /**
     * Action : 用户在广告资源上做出的有效操作
     */
    interface Action {
        /**
         * The user actions run 0 to 4, and SHOW at 0 is distinct from IMP at 1.
         * CONSOLE_LBS_SUCCESS jumps to 100, outside that run.
         */
        int SHOW = 0;
        int IMP = 1;
        int CLICK = 2;
        int DOWNLOAD = 3;
        int INSTALL = 4;

        //定位成功并缓存成功
        int CONSOLE_LBS_SUCCESS = 100;
    }

    /**
     * Mode : 广告模式（套餐）
     */
    interface Mode {
        /**
         * Mode values start at 1, so 0 is not a mode.
         */
        int DSP = 1;
        int CPC = 2;
        int CPD = 3;
    }

    interface Flags {
        int TEST = 0;
        int INLINE = 4;
        int DEEPLINK = 8; // 0000 1000
        /**
         * The trailing comments give each value in binary. FULL_SCREEN, 10014 or 0x271E, ends in
         * 1110 and so contains both INLINE (4) and DEEPLINK (8). SMALL_SCREEN (10026) and RT_AUDIO
         * (10074) end in 1010 and contain DEEPLINK but not INLINE. TEST is 0 and sets no bit.
         */
        int FULL_SCREEN = 10014;  // 0010 0111 0001 1110
        int SMALL_SCREEN = 10026; // 0010 0111 0010 1010
        int RT_AUDIO = 10074;         // 0010 0111 0101 1010
    }


    /**
     * Each key string equals its constant name, including the capitalised
     * InstallInterceptModelList, AdOtherInstallApkList and UseBitmapCheckH5, so lookups must use
     * exactly that spelling.
     */
    interface AdConfigKey {
//        开屏广告的第三方mapping sdk最大等待时间
        String thirdSDKTimeoutMs = "thirdSDKTimeoutMs";
//        信息流广告的第三方代码位 映射 timeout 时间
        String homeFeedThirdSDKRequestTime = "homeFeedThirdSDKRequestTime";
//        无需后台拉活，没有走安装确认页的等待时间
        String downloadApkInstallWaitTime = "downloadApkInstallWaitTime";
        String InstallInterceptModelList = "InstallInterceptModelList";
//       开屏广告默认展示完成之后闪屏页倒计时开始时间
        String startCountDownDuration = "startCountDownDuration";
        //开屏擦除动效样式
        String splashEraserStyleParam = "splashEraserStyleParam";
        //开屏弹窗要求展示几次可以记录点击
        String splashSensorDialogShowRecordClick = "splashSensorDialogShowRecordClick";
        //开屏延迟
        String splashSensorDelay = "splashSensorDelay";
        String splashSensorValue = "splashSensorValue";
        //开屏是否支持震动
        String splashHasVibration = "splashHasVibration";
        //开屏是否支持陀螺仪
        String gyroscopeEnable = "gyroscopeEnable";
        //是否展示开屏logo
        String showSplashAdLogo = "showSplashAdLogo";

        String splashFlipDistance = "splashFlipDistance";
        String splashFlipOnlyUp = "splashFlipOnlyUp";
        String splashClickFilter = "splashClickFilter";
        String splashMaxScaleDistanceEnable = "splashMaxScaleDistanceEnable";
        String splashMaxScaleDistance = "splashMaxScaleDistance";
        String splashMaxScaleDistanceNegative = "splashMaxScaleDistanceNegative";
        // 国内应用市场兜底packageName，key 为国内应用市场的adId
        String defaultMarketPackageName = "defaultMarketPackageName";
        //离线资源配置
        String offlineResource = "offlineResource";
        //离线资源申请埋点配置
        String offlineResourceApmConf = "offlineResourceApmConf";
        //是否使用新的dog-portal服务接口
        String useNewDogPortalServer = "useNewDogPortalServer";
        /**
         * hybrid sdk 用来区分hybrid url里面的domain是内部app使用 还是外部app使用
         * 这个key是用来区分内部app的配置
         */
        String hybridInternalDomain = "hybridInternalDomain";

        // 是否校验广告状态
        String checkApkInstallState = "checkApkInstallState";
        //开屏摇一摇速率
        String splashShakeSpeed = "splashShakeSpeed";
        //开屏流光滑动区域
        String splashFlipArea = "splashFlipArea";
        String AdOtherInstallApkList = "AdOtherInstallApkList";
        //use bmp 检查h5
        String UseBitmapCheckH5= "UseBitmapCheckH5";
        String readCheatingParams= "readCheatingParams";
        String adDownloadMaxSize= "adDownloadMaxSize";

        String domainWithcookie = "domainWithcookie";

        String closeAdNeedDialogByPositionId = "closeAdNeedDialogByPositionId";

        String closeComplainReasons = "closeComplainReasons";
    }

    public interface ResponseCode {
        int SUCCESS = 99;
        int SUCCESS_02 = 100;

        int SHOW_SPLASH = 201;
        int CONTENT = 202;
        int NOT_FOUND = 203;
        int INVALID_REQUEST_FORMAT = 204;
        /**
         * BAD_REQUEST is 199, just below SHOW_SPLASH at 201 and above SUCCESS_02 at 100, so these
         * codes cannot be sorted into success and failure by a simple numeric range.
         */
        int BAD_REQUEST = 199;

        int FORBIDDEN = 1100;
        /**
         * The CHECK_CACHE codes, 1201 to 1204, form their own block above FORBIDDEN at 1100.
         */
        int CHECK_CACHE_EMPTY = 1201;
        int CHECK_CACHE_EXPIRED = 1202;
        int CHECK_CACHE_OFFLINE = 1203;
        int CHECK_CACHE_PARAMETERS_INCOMPLETE = 1204;
    }

    /**
     * AdSource ids look numeric but are held as Strings, so compare the string form with equals;
     * the int 28 never equals "28".
     */
    public interface AdSource {
        String EDITOR = "0";
        String AD_SCHOOL_RADIO = "1";
        String HALF_INSERTION_SCREEN = "28";
        String ACQUISITION_SHARE = "138";
    }
}
