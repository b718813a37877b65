package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Test helpers. Robolectric keeps static singletons from one test to the next, so launch() gives
 * each test what a new process would have: a launched AppActivity and an MBL_Bridge as first built.
 */
final class LuaHost {
    static final String LUA = "Cocos2dxLuaJavaBridge";

    static AppActivity launch() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Constructor<MBL_Bridge> constructor = MBL_Bridge.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        MBL_Bridge fresh = constructor.newInstance();
        for (Field field : MBL_Bridge.class.getDeclaredFields()) {
            // The Handler's callback belongs to the singleton, so it stays.
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                    || field.getName().equals("delayHandler")) {
                continue;
            }
            field.setAccessible(true);
            field.set(MBL_Bridge.getInstance(), field.get(fresh));
        }
        ((List<?>) staticField(IronSource.class, "listeners").get(null)).clear();
        ShadowLog.clear();
        return activity;
    }

    static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Lua's call, as the engine's Java bridge makes it. */
    static String call(int apiType, String msg, int funcId) {
        return AppActivity.luaCallJavaApi("{\"sdkType\":4,\"apiType\":" + apiType + ",\"msg\":" + msg + "}", funcId);
    }

    static void init() {
        call(MBL_Bridge.Key.MBL_Init, "{}", 1);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** What Lua function funcId was called with, in order. */
    static List<String> luaCalls(int funcId) {
        String prefix = "callLuaFunctionWithString " + funcId + " ";
        return logs(LUA).stream().filter(msg -> msg.startsWith(prefix))
                .map(msg -> msg.substring(prefix.length())).collect(Collectors.toList());
    }
}
