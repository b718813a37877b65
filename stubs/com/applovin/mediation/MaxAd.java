/*
 * Stand-in for the AppLovin MAX SDK's ad description: the getters that MBL_Bridge reads.
 */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getCreativeId();

    String getPlacement();

    String getNetworkName();

    double getRevenue();
}
