package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity: only the members the project calls. The engine's
 * GL thread is stood in for by the main looper: runOnGLThread posts the task there.
 */
public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;
    private FrameLayout mFrameLayout;
    private boolean mFirstSceneLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public static Context getContext() {
        return sContext;
    }

    public FrameLayout getContentView() {
        return mFrameLayout;
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setFirstSceneLoaded(boolean loaded) {
        mFirstSceneLoaded = loaded;
    }

    /** What the engine reads to leave its splash screen. */
    public boolean isFirstSceneLoaded() {
        return mFirstSceneLoaded;
    }
}
