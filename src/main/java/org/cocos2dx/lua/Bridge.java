/*
 * Base for bridge classes: a Handler bound to the main looper passes every message it receives to
 * the subclass's Handler(msg), and the string that returns is ignored.
 */
package org.cocos2dx.lua;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class Bridge {
    protected final String TAG = this.getClass().getName();
    protected boolean isInit = false;
    protected Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Handler(msg);
        }
    };

    protected abstract String Handler(Message msg);

}
