/* Stand-in for AdMob's LoadAdError (not served by any registry here). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
