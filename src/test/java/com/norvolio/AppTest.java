package com.norvolio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts AppActivity as the engine would, with the game's native side recorded by GameNative.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norvolio",
        shadows = {GameNative.SFS.class, GameNative.FB.class, GameNative.Ads.class, GameNative.IronSrc.class})
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        launch(null);
    }

    /** Destroys the running activity, if any, and starts a new one with this launch intent. */
    protected void launch(Intent intent) {
        destroy();
        GameNative.calls.clear();
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void destroy() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** Runs the main looper until the game receives a call starting with the prefix, and takes it. */
    protected static String await(String prefix) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (GameNative.calls) {
                for (String call : GameNative.calls) {
                    if (call.startsWith(prefix)) {
                        GameNative.calls.remove(call);
                        return call;
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("The game never received " + prefix + ", only " + GameNative.calls);
        return null;
    }
}
