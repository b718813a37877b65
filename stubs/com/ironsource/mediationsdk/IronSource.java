/*
 * Stand-in for the IronSource mediation SDK. It keeps the impression listeners and hands each
 * impression of the ad stand-in to all of them; the lifecycle calls and the debug switch are
 * logged.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.util.ArrayList;
import java.util.List;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final List<ImpressionDataListener> listeners = new ArrayList<>();

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        listeners.add(listener);
    }

    /** Called by the ad stand-in when it shows an ad. */
    public static void impression(ImpressionData impressionData) {
        Log.i(TAG, "impression " + impressionData);
        for (ImpressionDataListener listener : new ArrayList<>(listeners)) {
            listener.onImpressionSuccess(impressionData);
        }
    }

    public static void setAdaptersDebug(boolean enabled) {
        Log.i(TAG, "setAdaptersDebug " + enabled);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getName());
    }
}
