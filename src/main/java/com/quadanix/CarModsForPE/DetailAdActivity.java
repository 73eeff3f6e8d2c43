/*
 * Shows a detail screen for one item passed in through intent extras, with a banner ad, an
 * interstitial ad, and menu and button entry points to a consent form. onCreate reads the stored
 * consent flag into personalizedAds, which both ad loaders use to decide whether to add the
 * non-personalized extra. onResume starts the interstitial load, and the banner is requested only
 * after that load succeeds or fails. The play button sets launchAfterAd and runs
 * showAdThenProceed, and proceedToNext later opens MainActivity or finishes depending on that
 * flag. finish is overridden so that leaving the screen also shows a loaded interstitial first,
 * and the ad's dismiss callback then completes the exit.
 */
package com.quadanix.CarModsForPE;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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

public class DetailAdActivity extends AppCompatActivity {

    /**
     * Preferences file name that ModLoadingActivity declares with the same value, so a consent
     * choice saved on either screen is read by both.
     */
    public static final String PREFS_NAME = "Pqa1gpfx1m";

    /**
     * Key of the boolean consent flag inside PREFS_NAME; savePersonalizedConsent writes it in
     * inverted form.
     */
    private static final String CONSENT_KEY = "grsqhlutqvp";
    private ConsentForm consentForm;
    /**
     * Read from the launching intent in onCreate: title fills the title view and variant builds
     * the image name.
     */
    String fileName, title, variant;
    /**
     * Set once in onCreate from the stored flag, so a choice made later in the consent form is
     * saved but does not change requests until the activity is created again.
     */
    private boolean personalizedAds;
    private AdView bannerAd;
    /**
     * Holds the loaded interstitial, or null when none is ready. It is cleared as soon as the ad
     * starts showing, so each ad is shown at most once and finish can tell whether an ad is
     * pending.
     */
    private InterstitialAd interstitialAd;
    /**
     * Chooses what proceedToNext does after the interstitial: true opens MainActivity, false
     * finishes. The play button sets it to true and finish resets it to false.
     */
    private boolean launchAfterAd;

    // The stored flag is true when the user chose non-personalized ads.
    private void savePersonalizedConsent(boolean isPersonalized) {
        // The value is stored inverted: true means the user chose non-personalized ads. onCreate
        // reads an absent key as true, so non-personalized.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the form's close callback
        // returns.
        prefs.edit()
                .putBoolean(CONSENT_KEY, !isPersonalized)
                .commit();
    }

    /**
     * Builds a form offering both personalized and non-personalized options and starts loading it;
     * show is called only from onConsentFormLoaded, never on an unloaded form. If the privacy
     * string is not a valid URL, privacyUrl stays null and is passed to the builder as null.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Gceadzhkgpc8hn));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including an unknown one, is saved
                        // as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            savePersonalizedConsent(true);
                        } else {
                            savePersonalizedConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {}
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    private void loadBannerAd() {
        AdRequest request;
        // With personalizedAds false, the request carries the AdMob adapter extra npa set to "1",
        // which asks for non-personalized ads; with true, a plain request is sent.
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The banner stays hidden until onAdLoaded makes it visible; a failed load leaves its
        // visibility unchanged.
        bannerAd.loadAd(request);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {}
        });
    }

    /**
     * Hides the banner, then either shows the interstitial, whose dismiss or show-failure callback
     * later calls proceedToNext, or calls proceedToNext at once when no ad is held.
     */
    private void showAdThenProceed() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(DetailAdActivity.this);
        } else {
            proceedToNext();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests an ad only when none is held. Showing an ad nulls the field, so returning to
        // the screen afterwards loads a fresh one, while an ad not yet shown is kept.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // Both the success and the failure callback then request the banner, so the banner load
        // follows the interstitial attempt whatever its outcome.
        InterstitialAd.load(this, getString(R.string.Xhk8jhifnfqoi), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared on show so that finish or a second tap does not
                                        // show the same ad again, and so that onResume loads
                                        // another.
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // proceedToNext reads launchAfterAd at dismissal time.
                                        // After the play button it opens MainActivity; after
                                        // finish it calls finish again, which now finds
                                        // interstitialAd null and really closes the activity.
                                        proceedToNext();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(
                                            AdError adError) {
                                        interstitialAd = null;
                                        proceedToNext();
                                    }
                                });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    @Override
    public void finish() {
        // Resetting the flag makes the ad's dismiss callback end in finish rather than in opening
        // MainActivity. Example: finish is called with an ad loaded, the ad shows and nulls the
        // field, the user dismisses it, proceedToNext calls finish, and this time super.finish
        // runs.
        launchAfterAd = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void proceedToNext() {
        if (launchAfterAd) {
            // MainActivity is started without finishing this activity, so this screen stays on the
            // back stack.
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.uddfv3k, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Uri uri;
        Intent intent;
        int id = item.getItemId();
        // One item reopens the consent form and the other opens the privacy string as a URI in a
        // viewer. Any exception from either is dropped, and every item, including unmatched ones,
        // is reported as handled.
        if (id == R.id.Zjsvcfva) {
            try {
                showConsentForm();
            } catch (Exception e) { }
        } else if (id == R.id.eubdblvu) {
            uri = Uri.parse(getString(R.string.Gceadzhkgpc8hn));
            try {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) { }
        }
        return true;
    }

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.khrws0u5e);

        SharedPreferences adPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as true, so ads are non-personalized until the user picks otherwise.
        if (adPrefs.getBoolean(CONSENT_KEY, true)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        bannerAd = findViewById(R.id.bannerAdView);

        fileName = getIntent().getStringExtra("qwbss4inoi4pauwx5");
        title = getIntent().getStringExtra("Ugykt1j4wn2lh");
        variant = getIntent().getStringExtra("Qrsjsszt0v0w0agc");

        ImageView imageView = findViewById(R.id.Rfcmjec6erjqury9);
        // The drawable name joins a fixed prefix, the variant extra and the suffix "two";
        // ModLoadingActivity uses "one" for the same variant. getIdentifier returns 0 when no
        // drawable has that name.
        String thumbName = "ut4aygsx1a3" + variant + "two";
        int imageId = getResources().getIdentifier(thumbName, "drawable", getPackageName());
        imageView.setImageResource(imageId);

        TextView txtTitle = findViewById(R.id.e8v4nbc4nb4w);
        txtTitle.setText(title);

        Button launchMCPE = findViewById(R.id.Kgvi8krc8);
        Button playButton = findViewById(R.id.Qa9uupa5j95);
        Button consentButton = findViewById(R.id.Xc1tugjn0br);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before the ad is shown makes the later proceedToNext open
                // MainActivity.
                launchAfterAd = true;
                showAdThenProceed();
            }
        });

        launchMCPE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when the named package is not
                    // installed or has no launcher activity, and then a dialog with a single
                    // dismiss button is shown instead. NEW_TASK starts the other app in its own
                    // task.
                    Intent launchIntent = getPackageManager()
                            .getLaunchIntentForPackage(getString(R.string.Cgz1g0yvicdymz));
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailAdActivity.this);
                        builder.setTitle(getString(R.string.c1xukbvzqqiewlsob))
                                .setMessage(getString(R.string.Blfvsqgw8hs9pu8))
                                .setPositiveButton(
                                        getString(R.string.cbutuju342),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                        builder.create();
                        builder.show();
                    }
                } catch (Exception e) { }
            }
        });

        // Opens the same consent form as the menu item; an exception leaves the screen unchanged.
        consentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showConsentForm();
                } catch (Exception e) { }
            }
        });
    }
}
