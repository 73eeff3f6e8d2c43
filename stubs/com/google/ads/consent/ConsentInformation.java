/*
 * Stand-in for the consent SDK's ConsentInformation (not served by any registry here). There is
 * no consent server: the location counts as unknown, and the status is the one that the consent
 * form last recorded on this device (UNKNOWN before any choice).
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String STATUS_KEY = "consent_status";
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** Answers on the main thread after the call returns, as the real service does. */
    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherIds == null || publisherIds.length == 0 || publisherIds[0].isEmpty()) {
                    listener.onFailedToUpdateConsentInfo("No publisher id given");
                } else {
                    listener.onConsentInfoUpdated(ConsentStatus.valueOf(
                            store.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name())));
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Always true in this stub, unlike the SDK, which answers from the location its last
        // consent info update reported.
        return true;
    }

    void setConsentStatus(ConsentStatus status) {
        store.edit().putString(STATUS_KEY, status.name()).commit();
    }
}
