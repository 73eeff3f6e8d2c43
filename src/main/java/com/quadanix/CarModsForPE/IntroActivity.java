/*
 * Shows a mod's title and image, taken from three intent extras, and leads the user through a
 * start button and then a next button to ModLoadingActivity, which receives the same three extras
 * under the same keys. Each button click hides one button and shows the other, and the next click
 * puts the start button back before leaving, so coming back to this screen shows start again. The
 * options menu either reopens the ad consent form, whose result is written to shared preferences,
 * or opens the address held in a string resource in whatever app can view it.
 */
package com.quadanix.CarModsForPE;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class IntroActivity extends AppCompatActivity{
	/**
	 * Same preferences file and key that LoadingActivity reads back when it chooses ad request
	 * options.
	 */
	public static final String PREFS_NAME = "Pqa1gpfx1m";
	private static final String PERSONALIZED_ADS_KEY = "grsqhlutqvp";
	
	/**
	 * Read once in onCreate and forwarded unchanged; each is null if the launching intent lacks
	 * that extra.
	 */
	String fileName;
	String title;
	String imageKey;
	private Button startButton;
	private Button nextButton;

	private ConsentForm consentForm;

	// The stored value is true when the user did not choose personalized ads.
	private void storeConsent(boolean personal) {
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, !personal).commit();
	}

	private void showConsentForm() {
		URL privacyUrl = null;
		try {
			// If the resource is not a valid URL, the builder is given a null privacy URL.
			privacyUrl = new URL(getString(R.string.Gceadzhkgpc8hn));
		} catch (MalformedURLException e) {
		}

		consentForm = new ConsentForm.Builder(IntroActivity.this, privacyUrl).withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormLoaded() {
				// consentForm is assigned before load() runs, so it is set by the time this
				// callback fires; the form is shown only after it has loaded.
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

	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Exceptions from building or loading the form are swallowed, and true is returned for
		// every item so the menu treats it as handled.
		if (id == R.id.Zjsvcfva) {
			try {
				showConsentForm();
			} catch (Exception e) {
			}
		} else if (id == R.id.eubdblvu) {
			// Opens the same address used as the consent form's privacy URL; if no app can view
			// it, the exception is swallowed.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.sxaybmy);
		fileName = getIntent().getStringExtra("qwbss4inoi4pauwx5");
		title = getIntent().getStringExtra("Ugykt1j4wn2lh");
		imageKey = getIntent().getStringExtra("Qrsjsszt0v0w0agc");
        startButton = findViewById(R.id.m9hab1fyhhna);
        nextButton = findViewById(R.id.vhpztym2rebmek);
        ImageView imageView = findViewById(R.id.Rfcmjec6erjqury9);
		// A null imageKey yields a name with "null" in the middle; getIdentifier returns 0 when no
		// drawable has the built name.
		String drawableName = "ut4aygsx1a3" + imageKey + "one";
		imageView.setImageResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));
		TextView textView = findViewById(R.id.e8v4nbc4nb4w);
		textView.setText(title);

        //RUN WHEN START BUTTON IS CLICKED
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sleeps hold the click handler for 431 ms in total (77 + 77 + 277); when it
				// returns, start is gone and next is visible.
				startButton.setEnabled(false);
                SystemClock.sleep(77);
				startButton.setVisibility(View.INVISIBLE);
                SystemClock.sleep(77);
				SystemClock.sleep(277);
				startButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
			}
		});

		// RUN WHEN NEXT BUTTON IS CLICKED
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start is restored before launching so that returning to this activity shows it
				// enabled rather than the next button.
				nextButton.setVisibility(View.GONE);
				startButton.setVisibility(View.VISIBLE);
				startButton.setEnabled(true);
				Intent intent = new Intent(IntroActivity.this , ModLoadingActivity.class);
				intent.putExtra("qwbss4inoi4pauwx5", fileName);
				intent.putExtra("Ugykt1j4wn2lh", title);
				intent.putExtra("Qrsjsszt0v0w0agc", imageKey);
                startActivity(intent);
                
			}
		});

		  }
	}
