/*
 * Presents a mod behind a simulated loading bar, then shows an interstitial ad before opening
 * DetailAdActivity, and shows one again when the activity is finished. The load button starts a
 * background thread that counts progress to 100 and posts each step to the UI through uiHandler,
 * and the continue button it reveals goes through showAdThenContinue. An interstitial is requested
 * in onResume whenever none is held; its callbacks clear the field once the ad is shown and call
 * openNextScreen on dismissal, and the banner is requested only after the interstitial load
 * succeeds or fails. openNextOnClose is set before each ad is shown and decides whether a
 * dismissed ad leads forward or closes the screen.
 */
package com.quadanix.CarModsForPE;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {
	/**
	 * Separate preferences file holding only the flag that the rating dialog has been offered.
	 */
	public static final String RATE_PREFS_NAME = "Sw9p9fc66wxpb";
	private static final String RATE_SHOWN_KEY = "ia6jmjtqlojsldoil";
	/**
	 * Same file and key that IntroActivity and this class write from the consent form.
	 */
	public static final String PREFS_NAME = "Pqa1gpfx1m";
	private static final String PERSONALIZED_ADS_KEY = "grsqhlutqvp";

	String fileName;
	String title;
	String imageKey;
	private Button loadButton;
	private Button continueButton;
	private ProgressBar progressBar;
	private TextView percentText;
	private TextView statusText;
	private int progress = 0;
	private InterstitialAd interstitialAd;
	private AdView bannerAd;
	/**
	 * Set only in onCreate, so a consent choice made from this screen's menu changes ad requests
	 * only after the activity is created again.
	 */
	private boolean personalizedAds;

	/**
	 * Decides what openNextScreen does: true opens DetailAdActivity, false finishes this
	 * activity.
	 */
	private boolean openNextOnClose;

	/**
	 * Created while the activity is built on the main thread, so runnables posted from the
	 * progress thread run on the UI thread.
	 */
	private final Handler uiHandler = new Handler();

	private ConsentForm consentForm;

	// The stored value is true when the user did not choose personalized ads.
	private void storeConsent(boolean personal) {
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, !personal).commit();
	}

	private void showConsentForm() {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL(getString(R.string.Gceadzhkgpc8hn));
		} catch (MalformedURLException e) {
		}

		consentForm = new ConsentForm.Builder(LoadingActivity.this, privacyUrl).withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormLoaded() {
				consentForm.show();
			}

			@Override
			public void onConsentFormOpened() {

			}

			@Override
			public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				// Any other status, including unknown, is stored as non-personalized.
				if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
					storeConsent(true);
				} else {
					storeConsent(false);
				}
			}

			@Override
			public void onConsentFormError(String errorDescription) {

			}
		}).withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.build();
		consentForm.load();
	}

	@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.uddfv3k, menu);
		return true;
	}

	private void loadBannerAd() {
		AdRequest adRequest;
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();
		} else {
			Bundle extras = new Bundle();
			// The AdMob "npa" extra set to "1" asks for non-personalized ads; loadInterstitialAd
			// builds the same request.
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		}
		bannerAd.loadAd(adRequest);
		// The banner becomes visible only when a load succeeds; a failure leaves its visibility
		// unchanged.
		bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				bannerAd.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {

			}
		});
	}

	private void showAdThenContinue() {
		// With no interstitial held, the next step runs at once.
		bannerAd.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			openNextScreen();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An unshown ad is kept; because a shown ad clears the field, returning to this activity
		// requests a fresh one.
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
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		}
		InterstitialAd.load(this, getString(R.string.ldjyhrmha0xww), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd ad) {
				interstitialAd = ad;
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdShowedFullScreenContent() {
						// Clearing on show stops finish() or a later continue click from trying to
						// show the same ad again, and lets the next onResume load a new one.
						interstitialAd = null;
					}

					@Override
					public void onAdDismissedFullScreenContent() {
						// Leads to DetailAdActivity or to finish(), depending on openNextOnClose.
						openNextScreen();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						interstitialAd = null;
						openNextScreen();
					}
				});

				// The banner waits for the interstitial result; it is requested on success and on
				// failure alike.
				loadBannerAd();
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				interstitialAd = null;
				loadBannerAd();
			}
		});
	}

	@Override
	public void finish() {
		// Trace: finish() sets the flag false and shows a held ad, and showing it clears
		// interstitialAd; on dismissal openNextScreen calls finish() again, which now finds null
		// and calls super.finish(). Without this reset, dismissing that ad after an earlier
		// continue click would open DetailAdActivity instead of closing.
		openNextOnClose = false;
		bannerAd.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			super.finish();
		}
	}

	private void openNextScreen() {
		// True only after a continue click; otherwise finish() closes the screen, showing a held
		// ad first if there is one.
		if (openNextOnClose) {
			Intent intent = new Intent(LoadingActivity.this , DetailAdActivity.class);
			intent.putExtra("qwbss4inoi4pauwx5", fileName);
			intent.putExtra("Ugykt1j4wn2lh", title);
			intent.putExtra("Qrsjsszt0v0w0agc", imageKey);
			startActivity(intent);

		} else {
			finish();
		}
	}
	
	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.Zjsvcfva) {
			try {
				showConsentForm();
			} catch (Exception e) {
			}
		} else if (id == R.id.eubdblvu) {
			Uri pageUri = Uri.parse(getString(R.string.Gceadzhkgpc8hn));
			try {
				Intent browser = new Intent(Intent.ACTION_VIEW, pageUri);
				startActivity(browser);
			} catch (Exception e) {
			}
		}
		return true;
	}

        @Override
        protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
		setContentView(R.layout.aqbxvqd0mhdm1w);
		// A missing key reads as true, so personalizedAds is false, and the requests carry
		// "npa", until consent has been stored.
		if (getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY, true)) {
			personalizedAds = false;
		} else {
			personalizedAds = true;
		}
		bannerAd = findViewById(R.id.bannerAdView);
		// May be null; forwarded to DetailAdActivity under the same keys.
		fileName = getIntent().getStringExtra("qwbss4inoi4pauwx5");
		title = getIntent().getStringExtra("Ugykt1j4wn2lh");
		imageKey = getIntent().getStringExtra("Qrsjsszt0v0w0agc");
		ImageView imageView = findViewById(R.id.Rfcmjec6erjqury9);
		String drawableName = "ut4aygsx1a3" + imageKey + "one";
		imageView.setImageResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));
		TextView textView = findViewById(R.id.e8v4nbc4nb4w);
		textView.setText(title);

		// Seconds since the epoch; the resource read below must hold a decimal number, or
		// parseLong throws out of onCreate.
		Long tsLong = System.currentTimeMillis()/1000;
		progressBar = findViewById(R.id.dxrodae);
		percentText = findViewById(R.id.f6ysuatcfgzyf8i);
		statusText = findViewById(R.id.qfmbzkr9bnciqvld2);
		continueButton = findViewById(R.id.Tk6rkgdrtlxvq);
		continueButton.setVisibility(View.INVISIBLE);
		loadButton = findViewById(R.id.S40lqq8fxgrnrrt);

		Long releaseLong = Long.parseLong(getString(R.string.Cmwqnnjc28u));
		// The dialog is offered only once the current time is past the release value, and only if
		// it was never offered before.
		if (tsLong > releaseLong && !getSharedPreferences(RATE_PREFS_NAME, MODE_PRIVATE).getBoolean(RATE_SHOWN_KEY, false)) {
			try {
				AlertDialog.Builder b = new AlertDialog.Builder(this);

				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

				View root = layoutInflater.inflate(R.layout.ao5taab4a1ikgz7po, null);

				final RatingBar ratingBar = root.findViewById(R.id.Wdtt3u7);

				// Not cancelable, so only the positive button closes it.
				b.setCancelable(false);
				b.setTitle(getString(R.string.vtqotzfk33vxfmc7));
				b.setMessage(getString(R.string.Hsoo7o9lc));
				b.setPositiveButton(getString(R.string.Wkg6h4tbw3t82r92), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						// A rating below 4, such as 3.5, shows a toast; 4 or more opens the store
						// listing through the market: scheme, falling back to the web address when
						// no app handles it.
						if (ratingBar.getRating() < 4) {
							Toast.makeText(LoadingActivity.this, getString(R.string.y9tfs21ah4ia), Toast.LENGTH_LONG).show();

						} else {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
							}
						}
					}
				});

				b.setView(root);

				b.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Written after the try, even if building or showing the dialog threw, so the dialog
			// is offered at most once.
			getSharedPreferences(RATE_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATE_SHOWN_KEY, true).commit();
		}

			Runnable loadedProgress = new Runnable() {
				public void run() {
					// Timing: after a 1524 ms delay come 100 steps, each sleeping nextInt(470) +
					// 10 ms, that is 10 to 479 ms. The total runs from 2524 ms (1524 + 100 × 10)
					// to 49424 ms (1524 + 100 × 479).
					SystemClock.sleep(1524);
					while (progress < 100) {
						Random rand = new Random();
						progress++;
						int randTime = rand.nextInt(470) + 10;
						SystemClock.sleep(randTime);
						// Update the percentage text.
						uiHandler.post(new Runnable() {
							public void run() {
								// Reads progress when the post runs, not when it was queued, so
								// the text can show a later value than this step.
								percentText.setText(String.valueOf(progress) + "%");
							}
						});
					}

					uiHandler.post(new Runnable() {
						public void run() {
							percentText.setText("100%");
							// Resets the counter so the next load click counts from 0.
							progress = 0;
							statusText.setText(getString(R.string.yvlzmza2rwxalke));
							progressBar.setVisibility(View.INVISIBLE);
							continueButton.setVisibility(View.VISIBLE);
						}
					});
				 }
			};

			// RUNS WHEN CONTINUE BUTTON IS CLICKED
			continueButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			 		continueButton.setVisibility(View.INVISIBLE);
			 		progressBar.setVisibility(View.INVISIBLE);
			 		percentText.setText("");
			 		// Load is enabled again only here, and the progress views are hidden so the
			 		// screen looks fresh when the user comes back.
			 		loadButton.setEnabled(true);
			 		progress = 0;
			 		percentText.setVisibility(View.INVISIBLE);
			 		statusText.setVisibility(View.INVISIBLE);
			 		// Set before the ad so that both dismissal and a failure to show lead to
			 		// DetailAdActivity.
			 		openNextOnClose = true;
			 		showAdThenContinue();
				}
			});



			// RUNS WHEN LOAD BUTTON IS CLICKED
			loadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling load until continue is clicked keeps a second counting thread from
					// starting while one still runs.
					loadButton.setEnabled(false);
					continueButton.setVisibility(View.INVISIBLE);
					percentText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(getString(R.string.Feexegu0by));
					new Thread(loadedProgress).start();
				}
			});				
		}
}
