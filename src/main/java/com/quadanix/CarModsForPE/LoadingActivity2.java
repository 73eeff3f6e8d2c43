/*
 * Shows an item's image and title with a simulated loading bar, then puts ads in front of the
 * detail screen. onCreate reads the stored personalization flag and the three intent extras. The
 * load button starts a background thread that counts progress to 100 and then reveals the continue
 * button. Continue sets detailPending and shows the interstitial; its dismissal or show failure
 * calls goToNext, which opens LoadingActivity with the same extras. onResume loads an interstitial
 * when none is held, and the banner loads only after that request settles, whether it succeeds or
 * fails.
 */
package com.quadanix.CarModsForPE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity2 extends AppCompatActivity {

    /**
     * Created on the main thread; the loading thread posts its text and visibility changes through
     * it.
     */
    private final Handler uiHandler = new Handler();
    /**
     * True from a continue click until finish; goToNext reads it to choose between opening the
     * detail screen and finishing.
     */
    private boolean detailPending;

    String fileName;
    String title;
    String imageCode;

    /**
     * Read once in onCreate; both ad loaders use it to choose between a plain request and one
     * carrying the npa extra.
     */
    private boolean personalizedAds;
    public static final String PREFS_NAME = "Pqa1gpfx1m";
    private static final String PERSONALIZED_KEY = "grsqhlutqvp";
    private ConsentForm consentForm;

    private Button loadButton, continueButton;
    private ProgressBar progressBar;
    private TextView percentText, statusText;
    /**
     * Shared by the loading thread, which increments it, and the UI callbacks, which display and
     * reset it.
     */
    private int progress = 0;
    /**
     * Holds a loaded interstitial that has not been shown yet; it is cleared once shown or when
     * showing fails, so null means nothing is ready.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;

    private void saveConsent(boolean consent) {
        boolean nonPersonalized = !consent;
        // Stores the inverse of consent, so true means non-personalized. onCreate negates it back,
        // and an absent key reads as true, so non-personalized ads are the default.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, nonPersonalized).commit();
    }

    // Show consent
    private void showConsentForm() {
        // Opened from the menu. Unlike ConsentActivity, an error is ignored and closing the form
        // only saves the choice while staying on this screen; onCreate reads the saved value back.
        URL url = null;
        try { url = new URL(getString(R.string.Gceadzhkgpc8hn)); } catch (MalformedURLException ignored) { }
        consentForm = new ConsentForm.Builder(LoadingActivity2.this, url).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormError(String errorDescription) { }

            @Override
            public void onConsentFormOpened() { }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) saveConsent(true);
                else saveConsent(false);
            }

            @Override
            public void onConsentFormLoaded() {
                consentForm.show();
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        consentForm.load();
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // Setting npa to "1" asks the mediation adapter for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        // The banner becomes visible only when a load succeeds; a failed load leaves its
        // visibility unchanged.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void showInterstitialAd() {
        // The banner is hidden before the full-screen ad. With no interstitial ready, navigation
        // goes ahead at once.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity2.this);
        } else {
            goToNext();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when none is held. An ad that was shown has been cleared, so returning from
        // the detail screen fetches a fresh one.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(this, getString(R.string.Oyn2fiel48q), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as it shows, so one ad is shown at most once and a later
                        // finish() can close the activity normally.
                        interstitialAd = null;
                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        goToNext();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        goToNext();
                    }

                });
                // The banner request waits until the interstitial request settles, here on success
                // and below on failure.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    @Override
    public void finish() {
        // Clearing detailPending first makes the goToNext call after the ad finish the activity
        // instead of reopening the detail screen. Example: finish() with an ad ready shows the ad,
        // and onAdShowedFullScreenContent nulls it. On dismissal goToNext calls finish() again,
        // which now reaches super.finish.
        detailPending = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity2.this);
        } else {
            super.finish();
        }
    }

    private void goToNext() {
        // When detailPending is true, it opens LoadingActivity with the same three extras and this
        // activity stays on the stack.
        if (detailPending){
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.putExtra("qwbss4inoi4pauwx5", fileName);
            intent.putExtra("Ugykt1j4wn2lh", title);
            intent.putExtra("Qrsjsszt0v0w0agc", imageCode);
            startActivity(intent);
        }else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.uddfv3k, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Exceptions from either action, such as no app being able to view the URL, are caught
        // here, and the click still returns true.
        try {
            if (id == R.id.eubdblvu) {
                String url = getString(R.string.Gceadzhkgpc8hn);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            if (id == R.id.Zjsvcfva) {
                showConsentForm();
            }
        } catch (Exception ignored) { }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgyxeqegnia);

        // Check consent
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (prefs.getBoolean(PERSONALIZED_KEY, true))
            personalizedAds = false;
        else personalizedAds = true;

        bannerAdView = findViewById(R.id.bannerAdView);

        fileName = getIntent().getStringExtra("qwbss4inoi4pauwx5");
        title = getIntent().getStringExtra("Ugykt1j4wn2lh");
        imageCode = getIntent().getStringExtra("Qrsjsszt0v0w0agc");

        // Set image
        ImageView imageView = findViewById(R.id.Rfcmjec6erjqury9);
        // The drawable name is the imageCode extra placed between a fixed prefix and suffix;
        // getIdentifier returns 0 when no such drawable exists.
        String drawableName = "ut4aygsx1a3" + imageCode + "two";
        int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        imageView.setImageResource(resId);

        // Set title
        TextView titleTxt = findViewById(R.id.e8v4nbc4nb4w);
        titleTxt.setText(title);

        progressBar = findViewById(R.id.dxrodae);
        percentText = findViewById(R.id.f6ysuatcfgzyf8i);
        statusText = findViewById(R.id.qfmbzkr9bnciqvld2);

        continueButton = findViewById(R.id.Tk6rkgdrtlxvq);
        // Continue stays hidden until the loading thread reaches 100.
        continueButton.setVisibility(View.INVISIBLE);

        loadButton = findViewById(R.id.aaofzpt);

        Runnable loading = new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, so these sleeps do not freeze the screen; every view
                // update goes through uiHandler.
                SystemClock.sleep(1631);
                while (progress < 100)
                {
                    Random r = new Random();
                    progress++;
                    // Each step waits 9 to 529 ms. After the first 1631 ms pause, the count to 100
                    // takes at least 2531 ms (1631 + 100 × 9) and at most 54531 ms (1631 + 100 ×
                    // 529).
                    SystemClock.sleep(r.nextInt(521) + 9);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A posted runnable reads progress when it runs, so the shown value
                            // may already be ahead of the step that posted it.
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        // Resetting progress lets a later load click run the loop from zero.
                        progress = 0;
                        statusText.setText(getString(R.string.S4x3gegk));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                // Re-enabled so the loading can run again after the user returns from the detail
                // screen.
                loadButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // Must be set before showInterstitialAd, which calls goToNext at once when no ad
                // is ready.
                detailPending = true;
                showInterstitialAd();
            }
        });

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled while the thread runs, so repeated clicks cannot start several loops on
                // the shared progress counter.
                loadButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Yxtby58luip1vpr9));
                Thread thread = new Thread(loading);
                thread.start();
            }
        });
    }
}
