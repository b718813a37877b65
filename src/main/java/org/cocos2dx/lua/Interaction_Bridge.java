/*
 * Routes results from Java to Lua through one lazily created instance that holds the running
 * Cocos2dx activity. javaCallLuaApi takes control entries out of the data map (log text, callback
 * id, global function name, release flag, plain string). It then dispatches on Key, and the
 * entries left in the map become JSON through Tool.maptoJsonString. Every Lua call is posted with
 * runOnGLThread. setCocos2dx must run before any callback, since calls to Lua are skipped while
 * no activity is set, and releaseCoco2dx clears that activity again.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
接口桥梁类
*/
public class Interaction_Bridge {

    /**
     * Set by setCocos2dx, cleared by releaseCoco2dx, and read by every path that calls into Lua,
     * because those calls need its runOnGLThread.
     */
    private Cocos2dxActivity mCocos2dx = null;

    /**
     * Holder idiom: class initialization creates INSTANCE once, on the first call, with no
     * explicit locking.
     */
    public static Interaction_Bridge getInstance(){

        return SingletonHolder.INSTANCE;
    }

    /**私有化构造器*/
    private Interaction_Bridge(){

    }

    /**延迟加载*/
    private static class SingletonHolder{
        public final static Interaction_Bridge INSTANCE=new Interaction_Bridge();
    }

    public void setCocos2dx(Cocos2dxActivity cocos2dx){

        mCocos2dx = cocos2dx;

    }

    /**
     * Returns null before setCocos2dx is called and after releaseCoco2dx.
     */
    public Activity getCocos2dx(){

        return mCocos2dx;
    }


    /**
     * From here on javaCallBackLua returns without calling Lua until a new activity is set.
     */
    public void releaseCoco2dx(){
         mCocos2dx = null;
    }


    /**java最终调用*/
    public void javaCallLuaApi(Key key, Map<String, Object> datas) {
        // The map passed in is changed: control entries are removed, so the caller must pass a
        // mutable map.
        String log = null;
        // Stays at NOT_CALLBACK (-5225) unless the map carries LUAFUNID, and with that value no
        // callback by id fires.
        int luaFun = EasyKey.NOT_CALLBACK;
        String luaGloFunName = null;
        boolean isRelease = true;
        String simple = null;

        // Control entries are removed so they don't reach Lua, e.g. {luaFunc:12, code:1} under
        // JAVACALLBACKLUA makes callback 12 receive {"code":"1"}.
        if (datas.containsKey(EasyKey.LOG)) {
            log = String.valueOf(datas.get(EasyKey.LOG));
            datas.remove(EasyKey.LOG);
        }
        if (datas.containsKey(EasyKey.LUAFUNID)) {
            // Accepts an Integer or a numeric string; a value like 12.0 becomes "12.0" and throws
            // NumberFormatException.
            luaFun = Integer.valueOf(String.valueOf(datas.get(EasyKey.LUAFUNID)));
            datas.remove(EasyKey.LUAFUNID);
        }

        if (datas.containsKey(EasyKey.LUAGLOFUNNAME)) {
            luaGloFunName = String.valueOf(datas.get(EasyKey.LUAGLOFUNNAME));
            datas.remove(EasyKey.LUAGLOFUNNAME);
        }

        if (datas.containsKey(EasyKey.RELEASE)) {
            // Only the text "true" (any case) gives true, so a value of "1" means false; when the
            // key is absent, the default true applies.
            isRelease = Boolean.valueOf(String.valueOf(datas.get(EasyKey.RELEASE)));
            datas.remove(EasyKey.RELEASE);
        }

        if (datas.containsKey(EasyKey.SIMPLE)) {
            simple = String.valueOf(datas.get(EasyKey.SIMPLE));
            datas.remove(EasyKey.SIMPLE);
        }

        // A null key throws NullPointerException in the enum switch; all six constants have cases,
        // so the default branch runs only for constants not listed here.
        switch (key) {
            case JAVACALLBACKLUA:
                javaCallBackLua(luaFun, datas);
                break;

            case JAVACALLBACKRELEASE:
                javaCallBackRelease(luaFun, datas, isRelease);
                break;
            case JAVACALLBACKEASY:
                javaCallBackEasy(luaFun, simple);
                break;
            case JAVACALLBACKLUAEASYSUCCESS:
                javaCallBackEasySuccess(luaFun, simple);
                break;

            case JAVACALLBACKLUAEASYFAILED:
                javaCallBackEasyFailed(luaFun, simple);
                break;

            case JAVACALLLUAGLOFUN:
                javaCallLuaGloFun(luaGloFunName, datas);
                break;

            default:
                // If the map had no log entry, log is null and the line reads "null".
                Tool.i("[Lua 日志输出：%s]",log);
                break;
        }
    }

    /**java 回调 lua对应的函数 参数默认会自动释放*/
    public void javaCallBackLua(int luaFun, Map<String, Object> params) {
        // This overload always releases the Lua function after the single call.
        javaCallBackRelease(luaFun, params, true);
    }


    public void javaCallBackRelease(int luaFun, Map<String, Object> params, boolean isRelease) {
        // A null or empty map serializes to "", not "{}".
        String paramsStr = Tool.maptoJsonString(params);
        javaCallBackLua(luaFun, paramsStr, isRelease);
    }

    public void javaCallBackEasy(int luaFun, String simple) {

        // The string goes to Lua as it is, without JSON wrapping, and the function is released
        // afterwards.
        javaCallBackLua(luaFun, simple, true);
    }

    public void javaCallBackEasySuccess(int luaFun, String reason) {
        // Builds a result/reason pair, e.g. reason "ok" gives {"result":"success","reason":"ok"}
        // with keys in the map's iteration order.
        Map<String, Object> maps = new WeakHashMap<String, Object>();
        maps.put(EasyKey.RESULT, EasyKey.SUCCESS);
        maps.put(EasyKey.REASON, reason);
        javaCallBackLua(luaFun, maps);
    }

    public void javaCallBackEasyFailed(int luaFun, String reason) {
        Map<String, Object> maps = new WeakHashMap<String, Object>();
        maps.put(EasyKey.RESULT, EasyKey.FAILED);
        maps.put(EasyKey.REASON, reason);
        javaCallBackLua(luaFun, maps);
    }

    /**java最终调用*/
    public void javaCallLuaGloFun(final String luaGloFunName, final Map<String, Object> datas)
    {
        // Logs the function name and parameters before the call is posted.
        Tool.printlnParams(luaGloFunName, datas);

        // Calls a global Lua function by name with the JSON of datas; no function id is involved,
        // so nothing is released. Like a callback by id, it is skipped while no activity is set.
        if (mCocos2dx == null)
            return;
        mCocos2dx.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaGloFunName, Tool.maptoJsonString(datas));
            }
        });
    }

    /**java 回调 lua方法*/
    private void javaCallBackLua(final int luaFun, final String params, final boolean isRelease) {
        // Returns silently when no activity is set or no callback id was supplied.
        if (mCocos2dx == null || EasyKey.NOT_CALLBACK == luaFun)
            return;

        Tool.d("[Java 回调 Lua:%s]", params);
        // The call is posted to the GL thread, where the Cocos2dx Lua engine runs, rather than
        // being made on the caller's thread.
        mCocos2dx.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFun, params);
                // Releasing frees the function id after this call, so a caller that expects Lua to
                // be called back more than once must pass isRelease false.
                if (isRelease) {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFun);
                }
            }
        });
    }


     /**
      * Selects which callback method javaCallLuaApi dispatches to.
      */
     public enum Key {
        JAVACALLBACKLUA,
        JAVACALLBACKRELEASE,
        JAVACALLBACKEASY,
        JAVACALLBACKLUAEASYSUCCESS,
        JAVACALLBACKLUAEASYFAILED,
        JAVACALLLUAGLOFUN
    }


    /**
     * Negative codes from -1001 to -1021, three per lifecycle stage (Pre, main, Post), passed to
     * AppActivity.LifcycleApi by LifecycleHandler.
     */
    public static class LifecycleKey{
        public final static int PreCreated = -1001;
        public final static int Created = -1002;
        public final static int PostCreated = -1003;

        public final static int PreStarted = -1004;
        public final static int Started = -1005;
        public final static int PostStarted = -1006;

        public final static int PreResumed = -1007;
        public final static int Resumed = -1008;
        public final static int PostResumed = -1009;

        public final static int PrePaused = -1010;
        public final static int Paused = -1011;
        public final static int PostPaused = -1012;

        public final static int PreStopped = -1013;
        public final static int Stopped = -1014;
        public final static int PostStopped = -1015;

        public final static int PreSaveInstanceState = -1016;
        public final static int SaveInstanceState = -1017;
        public final static int PostSaveInstanceState = -1018;

        public final static int PreDestroyed = -1019;
        public final static int Destroyed = -1020;
        public final static int PostDestroyed = -1021;
    }

   /**
    * Map keys and values shared by both sides; LUAFUNID, LOG, LUAGLOFUNNAME, RELEASE and SIMPLE
    * are the control keys that javaCallLuaApi removes.
    */
   public static class EasyKey{
       public static final String LUAFUNID = "luaFunc";
       public static final String LOG  = "log";
       public static final String LUAGLOFUNNAME = "luaGloFunName";
       public static final String RESULT = "result";
       public static final String REASON = "reason";
       public static final String SUCCESS = "success";
       public static final String FAILED = "failed";
       /**
        * Sentinel callback id that tells javaCallBackLua to skip the call.
        */
       public final static int NOT_CALLBACK = -5225;
       public static final String RELEASE = "release";
       public static final String SIMPLE = "simple";


       public static final String APITYPE = "apiType";
       public static final String SDKTYPE = "sdkType";
       public static final String MSGTYPE = "msgType";
       public static final String MSG = "msg";

   }


    /**
     * Integer ids naming which SDK a lifecycle event or call targets; Self is -1, and the rest run
     * from 0 to 9.
     */
    public static class SDKConfig{

       public final static int  Self = -1;

       public final static int UnityAds = 1;

       public final static int OT = 0;

       public final static int Ayoomi = 2;

       public final static int Topon = 3;

       public final static int MBL = 4;

       public final static int Ironsource = 5;

       public final static int Adjust = 6;

       public final static int TalkingData = 7;

       public final static int Max = 8;

       public final static int Admob = 9;


    }
}
