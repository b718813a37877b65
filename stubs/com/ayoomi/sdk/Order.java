/*
 * Stand-in for the Ayoomi SDK's purchase order.
 */
package com.ayoomi.sdk;

public class Order {
    public String productId;
    public String user;
    public String devParams;
    public String serverName;
    public String devOrderCode;

    @Override
    public String toString() {
        return "productId: " + productId + ", user: " + user + ", devParams: " + devParams
                + ", serverName: " + serverName + ", devOrderCode: " + devOrderCode;
    }
}
