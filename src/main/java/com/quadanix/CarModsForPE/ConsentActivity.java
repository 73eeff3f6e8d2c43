/*
 * Decides ad personalization at launch, before the main screen opens. onCreate shows the layout
 * and asks the consent SDK for the stored status. checkConsent then either records a choice
 * directly or, when the status is unknown inside the EEA or at an unknown location, opens the
 * consent form. The form's close or error callback records the choice instead. Each branch ends in
 * saveChoiceAndContinue, directly or through the form, which persists the flag and replaces this
 * screen with MainActivity.
 */
package com.quadanix.CarModsForPE;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "Pqa1gpfx1m";
    private static final String PERSONALIZED_KEY = "grsqhlutqvp";
    private ConsentForm consentForm;

    /**
     * Stores the inverse of consent, so a stored true means non-personalized. commit writes
     * synchronously, so the value is saved before MainActivity starts, and finish removes this
     * screen from the back stack.
     */
    private void saveChoiceAndContinue(boolean consent) {
        boolean nonPersonalized = !consent;
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, nonPersonalized).commit();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    // Check Consent
    private void checkConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(ConsentActivity.this);
        // The publisher id comes from a string resource; the listener below runs once the SDK
        // answers.
        String[] publisherIds = {getString(R.string.d7plmgcl)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // An unknown location counts as EEA, so it takes the consent path rather than
                // defaulting to personalized.
                boolean inEea = ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown();
                if (inEea) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            saveChoiceAndContinue(true);
                            break;
                        case NON_PERSONALIZED:
                            saveChoiceAndContinue(false);
                            break;
                        // Only UNKNOWN asks the user; an already stored choice skips the form.
                        case UNKNOWN:
                            showConsentForm();
                            break;
                    }
                } else {
                    // Outside the EEA, personalized ads are chosen without asking.
                    saveChoiceAndContinue(true);
                }

            }

            // A failed status lookup falls back to non-personalized ads, and the app still moves
            // on to MainActivity.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                saveChoiceAndContinue(false);
            }
        });
    }

    // Show consent
    private void showConsentForm() {
        URL url = null;
        // If the resource is not a valid URL, url stays null and is passed to the builder as is.
        try { url = new URL(getString(R.string.Gceadzhkgpc8hn)); } catch (MalformedURLException ignored) { }
        consentForm = new ConsentForm.Builder(ConsentActivity.this, url).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormError(String errorDescription) {
                saveChoiceAndContinue(false);
            }

            @Override
            public void onConsentFormOpened() { }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Any status other than PERSONALIZED, whatever userPrefersAdFree holds, is saved
                // as non-personalized.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) saveChoiceAndContinue(true);
                else saveChoiceAndContinue(false);
            }

            @Override
            public void onConsentFormLoaded() {
                // The form can only be shown once loading completes; loading starts after build,
                // on the last statement of this method.
                consentForm.show();
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ekdvskjbx9);
        checkConsent();
    }
}
