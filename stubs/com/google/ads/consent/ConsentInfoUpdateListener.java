/* Stand-in for the consent SDK's ConsentInfoUpdateListener (not served by any registry here). */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
