package com.peltetra.means;

import com.soldano.common.GameInfo;

public class OutilString {


    /**
     * http协议
     */
    public static String AGREEMENT_GUIDELINE = "https://user.cn.sy.sdkhost.example/app/main/api2/ApiGetReivarcyData.php";//隐私政策内容的接口
    public static String BASE_DOMAIN = "sdkhost.example";//基础域名
    public static String HOST_MANAGE = "manage.cn.sy.sdkhost.example";//管理域名
    public static String CHECK_HOST_MANAGE_HIJACK = "https://" + HOST_MANAGE + "/app/data/api/ApiCheckDomain.php";
    public static String HOST_USER = "user.cn.sy.sdkhost.example";//用户域名
    public static String CHECK_HOST_USER_HIJACK = "https://" + HOST_USER + "/app/main/api2/ApiCheckDomain.php";
    public static String HOST_API = "api.basedata.sy.sdkhost.example";//接口域名
    public static String CHECK_HOST_API_HIJACK = "https://" + HOST_API + "/ApiCheckDomain.php";
    public static String HOST_MESSAGE = "message.cn.sy.sdkhost.example";//发送短信域名
    public static String CHECK_HOST_MESSAGE_HIJACK = "https://" + HOST_MESSAGE + "/app/message/api/ApiCheckDomain.php";
    public static String HOST_PAY = "pay.cn.sy.sdkhost.example";//充值域名
    public static String CHECK_HOST_PAY_HIJACK = "https://" + HOST_PAY + "/app/main/api/ApiCheckDomain.php";
    public static String HOST_WEIXIN = "weixin.sdkhost.example";//微信域名
    public static String CHECK_HOST_WEIXIN_HIJACK = "https://" + HOST_WEIXIN + "/data/api/ApiCheckDomain.php";
    /**
     * This field and API2_BASE_URL_TEST hold identical text. Both are final String literals, which
     * makes them compile-time constants that Java inlines into any class reading them, so readers
     * must be rebuilt to see a changed value.
     */
    public static final String API2_BASE_URL = "https://user.cn.sy.sdkhost.example/app/";//api2接口基础地址
    public static final String API2_BASE_URL_TEST = "https://user.cn.sy.sdkhost.example/app/";
    /**
     * HOST_UNION_USER and HOST_UNION_PAY start a second host family. The check address built from
     * this host ends in .json, while the other check addresses end in .php.
     */
    public static String HOST_UNION_USER = "user.cn.union.sdkhost.example";//用户域名
    public static String CHECK_HOST_UNION_USER_HIJACK = "https://" + HOST_UNION_USER + "/app/main/api/ApiCheckDomain.json";
    public static String HOST_UNION_PAY = "pay.cn.union.sdkhost.example";//充值域名
    public static String CHECK_HOST_UNION_PAY_HIJACK = "https://" + HOST_UNION_PAY + "/app/main/api/ApiCheckDomain.php";


    /**
     * Reads HOST_USER by its simple name. Java allows that in a static initializer only after the
     * referenced field's declaration, so moving HOST_USER below this line would not compile.
     */
    public static String BIND_ACCOUNT_WITH_DEVICE = "https://" + HOST_USER + "/app/main/api2/ApiSetDeviceUid.php";//绑定设备和账号
    public static String GET_ACCOUNT_BY_DEVICE = "https://" + HOST_USER + "/app/main/api2/ApiGetDeviceUid.php";//通过设备号获取uid
    @Deprecated
    public static String H5_MINI_GAME = "https://h5sdk.sdkhost.example/data/api/ApiGetAndroidH5Url.php";//游戏中心H5小游戏
    public static String SPLASH_MINI_GAME = "https://h5sdk.sdkhost.example/data/api/ApiGetMarketUrl.php";//闪屏打开小游戏
    public static String MARKET_GAME_URL = "https://h5sdk.sdkhost.example/data/api/ApiGetMarketGameUrl.php";
    /**
     * Built from HOST_PAY rather than HOST_USER, so it follows the pay host if that field's
     * initial text is edited.
     */
    public static String SHOULD_PAY_REPORT = "https://" + HOST_PAY + "/app/main/api/ApiGetOrderPostBack.php";//获取上报信息

    /**
     * 用户协议及隐私政策
     */
    public static String PRIVACY_POLICY = "https://" + HOST_USER + "/app/main/api/reivacy_agreement_shdyc.html";
    public static String PRIVACY_POLICY_API = "https://" + HOST_USER + "/app/main/api2/ApiGetReivarcyUrl.php";
    public static String USER_AGREEMENT = "https://" + HOST_USER + "/app/main/api/user_agreement_shdyc.html";
    public static String USER_AGREEMENT_API = "https://" + HOST_USER + "/app/main/api/ApiGetAgreement.php";

    /**
     * H5页面
     */
    public static String USER_CENTER_H5 = "https://" + HOST_MANAGE + "/app/static/html/swindown/new_swindown/personalCenter/personalCenter.html";
    public static String MESSAGE_CENTER_H5 = "https://" + HOST_MANAGE + "/app/static/html/swindown/new_swindown/messageCenter/messageCenter.html";
    public static String MANUAL_SERVICE_H5 = "https://" + HOST_MANAGE + "/app/static/html/swindown/new_swindown/customerCenterAlone/customerCenterAlone.html";
    public static String REAL_NAME_CERTIFICATION_H5 = "https://" + HOST_MANAGE + "/app/static/html/swindown/new_swindown/realNameBind/realNameBind.html";
    public static String REAL_NAME_CERTIFICATION_FULL_SCREEN_H5 = "https://" + HOST_MANAGE + "/app/static/html/swindown/new_swindown/addictionPrevention/addictionPrevention.html";

    /**
     * VIP
     */
    public static String CHECK_VIP_UPLOAD = "https://" + HOST_MANAGE + "/app/data/api/ApiCheckJfVipUploadStatus.php";
    public static String GET_MANUAL_VIP = "https://" + HOST_MANAGE + "/app/data/api/ApiGetManualVipContactImg.php";

    /**
     * 运营商一键登录协议
     */
    public static String PHONE_AUTH_DIANXIN_CONTRACT = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true";
    /**
     * This agreement page and the two around it are written out in full on hosts unrelated to the
     * HOST_ fields, so editing those fields never moves them.
     */
    public static String PHONE_AUTH_LIANTONG_CONTRACT = "https://ms.zzx9.cn/html/oauth/protocol2.html";
    public static String PHONE_AUTH_YIDONG_CONTRACT = "https://wap.cmpassport.com/resources/html/contract.html";



    /**
     * 投诉反馈H5地址
     */
    public static String COMPLAIN_WEB_VIEW_URL = "https://"+OutilString.HOST_MANAGE+"/app/static/html/swindown/complaints_list.html";//投诉回复H5页面地址
    /**
     * 登录校验
     */
    public static String CheckLogin = "https://"+OutilString.HOST_USER+"/app/main/api/ApiCheckLogin.php";
    /**
     * token校验
     */
    public static String CheckToken = "https://"+OutilString.HOST_USER+"/app/main/api/ApiCheckToken.php";
    /**
     * 支付切换
     */
    public static String PAY_TYPE_SWITCH = "https://"+OutilString.HOST_PAY+"/app/main/api/ApiMobilePGMind3.php";
    /**
     * Uses the same HOST_PAY as PAY_TYPE_SWITCH and differs only in the script name. Unlike most
     * test addresses, it does not switch to a dev-prefixed host.
     */
    public static String PAY_TYPE_SWITCH_TEST = "https://"+OutilString.HOST_PAY+"/app/main/api/ApiMobilePGMindtest.php";
    /**
     * 投放分享
     */
    public static String ApiSetShare = "https://"+OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiSetShare.php";//上报分享打开次数
    /**
     * Its host is written in full and appears in no HOST_ field, while the neighbouring Collect
     * address is built from HOST_API.
     */
    public static String ApiGetPage = "https://page.sdkhost.example/api/ApiGetPage.php";//获取分享图片数据
    public static String Collect = "https://"+OutilString.HOST_API+"/collect.php";
    public static String CONFIG_FILE = "RZSmultil";
    /**
     * 用于获取ip地址
     */
    public static String IP = "https://"+HOST_PAY+"/app/main/api/ApiGetip.php";


    public static String ZS_XIEYI = "https://ww.static.cdn.sdkhost.example/user_agreement/index.html";//公司协议

    /**
     * 实名防沉迷接口
     */
    @Deprecated
    public static String REAL_ONLINE = "https://"+OutilString.HOST_USER+"/app/main/api/ApiPlaytimeLimit.php";
    /**
     * Hard-codes a dev-prefixed user host, while its production twin REAL_ONLINE is derived from
     * HOST_USER.
     */
    public static String REAL_ONLINE_TEST = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiPlaytimeLimit.php";
    /**
     * 检查用户手机号
     */
    public static String CheckUserLoginPhone = "https://"+OutilString.HOST_USER+"/app/main/api2/ApiCheckUserLoginPhone.php";
    /**
     * 忽略用户手机号登录次数
     */
    public static String IgnoreUserLoginDays = "https://"+HOST_USER+"/app/main/api2/ApiIgnoreUserLoginDays.php";
    /**
     * 控制悬浮菜单
     */
    public static String FLOAT_WINDOW_Ctl = "https://user.cn.sy.sdkhost.example/app/main/api/ApiFloatWindowCtl.php";

    /**
     * From here through FloatKefu the hosts are spelled out in full instead of read from HOST_
     * fields. These addresses therefore keep their host even if a HOST_ value is edited.
     */
    public static String REGIST = "https://user.cn.sy.sdkhost.example/app/main/api/ApiRegister.php";
    public static String LOGIN = "https://user.cn.sy.sdkhost.example/app/main/api/ApiLogin.php";
    public static String PAYURL = "https://pay.cn.sy.sdkhost.example/app/main/api/ApiMobilePay.php";
    public static String LOGOUT = "https://user.cn.sy.sdkhost.example/app/main/api/ApiLoginOut.php";
    public static String LOGINAUTO = "https://user.cn.sy.sdkhost.example/app/main/api/ApiQuickRegister.php";
    public static String RegistTemp = "https://user.cn.sy.sdkhost.example/app/main/api/ApiUnionToSyAccount.php";
    /**
     * Holds a scheme and host only, with no path and no trailing slash, so any path joined to it
     * must supply its own leading slash. TONGJIUNION and TONGJIUNIONTEST carry this exact same
     * text.
     */
    public static String TONGJI = "https://api.basedata.sy.sdkhost.example";
    /**
     * Being final and a plain literal, this is a compile-time constant. It is inlined into the
     * classes that read it, unlike its non-final neighbours, whose value is looked up at run time.
     */
    public static final String LoginTemp = "https://user.cn.sy.sdkhost.example/app/main/api/ApiRegisterTemp.php";
    public static String CHECK_BAN_OFF = "https://user.cn.sy.sdkhost.example/app/main/api2/ApiCheckUserLoginStatus.php";//检测是否封号
    public static String CHECK_COMPLAIN_REPLY = "https://manage.cn.sy.sdkhost.example/app/data/api/ApiGetComPlainCount.php";//投诉回复状态
    public static String FINDTEMPACCOUNT = "https://user.cn.sy.sdkhost.example/app/main/api/ApiLoginTemp.php";//寻找sdk用户
    public static String FloatKefu = "https://user.cn.sy.sdkhost.example/app/main/api/ApiGetContact.php";//获取客服信息
    /**
     * 实名购买有关的接口
     */
    @Deprecated
    public static String REAL_COMPLETE = "https://"+HOST_USER+"/app/main/api/ApiCheckAdult.php";
    public static String GetGameMessageNum = "https://"+HOST_MANAGE+"/app/data/swindownapi/ApiGetGameMessageNum.php";
    public static String PAY_SINGLE_CHECK = "https://"+HOST_PAY+"/app/main/api/ApiPayTypeControl.php";//查询支付类型
    public static String LIST_GIFT = "https://"+HOST_MANAGE+"/app/data/api/ApiGetGiftsList.php";
    public static String CODE_GIFT =  "https://"+HOST_MANAGE+"/app/data/api/ApiGetGiftsCode.php";
    public static String GET_MESSAGE_LIST = "https://"+HOST_MANAGE+"/app/data/swindownapi/ApiGetGameMessageList.php";

    /**
     * The test block swaps each production host for a dev-prefixed one and keeps the paths, so
     * REGISTtest mirrors REGIST path for path.
     */
    public static String REGISTtest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiRegister.php";
    public static String LOGINtest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiLogin.php";
    public static String PAYURLtest = "https://devpay.cn.sy.sdkhost.example/app/main/api/ApiMobilePay.php";
    public static String LOGOUTtest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiLoginOut.php";
    public static String LOGINAUTOtest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiQuickRegister.php";
    public static String TONGJItest = "https://devapi.basedata.sy.sdkhost.example";
    public static String LoginTempTest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiRegisterTemp.php";
    public static String FINDTEMPACCOUNTtest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiLoginTemp.php";
    public static String FloatKefuTest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiGetContact.php";//获取客服信息
    public static String REAL_COMPLETE_TEST = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiCheckAdult.php";
    public static String HOLI_DAY_TEST = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiGetActivity.php";
    public static String PAY_SINGLE_CHECK_TEST = "https://devpay.cn.sy.sdkhost.example/app/main/api/ApiPayTypeControl.php";//查询支付类型
    /**
     * 联运接口
     */
    public static String LOGINUNION = "https://user.cn.union.sdkhost.example/app/main/api/ApiLoginUnion.php";// 联运
    public static String PAYURLUNION = "https://pay.cn.union.sdkhost.example/app/main/api/ApiMobilePayUnion.php";
    public static String TONGJIUNION = "https://api.basedata.sy.sdkhost.example";
    public static String UNIONINIT = "https://user.cn.union.sdkhost.example/app/main/api/ApiCheckInitialize2.php";
    public static String SWITCHSDK = "https://user.cn.union.sdkhost.example/app/main/api/ApiSwitchSdk.php";//运营商切换
    // test
    public static String LOGINUNIONtest = "https://devuser.cn.union.sdkhost.example/app/main/api/ApiLoginUnion.php";// 联运
    public static String PAYURLUNIONtest = "https://devpay.cn.union.sdkhost.example/app/main/api/ApiMobilePayUnion.php";
    /**
     * Its production counterpart TONGJIUNION holds the same text, so both names resolve to the
     * same statistics host.
     */
    public static String TONGJIUNIONTEST = "https://api.basedata.sy.sdkhost.example";
    public static String UNIONINITTEST = "https://devuser.cn.union.sdkhost.example/app/main/api/ApiCheckInitialize.php";
    /**
     * 找回密码
     */
    public static String ZS_ApiSendMessage = "https://"+HOST_MESSAGE+"/app/message/shdycapi/ApiSendMessage.php";
    public static String ZS_ApiSendMessageTest = "https://devmessage.cn.sy.sdkhost.example/app/message/shdycapi/ApiSendMessage.php";
    /**
     * Slices ZS_ApiSendMessage once, at class load. The end index is that string's last '/', which
     * is the slash before ApiSendMessage.php. The start is one past the index
     * OutilTool.lastIndexOf returns for '/' with argument 2, so neither boundary slash is kept.
     * ZS_ApiSendMessage is read by simple name, so it must stay declared above. If the start ever
     * exceeded the end, substring would throw and class initialization would fail, leaving every
     * field unusable.
     */
    public static String MESSAGE_API = ZS_ApiSendMessage.substring(OutilTool.lastIndexOf(ZS_ApiSendMessage, '/', 2) + 1, ZS_ApiSendMessage.lastIndexOf("/"));
    public static String ZS_ApiUpdatePhone = "https://"+HOST_MESSAGE+"/app/message/api/ApiUpdatePhone.php";//修改手机号
    public static String ZS_ApiUpdatePhoneTest = "https://devmessage.cn.sy.sdkhost.example/app/message/api/ApiUpdatePhone.php";
    public static String ZS_ApiUpdatePwd = "https://"+HOST_MESSAGE+"/app/message/api/ApiUpdatePwd.php";//修改密码
    public static String ZS_ApiUpdatePwdTest = "https://devmessage.cn.sy.sdkhost.example/app/message/api/ApiUpdatePwd.php";
    /**
     * 得到5个信息，用于保存
     */
    public static String GETONEUSERINFOTEST = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiGetUserinfoSDK.php";//用于获取5个信息
    public static String GETONEUSERINFO = "https://user.cn.sy.sdkhost.example/app/main/api/ApiGetUserinfoSDK.php";//用于获取5个信息
    /**
     * 获取跑马灯公告
     */
    public static String GET_MARQUEE_ANNOUNCEMENT = "https://"+HOST_MANAGE+"/app/data/api/ApiGetGamesNoticeByGid.php";//跑马灯公告

    /**
     * 获取红包福利列表
     */
    public static String RED_PACKET_BENEFITS_LIST = "https://"+HOST_WEIXIN+"/data/api/ApiGetActivity.php";
    /**
     * 参与活动
     */
    public static String JOIN_BENEFIT = "https://"+HOST_WEIXIN+"/data/api/ApiJoinActivity.php";
    /**
     * 执行分享定时任务
     */
    public static String GET_REWARD = "https://"+HOST_WEIXIN+"/data/api/ApiGetReward.php";
    /**
     * 提现配置接口
     */
    public static String CASH_OUT_CONFIG = "https://"+HOST_WEIXIN+"/data/api/ApiGetWithDrawalConfig.php";
    /**
     * 提现接口
     */
    public static String CASH_OUT = "https://"+HOST_WEIXIN+"/data/api/ApiGetWithDrawal.php";
    /**
     * This and the two lines below it share HOST_WEIXIN with the activity and withdrawal addresses
     * above. All of that family sits under /data/api/ instead of /app/main/.
     */
    public static String GET_ALIPAY_ACCOUNT = "https://"+HOST_WEIXIN+"/data/api/ApiGetAliUserDataByUid.php";
    public static String BIND_ALIPAY_ACCOUNT = "https://"+HOST_WEIXIN+"/data/api/ApiSetAliUserData.php";
    public static String RED_PACKET_BENEFIT_WEB = "https://"+HOST_WEIXIN+"/data/api/acitviy.php";

    public static String GET_USER_AGE = "https://"+HOST_USER+"/app/main/api2/ApiGetUserAge.php";

    // #region 临时账号转换

    public static String TempToFormalTest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiTempToFormal.php";
    public static String TempToFormal = "https://user.cn.sy.sdkhost.example/app/main/api/ApiTempToFormal.php";

    // #endregion
    public static String DeleteBandPhoneTest = "https://devmessage.cn.sy.sdkhost.example/app/message/api/ApiClearPhone.php";
    /**
     * Writes the message host in full. Its test twin above hard-codes the dev-prefixed form, so
     * neither follows HOST_MESSAGE.
     */
    public static String DeleteBandPhone = "https://message.cn.sy.sdkhost.example/app/message/api/ApiClearPhone.php";
    public static String UpdatePWSTest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiUpdateUserinfoSDK.php";
    /**
     * Paired with UpdatePWSTest, which differs only by the dev prefix on the user host.
     */
    public static String UpdatePWS = "https://user.cn.sy.sdkhost.example/app/main/api/ApiUpdateUserinfoSDK.php";
    /**
     * QQ会员
     */
    public static String ApiGetQQvipPagetest= "https://devpay.cn.union.sdkhost.example/app/main/api/ApiGetQQvipPage.php";
    public static String ApiGetQQvipPage= "https://pay.cn.union.sdkhost.example/app/main/api/ApiGetQQvipPage.php";
    public static String MobilePayUnionYSDK= "https://pay.cn.union.sdkhost.example/app/main/api/ApiMobilePayUnionYSDK.php";
    /**
     * for test
     */
    public static final String TEST = "test11";
    /**
     * http协议end

     * 平台key
     */
    public static final int singleDenglu = 1;
    /**
     * singleDenglu and singleChange share the values 1 and 2 with PLATFORM_signle_login and
     * PLATFORM_signle_chage, so either pair compares equal to the other.
     */
    public static final int singleChange = 2;
    public static String CP_GAME_ACTIVITY_META_KEY = "ry.game.activity";
    /**
     * These login-type codes are Strings, not ints, so they must be compared with equals. The six
     * values "1001", "1002", "1", "2", "3" and "0" are all distinct.
     */
    public static final String THIRD_LOGIN_RY = "1001";//自有平台第三方登录
    public static final String THIRD_LOGIN_H5 = "1002";//H5登录
    public static final String THIRD_LOGIN_WX = "1";//微信登录
    public static final String THIRD_LOGIN_QQ = "2";//qq登录
    public static final String THIRD_LOGIN_QQ_WX = "3";//qq&wx登录
    public static final String THIRD_LOGIN_NONE = "0";//什么都没有
    /**
     * 打印埋点
     */
    public static String ConversionTemp= "https://"+HOST_API+"/androidTmpLog.php";
    //跳到官网的地址

    public static String WebViewUrl = "https://" + "manage.cn.sy.sdkhost.example/app/static/html/swindown/index.html";
    /**
     * These keys are final String constants. Code that uses one as a lookup name and code that
     * reads it back stay consistent only while both use these fields instead of copying the text.
     */
    public static final String PLATFORM_INIT_ISEXIT = "isexit";
    public static final String PLATFORM_ERROR_MESSAGE = "errorMessage";
    public static final String PLATFORM_USER_UID = "uid";
    public static final String PLATFORM_USER_REALNAME = "realname";
    public static final String PLATFORM_USER_TOKEN = "token";
    /**
     * The success and failure codes reuse 1 and 2, the same numbers as the single-login and
     * single-change codes. An int alone therefore cannot show which of these families it came
     * from.
     */
    public static final int PLATFORM_SUCCESS = 1;
    public static final int PLATFORM_FAIL = 2;
    public static final int PLATFORM_signle_login = 1;
    public static final int PLATFORM_signle_chage = 2;

    /***
     * 获取渠道地址
     */
    public static String GetAppUrl = "?pkid=";
    /**
     * The three request codes are distinct and consecutive, 1025 to 1027. A single handler can
     * tell them apart by value, and any code added here must avoid these numbers.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1025;
    public static final int READ_EXTERNAL_STORAGE = 1026;
    public static final int WRITE_EXTERNAL_STORAGE = 1027;

    /**
     * 注册用户协议
     */
    public static String ApiGetRegisterAgreementUrltest = "https://devuser.cn.sy.sdkhost.example/app/main/api/ApiRegisterUserAgreement.php";
    /**
     * Built from HOST_USER, while its test twin above hard-codes the dev-prefixed user host.
     */
    public static String ApiGetRegisterAgreementUrl = "https://" + HOST_USER + "/app/main/api/ApiRegisterUserAgreement.php";
    /**
     * 日志及设备信息上报
     */
    public static String TRACK_LOG_URL = "https://" + HOST_API + "/androidLogInput.php";
    public static String UPLOAD_DEVICE_INFO = "https://" + HOST_USER + "/app/main/api2/ApiSetSuspectedSimulator.php";
    /**
     * 手机号一键登录
     */
    public static String GET_ALI_PHONE_LOGIN_AUTH_KEY = "https://" + HOST_USER + "/app/main/api2/ApiGetAliOnceLoginToken.php";
    public static String PHONE_AUTH_LOGIN = "https://" + HOST_USER + "/app/main/api2/ApiOnceLogin.php";

    /**
     * 判断一个字符串是否有值
     *
     * @param oStr
     * @return false：无值 true：有值
     */
    public static boolean isEmpty(String oStr) {
        // Returns true only when the argument is non-null, not "" and not the four-letter text
        // "null". So isEmpty(null), isEmpty("") and isEmpty("null") give false, while isEmpty(" ")
        // gives true, because whitespace is not trimmed. The test is case-sensitive, so "NULL"
        // counts as a value.
        return oStr != null && !"".equals(oStr) && !"null".equals(oStr);
    }


    /**
     * 获取加微群的组件地址
     */
    public static String WEBVIEW_GAME_GROUP_URL = "https://" + "manage.cn.sy.sdkhost.example/app/static/html/swindown/games_group.html";
    /**
     * 获取加微信的组件地址
     */
    public static String WEBVIEW_WECHAT_ACCOUNT_URL = "https://" + "manage.cn.sy.sdkhost.example/app/static/html/swindown/games_wechat_number.html";

    /**
     * 账号注册、登录
     */
    public static String ACCOUNT_REGISTER = "https://" + HOST_USER + "/app/main/api2/ApiAccountRegister.php";
    /**
     * Most addresses in this block use HOST_USER with /api2/. LOGIN_THIRD_ACCOUNT uses /api/, and
     * CHECK_PAY_STATUES uses HOST_PAY.
     */
    public static String ACCOUNT_REGISTER_PHONE = "https://" + HOST_USER + "/app/main/api2/ApiPhoneRegister.php";
    public static String FIND_PWD = "https://" + HOST_USER + "/app/main/api2/ApiFindPwd.php";
    public static String LOGIN_ACCOUNT = "https://" + HOST_USER + "/app/main/api2/ApiLogin.php";
    public static String SUPER_LOGIN_ACCOUNT = "https://" + HOST_USER + "/app/main/api2/ApiSuperLogin.php";
    public static String LOGIN_THIRD_ACCOUNT = "https://" + HOST_USER + "/app/main/api/ApiLoginThirdparty.php";
    public static String CHECK_PAY_STATUES = "https://" + HOST_PAY + "/app/main/api/ApiGetOrderStatus.php";
    public static String LOGIN_ACCOUNT_TEST = "https://user.cn.sy.sdkhost.example/app/main/api2/ApiLogin.php";
    public static String SUPER_LOGIN_ACCOUNT_TEST = "https://user.cn.sy.sdkhost.example/app/main/api2/ApiSuperLogin.php";
    public static String ACCOUNT_REGISTER_PHONE_TEST = "https://user.cn.sy.sdkhost.example/app/main/api2/ApiPhoneRegister.php";
    public static String ACCOUNT_REGISTER_TEST = "https://user.cn.sy.sdkhost.example/app//main/api2/ApiAccountRegister.php";

    /**
     * More endpoints built from the hosts above. Each value captures the hosts as they are when
     * this class loads.
     */
    public static String LOGIN_YUN_ACCOUNT = "https://"+OutilString.HOST_USER+"/app/main/api2/ApiLoginYun.php";//登录云账号
    /**
     * Declared final, but HOST_PAY is not final, so this is not a compile-time constant. It is
     * still computed once at class initialization and is not inlined into readers.
     */
    public static final String ORDER_FAIL_POST_BACK = "https://"+OutilString.HOST_PAY + "/app/main/api/ApiGetOrderFailPostBack.php";
    public static final String GET_SDK_PICTURE_POSTER = "https://"+OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiGetSdkPictturePoster.php";//获取广播接口
    public static final String GET_NEW_SDK_PICTURE_POSTER = "https://"+OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiNewGetSdkPictturePoster.php";//获取广播接口
    public static final String GET_NEW_SDK_PICTURE_MULTI_POSTER = "https://"+OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiNewGetSdkPictturePosterAll2.php";//获取广播接口
    public static final String UPLOAD_FORUM_IMG = "https://"+OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiUploadForumImg.php";//上传图片
    public static final String GET_VIP_SDK_INFO = "https://"+OutilString.HOST_MANAGE+"/app/data/api/ApiGetVipSdkInfo.php";
    /**
     * The only address in this block built from HOST_UNION_USER; the others use HOST_MANAGE or
     * HOST_PAY.
     */
    public static final String GET_OAID_CERT_BY_PACKAGE_NAME = "https://"+OutilString.HOST_UNION_USER+"/app/main/api/ApiGetOaidDataByPackageName.php";//获取OAID证书
    public static final String BANSHUFU_DATA = "https://"+OutilString.HOST_PAY+"/app/main/api/ApiBanshufuData.php";//搬术符上报数据
    /**
     * 热更新
     */
    public static final String GET_HOTFIX_PATCH = "https://"+OutilString.HOST_MANAGE+"/app/data/api/ApiGetAnroidPatch.php";//获取热更新补丁信息
    /**
     * Shares HOST_MANAGE and the /app/data/api/ path with GET_HOTFIX_PATCH and differs only in the
     * script name.
     */
    public static final String TONGJI_HOTFIX_PATCH = "https://"+OutilString.HOST_MANAGE+"/app/data/api/ApiSetAnroidPatchLogs.php";
    /**
     * 短信
     */
    public static final String SEND_MESSAGE = "https://" + OutilString.HOST_MESSAGE + "/app/message/api/ApiSendMessage.php";// 获取验证码

    public static String MOBILE_CP_ORDER = "https://"+OutilString.HOST_PAY+"/app/main/api/ApiMobileCpOrder.php";//CP上支付
    /**
     * 用户隐私政策
     */
    public static String getPrivacyPolicy() {
        // Reads PRIVACY_POLICY at call time, so a reassignment of that field is honoured.
        // String.replace then swaps every occurrence of "agreement_cq" for "agreement_" plus the
        // suffix GameInfo reports. With suffix "xy", a URL ending agreement_cq.html would come
        // back ending agreement_xy.html. When the marker is absent, the field's text is returned
        // unchanged.
        return OutilString.PRIVACY_POLICY.replace("agreement_cq", "agreement_" + GameInfo.getInstance().getCoSuffix());
    }


    public static final String CHECK_WORD = "https://weixin.sdkhost.example/data/api/ApiCheckZjWord.php";
    /**
     * Its host belongs to a different domain from the BASE_DOMAIN value and to no HOST_ field, so
     * it moves only when edited here.
     */
    public static String SEND_PLATFORM_LOG_URL = "https://"+"api.basedata.sy.sdkhost2.example/androidAdopenplatformLogInput.php";
    /**
     * 二维码登录H5路径
     */
    private static final String QRCODE_LOGIN = "/app/static/html/swindown/new_swindown2/qrcodeLogin/qrcodeLogin.html";

    /**
     * Concatenates at call time, so unlike the fields it reflects the current HOST_MANAGE and
     * whatever ids GameInfo reports on that call. GameInfo.getInstance() is called once per
     * parameter, and each value is appended as-is in its string form. For gid 12, pkid 34 and osid
     * 1 the query part is ?gid=12&pkid=34&osid=1.
     */
    public static String getQRCodeLoginAddress() {
        return "https://" + OutilString.HOST_MANAGE + QRCODE_LOGIN
                + "?gid=" + GameInfo.getInstance().getGameId()
                + "&pkid=" + GameInfo.getInstance().getPkId()
                + "&osid=" + GameInfo.getInstance().getOsid();
    }

    /**
     * 用户服务协议
     */
    public static String getUserAgreement() {
        // Follows the same steps as getPrivacyPolicy but starts from USER_AGREEMENT. The current
        // field value is read on each call, and every "agreement_cq" is replaced with "agreement_"
        // plus the GameInfo suffix. If the marker is absent, the address is returned unchanged.
        return OutilString.USER_AGREEMENT.replace("agreement_cq", "agreement_" + GameInfo.getInstance().getCoSuffix());
    }


    /**
     * 实名认证H5
     */
    public static final String REAL_NAME_CERTIFICATION_H5_V2 = "https://manage.cn.sy.sdkhost.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html";
}
