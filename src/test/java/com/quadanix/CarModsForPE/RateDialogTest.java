package com.quadanix.CarModsForPE;

import static com.quadanix.CarModsForPE.Screens.idle;
import static com.quadanix.CarModsForPE.Screens.next;
import static com.quadanix.CarModsForPE.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LoadingActivity's rate dialog, due once the release time has passed. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private static final String PAGE = "details?id=com.quadanix.CarModsForPE";

    private static LoadingActivity rate(float stars) {
        LoadingActivity screen = open(LoadingActivity.class);
        // The rating dialog is the last one shown once open has idled after setup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.Wdtt3u7)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return screen;
    }

    @Test
    public void showsOnceOnly() {
        open(LoadingActivity.class);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        open(LoadingActivity.class);
        // The second screen in the same test must not show a dialog of its own, so the latest
        // dialog stays the very same object.
        assertSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fewerThanFourStarsThanks() {
        // Three stars is under the four-star cut, so the rating ends in a toast and no screen is
        // started.
        LoadingActivity screen = rate(3);
        assertEquals("Thank you for your rating!", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
    }

    @Test
    public void fourStarsOpenTheStorePage() {
        assertEquals("market://" + PAGE, next(rate(4)).getDataString());
    }

    @Test
    public void webPageWhenNothingHandlesTheStore() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web.getDataString(), next(rate(5)).getDataString());
    }
}
