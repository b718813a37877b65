/*
 * Stand-in for the Ayoomi ad, analytics and billing SDK. No ad network and no store are reached:
 * init answers as an organic install, an ad is "shown" by sending its IronSource impression and
 * closing it, events are logged, and the store is unpaid. Callbacks are posted on the main looper.
 */
package com.ayoomi.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ayoomi.sdk.adapter.AdapterMAX;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AyoomiApplication {
    private static final String TAG = "AyoomiApplication";
    private static final String NETWORK = "stand-in";

    public static AdapterMAX max = new AdapterMAX();

    /** Ads count as loaded once init has answered; a shown ad is followed by the next one. */
    private static boolean adsLoaded = false;
    /** The store stand-in takes no payment, so it stays false and no order is ever paid. */
    private static boolean paid = false;
    private static final List<Order> paidOrders = new ArrayList<>();

    public enum EventValue { CLICK, ENTER, PASS, FAIL }

    public enum OfferwallType { TAPJOY }

    public interface OnRewardListener {
        void onReward(double reward);
    }

    public interface OnInterstitialListener {
        void onClosed();
    }

    public interface OnOfferwallCallback {
        void onClosed();
    }

    public interface OnGetOfferwallCallback {
        void onCredited(int num);
    }

    public interface PayCallback {
        void onPayed(String orderCode, String productId);

        void onError(int error, String message);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onAyoomiInit(final OnAyoomiInitedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                AyoomiData data = new AyoomiData();
                data.adid = UUID.randomUUID().toString();
                data.is_organic = true;
                data.network = "Organic";
                data.adgroup = "";
                data.creative = "";
                adsLoaded = true;
                listener.onAyoomiInited(data);
            }
        });
    }

    public static boolean RewardAdIsReady(String eventKey) {
        return adsLoaded;
    }

    public static boolean InterstitialIsReady(String eventKey) {
        return adsLoaded;
    }

    public static void ShowRewardVideoAd(String eventKey, Activity activity, final OnRewardListener listener) {
        Log.i(TAG, "ShowRewardVideoAd " + eventKey);
        post(new Runnable() {
            @Override
            public void run() {
                IronSource.impression(new ImpressionData("rewarded_video", NETWORK, 0, 0));
                listener.onReward(1);
            }
        });
    }

    public static void ShowInterstitialAd(String eventKey, Activity activity, boolean skippable,
                                          final OnInterstitialListener listener) {
        Log.i(TAG, "ShowInterstitialAd " + eventKey + " skippable " + skippable);
        post(new Runnable() {
            @Override
            public void run() {
                IronSource.impression(new ImpressionData("interstitial", NETWORK, 0, 0));
                listener.onClosed();
            }
        });
    }

    public static void CreateBanner(int width, int height, boolean top, int bottom, int left) {
        Log.i(TAG, "CreateBanner " + width + "x" + height + " top " + top + " bottom " + bottom + " left " + left);
        post(new Runnable() {
            @Override
            public void run() {
                IronSource.impression(new ImpressionData("banner", NETWORK, 0, 0));
            }
        });
    }

    public static void ClearBanner() {
        Log.i(TAG, "ClearBanner");
    }

    public static void ShowOpenAd(Activity activity) {
        Log.i(TAG, "ShowOpenAd");
    }

    public static void ShowOfferwall(OfferwallType type, final OnOfferwallCallback callback) {
        Log.i(TAG, "ShowOfferwall " + type);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onClosed();
            }
        });
    }

    public static void GetOfferwall(OfferwallType type, final OnGetOfferwallCallback callback) {
        Log.i(TAG, "GetOfferwall " + type);
        post(new Runnable() {
            @Override
            public void run() {
                // No wall is shown, so no credits are earned between two queries.
                callback.onCredited(0);
            }
        });
    }

    public static void LevelEvent(String name, EventValue value) {
        Log.i(TAG, "LevelEvent " + name + " " + value);
    }

    public static void CustomEvent(String key, String value) {
        Log.i(TAG, "CustomEvent " + key + " " + value);
    }

    public static void GGAppReview() {
        Log.i(TAG, "GGAppReview");
    }

    public static String getRandomIdByUUId() {
        return UUID.randomUUID().toString();
    }

    public static void Pay(final Order order, final PayCallback callback) {
        Log.i(TAG, "Pay " + order);
        post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    paidOrders.add(order);
                    callback.onPayed(order.devOrderCode, order.productId);
                } else {
                    callback.onError(3, "billing unavailable: the store stand-in takes no payment");
                }
            }
        });
    }

    public static void QueryAllPurchases(final PayCallback callback) {
        Log.i(TAG, "QueryAllPurchases");
        post(new Runnable() {
            @Override
            public void run() {
                for (Order order : paidOrders) {
                    callback.onPayed(order.devOrderCode, order.productId);
                }
            }
        });
    }
}
