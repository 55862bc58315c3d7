package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * Stand-in for IronSource's banner layout. A loaded banner is a plain blue
 * shape with the word "Ad" in white.
 */
public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener listener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void load() {
        IronSource.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (!IronSource.online(getContext())) {
                    listener.onBannerAdLoadFailed(new IronSourceError(606, "No internet connection"));
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("Ad");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(0x1E, 0x63, 0xC8));
                ad.setGravity(Gravity.CENTER);
                // The 50 is raw pixels across the whole parent width, whereas the SDK's BANNER
                // size is 320 by 50 density-independent pixels.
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
