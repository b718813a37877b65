/*
 * Stand-in for the Ayoomi SDK's AppLovin MAX adapter: it holds the last rewarded and interstitial
 * MAX ads, which MBL_Bridge reads by reflection. The stand-in shows its ads through IronSource,
 * so both stay empty.
 */
package com.ayoomi.sdk.adapter;

import com.applovin.mediation.MaxAd;

public class AdapterMAX {
    private MaxAd impData_reward;
    private MaxAd impData_inters;
}
