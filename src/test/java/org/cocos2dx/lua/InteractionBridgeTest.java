/*
 * Tests how Interaction_Bridge.javaCallLuaApi turns a key and a map into calls on the engine's Lua
 * bridge, read back from the LuaHost.LUA log tag. Each test relaunches AppActivity so the shared
 * singleton has an activity again. It then clears the log so only that test's calls are counted.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.LuaHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lua.Interaction_Bridge.Key;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InteractionBridgeTest {
    /**
     * This is the process-wide singleton, so a state change in one test, such as releaseCoco2dx,
     * would carry over without the relaunch in launch().
     */
    private final Interaction_Bridge bridge = Interaction_Bridge.getInstance();

    @Before
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Clears what the launch itself logged, so expected lists start empty.
        ShadowLog.clear();
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values, e.g. mapOf("a", 1, "b", 2)
     * gives {a=1, b=2}. Keeping the order makes the JSON strings predictable. An odd count throws
     * on the last key's missing value.
     */
    static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void eachKeyReachesLuaAsWritten() {
        Map<String, Object> datas = mapOf("luaFunc", 12, "log", "x", "simple", "s", "code", 1);
        // The test expects JAVACALLBACKLUA to remove luaFunc, log and simple from the caller's own
        // map, leaving only code, which then goes to Lua as a JSON value.
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUA, datas);
        assertEquals(mapOf("code", 1), datas);
        bridge.javaCallLuaApi(Key.JAVACALLBACKRELEASE, mapOf("luaFunc", "13", "release", "false", "a", "b"));
        bridge.javaCallLuaApi(Key.JAVACALLBACKEASY, mapOf("luaFunc", 14, "simple", "hi"));
        bridge.javaCallLuaApi(Key.JAVACALLLUAGLOFUN, mapOf("luaGloFunName", "Func_X", "luaFunc", 16, "k", "v"));
        // Function 12 gets the rest as JSON with values as strings, then is released. The id "13"
        // works as a string, and release "false" keeps it. JAVACALLBACKEASY sends simple as is and
        // releases. JAVACALLLUAGLOFUN calls the named global function, and luaFunc never appears
        // in what Lua receives.
        assertEquals(Arrays.asList(
                "callLuaFunctionWithString 12 {\"code\":\"1\"}", "releaseLuaFunction 12",
                "callLuaFunctionWithString 13 {\"a\":\"b\"}",
                "callLuaFunctionWithString 14 hi", "releaseLuaFunction 14",
                "callLuaGlobalFunctionWithString Func_X {\"k\":\"v\"}"), logs(LuaHost.LUA));
    }

    @Test
    public void easySuccessAndFailedSendResultAndReason() {
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUAEASYSUCCESS, mapOf("luaFunc", 15, "simple", "ok"));
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUAEASYFAILED, mapOf("luaFunc", 15, "simple", "no"));
        String success = LuaHost.luaCalls(15).get(0);
        String failed = LuaHost.luaCalls(15).get(1);
        // The checks use contains because the key order inside the JSON is not fixed. simple
        // becomes the reason, and the key picks success or failed.
        assertTrue(success, success.contains("\"result\":\"success\"") && success.contains("\"reason\":\"ok\""));
        assertTrue(failed, failed.contains("\"result\":\"failed\"") && failed.contains("\"reason\":\"no\""));
    }

    @Test
    public void callbacksAreSkippedWithoutIdOrAfterRelease() {
        // With no luaFunc there is no function to call, so both callbacks are expected to be
        // skipped.
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUA, mapOf("code", 1));
        bridge.javaCallLuaApi(Key.JAVACALLBACKEASY, mapOf("simple", "hi"));
        // Once the activity is released, even a call that names its function, or a global call, is
        // expected to send nothing.
        bridge.releaseCoco2dx();
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUA, mapOf("luaFunc", 12, "code", 1));
        bridge.javaCallLuaApi(Key.JAVACALLLUAGLOFUN, mapOf("luaGloFunName", "Func_X", "k", "v"));
        assertEquals(Collections.emptyList(), logs(LuaHost.LUA));
    }
}
