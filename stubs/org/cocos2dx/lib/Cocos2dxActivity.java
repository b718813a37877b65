/*
 * Stand-in for the cocos2d-x engine's activity. There is no GL view and no Lua VM here, so the
 * "GL thread" is the UI thread: runOnGLThread runs the task there.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
