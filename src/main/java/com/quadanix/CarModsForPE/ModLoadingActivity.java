/*
 * Shows one item's preparation screen: the start button copies a bundled asset into app-private
 * storage while a background thread counts a percentage up to 100, and the continue button then
 * shows an interstitial ad and passes the same three extras on to LoadingActivity2. Ad and consent
 * handling follow the pattern of DetailAdActivity: personalizedAds is read once in onCreate from
 * the shared preferences file, onResume loads the interstitial, the banner is requested after that
 * load finishes, and proceedToNext branches on launchAfterAd. The handler carries the progress
 * text updates from the worker thread back to the views on the main thread.
 */
package com.quadanix.CarModsForPE;

import android.content.Context;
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

import androidx.annotation.NonNull;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ModLoadingActivity extends AppCompatActivity {

    /**
     * Same file name and key as DetailAdActivity, so both screens read the consent choice written
     * by either.
     */
    public static final String PREFS_NAME = "Pqa1gpfx1m";

    private static final String CONSENT_KEY = "grsqhlutqvp";
    private ConsentForm consentForm;
    private ProgressBar progressBar;
    /**
     * Incremented on the worker thread and read by the runnables posted to the main thread; it is
     * reset to 0 when a run completes and when continue is tapped.
     */
    private int progress = 0;
    /**
     * Created during activity construction on the main thread, so runnables posted here may touch
     * views.
     */
    private final Handler handler = new Handler();
    private Button startButton;
    private Button continueButton;
    private TextView percentText;
    private TextView statusText;
    /**
     * Read from the launching intent and passed on unchanged to LoadingActivity2. fileName also
     * names the private file written on start, and variant selects both the asset path and the
     * image.
     */
    String fileName, title, variant;
    private boolean personalizedAds;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * True after the continue button, so proceedToNext starts LoadingActivity2; finish resets it
     * so that a back exit only closes the screen.
     */
    private boolean launchAfterAd;

    // The stored flag is true when the user chose non-personalized ads.
    private void savePersonalizedConsent(boolean isPersonalized) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The negation keeps the same inverted encoding that DetailAdActivity writes and reads.
        prefs.edit()
                .putBoolean(CONSENT_KEY, !isPersonalized)
                .commit();
    }

    /**
     * The form is shown only once it has loaded. A malformed privacy string leaves privacyUrl
     * null.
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
                        // Every status other than PERSONALIZED is stored as non-personalized.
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

    /**
     * Uses the same request shaping as the interstitial, adding the npa extra when ads are
     * non-personalized; the banner becomes visible only after a successful load.
     */
    private void loadBannerAd() {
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
     * Either the shown ad's callbacks or the direct call below reaches proceedToNext, so continue
     * always ends in the next step.
     */
    private void showAdThenProceed() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(ModLoadingActivity.this);
        } else {
            proceedToNext();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no ad is held; an ad that has been shown was nulled, so a fresh one is
        // requested on return.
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
        // Uses this screen's own ad unit string, and both outcomes then request the banner.
        InterstitialAd.load(this, getString(R.string.nceva8wv), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared on show so that finish does not show the same ad
                                        // again.
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // With launchAfterAd true this opens LoadingActivity2;
                                        // after finish it calls finish again, which now closes the
                                        // screen because the ad was cleared.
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
        // Resetting the flag routes the dismiss callback to finish; super.finish runs only when no
        // ad is held, otherwise the ad is shown first.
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
            // The three extras use the same keys this activity read in onCreate, so
            // LoadingActivity2 receives fileName, title and variant as given.
            Intent intent = new Intent(this, LoadingActivity2.class);
            intent.putExtra("qwbss4inoi4pauwx5", fileName);
            intent.putExtra("Ugykt1j4wn2lh", title);
            intent.putExtra("Qrsjsszt0v0w0agc", variant);
            startActivity(intent);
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
        // Menu handling matches DetailAdActivity: consent form or privacy URI, with exceptions
        // dropped and true returned for every item.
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
        setContentView(R.layout.vzcbd1wngblll5ir);

        SharedPreferences adPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Only a stored false enables personalized ads; a missing key or true gives
        // non-personalized requests.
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
        // The suffix "one" here, against "two" on the detail screen, gives each screen its own
        // image for the same variant.
        String thumbName = "ut4aygsx1a3" + variant + "one";
        int imageId = getResources().getIdentifier(thumbName, "drawable",
                getPackageName());
        imageView.setImageResource(imageId);

        TextView txtTitle = findViewById(R.id.e8v4nbc4nb4w);
        txtTitle.setText(title);

        progressBar = findViewById(R.id.dxrodae);
        percentText = findViewById(R.id.f6ysuatcfgzyf8i);
        statusText = findViewById(R.id.qfmbzkr9bnciqvld2);
        continueButton = findViewById(R.id.Tk6rkgdrtlxvq);
        // Continue stays hidden until the progress thread posts its final update.
        continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.Nuwxtwjnaymljzcs8);

        // Simulated progress shown while the file is being prepared.
        final Runnable r = new Runnable() {
            public void run() {
                // Runs on a worker thread, so the sleeps do not block the UI. Timing: a fixed 1725
                // ms pause, then 100 steps, each sleeping 9 to 571 ms (nextInt(563) gives 0 to
                // 562, plus 9), about 29 s on average plus the pause. The count is not tied to the
                // file copy.
                SystemClock.sleep(1725);
                while (progress < 100) {
                    Random rand = new Random();
                    progress += 1;
                    SystemClock.sleep(rand.nextInt(563) + 9);
                    // Each step posts a text update to the main thread; progress is read when the
                    // post runs, so the shown number can be ahead of the step that posted it.
                    handler.post(new Runnable() {
                        public void run() {
                            percentText.setText(String.valueOf(progress)+"%");
                        }
                    });
                }
                // The final post shows 100%, resets progress for another run, swaps the status
                // text, hides the bar and reveals continue.
                handler.post(new Runnable() {
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        statusText.setText(getString(R.string.Kq2wmpy0wgx4jq));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the views to their state before start and re-enables start before the ad
                // is shown, so coming back to this screen later allows another run.
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                startButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                launchAfterAd = true;
                showAdThenProceed();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling start stops a second worker thread from being launched while one is
                // counting.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.I20olpudpdh528cv));
                // The thread starts first, but the copy below runs on the main thread inside this
                // click handler, while the count runs separately.
                new Thread(r).start();
                try (InputStream inputStream = getAssets()
                        .open("packages/" + variant + getString(R.string.Vbb2lx6vgeata))) {
                    try (FileOutputStream outputStream = openFileOutput(fileName, Context.MODE_PRIVATE)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                    }
                } catch (IOException e) {
                    // An IOException, such as no asset at that path, is only printed; the already
                    // started count keeps running and continue still appears.
                    e.printStackTrace();
                }
            }
        });
    }
}
