/*
 * Stand-in for AdMob's banner AdView (not served by any registry here). There is no ad server: a
 * load answers on the main looper after the call returns with a plain test banner that says
 * whether the request asked for non-personalized ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * A TextView in this stub, whose text shows the loaded banner; the SDK's AdView is a ViewGroup
 * that holds the ad.
 */
public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        final boolean nonPersonalized = extras != null && "1".equals(extras.getString("npa"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setText(nonPersonalized ? "Test ad (non-personalized)" : "Test ad (personalized)");
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
