package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Audience Network native ad. loadAd answers the listener on the main thread:
 * loaded while the device has a connected network, else NETWORK_ERROR. The ad's texts and image
 * addresses are plain placeholders named after its placement; no image is fetched. A click on a
 * registered view calls onAdClicked. After destroy the ad answers nothing more.
 */
public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    loaded = true;
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isAdLoaded() { return loaded; }

    public String getAdTitle() { return "Ad " + placementId; }

    public String getAdBody() { return "Placeholder ad for " + placementId; }

    public String getAdCallToAction() { return "Open"; }

    public Image getAdIcon() { return new Image("ad://" + placementId + "/icon"); }

    public Image getAdCoverImage() { return new Image("ad://" + placementId + "/cover"); }

    public void registerViewForInteraction(View container, List<View> views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                }
            });
        }
        listener.onLoggingImpression(this);
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
