/*
 * Stand-in for the game's Mintegral bidding helper, which would pass the IronSource prices to the
 * Mintegral SDK. It keeps the prices and logs the interstitial load with them; no ad is loaded.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

public class MintegralBidding {
    private static final String TAG = "MintegralBidding";
    private static final MintegralBidding INSTANCE = new MintegralBidding();

    private double rewardPrice;
    private double intVideoPrice;
    private double intImgPrice;
    private double bannerPrice;

    public static MintegralBidding getInstance() {
        return INSTANCE;
    }

    public void SetRewardPrice(double price) {
        rewardPrice = price;
    }

    public void SetIntVideoPrice(double price) {
        intVideoPrice = price;
    }

    public void SetIntImgPrice(double price) {
        intImgPrice = price;
    }

    public void SetBannerPrice(double price) {
        bannerPrice = price;
    }

    public void LoadInterstitialVideo(Activity activity) {
        Log.i(TAG, "LoadInterstitialVideo video price " + intVideoPrice + " image price " + intImgPrice);
    }
}
