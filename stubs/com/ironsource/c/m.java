package com.ironsource.c;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.c.d.b_2;
import com.ironsource.c.f.a_2;

/**
 * Stand-in for IronSource's banner layout, under its shrunk name. A loaded banner is a plain blue
 * shape with the word "Ad" in white.
 */
public class m extends FrameLayout {
    private final h_2 size;
    private a_2 listener;

    m(Activity activity, h_2 size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(a_2 listener) {
        this.listener = listener;
    }

    void load() {
        l.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (!l.online(getContext())) {
                    listener.onBannerAdLoadFailed(new b_2(606, "No internet connection"));
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("Ad");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(0x1E, 0x63, 0xC8));
                ad.setGravity(Gravity.CENTER);
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, size.height));
                listener.onBannerAdLoaded();
            }
        });
    }

    void destroy() {
        removeAllViews();
        listener = null;
    }
}
