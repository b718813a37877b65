/*
 * Robolectric tests of AppActivity's three jobs. On launch it hands itself to Interaction_Bridge,
 * and its lifecycle callbacks reach IronSource's onResume and onPause, which the tests read back
 * from the IronSource log tag. LifcycleApi acts only on IronSource's Resumed and Paused.
 * luaCallJavaApi returns only what MBL calls answer.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.LuaHost.call;
import static org.cocos2dx.lua.LuaHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * IronSource log lines end with the activity's class name, so the expected lines are built
     * from it.
     */
    private static final String NAME = AppActivity.class.getName();

    /** The start: the launched activity is Interaction_Bridge's, and its lifecycle reaches IronSource. */
    @Test
    public void launchHandsActivityToBridgeAndForwardsLifecycle() {
        // setup() runs create, start and resume, so one onResume is already logged before any
        // explicit lifecycle step.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(controller.get(), Interaction_Bridge.getInstance().getCocos2dx());
        assertEquals(Collections.singletonList("onResume " + NAME), logs("IronSource"));

        // The log keeps growing across the test, so each pause or resume adds one line after the
        // first onResume, in the same order.
        controller.pause().resume().pause();
        assertEquals(Arrays.asList("onResume " + NAME, "onPause " + NAME, "onResume " + NAME, "onPause " + NAME),
                logs("IronSource"));

        // onDestroy releases the bridge's activity, so getCocos2dx gives null afterwards.
        controller.stop().destroy();
        assertNull(Interaction_Bridge.getInstance().getCocos2dx());
    }

    @Test
    public void lifecycleApiCallsIronSourceOnlyForItsResumeAndPause() {
        // get() builds the activity without running onCreate, because LifcycleApi only needs it as
        // the map's activity entry.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).get();
        Map<String, Object> datas = new HashMap<>();
        datas.put("activity", activity);
        // MBL and Max are not IronSource, and Started is neither Resumed nor Paused, so none of
        // these three calls may log anything.
        AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.MBL, Interaction_Bridge.LifecycleKey.Resumed, datas);
        AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.Max, Interaction_Bridge.LifecycleKey.Paused, datas);
        AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.Ironsource, Interaction_Bridge.LifecycleKey.Started, datas);
        assertEquals(Collections.emptyList(), logs("IronSource"));

        AppActivity.LifcycleApi(Interaction_Bridge.SDKConfig.Ironsource, Interaction_Bridge.LifecycleKey.Paused, datas);
        assertEquals(Collections.singletonList("onPause " + NAME), logs("IronSource"));
    }

    @Test
    public void luaCallJavaApiRoutesOnlyMblCalls() throws Exception {
        LuaHost.launch();
        assertEquals("success", call(MBL_Bridge.Key.MBL_Init, "{}", 1));
        // LuaHost.call always sends sdkType 4. Here sdkType 5 is sent, and the test expects null.
        assertNull(AppActivity.luaCallJavaApi("{\"sdkType\":5,\"apiType\":0,\"msg\":{}}", 1));
        // An MBL call can still answer null. The test expects MBL_GetBannerSize to do so here.
        assertNull(call(MBL_Bridge.Key.MBL_GetBannerSize, "{}", 1));
    }
}
