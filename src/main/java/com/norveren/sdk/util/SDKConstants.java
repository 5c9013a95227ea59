/*
 * Collects constants and static settings shared by the SDK and the activities: error status codes
 * paired with user-facing messages, design text sizes, server settings and a number of non-final
 * static fields that any code can reassign at run time.
 */
package com.norveren.sdk.util;

public class SDKConstants {

    public static String UUID;
    public static final String ERROR_PARAMS_NULL_MSG="参数不能为空";
    /**
     * Status codes here are final so they can be case labels in the response.status switch of
     * CompetionActivity; each code used there must stay distinct from the others and from
     * API_HTTP_SUCCESS_STATUS, because duplicate case labels do not compile.
     */
    public static final int ERROR_HTTP_TIME_OUT_STATUS=93;
    public static final String ERROR_HTTP_TIME_OUT_MSG="服务器连接超时";
    public static final int ERROR_PARAMS_NULL=102;

    public static float rateWidth;
    public static float rateHeight;
    public static final int ERROR_HTTP_JSON_STATUS=91;
    public static final String ERROR_HTTP_JSON_MSG= "服务器数据解析错误";
    public static final int  ERROR_SERVER_CONNECT_STATUS=90;
    public static final String ERROR_SERVER_CONNECT_MSG= "当前网络不稳定，请稍后重试。客服电话：400-0123-456";

    public static final String TAG="TEAROOM"; //调试搜索关键字
    public static int SCREEN_WIDTH;       //屏幕宽度 单位:像素
    public static int SCREEN_HEIGHT;      //屏幕高度 单位：像素

    public static final String ERROR_DOWNLOAD_STORAGE_MSG="设备存储空间不足";
    public static final int ERROR_DOWNLOAD_STORAGE=92;
    public static final int  HTTP_SUCCESS_STATUS=200;
    /**
     * The response.status value that CompetionActivity treats as success, the one case where it
     * reads the parsed match list.
     */
    public static final int  API_HTTP_SUCCESS_STATUS=0;
    public static  String  DOWNLOAD_PATH;       //sd卡根目录   存放下载文件的目录名
    public static  String[] danmuKeyArray;

    public  static  final   String   PACKAGENAME_TEAROOM ="com.norveren.tv.room";  //app 的包名

    public static  int   BASE_WIDTH=1920;//大屏尺寸
    public static  int   BASE_HEIGHT=1080;//大屏尺寸
    /**
     * The TEXT_SIZE_* values are passed to DensityUtil.setTextSize, for example 48 for the about
     * page's title and 24 for its back text; being non-final, a change at run time affects only
     * views sized after it.
     */
    public static  int   TEXT_SIZE_72=72;//标题字号
    public static  int   TEXT_SIZE_36=36;//分项子号
    public static  int   TEXT_SIZE_30=30;//分集子号
    public static  int   TEXT_SIZE_48=48;//标题字号
    public static  int   TEXT_SIZE_24=24;//标题字号
    public static  String DEFAULT_DEVICEID="0000000000000000"; //设备ID默认值
    public static  int MEMORY_STANDARD=100;
    public static  final  String  SERVER_NOTIFY="tcp://portal.service.example:1883";//营运环境

    public static  String  TEAROOM_SERVER_URL="http://api.service.example/mp2/info/"; //营运环境 服务器环境
    public static  String  TEAROOM_SERVER_URL_PRE="";
    public static  String  TEA_CHANNELID="";//渠道ID
    public static  int TEA_CLICK_FLAG=0;
    public static  int  TEA_LOGIN_FLAG=1;
    public static  int  TEA_ADVERT_FLAG=0;
    public static  String  BACK_IMAGE="";//预留参数,目前空
    public static  int TEA_VIDEO_FLAG=1;
    public  static  String ISOPENLOTTERY  ="0" ;//是否开启时间竞猜从服务端动态获取
    public  static  String ADVERT_VIDEO  = "P2016050101000000012";//广告视频编码
    public  static  String ADVERT_IMAGE  = "P2016050101000000011";//广告图片编码
    public  static  String ADVERT_PAUSE  = "P2016052315174766434";//广告图片编码
    public  static  String ADVERT_TIP  = "退出广告就不能观看视频喽";//提示语
    public static final boolean RELEASE_SERVER=false;//服务器环境
    public static final boolean RELEASE_CLIENT=true;//客户端环境
    public static  final   String   EXT=".action"; //IDC 接口
}
