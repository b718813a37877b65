/*
 * Tests MBL_Bridge through the Lua entry, LuaHost.call. It checks the string each apiType returns
 * at once, then what later reaches Lua, the AyoomiApplication log and the AdData preferences once
 * the main looper runs. Each test starts from LuaHost.launch, so the bridge is as first built.
 * Most tests call init(), which sends MBL_Init and runs the SDK's posted answer. Lua callbacks are
 * read per funcId with luaCalls, and SDK calls with logs(SDK).
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.LuaHost.call;
import static org.cocos2dx.lua.LuaHost.idle;
import static org.cocos2dx.lua.LuaHost.idleFor;
import static org.cocos2dx.lua.LuaHost.init;
import static org.cocos2dx.lua.LuaHost.logs;
import static org.cocos2dx.lua.LuaHost.luaCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ayoomi.sdk.AyoomiApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MblBridgeTest {
    /**
     * AyoomiApplication logs each SDK call under this tag, so the calls the bridge makes can be
     * asserted in order.
     */
    private static final String SDK = "AyoomiApplication";
    /**
     * Kept so tests can read and write the AdData preferences through this activity.
     */
    private AppActivity activity;

    @Before
    public void launch() throws Exception {
        activity = LuaHost.launch();
    }

    /**
     * Fails unless exactly one call was made, then parses it. A list holding {"result":"success"}
     * gives that object, while zero or two calls fail the test.
     */
    private static JSONObject only(List<String> calls) throws Exception {
        assertEquals(1, calls.size());
        return new JSONObject(calls.get(0));
    }

    /**
     * This is the record the bridge saves after an ad impression. The "" default stands for
     * nothing saved yet.
     */
    private String savedAdData() {
        return activity.getSharedPreferences("AdData", Context.MODE_PRIVATE).getString("jsonString", "");
    }

    @Test
    public void everyApiButInitIsInitAndInfoFailsBeforeInit() throws Exception {
        // Covers every int from MBL_LevelEvent to MBL_GetAdData. The two banner-size calls are
        // left out because the test does not expect them to answer failed before init.
        for (int key = MBL_Bridge.Key.MBL_LevelEvent; key <= MBL_Bridge.Key.MBL_GetAdData; key++) {
            if (key != MBL_Bridge.Key.MBL_GetBannerSize && key != MBL_Bridge.Key.MBL_SetBannerSize) {
                assertEquals("apiType " + key, "failed", call(key, "{\"name\":\"l\"}", 9));
            }
        }
        // MBL_Info answers success at once, then reports failed to Lua, since init has not run.
        assertEquals("success", call(MBL_Bridge.Key.MBL_Info, "{}", 9));
        assertEquals("failed", only(luaCalls(9)).getString("result"));
        // No SDK call may happen before init.
        assertEquals(Collections.emptyList(), logs(SDK));
    }

    @Test
    public void initAnswersThenPollsReadinessOncePerAdType() throws Exception {
        assertEquals("success", call(MBL_Bridge.Key.MBL_Init, "{}", 1));
        // Init answers at once, but MBL_IsInit stays failed until idle() runs the SDK's posted
        // init callback.
        assertEquals("failed", call(MBL_Bridge.Key.MBL_IsInit, "{}", 1));
        idle();
        assertEquals("success", call(MBL_Bridge.Key.MBL_IsInit, "{}", 1));

        // Within five seconds the bridge is expected to call the global Func_MBL_Ad_IsReady once
        // per ad type. The regex keeps only the adType digit, and sorting removes any order
        // between the two calls.
        idleFor(5000);
        List<String> ready = logs(LuaHost.LUA).stream()
                .filter(msg -> msg.startsWith("callLuaGlobalFunctionWithString Func_MBL_Ad_IsReady "))
                .map(msg -> msg.replaceAll(".*\"adType\":\"(\\d)\".*", "$1")).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("0", "1"), ready);
    }

    @Test
    public void infoAfterInitCarriesAttributionAndLocale() throws Exception {
        init();
        call(MBL_Bridge.Key.MBL_Info, "{}", 2);
        JSONObject info = only(luaCalls(2));
        assertEquals("success", info.getString("result"));
        for (String key : new String[]{"reason", "adid", "network", "adgroup", "creative", "language", "area"}) {
            assertTrue(key, info.has(key));
        }
        // is_organic arrives as the string "true", as AyoomiApplication's init data marks the
        // install organic.
        assertEquals("true", info.getString("is_organic"));
    }

    @Test
    public void levelEventMapsEventTypeAndCustomEventPassesKeyAndValue() {
        init();
        // eventType 0, 1, 2 and 3 become CLICK, ENTER, PASS and FAIL. The out-of-range 7, like the
        // missing eventType of level2, is expected to be logged as CLICK.
        for (String type : new String[]{"0", "1", "2", "3", "7"}) {
            assertEquals("success", call(MBL_Bridge.Key.MBL_LevelEvent, "{\"name\":\"level1\",\"eventType\":" + type + "}", 3));
        }
        call(MBL_Bridge.Key.MBL_LevelEvent, "{\"name\":\"level2\"}", 3);
        // The numeric value 30 reaches CustomEvent as the string "30".
        assertEquals("success", call(MBL_Bridge.Key.MBL_CustomEvent, "{\"key\":\"coins\",\"value\":30}", 3));
        assertEquals(Arrays.asList("LevelEvent level1 CLICK", "LevelEvent level1 ENTER", "LevelEvent level1 PASS",
                "LevelEvent level1 FAIL", "LevelEvent level1 CLICK", "LevelEvent level2 CLICK", "CustomEvent coins 30"),
                logs(SDK));
    }

    @Test
    public void withdrawListAndWithdrawAnswerAfterInit() {
        init();
        assertEquals("success", call(MBL_Bridge.Key.MBL_WithdrawList, "{}", 4));
        assertEquals("success", call(MBL_Bridge.Key.MBL_Withdraw, "{}", 4));
    }

    @Test
    public void rewardedVideoRewardsAndRecordsTheAd() throws Exception {
        init();
        assertEquals("success", call(MBL_Bridge.Key.MBL_RewardAdIsReady, "{}", 5));
        // Only the immediate answer comes before idle(). The reward and the impression are posted
        // and run in idle().
        assertEquals("success", call(MBL_Bridge.Key.MBL_RewardedVideo, "{\"eventkey\":\"Chest\"}", 5));
        idle();

        JSONObject reward = only(luaCalls(5));
        assertEquals("success", reward.getString("result"));
        // The SDK rewards 1, and Lua receives it as the string "1.0".
        assertEquals("1.0", reward.getString("reward"));
        assertTrue(logs(SDK).contains("ShowRewardVideoAd Chest"));
        // The impression for the rewarded_video unit, from IronSource, is expected to be saved as
        // the AdData record.
        JSONObject saved = new JSONObject(savedAdData());
        assertEquals("RewardVideo", saved.getString("AdType"));
        assertEquals("IronSource", saved.getString("Group"));
        assertEquals("rewarded_video", saved.getString("AdUnit"));
    }

    @Test
    public void interstitialClosesRecordsTheAdAndBidsForTheNext() throws Exception {
        init();
        assertEquals("success", call(MBL_Bridge.Key.MBL_InterstitialIsReady, "{}", 6));
        assertEquals("success", call(MBL_Bridge.Key.MBL_Interstitial, "{}", 6));
        idle();

        // A closed interstitial reports success with no reward field.
        JSONObject closed = only(luaCalls(6));
        assertEquals("success", closed.getString("result"));
        assertTrue(!closed.has("reward"));
        // After the close the bridge is expected to start one bid for the next interstitial,
        // logged under MintegralBidding with zero prices.
        assertEquals(Collections.singletonList("LoadInterstitialVideo video price 0.0 image price 0.0"),
                logs("MintegralBidding"));
        JSONObject saved = new JSONObject(savedAdData());
        assertEquals("Interstitial", saved.getString("AdType"));
        assertEquals("IronSource", saved.getString("Group"));
    }

    @Test
    public void offerwallCloseAndCreditsReachTheCaller() throws Exception {
        init();
        assertEquals("success", call(MBL_Bridge.Key.MBL_ShowOfferwall, "{}", 7));
        idle();
        // Pulls msgType from each call. Lua gets showofferwall when the wall closes, then
        // getofferwall with the credits.
        List<String> types = luaCalls(7).stream().map(json -> json.replaceAll(".*\"msgType\":\"(\\w+)\".*", "$1"))
                .collect(Collectors.toList());
        assertEquals(Arrays.asList("showofferwall", "getofferwall"), types);
        // The test expects funcId 7 to be released exactly once, although it received two calls.
        assertEquals(Collections.singletonList("releaseLuaFunction 7"),
                logs(LuaHost.LUA).stream().filter(msg -> msg.startsWith("release")).collect(Collectors.toList()));

        assertEquals("success", call(MBL_Bridge.Key.MBL_GetOfferwall, "{}", 8));
        idle();
        // No credits are earned, so num is "0" as a string.
        assertEquals("0", only(luaCalls(8)).getString("num"));
    }

    @Test
    public void appReviewOpenAdAndRandomIdsReachTheSdk() {
        init();
        assertEquals("success", call(MBL_Bridge.Key.MBL_GGAppReview, "{}", 1));
        assertEquals("success", call(MBL_Bridge.Key.MBL_Open, "{}", 1));
        assertEquals(Arrays.asList("GGAppReview", "ShowOpenAd"), logs(SDK));

        String first = call(MBL_Bridge.Key.MBL_RandomIdByUUId, "{}", 1);
        // fromString throws unless the answer is a UUID. The next call must give a different one.
        UUID.fromString(first);
        assertNotEquals(first, call(MBL_Bridge.Key.MBL_RandomIdByUUId, "{}", 1));
    }

    @Test
    public void payOnAnUnpaidStoreFailsWithGivenOrDefaultOrder() throws Exception {
        init();
        // GGPay answers with the devOrderCode at once, before the store replies.
        assertEquals("order-1", call(MBL_Bridge.Key.MBL_GGPay,
                "{\"productId\":\"gems\",\"roleId\":\"r7\",\"serverName\":\"s1\",\"devParams\":\"p\",\"devOrderCode\":\"order-1\"}", 10));
        // With no devOrderCode a new UUID is made and returned. The test expects productId and
        // devParams to fall back to test values, and roleId and serverName to be null.
        String generated = call(MBL_Bridge.Key.MBL_GGPay, "{}", 11);
        UUID.fromString(generated);
        idle();

        // Nothing is paid, so the posted answer for funcId 10 is failed, with the store's error
        // code and message.
        JSONObject failed = only(luaCalls(10));
        assertEquals("failed", failed.getString("result"));
        assertTrue(failed.has("errorCode") && failed.has("errorMsg"));
        assertEquals(Arrays.asList(
                "Pay productId: gems, user: r7, devParams: p, serverName: s1, devOrderCode: order-1",
                "Pay productId: test_productId, user: null, devParams: test_devParams, serverName: null, devOrderCode: " + generated),
                logs(SDK));

        // Nothing has been paid, so the query calls back nothing and funcId 12 receives no call.
        assertEquals("success", call(MBL_Bridge.Key.MBL_GGQueryAllPurchases, "{}", 12));
        idle();
        assertEquals(Collections.emptyList(), luaCalls(12));
    }

    @Test
    public void paidOrdersAreReportedByPayAndByTheQuery() throws Exception {
        init();
        // paid and paidOrders are private statics of AyoomiApplication, so they are reached by
        // reflection. The finally block restores them, because statics outlive the test.
        Field paid = LuaHost.staticField(AyoomiApplication.class, "paid");
        Field orders = LuaHost.staticField(AyoomiApplication.class, "paidOrders");
        paid.set(null, true);
        try {
            call(MBL_Bridge.Key.MBL_GGPay, "{\"productId\":\"gems\",\"devOrderCode\":\"order-2\"}", 13);
            // Both calls are posted before idle(), and the looper runs them in order. The query
            // therefore finds the order Pay has just recorded, and funcIds 13 and 14 each get the
            // same success.
            call(MBL_Bridge.Key.MBL_GGQueryAllPurchases, "{}", 14);
            idle();
            for (int funcId : new int[]{13, 14}) {
                JSONObject payed = only(luaCalls(funcId));
                assertEquals("success", payed.getString("result"));
                assertEquals("order-2", payed.getString("orderCode"));
                assertEquals("gems", payed.getString("productId"));
            }
        } finally {
            paid.set(null, false);
            ((List<?>) orders.get(null)).clear();
        }
    }

    @Test
    public void bannerIsCreatedAsAskedReportedAfterTenSecondsAndDestroyed() throws Exception {
        init();
        // The test expects gravity 0 to become top true, margin to become the bottom argument, and
        // left to pass as is.
        assertEquals("success", call(MBL_Bridge.Key.MBL_Banner,
                "{\"width\":300,\"height\":60,\"gravity\":0,\"margin\":20,\"left\":5}", 15));
        // At nine seconds no answer has reached Lua yet. The tenth second brings the success.
        idleFor(9000);
        assertEquals(Collections.emptyList(), luaCalls(15));
        idleFor(1000);
        assertEquals("success", only(luaCalls(15)).getString("result"));

        assertEquals("success", call(MBL_Bridge.Key.MBL_DestroyBanner, "{}", 15));
        assertEquals(Arrays.asList("CreateBanner 300x60 top true bottom 20 left 5", "ClearBanner"), logs(SDK));
    }

    @Test
    public void getAdDataFailsWithNothingSavedAndReadsTheSavedRecord() throws Exception {
        init();
        // With nothing saved, failed is both returned and sent to Lua.
        assertEquals("failed", new JSONObject(call(MBL_Bridge.Key.MBL_GetAdData, "{}", 16)).getString("result"));
        assertEquals("failed", only(luaCalls(16)).getString("result"));

        String record = "{\"AdType\":\"Interstitial\",\"Group\":\"MAX\",\"Revenue\":0.5}";
        activity.getSharedPreferences("AdData", Context.MODE_PRIVATE).edit().putString("jsonString", record).commit();
        // The saved record's fields come back merged with result success, alongside the raw text
        // as jsonString.
        JSONObject saved = new JSONObject(call(MBL_Bridge.Key.MBL_GetAdData, "{}", 17));
        assertEquals("success", saved.getString("result"));
        assertEquals("MAX", saved.getString("Group"));
        assertEquals(record, saved.getString("jsonString"));
        assertEquals(record, only(luaCalls(17)).getString("jsonString"));
    }

    @Test
    public void getAdDataPrefersTheLastAdInMemory() throws Exception {
        init();
        // Any record written here is replaced by the rewarded ad's record when it is saved.
        activity.getSharedPreferences("AdData", Context.MODE_PRIVATE).edit().putString("jsonString", "{\"AdType\":\"old\"}").commit();
        call(MBL_Bridge.Key.MBL_RewardedVideo, "{}", 18);
        idle();
        // The preferences are overwritten again after the ad. Getting RewardVideo back then shows
        // that GetAdData prefers the last ad kept in memory.
        activity.getSharedPreferences("AdData", Context.MODE_PRIVATE).edit().putString("jsonString", "{\"AdType\":\"old\"}").commit();
        JSONObject last = new JSONObject(call(MBL_Bridge.Key.MBL_GetAdData, "{}", 19));
        assertEquals("RewardVideo", last.getString("AdType"));
        assertEquals("success", last.getString("result"));
    }
}
