/* Stand-in for AdMob's AdError (not served by any registry here). */
package com.google.android.gms.ads;

/**
 * Carries no code or message in this stub, unlike the SDK's AdError, which offers getCode and
 * getMessage.
 */
public class AdError {
}
