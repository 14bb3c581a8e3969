package com.peltetra.means;

import com.soldano.common.GameInfo;

/**
 * More endpoints built from OutilString hosts. Reading one first initializes OutilString, and each
 * value captures the hosts as they are at that moment.
 */
public class OutilString2 {
    public static String LOGIN_YUN_ACCOUNT = "https://"+OutilString.HOST_USER+"/app/main/api2/ApiLoginYun.php";//登录云账号
    /**
     * From here on the fields are final, unlike LOGIN_YUN_ACCOUNT and MOBILE_CP_ORDER, so they
     * cannot be reassigned at runtime. They are not inlined constants, because the hosts they read
     * are not final.
     */
    public static final String ORDER_FAIL_POST_BACK = "https://"+OutilString.HOST_PAY + "/app/main/api/ApiGetOrderFailPostBack.php";
    public static final String GET_SDK_PICTURE_POSTER = "https://"+OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiGetSdkPictturePoster.php";//获取广播接口
    public static final String GET_NEW_SDK_PICTURE_POSTER = "https://"+OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiNewGetSdkPictturePoster.php";//获取广播接口
    public static final String GET_NEW_SDK_PICTURE_MULTI_POSTER = "https://"+OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiNewGetSdkPictturePosterAll2.php";//获取广播接口
    public static final String UPLOAD_FORUM_IMG = "https://"+OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiUploadForumImg.php";//上传图片
    public static final String GET_VIP_SDK_INFO = "https://"+OutilString.HOST_MANAGE+"/app/data/api/ApiGetVipSdkInfo.php";
    public static final String GET_OAID_CERT_BY_PACKAGE_NAME = "https://"+OutilString.HOST_UNION_USER+"/app/main/api/ApiGetOaidDataByPackageName.php";//获取OAID证书
    public static final String BANSHUFU_DATA = "https://"+OutilString.HOST_PAY+"/app/main/api/ApiBanshufuData.php";//搬术符上报数据
    /**
     * 热更新
     */
    public static final String GET_HOTFIX_PATCH = "https://"+OutilString.HOST_MANAGE+"/app/data/api/ApiGetAnroidPatch.php";//获取热更新补丁信息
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
        // Reads PRIVACY_POLICY on every call, so a reassigned value is used. Only the exact text
        // agreement_cq is swapped, at every occurrence; a URL without it comes back unchanged. A
        // null suffix yields agreement_null.
        return OutilString.PRIVACY_POLICY.replace("agreement_cq", "agreement_" + (com.soldano.common.GameInfo.getInstance().getCoSuffix()));
    }


    /**
     * The host is written out, so this does not follow HOST_WEIXIN.
     */
    public static final String CHECK_WORD = "https://weixin.sdkhost.example/data/api/ApiCheckZjWord.php";
    /**
     * Uses its own host rather than HOST_API.
     */
    public static String SEND_PLATFORM_LOG_URL = "https://"+"api.basedata.sy.sdkhost2.example/androidAdopenplatformLogInput.php";
    /**
     * 二维码登录H5路径
     */
    private static final String QRCODE_LOGIN = "/app/static/html/swindown/new_swindown2/qrcodeLogin/qrcodeLogin.html";

    /**
     * Built on each call from the current HOST_MANAGE and GameInfo values, which go in without URL
     * encoding. For example, gid 12, pkid 3 and osid 1 give
     * ...qrcodeLogin.html?gid=12&pkid=3&osid=1. A null getter result appears as the text null.
     */
    public static String getQRCodeLoginAddress() {
        return "https://" + OutilString.HOST_MANAGE + QRCODE_LOGIN
                + "?gid=" + com.soldano.common.GameInfo.getInstance().getGameId()
                + "&pkid=" + com.soldano.common.GameInfo.getInstance().getPkId()
                + "&osid=" + (com.soldano.common.GameInfo.getInstance().getOsid());
    }

    /**
     * 用户服务协议
     */
    public static String getUserAgreement() {
        // Same swap as getPrivacyPolicy, applied to USER_AGREEMENT.
        return OutilString.USER_AGREEMENT.replace("agreement_cq", "agreement_" + (com.soldano.common.GameInfo.getInstance().getCoSuffix()));
    }


    /**
     * 实名认证H5
     */
    public static final String REAL_NAME_CERTIFICATION_H5 = "https://manage.cn.sy.sdkhost.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html";



}
