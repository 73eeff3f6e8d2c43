/*
 * Shared helpers that put each screen into the state the mod list leaves it in: open starts the
 * screen with the second mod's three extras under the same keys MainActivity writes. Every action
 * helper ends by idling the main looper, because the stubbed SDKs and the screens deliver their
 * results by posting to it. next, answer and the assert helpers then read back what the screen
 * started or showed.
 */
package com.quadanix.CarModsForPE;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the tests: opens screens with the second mod's extras, as the mod list does. */
final class Screens {
    /**
     * These must equal the keys MainActivity puts, or the screens would read no extras.
     */
    static final String FILE = "qwbss4inoi4pauwx5";
    static final String TITLE = "Ugykt1j4wn2lh";
    static final String CODE = "Qrsjsszt0v0w0agc";

    private Screens() { }

    static <T extends Activity> T open(Class<T> screen) {
        // "jeep" is the second mod's code; callers pass another code to test a mod with no
        // matching package.
        return open(screen, "jeep");
    }

    static <T extends Activity> T open(Class<T> screen, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(FILE, "jeep.mcaddon").putExtra(TITLE, "Off-road Jeep").putExtra(CODE, code);
        // setup() runs the screen through create, start, postCreate and resume, then makes it
        // visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Ad loads, the consent check and the form load arrive as posts to the main looper, so
        // this idle delivers them before the caller looks at the screen.
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task that is due now on the main looper; anything posted is not delivered
        // until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lets the screen's counting thread run to its end. */
    static void waitUntilShown(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        // Up to 1000 rounds of 10 ms, about ten seconds, during which each idle delivers the UI
        // updates that the counting thread has posted.
        for (int i = 0; i < 1000 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** Presses a button of the consent form or of the interstitial ad, whichever showed last. */
    static void answer(int button) {
        // ShadowAlertDialog tracks framework android.app.AlertDialog instances, which is what the
        // consent form and interstitial stubs build; an androidx AlertDialog such as the rating
        // dialog is not found here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    /** The second mod's title and its image of the given drawable on the screen. */
    static void assertShowsMod(Activity activity, int drawable) {
        assertEquals("Off-road Jeep", ((TextView) activity.findViewById(R.id.e8v4nbc4nb4w)).getText());
        ImageView image = activity.findViewById(R.id.Rfcmjec6erjqury9);
        // getCreatedFromResId gives the id of the resource the drawable was loaded from, so this
        // checks which image was chosen.
        assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    static Intent next(Activity activity) {
        // Takes the next intent off the started-activities queue and returns null when none is
        // left, so each call consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpensMod(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("jeep.mcaddon", intent.getStringExtra(FILE));
        assertEquals("Off-road Jeep", intent.getStringExtra(TITLE));
        assertEquals("jeep", intent.getStringExtra(CODE));
    }
}
