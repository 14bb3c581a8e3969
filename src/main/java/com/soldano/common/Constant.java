/*
 * Gathers the SDK's shared string keys (statistics states, event names, preference and metadata
 * keys), Activity request and permission codes, dialog priority numbers, and builders for four H5
 * page addresses. Each builder first calls RequestManager.statisticsNode with a fixed code. It
 * then appends query parameters to a base address kept in OutilString. Most parameters come from
 * the GameInfo singleton; a few come from OutilInfo, OutilString and GameTimeStatisticUtil.
 * Because the values are read at call time, each returned address reflects GameInfo as it stands
 * at that moment, and each call also sends one statistics report.
 */
package com.soldano.common;

import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.GameTimeStatisticUtil;

import java.net.URLEncoder;

/**
 * Every member is static, so the class keeps no instance state; the URL builders share only what
 * they read from GameInfo and the other helpers.
 */
public class Constant {
    /**用户登录成功后的用户类型*/
    public static final String IS_REGISTER_SUCCESS = "isRegisterSuccess";
    /**注册方式*/
    public static final String REGISTER_TYPE = "registerType";
    /**手机注册*/
    public static final String REGISTER_MOBILE = "mobile";
    /**微信注册*/
    public static final String REGISTER_WX = "weixin";
    /**qq注册*/
    public static final String REGISTER_QQ = "qq";
    /**支付货币类型*/
    public static final String PAY_CURRENCY = "currency";
    /**支付类型*/
    public static final String PAY_TYPE = "peyType";
    /**商品ID*/
    public static final String GOOD_ID = "goodID";
    /**商品名称*/
    public static final String GOOD_NAME = "goodName";
    /**商品描述*/
    public static final String GOOD_DESC = "goodDesc";
    /**商品价格*/
    public static final String GOOD_PRICE = "goodPrice";
    /**商品数量*/
    public static final String GOOD_NUM = "goodNum";
    /**商品订单号*/
    public static final String ORDER_ID = "gameOrder";
    /**商品订单包含数据*/
    public static final String ORDER = "order";
    /**统计node 请求*/
    public static final String STATISTICS_NODE = "node";
    /**统计打开应用的状态*/
    public static final String STATISTICS_OPEN = "open";
    /**统计登录界面的状态*/
    public static final String STATISTICS_LOGIN_VIEW = "login_view";
    /**统计游戏界面的状态*/
    public static final String STATISTICS_GAME_VIEW = "game_view";
    /**统计登录的状态*/
    public static final String STATISTICS_LOGIN = "login";
    /**统计创建角色的状态*/
    public static final String STATISTICS_ROLE = "role";
    /**统计角色等级变化的状态*/
    public static final String STATISTICS_LEVEL = "level";
    /**统计进入游戏的状态*/
    public static final String STATISTICS_ENTRY = "entry";
    /**统计进入游戏前的状态*/
    public static final String STATISTICS_ENTRY_BEFORE = "entry_before";
    /**统计游戏在线状态*/
    public static final String STATISTICS_ONLINE = "online";
    /**统计支付完成的状态*/
    public static final String STATISTICS_PAY_FINISH = "payfinish";
    /**统计自己代码上报的错误*/
    public static final String STATISTICS_SDK_ERROR = "sdk_error";
    /**统计登录监控的状态*/
    public static final String STATISTICS_LOGIN_MONITOR = "login_monitor";

    /**
     * Hot-update progress codes are strings rather than ints, so comparisons against them need
     * equals. By name they run in stage order: starting installation "1", installation complete
     * "2", taking effect "3", with "4" for an install error.
     */
    public static final String STATISTICS_HOTFIX_START_INSTALL = "1";
    public static final String STATISTICS_HOTFIX_INSTALL_COMPLETE = "2";
    public static final String STATISTICS_HOTFIX_EFFECTIVE = "3";
    public static final String STATISTICS_HOTFIX_INSTALL_ERROR = "4";

    /**基础初始化完成 */
    public static final String EVENT_BASE_INIT_OVER = "EVENT_BASE_INIT_OVER";
    /**ry登录返回事件*/
    public static final String EVENT_RY_LOGIN_CALLBACK = "EVENT_RY_LOGIN_CALLBACK";
    /**登录返回事件*/
    public static final String EVENT_LOGIN_CALLBACK = "EVENT_LOGIN_CALLBACK";
    /**从登录界面或者用户中心切换帐号的返回事件*/
    public static final String EVENT_CHANGE_ACCOUNT_CALLBACK = "EVENT_CHANGE_ACCOUNT_CALLBACK";
    /**初始化返回事件*/
    public static final String EVENT_INIT_CALLBACK = "EVENT_INIT_CALLBACK";
    /**退出程序返回事件*/
    public static final String EVENT_EXIT_CALLBACK = "EVENT_EXIT_CALLBACK";
    /**退出登录返回事件*/
    public static final String EVENT_LOGOUT_CALLBACK = "EVENT_LOGOUT_CALLBACK";
    /**支付返回事件*/
    public static final String EVENT_PAY_CALLBACK = "EVENT_PAY_CALLBACK";
    /**
     * The value spells the constant's own name, as it does for every EVENT_ key in this class, so
     * logs and text lookups show the same word as the code.
     */
    public static final String EVENT_WX_LOGIN_ON_RESP = "EVENT_WX_LOGIN_ON_RESP";

    /**
     * QR-code handling has two events: this one for a successful login and EVENT_QRCODE_ON_READ
     * below, named for a code having been read.
     */
    public static final String EVENT_QRCODE_LOGIN_SUCCESS = "EVENT_QRCODE_LOGIN_SUCCESS";

    public static final String EVENT_QRCODE_ON_READ = "EVENT_QRCODE_ON_READ";
    /**IDFA更新*/
    public static final String EVENT_IDFA_UPDATE = "EVENT_IDFA_UPDATE";
    /**请求截屏*/
    public static final int AR_REQUEST_SCREEN_SHOT = 667 ;
    /**请求分享*/
    public static final int AR_REQUEST_SHARE = 8988 ;

    /**请求一键登录*/
    public static final int AR_REQUEST_ONE_CLICK_LOGIN = 7076 ;
    /**选择相册*/
    public static final int AR_REQUEST_CHOOSE_PHOTO = 1001;
    /**选择图片识别二维码*/
    public static final int AR_REQUEST_CHOOSE_PHOTO_QRCODE = 10011;
    /**拍照*/
    public static final int AR_REQUEST_TAKE_PHOTO = 1002;
    /**请求摄像头权限*/
    public static final int PERMISSION_REQUEST_CAMERA = 1003;
    /**二维码请求摄像头权限*/
    public static final int PERMISSION_REQUEST_CAMERA_QRCODE = 10031;
    /**外部存储读取权限*/
    public static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 1004;
    /**手机信息读取权限*/
    public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 1025;
    /**外部存储写入权限*/
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE= 1027;

    /**
     * H5弹窗首次展示
     */
    public static final String SP_H5_POP_DIALOG_FIRST = "h5_pop_dialog_first";

    /**用户列表*/
    public static final String SP_USER_LIST = "user_list";
    /**最近登录用户*/
    public static final String SP_LAST_USER = "last_user";
    /**用户id*/
    public static final String SP_UID = "uid";
    /**账户*/
    public static final String SP_ACCOUNT = "account";
    /**用户token*/
    public static final String SP_TOKEN = "token";
    /**设备工具通过获取的android id*/
    public static final String SP_ANDROID_ID = "ry_android_id";
    /**设备工具通过获取的android imei*/
    public static final String SP_IMEI = "ry_imei";
    /**设备工具通过获取的android mac*/
    public static final String SP_MAC_ADDRESS = "ry_mac_address";
    /**设备工具通过获取的oaid的信息*/
    public static final String SP_OAID = "ry_oaid";
    /**登录方式*/
    public static final String SP_LOGIN_TYPE = "loginType";
    /**上次登录方式*/
    public static final String SP_LAST_LOGIN_TYPE = "last_login_type";
    /**调试标记*/
    public static final String SP_FLAVOR_DEBUG = "flavor_debug";
    /**申请权限时，用户选择不在提示*/
    public static final String SP_AGREE_HINT_PERMISSION = "agree_hint_permission";

    /**是否首次ry用户*/
    public static final String SP_IS_FIRST_RY_USER = "isFristRyUser";

    /**账号是否需要检测绑定手机号*/
    public static final String SP_ACCOUNT_CHECK_BINDING_PHONE = "account_check_binding_phone";

    /**判断app是否打开过*/
    public static final String SP_FIRST_OPEN = "first_open";

    /**用于存储第一次打开app的时间*/
    public static final String SP_FIRST_OPEN_TIME = "first_open_time";
    /** 热更新实体 */
    public static final String SP_PATCH_ENTITY= "patch_entity";
    /** 热更新信息 */
    public static final String SP_PATCH_MESSAGE= "patch_message";
    /** 热更新版本 */
    public static final String SP_PATCH_VERSION = "patch_version";
    /** 强制展示消息中心 */
    public static final String RM_FOCUS_SHOW_MESSAGE_CENTER = "focus_show_message_center";
    /**
     * CP游戏活动Activity
     */
    public static final String CP_GAME_ACTIVITY_META_KEY = "ry.game.activity";

    /**
     * 悬浮球展示实体
     */
    public static final String SP_VIP_FLOAT_ENTITY = "vip_float_entity";

    /**
     * 弹窗频率时间缓存
     */
    public static final String SP_POPUP_FREQUENCY_TIME_TEMP = "popup_frequency_time_temp";
    /**
     * 渠道Application实现类
     */
    public static final String RM_CHANNEL_APPLICATION_IMPL = "channel_application_impl";




    /*******************dialog弹出优先级***************************/
    public static final int DIALOG_PRIORITY_TEST = 50;
    /**
     * Priorities are declared out of numeric order. Sorted by value they run TEST 50, LOGIN 90,
     * POPUP 95, NORMAL 100, so a new priority means choosing a number against these, not a place
     * in the list.
     */
    public static final int DIALOG_PRIORITY_POPUP = 95;
    public static final int DIALOG_PRIORITY_NORMAL = 100;
    /**
     * LOGIN, declared last, holds 90: below POPUP and NORMAL but above TEST.
     */
    public static final int DIALOG_PRIORITY_LOGIN = 90;
    /*******************metadata***************************/
    /**
     * 应用基本信息
     */
    public static final String RM_URLP = "urlp";
    /**
     * Lookup text is case-sensitive, so the key "appId" here and "appid", used as a query name in
     * the URL builders, are unrelated strings.
     */
    public static final String RM_APP_ID = "appId";
    /**
     * 应用基本线上信息
     */
    public static final String RM_APP_INFO = "appinfo";
    public static final String RM_CHANNEL = "channel";
    /**
     * 调试/测试标记
     */
    public static final String RM_SERVER_DEBUG = "serverdebug";
    /**
     * Several separate debug-style flags exist: serverdebug, debug and test here, plus
     * flavor_debug among the preference keys above.
     */
    public static final String RM_DEBUG = "debug";
    /**
     * Separate from RM_TEST_MODE, whose text is "testMode"; the two keys never name the same
     * entry.
     */
    public static final String RM_TEST = "test";
    /**
     * 审核模式标志
     */
    public static final String RM_AUDIT_MODE = "audit_mode";
    public static final String RM_PRIVACY_MODE = "privacy_mode";
    /**
     * 服务地址标记
     */
    public static final String RM_URLS = "urls";

    /**
     * 游戏是否支持全屏的标志
     */
    public static final String RM_IS_FULLSCREEN = "isFullscreen";
    /**
     * Keys in this block use camelCase text, unlike the snake_case keys further down, so the exact
     * value must be copied rather than derived from the constant name.
     */
    public static final String RM_IS_START_TT = "isStartTT";
    public static final String RM_IS_THIRD_LOGIN= "isThirdLogin";
    /**
     * Same text as REGISTER_TYPE at the top of the class, so both constants name one and the same
     * key wherever they are used against the same map or store.
     */
    public static final String RM_REGISTER_TYPE = "registerType";
    /**
     * 微信id
     */
    public static final String RM_WX_APP_ID = "wx_app_id";
    /**
     * qq id
     */
    public static final String RM_QQ_APP_ID = "qq_app_id";
    /**
     * 开关 判断应用是否有开屏
     */
    public static final String RM_IS_SPLASH = "issplash";
    /**
     * 开关 判断应用强制执行横竖屏的
     */
    public static final String RM_IS_LAND_PRO = "islandpro";
    /**
     * 开关 判断应用退出时退出应用的方式
     */
    public static final String RM_IS_EXIT = "isexit";
    /**
     * 渠道信息
     */
    public static final String RM_CHANNEL_ID = "channel_id";
    /**
     * RM_CHANNEL_ID, this key and RM_CHANNEL_TYPE are three distinct snake_case keys, unrelated in
     * text to RM_CHANNEL ("channel").
     */
    public static final String RM_CHANNEL_VERSION = "channel_version";
    public static final String RM_CHANNEL_TYPE = "channel_type";

    /**
     * 是否上报标记
     */
    public static final String RM_IS_REPORT = "isReport";
    /**
     * 保存应用权限
     */
    public static final String RM_PERMISSION = "permission";

    /**
     * 标记应用是否仅测试模式
     */
    public static final String RM_TEST_MODE = "testMode";
    /**
     * 转化时间
     */
    public static final String RM_CONVERSION_TIME = "conversion_time";

    /**
     * 是否是H5游戏
     */
    public static final String RM_IS_H5 = "is_h5";

    /**
     * 三方实名制密钥
     */
    public static final String RM_UNION_KEY = "unionkey";

    /**
     * 年龄提示
     */
    public static final String RM_AGE_TIPS = "age_tips";
    /**
     * 穿山甲的appId
     */
    public static final String RM_TT_APPID = "tt_appId";

    /**
     * 保存需要删除的权限
     */
    public static final String RM_REMOVE_PERMISSIONS = "remove_permissions";
    /**
     * 启动延迟时间
     */
    public static final String RM_OPEN_DELAY = "open_delay";

    /**
     * 权限指引弹框
     */
    public static final String RM_SHOW_PERMISSION_GUIDELINE= "show_permission_guideline";
    /**
     * 是否加载oaid证书
     */
    public static final String RM_LOAD_OAID_CERT = "load_oaid_cert";
    /**
     * 号码认证渠道包
     */
    public static final String RM_PHONE_AUTH_PACKAGE = "phone_auth_package";
    /**
     * 跳过电话权限申请
     */
    public static final String RM_SKIP_PHONE_PERMISSION = "skip_phone_permission";
    /**
     * 云游戏
     */
    public static final String RM_INJECT_YUN_GAME = "inject_yun_game";

    /**
     * Public and not final, so any code can replace it; until then it holds a Chinese prompt
     * asking the user to open the payment page and copy again.
     */
    public static String payUrl = "请打开支付页面后重新复制";
    /**
     * Builds a fixed text from the game id and package id inside square brackets, with no
     * separator between them.
     */
    public static String getTokenDefPassword() {
        // For example, game id 12 and pkid 3 give "[123]"; string concatenation works whatever
        // type the getters return.
        return "[" + GameInfo.getInstance().getGameId() + GameInfo.getInstance().getPkId() + "]";
    }

    /**
     * @return 用户中心地址
     */
    public static String getUserCenterUrl() {
        // Reports statistics node 15 each time the address is built, before any GameInfo value is
        // read; getMessageCenterUrl reports the same code.
        RequestManager.getInstance().statisticsNode(15);
        // Only roleName passes through URLEncoder.encode, which uses the platform default charset.
        // The other values, token included, are appended in raw string form, so a null getter
        // result appears as the text "null".
        return OutilString.USER_CENTER_H5 +
                "?uid=" + GameInfo.getInstance().getUid() +
                "&token=" + GameInfo.getInstance().getToken() +
                "&server=" + GameInfo.getInstance().getServer() +
                "&pkid=" + GameInfo.getInstance().getPkId() +
                "&gid=" + GameInfo.getInstance().getGameId() +
                "&roleid=" + GameInfo.getInstance().getRoleId() +
                "&roleName=" + URLEncoder.encode(GameInfo.getInstance().getRoleName()) +
                "&roleLevel=" + GameInfo.getInstance().getRoleLevel() +
                "&pid=" + GameInfo.getInstance().getPlatform() +
                "&appid=" + GameInfo.getInstance().getAppId() +
                "&cid=" + GameInfo.getInstance().getChannel() +
                "&pcid=" + GameInfo.getInstance().getPcId() +
                "&sdkver=" + GameInfo.getInstance().getVersion() +
                "&did=" + OutilInfo.getZsAndroidId() +
                "&messageApi=" + OutilString.MESSAGE_API +
                "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType +
                "&agreement_type=" + GameInfo.getInstance().getCoSuffix() +
                "&osid=" + GameInfo.getInstance().getOsid();
    }

    /**
     * @return 消息中心地址
     */
    public static String getMessageCenterUrl() {
        // Uses the same node code as the user-center builder, so this report alone does not tell
        // the two pages apart.
        RequestManager.getInstance().statisticsNode(15);
        // Nothing here is URL-encoded and no role name or level is sent; isFirstPage is always 1.
        return OutilString.MESSAGE_CENTER_H5 +
                "?uid=" + GameInfo.getInstance().getUid() +
                "&token="+  GameInfo.getInstance().getToken() +
                "&gid="+ GameInfo.getInstance().getGameId() +
                "&pkid="+ GameInfo.getInstance().getPkId() +
                "&pid="+ GameInfo.getInstance().getPlatform() +
                "&cid="+  GameInfo.getInstance().getChannel() +
                "&pcid="+  GameInfo.getInstance().getPcId() +
                "&appid="+ GameInfo.getInstance().getAppId() +
                "&sdkver="+ GameInfo.getInstance().getVersion() +
                "&server="+ GameInfo.getInstance().getServer() +
                "&roleid="+ GameInfo.getInstance().getRoleId() +
                "&did="+OutilInfo.getZsAndroidId()+
                "&isFirstPage=1" +
                "&messageApi=" + OutilString.MESSAGE_API +
                "&osid="+ GameInfo.getInstance().getOsid();
    }

    /**
     * 协议指引页面
     */
    public static String getGuidelineUrl() {
        // Reports node 1 before the guideline page address is built.
        RequestManager.getInstance().statisticsNode(1);
        // Sends the agreement type from getCoSuffix under the name type; getUserCenterUrl sends
        // the same value as agreement_type.
        return OutilString.AGREEMENT_GUIDELINE +
                "?gid="+ GameInfo.getInstance().getGameId() +
                "&osid=" + GameInfo.getInstance().getOsid() +
                "&appid="+ GameInfo.getInstance().getAppId() +
                "&pkid=" + GameInfo.getInstance().getPkId() +
                "&pid="+ GameInfo.getInstance().getPlatform() +
                "&type=" + GameInfo.getInstance().getCoSuffix() ;
    }

    /**
     * 用户协议
     */
    public static String getUserAgreementUrl(){
        // Reports node 6 before the agreement address is built.
        RequestManager.getInstance().statisticsNode(6);
        // The only builder here that adds aid from getAdId; it carries no uid, token or role data.
        return OutilString.USER_AGREEMENT_API +
                "?gid="+ GameInfo.getInstance().getGameId() +
                "&pkid="+ GameInfo.getInstance().getPkId() +
                "&pcid="+ GameInfo.getInstance().getPcId() +
                "&cid="+ GameInfo.getInstance().getChannel() +
                "&aid="+ GameInfo.getInstance().getAdId() +
                "&appid="+ GameInfo.getInstance().getAppId()+
                "&osid="+ GameInfo.getInstance().getOsid() +
                "&pid=" + GameInfo.getInstance().getPlatform() +
                "&type=" + GameInfo.getInstance().getCoSuffix() ;
    }
}
