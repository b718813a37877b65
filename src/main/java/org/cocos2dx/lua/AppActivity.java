/*
 * The game's activity and the start. onCreate hands it to Interaction_Bridge, so Java can call Lua
 * back, and registers the LifecycleHandler that forwards its lifecycle to LifcycleApi. Lua reaches
 * Java through luaCallJavaApi.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Interaction_Bridge.getInstance().setCocos2dx(this);
        getApplication().registerActivityLifecycleCallbacks(new LifecycleHandler());
    }

    @Override
    protected void onDestroy() {
        Interaction_Bridge.getInstance().releaseCoco2dx();
        super.onDestroy();
    }

    /**
     * Lifecycle events from LifecycleHandler; datas holds the activity under "activity". Only
     * IronSource has lifecycle calls, for Resumed and Paused.
     */
    public static void LifcycleApi(int sdkType, int key, Map<String, Object> datas) {
        if (sdkType != Interaction_Bridge.SDKConfig.Ironsource) {
            return;
        }
        Activity activity = (Activity) datas.get("activity");
        if (key == Interaction_Bridge.LifecycleKey.Resumed) {
            IronSource.onResume(activity);
        } else if (key == Interaction_Bridge.LifecycleKey.Paused) {
            IronSource.onPause(activity);
        }
    }

    /**
     * Lua's entry, e.g. {"sdkType":4,"apiType":3,"msg":{"name":"level1","eventType":2}}: an
     * SDKConfig.MBL call goes to MBL_Bridge.MBLApi with msg as a map, and its answer is returned;
     * other SDK ids answer null.
     */
    public static String luaCallJavaApi(String json, int funcId) {
        Map<String, Object> datas = Tool.jsonToMap(json);
        int sdkType = Integer.valueOf(String.valueOf(datas.get(Interaction_Bridge.EasyKey.SDKTYPE)));
        if (sdkType != Interaction_Bridge.SDKConfig.MBL) {
            return null;
        }
        int apiType = Integer.valueOf(String.valueOf(datas.get(Interaction_Bridge.EasyKey.APITYPE)));
        Map<String, Object> msg = Tool.jsonObjectToMap(datas.get(Interaction_Bridge.EasyKey.MSG));
        return MBL_Bridge.getInstance().MBLApi(apiType, msg, funcId);
    }
}
