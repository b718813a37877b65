/*
 * Bridges the Lua side of a cocos2d-x game to the AyoomiApplication SDK for ads, analytics events,
 * offerwall and in-app billing, through a singleton whose MBLApi method dispatches on an integer
 * key. Quick answers go back as the returned string, usually "success" or "failed". Asynchronous
 * results reach Lua through Interaction_Bridge callbacks keyed by the caller's funcId, or through
 * a Lua global function. MBLInit must run first: nearly every other entry returns "failed" until
 * the SDK's init callback sets isInit. A main-looper Handler polls ad readiness, reports banner
 * results and records the last shown ad, and an IronSource impression listener drives that Handler
 * through shared flags.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.ayoomi.sdk.AyoomiApplication;
import com.ayoomi.sdk.AyoomiData;
import com.ayoomi.sdk.OnAyoomiInitedListener;
import com.ayoomi.sdk.Order;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MBL_Bridge {
    /**
     * Read once, when the singleton is first built, so Interaction_Bridge must already hold the
     * cocos2d-x activity before the first getInstance() call. It is used to run UI work, to show
     * ads and to open SharedPreferences.
     */
    private Activity s_instance = Interaction_Bridge.getInstance().getCocos2dx();
    //标签
    private final String TAG = "MBLSDK";


    //是否初始化成功
    private boolean isInit = false;
    //广告显示优先级 -> 0:只用对应类型 1:激励视频优先 2:插屏优先
    private int priority = 0;
    //语言
    private String language = "zh";
    //国家
    private String area = "CN";



    /**
     * These attribution values are replaced with the AyoomiData values in the init callback and
     * are then reported by MBLInfo.
     */
    private String adid = "adid";
    private boolean is_organic = false;
    private String network = "network";
    private String adgroup = "adgroup";
    private String creative = "creative";

    //Banner回调BanneFuncId
    public int BannerFuncId = Interaction_Bridge.EasyKey.NOT_CALLBACK;
    //金币提现回调GoldCashFuncId
    public int GoldCashFuncId = Interaction_Bridge.EasyKey.NOT_CALLBACK;
    //直接提现回调CashOutFuncId
    public int CashOutFuncId = Interaction_Bridge.EasyKey.NOT_CALLBACK;
    //积分墙回调ShowOfferwallFuncId
    public int ShowOfferwallFuncId = Interaction_Bridge.EasyKey.NOT_CALLBACK;
    //获取积分回调GetOfferwallFuncId
    public int GetOfferwallFuncId = Interaction_Bridge.EasyKey.NOT_CALLBACK;


    //是否存在视频
    private boolean RewardView_Exist = false;
    //是否存在插屏
    private boolean Interstitial_Exist = false;
    //是否存在Banner
    private boolean Banner_Exist = false;
    //是否正在播放的视频
    private boolean RewardView_Playing = false;
    //是否正在播放的插屏
    private boolean Interstitial_Playing = false;





    /**
     * Holder idiom: the JVM initialises INSTANCE lazily and exactly once, on the first
     * getInstance() call. That same moment triggers the s_instance lookup.
     */
    private static class SingletonHolder {
        public static final MBL_Bridge INSTANCE = new MBL_Bridge();
    }
    /**
     * Private, so the only instance is the one created by SingletonHolder.
     */
    private MBL_Bridge(){

    }
    public static MBL_Bridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * key集合
     * */
    public static class Key{
        /**
         * These values match the cases in MBLApi. Any value with no case there, such as 18 or 20,
         * makes MBLApi return null.
         */
        public final static int MBL_Init = 0;
        public final static int MBL_IsInit = 1;
        public final static int MBL_Info = 2;
        public final static int MBL_LevelEvent = 3;
        public final static int MBL_CustomEvent = 4;
        public final static int MBL_WithdrawList = 5;
        public final static int MBL_Withdraw = 6;
        public final static int MBL_RewardedVideo = 7;
        public final static int MBL_Interstitial = 8;
        public final static int MBL_RewardAdIsReady = 9;
        public final static int MBL_InterstitialIsReady = 10;
        public final static int MBL_ShowOfferwall = 11;
        public final static int MBL_GetOfferwall = 12;
        public final static int MBL_GGAppReview = 13;
        public final static int MBL_RandomIdByUUId = 14;
        public final static int MBL_GGPay = 15;
        public final static int MBL_GGQueryAllPurchases = 16;
        public final static int MBL_Banner = 17;
        public final static int MBL_GetBannerSize = 18;
        public final static int MBL_DestroyBanner = 19;
        public final static int MBL_SetBannerSize = 20;
        public final static int MBL_Open = 21;
        public final static int MBL_GetAdData = 22;
    }

    /**
     * Every handler returns its synchronous answer as a string. A key without a case leaves
     * retCode null. Handlers that answer asynchronously keep funcId so they can call Lua back
     * later; the others ignore it.
     */
    public String MBLApi(int key,Map<String,Object> szMsg,int funcId){
        Tool.i("xxxxx -> MBLApi apiType = %d;",key);
        String retCode = null;
        switch (key){
            case Key.MBL_Init://MBL初始化
                retCode = MBLInit(szMsg, funcId);
                break;
            case Key.MBL_IsInit://MBL是否初始化成功
                retCode = MBLIsInit(szMsg, funcId);
                break;
            case Key.MBL_Info://MBL获取相关渠道信息
                retCode = MBLInfo(szMsg, funcId);
                break;
            case Key.MBL_LevelEvent://MBL过关事件
                retCode = MBLLevelEvent(szMsg, funcId);
                break;
            case Key.MBL_CustomEvent://MBL自定义事件
                retCode = MBLCustomEvent(szMsg, funcId);
                break;
            case Key.MBL_WithdrawList://提现列表
                retCode = MBLWithdrawList(szMsg, funcId);
                break;
            case Key.MBL_Withdraw://提现
                retCode = MBLWithdraw(szMsg, funcId);
                break;
            case Key.MBL_RewardedVideo://MBL激励视频
                retCode = MBLRewardedVideo(szMsg, funcId);
                break;
            case Key.MBL_Interstitial://MBL插屏广告
                retCode = MBLInterstitial(szMsg, funcId);
                break;
            case Key.MBL_RewardAdIsReady://MBL激励广告是否准备完毕
                retCode = MBLRewardAdIsReady(szMsg, funcId);
                break;
            case Key.MBL_InterstitialIsReady://MBL插屏广告是否准备完毕
                retCode = MBLInterstitialIsReady(szMsg, funcId);
                break;
            case Key.MBL_ShowOfferwall://MBL显示积分墙
                retCode = MBLShowOfferwall(szMsg, funcId);
                break;
            case Key.MBL_GetOfferwall://MBL获取积分墙奖励
                retCode = MBLGetOfferwall(szMsg, funcId);
                break;
            case Key.MBL_GGAppReview://Google应用评分
                retCode = MBLGGAppReview(szMsg, funcId);
                break;
            case Key.MBL_RandomIdByUUId://UUID随机字符串
                retCode = MBLRandomIdByUUId(szMsg, funcId);
                break;
            case Key.MBL_GGPay://Google支付
                retCode = MBLGGPay(szMsg, funcId);
                break;
            case Key.MBL_GGQueryAllPurchases://Google查询未送达的订单
                retCode = MBLGGQueryAllPurchases(szMsg, funcId);
                break;
            case Key.MBL_Banner://MBL_Banner广告
                retCode = MBLBanner(szMsg, funcId);
                break;
            case Key.MBL_DestroyBanner://MBLBanner销毁
                retCode = MBLDestroyBanner(szMsg, funcId);
                break;
            case Key.MBL_Open://开屏广告
                retCode = MBLOpen(szMsg, funcId);
                break;
            case Key.MBL_GetAdData://获取上一次广告信息
                retCode = MBLGetAdData(szMsg, funcId);
                break;
        }
        return retCode;
    }

    /**MBL初始化*/
    public String MBLInit(Map<String, Object> szMsg,int funcId){
        // Registers the impression listener and starts SDK init, then returns at once. Readiness
        // events, attribution data and isInit arrive later through the callbacks.
        Log.i(TAG, "MBLInit -----");
        //-----Impression Data-----
        IronSource.addImpressionDataListener(new ImpressionDataListener() {

            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                Tool.i("----- onImpressionSuccess impressionData = " + impressionData.toString());
                // The listener is called once per impression. The adUnit string picks which branch
                // updates the shared state and which MintegralBidding price receives the revenue.
                String adUnit = impressionData.getAdUnit();
                String networkName = impressionData.getAdNetwork();
                double revenue = impressionData.getRevenue();
                impressionData.getCountry();

                // The map describes the impression as a USD purchase. orderId is the current time
                // in milliseconds, iapId is the ad network name and currencyAmount is the revenue.
                String orderId = String.valueOf(System.currentTimeMillis());
                Map<String, Object> map = new HashMap<>();
                map.put("orderId",orderId);//订单号
                map.put("iapId",networkName);//商品id
                map.put("currencyType","USD");//币种标记
                map.put("currencyAmount",revenue);//实际金额
                map.put("virtualCurrencyAmount",1.0);//游戏内虚拟币数量
                // For a rewarded impression, the impression is kept so message 5 can record it
                // after the reward. The ready latch is then cleared and polling restarts 500 ms
                // later, so Lua hears when the next rewarded ad has loaded.
                if("rewarded_video".equals(adUnit)){
                    MBL_Bridge.getInstance().impressionData = impressionData;
                    //激励视频是否准备完毕
                    MBL_Bridge.getInstance().RewardView_Exist = false;
                    delayHandler.sendEmptyMessageDelayed(0,500);
                    //Event
                    AddEvent(0,0);
                    map.put("paymentType","Video AD");

                    // Passes this impression's revenue to MintegralBidding as the reward price.
                    MintegralBidding.getInstance().SetRewardPrice(revenue);
                }
                else if("interstitial".equals(adUnit)){
                    // The interstitial branch mirrors the rewarded one but uses message 1. It sets
                    // both interstitial prices from the same revenue and asks MintegralBidding to
                    // load an interstitial video on the cocos activity.
                    MBL_Bridge.getInstance().impressionData = impressionData;
                    MBL_Bridge.getInstance().Interstitial_Exist = false;
                    delayHandler.sendEmptyMessageDelayed(1,500);
                    //Event
                    AddEvent(0,1);
                    map.put("paymentType","Int AD");

                    MintegralBidding.getInstance().SetIntVideoPrice(revenue);
                    MintegralBidding.getInstance().SetIntImgPrice(revenue);

                    MintegralBidding.getInstance().LoadInterstitialVideo(s_instance);
                }
                else if("banner".equals(adUnit)){
                    // A banner impression is what makes Banner_Exist true; the ten-second check in
                    // message 2 then reports that as success.
                    MBL_Bridge.getInstance().Banner_Exist = true;

                    //Event
                    AddEvent(0,2);
                    map.put("paymentType","Banner AD");

                    MintegralBidding.getInstance().SetBannerPrice(revenue);
                }
                else{
                    // Any other ad unit only records its name as paymentType and changes no shared
                    // state.
                    map.put("paymentType",adUnit);
                }

                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                },3000);
            }
        });
        //-----------------------


        //获取当前手机的认语言
        Locale myLocale = Locale.getDefault();
        // Language and country come from the device's default locale. For example, a zh_CN locale
        // gives "zh" and "CN".
        language = myLocale.getLanguage();

        //获取当前手机的所在国家/地区
        area = myLocale.getCountry();
        // The start time is kept so the init callback can log how many milliseconds init took.
        long currTime = System.currentTimeMillis();
        // The SDK calls this back once it is ready. Only at that point are isInit and the
        // attribution fields set and the readiness polls started.
        AyoomiApplication.onAyoomiInit(new OnAyoomiInitedListener() {
            public void onAyoomiInited(AyoomiData data) {
                long dt = System.currentTimeMillis() - currTime;
                //如果需要主动轮询加载广告，在初始化完成之后处理
                MBL_Bridge.getInstance().isInit = true;
                MBL_Bridge.getInstance().adid = data.adid;
                MBL_Bridge.getInstance().is_organic = data.is_organic;
                MBL_Bridge.getInstance().network = data.network;
                MBL_Bridge.getInstance().adgroup = data.adgroup;
                MBL_Bridge.getInstance().creative = data.creative;

                Tool.i("xxxxx -> adid:%s; 自然量:%b; 网络:%s; 广告组:%s; 创作者:%s; 语言:%s; 国家:%s; 初始化花费时间:%d毫秒;",
                        MBL_Bridge.getInstance().adid,
                        MBL_Bridge.getInstance().is_organic,
                        MBL_Bridge.getInstance().network,
                        MBL_Bridge.getInstance().adgroup,
                        MBL_Bridge.getInstance().creative,
                        MBL_Bridge.getInstance().language,
                        MBL_Bridge.getInstance().area,
                        dt);

                
                // Turns on IronSource adapter debug logging. The two messages that follow start
                // the rewarded poll (0) and the interstitial poll (1), each 500 ms from now.
                IronSource.setAdaptersDebug(true);

                //激励视频是否准备完毕
                delayHandler.sendEmptyMessageDelayed(0,500);
                //插屏是否准备完毕
                delayHandler.sendEmptyMessageDelayed(1,500);
            }
        });
        // Returned before init finishes, so this "success" only means init was started. Lua learns
        // that the SDK is usable from MBLIsInit or from the readiness events.
        return "success";
    }
    /**MBL是否初始化成功*/
    public String MBLIsInit(Map<String, Object> szMsg,int funcId){
        // Reflects isInit at the moment of the call; szMsg and funcId are not used.
        if(isInit){
            return "success";
        }
        else{
            return "failed";
        }
    }
    /**MBL获取相关渠道信息*/
    public String MBLInfo(Map<String, Object> szMsg,int funcId){
        // Answers through the Lua callback and returns "success" in both branches. The callback
        // map carries attribution and locale only once init has completed; otherwise it holds just
        // result and reason.
        if(isInit){
            Map<String, Object> map = new HashMap<>();
            map.put("result","success");
            map.put("reason","获取相关渠道信息成功");
            map.put("adid",adid);
            map.put("is_organic",is_organic);
            map.put("network",network);
            map.put("adgroup",adgroup);
            map.put("creative",creative);
            map.put("language",language);
            map.put("area",area);

            Interaction_Bridge.getInstance().javaCallBackLua(funcId,map);
        }
        else{
            Map<String, Object> map = new HashMap<>();
            map.put("result","failed");
            map.put("reason","获取相关渠道信息失败");
            Interaction_Bridge.getInstance().javaCallBackLua(funcId,map);
        }
        return "success";
    }
    /**MBL过关事件*/
    public String MBLLevelEvent(Map<String, Object> szMsg,int funcId){
        // szMsg must be non-null here, because get is called on it without a check.
        if(!isInit){ return "failed";}
        // A missing name becomes the text "null" through String.valueOf.
        String name = String.valueOf(szMsg.get("name"));

        AyoomiApplication.EventValue eventValue = AyoomiApplication.EventValue.CLICK;

        // eventType 0 to 3 maps to CLICK, ENTER, PASS and FAIL. A missing key or any other integer
        // keeps CLICK; for example, eventType 7 is sent as CLICK. The value is parsed from its
        // string form, so that form must be a plain integer.
        int eventInt = 0;
        if(szMsg.containsKey("eventType")){
            eventInt = Integer.valueOf(String.valueOf(szMsg.get("eventType")));
        }
        switch (eventInt) {
            case 0:
                eventValue = AyoomiApplication.EventValue.CLICK;
                break;
            case 1:
                eventValue = AyoomiApplication.EventValue.ENTER;
                break;
            case 2:
                eventValue = AyoomiApplication.EventValue.PASS;
                break;
            case 3:
                eventValue = AyoomiApplication.EventValue.FAIL;
                break;
        }

        AyoomiApplication.LevelEvent(name, eventValue);
        return "success";
    }
    /**MBL自定义事件*/
    public String MBLCustomEvent(Map<String, Object> szMsg,int funcId){
        if(!isInit){ return "failed";}
        // Key and value reach the SDK as strings; a missing entry becomes "null".
        String key = String.valueOf(szMsg.get("key"));
        String value = String.valueOf(szMsg.get("value"));

        AyoomiApplication.CustomEvent(key,value);
        return "success";
    }
    /**MBL激励广告是否准备完毕*/
    public String MBLRewardAdIsReady(Map<String, Object> szMsg,int funcId){
        // Readiness follows priority. With 1, either ad type counts, and rewarded is checked
        // first. With 2, interstitial is checked first. Otherwise only rewarded counts. A null
        // szMsg gives the default key "RewardItem", which is what message 0 and OnRewardedVideo
        // always use.
        if(!isInit){ return "failed";}

        String eventkey = "RewardItem";
        if(szMsg != null){
            if(szMsg.containsKey("eventkey")){
                eventkey = String.valueOf(szMsg.get("eventkey"));
            }
        }


        // Because this switch follows priority, with priority 1 or 2 a ready interstitial alone
        // makes this method, and so message 0, report success.
        switch (priority){
            case 1://激励视频优先
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    return "success";
                }
                //激励视频没准备好的话检查插屏
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    return "success";
                }
                break;
            case 2://插屏优先
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    return "success";
                }
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    return "success";
                }
                break;
            default://只检查激励视频
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    return "success";
                }
                break;
        }
        return "failed";
    }
    /**MBL插屏广告是否准备完毕*/
    public String MBLInterstitialIsReady(Map<String, Object> szMsg,int funcId){
        // Same priority rules as MBLRewardAdIsReady, but the default key is "Level" and the
        // default case checks only interstitials. Message 1 and OnInterstitial call it with a null
        // map, so they always check "Level".
        if(!isInit){ return "failed";}

        String eventkey = "Level";
        if(szMsg != null){
            if(szMsg.containsKey("eventkey")){
                eventkey = String.valueOf(szMsg.get("eventkey"));
            }
        }

        switch (priority){
            case 1://激励视频优先
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    return "success";
                }
                //激励视频没准备好的话检查插屏
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    return "success";
                }
                break;
            case 2://插屏优先
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    return "success";
                }
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    return "success";
                }

                break;
            default://只检查插屏
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    return "success";
                }
                break;
        }
        return "failed";
    }
    /**MBL激励视频*/
    public String MBLRewardedVideo(Map<String, Object> szMsg,int funcId){
        // Chooses which ad to show using the same priority order as the readiness checks, and
        // passes the same event key to the show method. If nothing is ready, it still returns
        // "success" and makes no Lua callback.
        if(!isInit){ return "failed";}

        String eventkey = "RewardItem";
        if(szMsg != null){
            if(szMsg.containsKey("eventkey")){
                eventkey = String.valueOf(szMsg.get("eventkey"));
            }
        }

        switch (priority){
            case 1://激励视频优先
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    // The chosen show method gets the original szMsg and funcId, so its completion
                    // callback reaches the caller's Lua function.
                    return OnRewardedVideo(szMsg, funcId);
                }
                //激励视频没准备好的话播放插屏
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    // If an interstitial is shown here, the caller's funcId receives the
                    // interstitial's close map, which has no reward field.
                    return OnInterstitial(szMsg, funcId);
                }
                break;
            case 2://插屏优先
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    return OnInterstitial(szMsg, funcId);
                }
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    return OnRewardedVideo(szMsg, funcId);
                }
                break;
            default://只播放激励视频
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    return OnRewardedVideo(szMsg, funcId);
                }

                break;
        }
        // Reached when nothing was ready under the current priority, so no ad is shown.
        return "success";
    }
    /**MBL插屏广告*/
    public String MBLInterstitial(Map<String, Object> szMsg,int funcId){
        // Mirror of MBLRewardedVideo, with default key "Level" and a default case that shows only
        // interstitials. With priority 1, a ready rewarded ad is shown first even though an
        // interstitial was requested.
        if(!isInit){ return "failed";}

        String eventkey = "Level";
        if(szMsg != null){
            if(szMsg.containsKey("eventkey")){
                eventkey = String.valueOf(szMsg.get("eventkey"));
            }
        }

        switch (priority){
            case 1://激励视频优先
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    return OnRewardedVideo(szMsg, funcId);
                }
                //激励视频没准备好的话播放插屏
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    return OnInterstitial(szMsg, funcId);
                }
                break;
            case 2://插屏优先
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    return OnInterstitial(szMsg, funcId);
                }
                if(AyoomiApplication.RewardAdIsReady(eventkey)){
                    return OnRewardedVideo(szMsg, funcId);
                }
                break;
            default://只播放插屏
                if(AyoomiApplication.InterstitialIsReady(eventkey)){
                    return OnInterstitial(szMsg, funcId);
                }


                break;
        }
        // Reached when nothing was ready under the current priority, so no ad is shown and funcId
        // is never called.
        return "success";

    }
    /**MBL显示积分墙*/
    public String MBLShowOfferwall(Map<String, Object> szMsg,int funcId){
        if(!isInit){ return "failed";}
        // Each show call overwrites the stored funcId, so only the latest requester hears the
        // close event.
        ShowOfferwallFuncId = funcId;
        // Opens the TAPJOY offerwall type. The listener fires when the user closes the wall.
        AyoomiApplication.ShowOfferwall(AyoomiApplication.OfferwallType.TAPJOY,
                new AyoomiApplication.OnOfferwallCallback(){
                    // On close, credits are queried again with the same funcId, so any earned
                    // points reach the same Lua callback. The showofferwall close map is sent
                    // after that. javaCallBackRelease gets false here and true for credit events.
                    @Override
                    public void onClosed(){
                        // 窗口被关闭后执行请求刷新相关
                        getInstance().MBLGetOfferwall(null, ShowOfferwallFuncId);

                        // showofferwall 消息回调
                        Map<String, Object> map = new HashMap<>();
                        map.put("result","success");
                        map.put("reason","用户关闭积分墙");
                        map.put("msgType","showofferwall");
                        Interaction_Bridge.getInstance().javaCallBackRelease(ShowOfferwallFuncId,map,false);
                    }
                });
        return "success";
    }
    /**MBL获取积分墙奖励*/
    public String MBLGetOfferwall(Map<String, Object> szMsg,int funcId){
        if(!isInit){ return "failed";}
        // GetOfferwallFuncId is a field rather than a captured value, so a later call changes the
        // target of any credit callback still pending.
        GetOfferwallFuncId = funcId;
        AyoomiApplication.GetOfferwall(AyoomiApplication.OfferwallType.TAPJOY,
                new AyoomiApplication.OnGetOfferwallCallback(){
                    // Each credit event sends num, the amount credited, under msgType
                    // getofferwall.
                    @Override
                    public void onCredited(int num){
                        // 积分墙赚到的金币显示。积分：num

                        // getofferwall 消息回调
                        Map<String, Object> map = new HashMap<>();
                        map.put("result","success");
                        map.put("reason","获取积分墙奖励成功");
                        map.put("msgType","getofferwall");
                        map.put("num",num);
                        Interaction_Bridge.getInstance().javaCallBackRelease(GetOfferwallFuncId,map,true);
                    }
                });

        return "success";
    }
    /**MBL提现列表*/
    public String MBLWithdrawList(Map<String, Object> szMsg,int funcId){
        if(!isInit){ return "failed";}

        GoldCashFuncId = funcId;


        return "success";
    }
    /**MBL提现*/
    public String MBLWithdraw(Map<String, Object> szMsg,int funcId){
        if(!isInit){ return "failed";}
        return "success";
    }

    /**Google应用评分*/
    public String MBLGGAppReview(Map<String, Object> szMsg,int funcId) {
        if(!isInit){ return "failed";}

        // Hands the request straight to the SDK; no result is sent back to Lua.
        AyoomiApplication.GGAppReview();
        return "success";
    }

    /**UUID随机字符串*/
    public String MBLRandomIdByUUId(Map<String, Object> szMsg,int funcId) {
        if(!isInit){ return "failed";}

        // The SDK's generated id is the return value itself. Before init the caller gets "failed"
        // instead of an id.
        return AyoomiApplication.getRandomIdByUUId();
    }

    /**Google支付*/
    public String MBLGGPay(Map<String, Object> szMsg,int funcId) {
        // szMsg must be non-null, because containsKey is called on it without a check.
        if(!isInit){ return "failed";}

        /*
        productId: 商品ID
        user: 游戏中的用户ID（没有可以不传）
        devParams: 自定义数据 -> CallBackInfo 一般为角色id
        serverName: 区服名称（没有可以不传）
        devOrderCode: 扩展订单id
        */
        String productId = "test_productId";//
        // user and serverName stay null when their keys are absent and are then left unset on the
        // Order. productId and devParams fall back to fixed test values.
        String user = null;//null
        String devParams = "test_devParams";//一般为角色id
        String serverName = null;//null
        String devOrderCode;

        if(szMsg.containsKey("productId")){
            productId = String.valueOf(szMsg.get("productId"));
        }

        // The Lua key roleId fills the Order's user field.
        if(szMsg.containsKey("roleId")){
            user = String.valueOf(szMsg.get("roleId"));
        }
        if(szMsg.containsKey("devParams")){
            devParams = String.valueOf(szMsg.get("devParams"));
        }
        if(szMsg.containsKey("serverName")){
            serverName = String.valueOf(szMsg.get("serverName"));
        }
        if(szMsg.containsKey("devOrderCode")){
            devOrderCode = String.valueOf(szMsg.get("devOrderCode"));
        }
        else{
            // With no devOrderCode, a fresh id comes from MBLRandomIdByUUId. Init was already
            // checked above, so this is a real id rather than "failed".
            devOrderCode = MBLRandomIdByUUId(null, Interaction_Bridge.EasyKey.NOT_CALLBACK);
        }


        Order order = new Order();
        order.productId = productId;
        if(user != null) {
            order.user = user;
        }
        order.devParams = devParams;
        if(serverName != null) {
            order.serverName = serverName;
        }
        order.devOrderCode = devOrderCode;
        // The callback captures funcId, so onPayed or onError reaches the Lua function of this
        // purchase call.
        AyoomiApplication.Pay(order, new AyoomiApplication.PayCallback() {
            //支付完成回调 productId:正在付款的产品id
            @Override
            public void onPayed(String orderCode, String productId) {
                //orderCode -> 订单id
                //productId -> 商品id

                Map<String, Object> map = new HashMap<>();
                map.put("result","success");
                map.put("reason","购买成功");
                map.put("orderCode",orderCode);
                map.put("productId",productId);
                Interaction_Bridge.getInstance().javaCallBackLua(funcId,map);
            }
            //异常回调 message:错误信息
            @Override
            public void onError(int error, String message) {
                Map<String, Object> map = new HashMap<>();
                map.put("result","failed");
                map.put("reason","购买失败");
                map.put("errorCode",error);
                map.put("errorMsg",message);
                Interaction_Bridge.getInstance().javaCallBackLua(funcId,map);
            }
        });

        // The order code is returned at once, so Lua has it before the purchase result arrives.
        return devOrderCode;
    }

    /** Google查询未送达的订单 */
    public String MBLGGQueryAllPurchases(Map<String, Object> szMsg,int funcId) {
        if(!isInit){ return "failed";}

        // Each onPayed or onError call the SDK makes becomes one Lua callback to this funcId. The
        // return value only confirms that the query was started.
        AyoomiApplication.QueryAllPurchases(new AyoomiApplication.PayCallback() {
            @Override
            public void onPayed(String orderCode, String productId) {
                //orderCode -> 订单id
                //productId -> 商品id

                Map<String, Object> map = new HashMap<>();
                map.put("result","success");
                map.put("reason","查单成功");
                map.put("orderCode",orderCode);
                map.put("productId",productId);
                Interaction_Bridge.getInstance().javaCallBackLua(funcId,map);
            }
            //异常回调 message:错误信息
            @Override
            public void onError(int error, String message) {
                Map<String, Object> map = new HashMap<>();
                map.put("result","failed");
                map.put("reason","查单失败");
                map.put("errorCode",error);
                map.put("errorMsg",message);
                Interaction_Bridge.getInstance().javaCallBackLua(funcId,map);
            }
        });
        return "success";
    }

    /**MBL_Banner广告*/
    public String MBLBanner(Map<String, Object> szMsg,int funcId) {
        if(!isInit){ return "failed";}

        // The banner is created later on the UI thread, so "success" only means the request was
        // queued; the real result comes from message 2.
        return OnBanner(szMsg, funcId);
    }

    /**开屏广告*/
    public String MBLOpen(Map<String, Object> szMsg,int funcId) {
        if(!isInit){ return "failed";}

        // OnOpen's own result is discarded, so this reports "success" whenever init has passed.
        OnOpen(szMsg, funcId);
        return "success";
    }

    /**
     * Latest ad record built by message 5 or 6 in this session. MBLGetAdData prefers it to the
     * saved copy.
     */
    private Map<String, Object> adData = null;
    //广告数据
    private ImpressionData impressionData = null;
    /**
     * Holds the MAX ad last read by reflection in message 5 or 6.
     */
    private MaxAd maxAd = null;
    /** MBL获取上一次广告信息 */
    public String MBLGetAdData(Map<String, Object> szMsg, int funcId) {
        if (!isInit) {
            return "failed";
        }


        // The in-memory record comes first. Otherwise the JSON saved in SharedPreferences "AdData"
        // by an earlier message, possibly from an earlier session, is used.
        if(MBL_Bridge.getInstance().adData == null){
            //读取
            SharedPreferences sharedPref = s_instance.getSharedPreferences(
                    "AdData", Context.MODE_PRIVATE);
            String jsonString = sharedPref.getString("jsonString", "");
            // getString returned its default, meaning nothing has been saved yet. The same failed
            // map is sent to Lua and returned as JSON.
            if("".equals(jsonString)){
                Map<String, Object> map = new HashMap<>();
                map.put("result","failed");
                map.put("reason","获取上一个广告信息");
                Interaction_Bridge.getInstance().javaCallBackLua(funcId,map);
                return (new Gson()).toJson(map);
            }

            // Gson parses the stored object into a Map, and numeric fields such as Revenue come
            // back as Double.
            Map json_map = (new Gson()).fromJson(jsonString, Map.class);

            // The saved JSON was written before jsonString was added to the record, so the raw
            // text is put back to match the shape of the in-memory map.
            json_map.put("jsonString",jsonString);

            // Saved records carry no result or reason, so these defaults are normally added here.
            if(!json_map.containsKey("result")){
                json_map.put("result","success");
            }
            if(!json_map.containsKey("reason")){
                json_map.put("reason","获取上一个广告信息");
            }

            Interaction_Bridge.getInstance().javaCallBackLua(funcId,json_map);
            return (new Gson()).toJson(json_map);
        }
        else{
            // The in-memory map is changed in place, so result and reason stay in it for later
            // calls and appear in its returned JSON.
            if(!MBL_Bridge.getInstance().adData.containsKey("result")){
                MBL_Bridge.getInstance().adData.put("result","success");
            }
            if(!MBL_Bridge.getInstance().adData.containsKey("reason")){
                MBL_Bridge.getInstance().adData.put("reason","获取上一个广告信息");
            }

            Interaction_Bridge.getInstance().javaCallBackLua(funcId,MBL_Bridge.getInstance().adData);
            return (new Gson()).toJson(MBL_Bridge.getInstance().adData);
        }
    }


    /**激励视频播放回调*/
    private String OnRewardedVideo(Map<String, Object> szMsg,int funcId) {
        // Shows a rewarded ad and reports its reward to funcId. The caller has already decided on
        // this ad type.
        if(!isInit){ return "failed";}
        //视频准备完毕
        if(MBL_Bridge.getInstance().MBLRewardAdIsReady(null, Interaction_Bridge.EasyKey.NOT_CALLBACK).equals("success")){
            RewardView_Playing = true;
        }
        // Clearing impressionData here means message 5 uses IronSource data only if an IronSource
        // rewarded impression arrives during this show; otherwise it falls back to MAX.
        MBL_Bridge.getInstance().impressionData = null;
        /*
        游戏发起的自定义事件名称
        activity用于展示视频
        回调：每次视频结束关闭时回调(是否成功看完游戏自己判断) -> reward
        */
        String eventkey = "RewardItem";
        if(szMsg != null){
            if(szMsg.containsKey("eventkey")){
                eventkey = String.valueOf(szMsg.get("eventkey"));
            }
        }

        AyoomiApplication.ShowRewardVideoAd(eventkey, s_instance, new AyoomiApplication.OnRewardListener() {
            @Override
            public void onReward(double reward) {
                RewardView_Playing = false;
                Map<String, Object> map = new HashMap<>();
                map.put("result","success");
                map.put("reason","视频广告播放成功");
                map.put("reward",reward);
                // Message 5 is posted after the Lua callback. On the main looper it runs after
                // this listener returns, and it reads impressionData as it stands then.
                Interaction_Bridge.getInstance().javaCallBackLua(funcId,map);
                //记录激励视频广告数据
                delayHandler.sendEmptyMessage(5);

            }
        });
        return "success";
    }
    /**插屏广告播放回调*/
    private String OnInterstitial(Map<String, Object> szMsg,int funcId) {
        // Shows an interstitial and reports its close to funcId, then records the ad through
        // message 6.
        if(!isInit){ return "failed";}


        //插屏准备完毕
        if(MBL_Bridge.getInstance().MBLInterstitialIsReady(null, Interaction_Bridge.EasyKey.NOT_CALLBACK).equals("success")){
            Interstitial_Playing = true;
        }

        // As in OnRewardedVideo, clearing impressionData lets message 6 choose between IronSource
        // data and MAX data.
        MBL_Bridge.getInstance().impressionData = null;
        /*
        游戏发起的自定义事件名称
        activity用于展示视频
        快进是否显示
        回调：每次广告结束关闭时回调
        */
        String eventkey = "Level";
        if(szMsg != null){
            if(szMsg.containsKey("eventkey")){
                eventkey = String.valueOf(szMsg.get("eventkey"));
            }
        }
        AyoomiApplication.ShowInterstitialAd(eventkey, s_instance, true, new AyoomiApplication.OnInterstitialListener() {
            @Override
            public void onClosed() {
                Interstitial_Playing = false;
                Map<String, Object> map = new HashMap<>();
                map.put("result","success");
                map.put("reason","插屏广告关闭");
                // The close map has no reward field. Message 6 runs after this listener returns.
                Interaction_Bridge.getInstance().javaCallBackLua(funcId,map);
                //记录插屏广告数据
                delayHandler.sendEmptyMessage(6);
            }
        });
        return "success";

    }
    /** Banner广告播放回调 */
    private String OnBanner(Map<String, Object> szMsg, int funcId) {
        if (!isInit) {
            return "failed";
        }
        // Kept in a field because the result is reported ten seconds later by message 2, not from
        // this call.
        BannerFuncId = funcId;
        // All banner work runs on the UI thread.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any previous banner is cleared first. Activity.runOnUiThread runs at once when
                // already on the UI thread, so ClearBanner completes before CreateBanner.
                if(MBL_Bridge.getInstance().Banner_Exist){
                    MBL_Bridge.getInstance().MBLDestroyBanner(null, Interaction_Bridge.EasyKey.NOT_CALLBACK);
                }

                // Defaults are 320 by 50, gravity -1, margin 0 and left 0. Each supplied value is
                // parsed from its string form, so it must print as a plain integer.
                int width = 320;
                int height = 50;
                int gravity = -1;
                int bottom = 0;int left = 0;

                if (szMsg != null) {
                    if (szMsg.containsKey("width")) {
                        width = Integer.valueOf(String.valueOf(szMsg.get("width")));
                    }
                    if (szMsg.containsKey("height")) {
                        height = Integer.valueOf(String.valueOf(szMsg.get("height")));
                    }

                    if (szMsg.containsKey("gravity")) {
                        gravity = Integer.valueOf(String.valueOf(szMsg.get("gravity")));
                    }

                    if (szMsg.containsKey("margin")) {
                        // The Lua key margin is passed as the bottom argument.
                        bottom = Integer.valueOf(String.valueOf(szMsg.get("margin")));
                    }

                    if (szMsg.containsKey("left")) {
                        left = Integer.valueOf(String.valueOf(szMsg.get("left")));
                    }
                }

                // Only gravity 0 makes the third argument true; the default -1 or any other value
                // gives false. For example, {gravity=0, margin=20} creates a 320 by 50 banner with
                // true and bottom 20. Message 2 is scheduled ten seconds later to report whether a
                // banner impression has arrived by then.
                AyoomiApplication.CreateBanner(width,height,(gravity == 0),bottom,left);

                //10秒后回调Banner展示结果
                delayHandler.sendEmptyMessageDelayed(2,10000);
            }
        });

        return "success";
    }
    /**MBLBanner销毁*/
    public String MBLDestroyBanner(Map<String, Object> szMsg,int funcId){
        // Clearing the banner and resetting Banner_Exist happen together on the UI thread. Called
        // from another thread, this returns before that work has run.
        if(!isInit){ return "failed";}

        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AyoomiApplication.ClearBanner();
                MBL_Bridge.getInstance().Banner_Exist = false;
            }
        });

        return "success";
    }
    /**开屏广告播放回调*/
    private String OnOpen(Map<String, Object> szMsg,int funcId) {
        if(!isInit){ return "failed";}
        // Shows the app-open ad on the cocos activity; no result is sent to Lua.
        AyoomiApplication.ShowOpenAd(s_instance);
        return "success";

    }

    public void AddEvent(int eventType, int adType) {
    }

    //==================================
    /**
     * 消息:
     * 0:轮询激励视频是否准备完毕
     * 1:轮询插屏是否准备完毕
     * 2:回调Banner展示结果
     * 5:记录激励视频广告数据
     * 6:记录插屏广告数据
     * */
    private class MyHandlerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {

            // Runs on the main looper, so messages are handled one at a time on the UI thread. It
            // returns true for every message, marking each one handled.
            switch (message.what){
                case 0:
                    // The ready latch ends the polling chain. It also ends the extra chain that
                    // starts when both init and an impression schedule message 0.
                    if(true == RewardView_Exist){
                        return true;
                    }
                    // If ready, latch and call the Lua global Func_MBL_Ad_IsReady once with adType
                    // 0; if not, poll again in 500 ms. For example, an ad that loads 1.7 s after
                    // init is announced at the fourth check, about 2.0 s after init.
                    if(MBL_Bridge.getInstance().MBLRewardAdIsReady(null, Interaction_Bridge.EasyKey.NOT_CALLBACK).equals("success")){

                        RewardView_Exist = true;
                        //发送广告准备事件

                        Map<String, Object> map = new HashMap<>();
                        map.put("result","success");
                        map.put("reason","激励视频广告准备完毕");
                        map.put("adType",0);
                        Interaction_Bridge.getInstance().javaCallLuaGloFun("Func_MBL_Ad_IsReady",map);
                    }
                    else {
                        delayHandler.sendEmptyMessageDelayed(0,500);
                    }
                    break;
                case 1:
                    if(true == Interstitial_Exist){
                        return true;
                    }
                    // Same polling for interstitials: it sends adType 1 to the same global
                    // function and rechecks every 500 ms until ready.
                    if(MBL_Bridge.getInstance().MBLInterstitialIsReady(null, Interaction_Bridge.EasyKey.NOT_CALLBACK).equals("success")){
                        Interstitial_Exist = true;
                        //发送广告准备事件

                        Map<String, Object> map = new HashMap<>();
                        map.put("result","success");
                        map.put("reason","插屏广告准备完毕");
                        map.put("adType",1);
                        Interaction_Bridge.getInstance().javaCallLuaGloFun("Func_MBL_Ad_IsReady",map);
                    }
                    else {
                        delayHandler.sendEmptyMessageDelayed(1,500);
                    }
                    break;
                case 2:
                    // Reports whatever Banner_Exist holds ten seconds after creation. A banner
                    // impression that arrives later is not reported to BannerFuncId.
                    if(true == Banner_Exist){
                        Map<String, Object> map = new HashMap<>();
                        map.put("result","success");
                        map.put("reason","导航广告播放成功");
                        Interaction_Bridge.getInstance().javaCallBackLua(BannerFuncId,map);
                    }
                    else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result","failed");
                        map.put("reason","导航广告播放失败");
                        Interaction_Bridge.getInstance().javaCallBackLua(BannerFuncId,map);
                    }
                    break;
                case 5: {
                    // Each record starts fresh and replaces the previous adData. It holds the ad
                    // type and the local time formatted as yyyy-MM-dd HH:mm:ss.
                    adData = new HashMap<>();
                    adData.put("AdType","RewardVideo");
                    adData.put("time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    if(impressionData == null){
                        //没有IronSource数据时通过反射读取MAX的广告数据
                        try {
                            // With no IronSource impression since the show, the private
                            // impData_reward field of the MAX adapter object held in
                            // AyoomiApplication.max is read by reflection. Any failure, including
                            // a missing class or a null ad, is logged, and the record then keeps
                            // only AdType and time.
                            Field declaredField = Class.forName("com.ayoomi.sdk.adapter.AdapterMAX").getDeclaredField("impData_reward");
                            declaredField.setAccessible(true);
                            maxAd = (MaxAd) declaredField.get(AyoomiApplication.max);
                            String adUnitId = maxAd.getAdUnitId();
                            String creativeId = maxAd.getCreativeId();
                            String placement = maxAd.getPlacement();
                            String networkName = maxAd.getNetworkName();
                            double revenue = maxAd.getRevenue();
                            // Group and Revenue are always written once the MAX ad was read; the
                            // string fields are added only when they are non-null.
                            adData.put("Group","MAX");
                            adData.put("Revenue",revenue);
                            if(adUnitId != null){
                                adData.put("AdUnitId",adUnitId);
                            }
                            if(creativeId != null){
                                adData.put("CreativeId",creativeId);
                            }
                            if(placement != null){
                                adData.put("Placement",placement);
                            }
                            if(networkName != null){
                                adData.put("NetworkName",networkName);
                            }
                        } catch (Exception e) {
                            Tool.e("Get impData_reward ----- error:", e);
                        }
                    }
                    else {
                        // For an IronSource record, both revenue values are always written, and
                        // each string field is added only when it is non-null.
                        String ab = impressionData.getAb();
                        String adNetwork = impressionData.getAdNetwork();
                        String adUnit = impressionData.getAdUnit();
                        String auctionId = impressionData.getAuctionId();
                        String country = impressionData.getCountry();
                        String encryptedCPM = impressionData.getEncryptedCPM();
                        String instanceId = impressionData.getInstanceId();
                        String instanceName = impressionData.getInstanceName();
                        String placement = impressionData.getPlacement();
                        String precision = impressionData.getPrecision();
                        String segmentName = impressionData.getSegmentName();
                        double lifetimeRevenue = impressionData.getLifetimeRevenue();
                        double revenue = impressionData.getRevenue();
                        adData.put("Group","IronSource");
                        adData.put("LifetimeRevenue",lifetimeRevenue);
                        adData.put("Revenue",revenue);
                        if(ab != null){
                            adData.put("Ab",ab);
                        }
                        if(adNetwork != null){
                            adData.put("AdNetwork",adNetwork);
                        }
                        if(adUnit != null){
                            adData.put("AdUnit",adUnit);
                        }
                        if(auctionId != null){
                            adData.put("AuctionId",auctionId);
                        }
                        if(country != null){
                            adData.put("Country",country);
                        }
                        if(encryptedCPM != null){
                            adData.put("EncryptedCPM",encryptedCPM);
                        }
                        if(instanceId != null){
                            adData.put("InstanceId",instanceId);
                        }
                        if(instanceName != null){
                            adData.put("InstanceName",instanceName);
                        }
                        if(placement != null){
                            adData.put("Placement",placement);
                        }
                        if(precision != null){
                            adData.put("Precision",precision);
                        }
                        if(segmentName != null){
                            adData.put("SegmentName",segmentName);
                        }
                    }
                    // The record is serialised before jsonString is added, so the saved text never
                    // contains itself; the in-memory map then carries the text too.
                    String jsonString = new Gson().toJson(adData);
                    adData.put("jsonString",jsonString);
                    Tool.i("----- jsonString = " + jsonString);
                    //保存
                    SharedPreferences.Editor editor = s_instance.getSharedPreferences("AdData", Context.MODE_PRIVATE).edit();
                    editor.putString("jsonString",jsonString);
                    // commit writes synchronously on this main-thread handler and overwrites the
                    // single saved entry, so only the latest ad record survives a restart.
                    editor.commit();
                    break;
                }
                case 6: {
                    // Interstitial record, built with the same steps as message 5 but with AdType
                    // Interstitial and the adapter field impData_inters.
                    adData = new HashMap<>();
                    adData.put("AdType","Interstitial");
                    adData.put("time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    if(impressionData == null){
                        //没有IronSource数据时通过反射读取MAX的广告数据
                        try {
                            Field declaredField = Class.forName("com.ayoomi.sdk.adapter.AdapterMAX").getDeclaredField("impData_inters");
                            declaredField.setAccessible(true);
                            // A missing field or a null ad lands in the catch below, leaving only
                            // AdType and time in the record that is still saved.
                            maxAd = (MaxAd) declaredField.get(AyoomiApplication.max);
                            String adUnitId = maxAd.getAdUnitId();
                            String creativeId = maxAd.getCreativeId();
                            String placement = maxAd.getPlacement();
                            String networkName = maxAd.getNetworkName();
                            double revenue = maxAd.getRevenue();
                            adData.put("Group","MAX");
                            adData.put("Revenue",revenue);
                            if(adUnitId != null){
                                adData.put("AdUnitId",adUnitId);
                            }
                            if(creativeId != null){
                                adData.put("CreativeId",creativeId);
                            }
                            if(placement != null){
                                adData.put("Placement",placement);
                            }
                            if(networkName != null){
                                adData.put("NetworkName",networkName);
                            }
                        } catch (Exception e) {
                            Tool.e("Get impData_inters ----- error:", e);
                        }
                    }
                    else {
                        String ab = impressionData.getAb();
                        String adNetwork = impressionData.getAdNetwork();
                        String adUnit = impressionData.getAdUnit();
                        String auctionId = impressionData.getAuctionId();
                        String country = impressionData.getCountry();
                        String encryptedCPM = impressionData.getEncryptedCPM();
                        String instanceId = impressionData.getInstanceId();
                        String instanceName = impressionData.getInstanceName();
                        String placement = impressionData.getPlacement();
                        String precision = impressionData.getPrecision();
                        String segmentName = impressionData.getSegmentName();
                        double lifetimeRevenue = impressionData.getLifetimeRevenue();
                        double revenue = impressionData.getRevenue();
                        adData.put("Group","IronSource");
                        adData.put("LifetimeRevenue",lifetimeRevenue);
                        adData.put("Revenue",revenue);
                        if(ab != null){
                            adData.put("Ab",ab);
                        }
                        if(adNetwork != null){
                            adData.put("AdNetwork",adNetwork);
                        }
                        if(adUnit != null){
                            adData.put("AdUnit",adUnit);
                        }
                        if(auctionId != null){
                            adData.put("AuctionId",auctionId);
                        }
                        if(country != null){
                            adData.put("Country",country);
                        }
                        if(country != null){
                            adData.put("Country",country);
                        }
                        if(encryptedCPM != null){
                            adData.put("EncryptedCPM",encryptedCPM);
                        }
                        if(instanceId != null){
                            adData.put("InstanceId",instanceId);
                        }
                        if(instanceName != null){
                            adData.put("InstanceName",instanceName);
                        }
                        if(placement != null){
                            adData.put("Placement",placement);
                        }
                        if(precision != null){
                            adData.put("Precision",precision);
                        }
                        if(segmentName != null){
                            adData.put("SegmentName",segmentName);
                        }
                    }
                    // As for rewarded ads, the saved JSON excludes jsonString, and this write
                    // replaces any earlier rewarded or interstitial record.
                    String jsonString = new Gson().toJson(adData);
                    adData.put("jsonString",jsonString);
                    Tool.i("----- jsonString = " + jsonString);
                    //保存
                    SharedPreferences.Editor editor = s_instance.getSharedPreferences("AdData", Context.MODE_PRIVATE).edit();
                    editor.putString("jsonString",jsonString);
                    editor.commit();
                    break;
                }

            }
            return true;
        }
    }
    /**
     * Bound to the main Looper with MyHandlerCallBack. As an instance field, it is initialised
     * while the singleton is constructed, before any method can post to it.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper(),new MBL_Bridge.MyHandlerCallBack());











}
