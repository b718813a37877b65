/*
 * Stand-in for the IronSource mediation SDK's impression record: the ad unit, the network and the
 * revenue of one shown ad. The fields that only a real auction fills stay null.
 */
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String adUnit;
    private final String adNetwork;
    private final double revenue;
    private final double lifetimeRevenue;

    public ImpressionData(String adUnit, String adNetwork, double revenue, double lifetimeRevenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
        this.lifetimeRevenue = lifetimeRevenue;
    }

    public String getAdUnit() { return adUnit; }

    public String getAdNetwork() { return adNetwork; }

    public double getRevenue() { return revenue; }

    public double getLifetimeRevenue() { return lifetimeRevenue; }

    public String getAb() { return null; }

    public String getAuctionId() { return null; }

    public String getCountry() { return null; }

    public String getEncryptedCPM() { return null; }

    public String getInstanceId() { return null; }

    public String getInstanceName() { return null; }

    public String getPlacement() { return null; }

    public String getPrecision() { return null; }

    public String getSegmentName() { return null; }

    @Override
    public String toString() {
        return "adUnit: " + adUnit + ", adNetwork: " + adNetwork + ", revenue: " + revenue
                + ", lifetimeRevenue: " + lifetimeRevenue;
    }
}
