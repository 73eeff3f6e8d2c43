/*
 * Runs the same checks over several screen classes in a loop, passing the class name into each
 * assertion so that a failure names the screen. Screens.open starts each screen with the second
 * mod's extras. The options menu is driven through Robolectric's shadow, and the consent form and
 * interstitial dialogs are answered through Screens.answer. The consent choice is read back from
 * the app's preferences, which Robolectric empties before each test, so every test starts with no
 * choice stored.
 */
package com.quadanix.CarModsForPE;

import static com.quadanix.CarModsForPE.Screens.answer;
import static com.quadanix.CarModsForPE.Screens.idle;
import static com.quadanix.CarModsForPE.Screens.next;
import static com.quadanix.CarModsForPE.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The options menu and the ads of the screens that have them, each screen with its own code. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndMenuTest {
    /**
     * Only these four screens show a banner and hold an interstitial ad; IntroActivity has the
     * menu but no ads, so it appears only in the menu test.
     */
    private static final List<Class<? extends Activity>> WITH_ADS = Arrays.asList(
            ModLoadingActivity.class, LoadingActivity2.class, LoadingActivity.class, DetailAdActivity.class);

    /**
     * The file and key where the screens keep the consent choice: true after the non-personalized
     * answer, false after the personalized one.
     */
    private static SharedPreferences consent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Pqa1gpfx1m", 0);
    }

    @Test
    public void menuOpensThePolicyAndStoresTheConsentChoice() {
        for (Class<? extends Activity> screenClass : Arrays.asList(IntroActivity.class, ModLoadingActivity.class,
                LoadingActivity2.class, LoadingActivity.class, DetailAdActivity.class)) {
            Activity screen = open(screenClass);
            // The first menu item must fire an ACTION_VIEW intent at the privacy policy page;
            // next() takes that intent from the queue of started activities.
            shadowOf(screen).clickMenuItem(R.id.eubdblvu);
            Intent browser = next(screen);
            assertEquals(screenClass.getName(), Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://example.com/privacy-policy", browser.getDataString());

            shadowOf(screen).clickMenuItem(R.id.Zjsvcfva);
            // The consent form stub loads by posting to the main looper, so the form shows only
            // after this idle and before answer can press one of its buttons.
            idle();
            // The negative button is the stub's non-personalized choice. The getBoolean default at
            // the assertion is false, the opposite of the expected true, so a choice that was
            // never written fails instead of passing.
            answer(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(screenClass.getName(), consent().getBoolean("grsqhlutqvp", false));
            shadowOf(screen).clickMenuItem(R.id.Zjsvcfva);
            idle();
            answer(DialogInterface.BUTTON_POSITIVE);
            // Here the default is true against an expected false, for the same reason: only a
            // stored personalized choice can pass.
            assertFalse(screenClass.getName(), consent().getBoolean("grsqhlutqvp", true));
        }
    }

    @Test
    public void bannerShowsAfterResumeAndBackShowsTheHeldAdFirst() {
        // A stored personalized choice makes the screens ask for personalized ads, which the
        // banner text then shows.
        consent().edit().putBoolean("grsqhlutqvp", false).commit();
        for (Class<? extends Activity> screenClass : WITH_ADS) {
            Activity screen = open(screenClass);
            // The banner is the stub AdView, a TextView, so its text tells which kind of request
            // the screen made.
            TextView banner = screen.findViewById(R.id.bannerAdView);
            assertEquals(screenClass.getName(), View.VISIBLE, banner.getVisibility());
            assertEquals("Test ad (personalized)", banner.getText());

            // What Back does on Android; Robolectric's onBackPressed skips the screen's finish().
            screen.finishAfterTransition();
            // Idling lets the held interstitial come up as a dialog; the screen must still be open
            // while that ad is showing.
            idle();
            assertFalse(screenClass.getName(), screen.isFinishing());
            // The positive button is the ad's Close, and dismissing the ad is what must let the
            // screen finish.
            answer(DialogInterface.BUTTON_POSITIVE);
            assertTrue(screenClass.getName(), screen.isFinishing());
        }
    }

    @Test
    public void backWithAnExpiredAdStillCloses() {
        for (Class<? extends Activity> screenClass : WITH_ADS) {
            Activity screen = open(screenClass);
            // Two hours is past the stub interstitial's one-hour life, so show() reports a failure
            // and Back must close the screen with no ad at all.
            ShadowSystemClock.advanceBy(Duration.ofHours(2));
            screen.finishAfterTransition();
            idle();
            assertTrue(screenClass.getName(), screen.isFinishing());
        }
    }

    @Test
    public void noChoiceOrANonPersonalizedOneAsksForNonPersonalizedAds() {
        // The first pass runs with no choice stored at all, and the second with a stored
        // non-personalized choice; both must produce a non-personalized banner.
        for (boolean stored : new boolean[] {false, true}) {
            if (stored) consent().edit().putBoolean("grsqhlutqvp", true).commit();
            for (Class<? extends Activity> screenClass : WITH_ADS) {
                TextView banner = open(screenClass).findViewById(R.id.bannerAdView);
                assertEquals(screenClass.getName(), "Test ad (non-personalized)", banner.getText());
            }
        }
    }
}
