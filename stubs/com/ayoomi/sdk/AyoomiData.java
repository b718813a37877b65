/*
 * Stand-in for the Ayoomi SDK's attribution data, handed over when the SDK has started.
 */
package com.ayoomi.sdk;

public class AyoomiData {
    public String adid;
    public boolean is_organic;
    public String network;
    public String adgroup;
    public String creative;
}
