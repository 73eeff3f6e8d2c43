/*
 * Starts ConsentActivity twice in one test, answering its consent form the first time and checking
 * what the second start does with the stub's own store. ShadowDialog keeps every dialog shown
 * during the test, so its count covers both starts.
 */
package com.quadanix.CarModsForPE;

import static com.quadanix.CarModsForPE.Screens.answer;
import static com.quadanix.CarModsForPE.Screens.idle;
import static com.quadanix.CarModsForPE.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first start: the consent question, then the mod list. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void firstStartAsksOnceThenOpensTheList() {
        ConsentActivity first = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        // The stub's consent lookup and form load both post to the main looper, so the form is up
        // only after this idle.
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        answer(DialogInterface.BUTTON_NEGATIVE);
        SharedPreferences prefs = first.getSharedPreferences(ConsentActivity.PREFS_NAME, 0);
        assertTrue(prefs.getBoolean("grsqhlutqvp", false));
        assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Only the app's preferences are cleared; the stub ConsentInformation keeps its status in
        // a file of its own, which still holds NON_PERSONALIZED.
        prefs.edit().clear().commit();
        ConsentActivity again = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        idle();
        // The count stays at one, so the second start must not show the form again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The choice comes back as true from the stub's stored status, without the user being
        // asked.
        assertTrue(prefs.getBoolean("grsqhlutqvp", false));
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }
}
