/* Stand-in for AdMob's AdMobAdapter (not served by any registry here): the key of its extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
