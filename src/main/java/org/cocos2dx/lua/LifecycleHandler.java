/*
 * Forwards selected Activity lifecycle events to AppActivity.LifcycleApi. Each call carries an
 * SDKConfig id, a LifecycleKey code and a map that holds the activity under "activity". Started
 * goes to one SDK id, Resumed to three and Paused to two, and all other callbacks do nothing. The
 * callbacks arrive only once this object is registered with the Application, and the Pre/Post
 * variants are invoked only on platform versions that have them.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPostCreated( Activity activity, Bundle savedInstanceState) {


    }


    @Override
    public void onActivityCreated( Activity activity,  Bundle savedInstanceState) {


    }

    @Override
    public void onActivityPreStarted(Activity activity) {

    }

    @Override
    public void onActivityPostStarted(Activity activity) {

    }


    @Override
    public void onActivityStarted(Activity activity) {

            // A new map is built for each event, so no data carries over between callbacks.
            Map<String, Object> datas = new HashMap<>();
            datas.put("activity",activity);
            // The SDK id notified here on start also gets Resumed, but it gets no Paused.
            AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.MBL,
                    Interaction_Bridge.LifecycleKey.Started,datas);

    }

    @Override
    public void onActivityPreResumed( Activity activity) {


    }

    @Override
    public void onActivityPostResumed( Activity activity) {


    }


    @Override
    public void onActivityResumed( Activity activity) {

           // One map instance is shared by all three calls, so a change one receiver makes to it
           // is seen by the ones after it.
           Map<String, Object> datas = new HashMap<>();
           datas.put("activity",activity);
           // Calls run in this order, and each is a plain synchronous call.
           AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.Ironsource,
                    Interaction_Bridge.LifecycleKey.Resumed,datas);
           AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.MBL,
                    Interaction_Bridge.LifecycleKey.Resumed,datas);
            AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.Max,
                   Interaction_Bridge.LifecycleKey.Resumed,datas);

    }

    @Override
    public void onActivityPrePaused( Activity activity) {

    }

    @Override
    public void onActivityPostPaused( Activity activity) {


    }


    @Override
    public void onActivityPaused(Activity activity) {


        // Pause notifies two of the three SDK ids that receive Resumed; the id notified on start
        // is left out.
        Map<String, Object> datas = new HashMap<>();
              datas.put("activity",activity);
              AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.Ironsource,
                    Interaction_Bridge.LifecycleKey.Paused,datas);
                    AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.Max,
                   Interaction_Bridge.LifecycleKey.Paused,datas);

    }

    @Override
    public void onActivityPreStopped( Activity activity) {


    }

    @Override
    public void onActivityPostStopped(Activity activity) {


    }


    @Override
    public void onActivityStopped(Activity activity) {


    }

    @Override
    public void onActivityPreSaveInstanceState( Activity activity,  Bundle outState) {


    }

    @Override
    public void onActivityPostSaveInstanceState( Activity activity,  Bundle outState) {


    }

    @Override
    public void onActivitySaveInstanceState( Activity activity,  Bundle outState) {


    }

    @Override
    public void onActivityPreDestroyed( Activity activity) {


    }

    @Override
    public void onActivityPostDestroyed( Activity activity) {

    }


    @Override
    public void onActivityDestroyed( Activity activity) {


        }

}
