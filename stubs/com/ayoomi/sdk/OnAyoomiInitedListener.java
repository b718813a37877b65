/*
 * Stand-in for the Ayoomi SDK's init callback.
 */
package com.ayoomi.sdk;

public interface OnAyoomiInitedListener {
    void onAyoomiInited(AyoomiData data);
}
