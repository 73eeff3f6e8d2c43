/*
 * Follows one mod from the list through intro, ModLoadingActivity, LoadingActivity2,
 * LoadingActivity and DetailAdActivity, then back to the list. At each step assertOpensMod checks
 * that the next screen is started with the same file name, title and code. The preparing screens
 * count on a thread of their own, so the tests press their start button and poll until the done
 * button appears. Each step forward and the way back to the list first pass through the
 * interstitial, so nothing is started until its Close button is pressed.
 */
package com.quadanix.CarModsForPE;

import static com.quadanix.CarModsForPE.Screens.answer;
import static com.quadanix.CarModsForPE.Screens.assertOpensMod;
import static com.quadanix.CarModsForPE.Screens.assertShowsMod;
import static com.quadanix.CarModsForPE.Screens.click;
import static com.quadanix.CarModsForPE.Screens.next;
import static com.quadanix.CarModsForPE.Screens.open;
import static com.quadanix.CarModsForPE.Screens.waitUntilShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

/** A mod's way from the list through intro, the three preparing screens and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ModFlowTest {

    @Test
    public void listOpensIntroWithThePickedMod() {
        MainActivity list = open(MainActivity.class);
        ListView mods = list.findViewById(R.id.modList);
        // The mod_titles array holds two entries, so the adapter has two rows; the tests follow
        // the second one.
        assertEquals(2, mods.getAdapter().getCount());
        assertEquals("Racing Car", mods.getAdapter().getItem(0));

        // Position 1 is the second mod, whose extras (jeep.mcaddon, Off-road Jeep, jeep) are the
        // ones Screens.open uses and assertOpensMod expects.
        mods.performItemClick(null, 1, 1);
        assertOpensMod(next(list), IntroActivity.class);
    }

    @Test
    public void introStartShowsNextWhichOpensModPreparing() {
        IntroActivity intro = open(IntroActivity.class);
        assertShowsMod(intro, R.drawable.ut4aygsx1a3jeepone);
        View nextButton = intro.findViewById(R.id.vhpztym2rebmek);
        // The next button stays GONE until the intro's start button m9hab1fyhhna has been pressed.
        assertEquals(View.GONE, nextButton.getVisibility());

        click(intro, R.id.m9hab1fyhhna);
        assertEquals(View.VISIBLE, nextButton.getVisibility());
        click(intro, R.id.vhpztym2rebmek);
        assertOpensMod(next(intro), ModLoadingActivity.class);
    }

    @Test
    public void modPreparingCopiesThePackageCountsAndContinues() throws Exception {
        ModLoadingActivity screen = open(ModLoadingActivity.class);
        assertShowsMod(screen, R.drawable.ut4aygsx1a3jeepone);
        click(screen, R.id.Nuwxtwjnaymljzcs8);
        // Polls until the done button Tk6rkgdrtlxvq turns visible, which happens only once the
        // counting thread has reached its end.
        waitUntilShown(screen, R.id.Tk6rkgdrtlxvq);

        assertEquals("100%", ((TextView) screen.findViewById(R.id.f6ysuatcfgzyf8i)).getText());
        assertEquals("The mod is ready", ((TextView) screen.findViewById(R.id.qfmbzkr9bnciqvld2)).getText());
        // The package must be copied byte for byte from the asset packages/jeep.mcaddon into the
        // app's private files under the mod's file name.
        try (InputStream asset = screen.getAssets().open("packages/jeep.mcaddon");
             InputStream copy = screen.openFileInput("jeep.mcaddon")) {
            assertArrayEquals(asset.readAllBytes(), copy.readAllBytes());
        }

        click(screen, R.id.Tk6rkgdrtlxvq);
        // Pressing continue shows the interstitial first, so no screen has been started yet.
        assertNull(next(screen));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertOpensMod(next(screen), LoadingActivity2.class);
    }

    @Test
    public void missingPackageStillFinishesTheCount() throws Exception {
        // The file name is still jeep.mcaddon but the code is "missing"; no copy may appear, yet
        // the count must still reach its end and show the done button.
        ModLoadingActivity screen = open(ModLoadingActivity.class, "missing");
        click(screen, R.id.Nuwxtwjnaymljzcs8);
        waitUntilShown(screen, R.id.Tk6rkgdrtlxvq);
        assertFalse(screen.getFileStreamPath("jeep.mcaddon").exists());
    }

    @Test
    public void loadingScreensCountThenContinue() throws Exception {
        assertLoadsThenOpens(LoadingActivity2.class, R.drawable.ut4aygsx1a3jeeptwo, R.id.aaofzpt,
                "Textures loaded", LoadingActivity.class);
        assertLoadsThenOpens(LoadingActivity.class, R.drawable.ut4aygsx1a3jeepone, R.id.S40lqq8fxgrnrrt,
                "All files checked", DetailAdActivity.class);
    }

    /**
     * Runs one loading screen: checks the title and image, starts the count, waits for the done
     * button and checks its text, then continues through the interstitial and expects nextScreen
     * with the same extras.
     */
    private static void assertLoadsThenOpens(Class<? extends Activity> screenClass, int image, int loadButton,
                                             String doneText, Class<? extends Activity> nextScreen)
            throws InterruptedException {
        Activity screen = open(screenClass);
        assertShowsMod(screen, image);
        click(screen, loadButton);
        waitUntilShown(screen, R.id.Tk6rkgdrtlxvq);
        assertEquals(doneText, ((TextView) screen.findViewById(R.id.qfmbzkr9bnciqvld2)).getText());

        click(screen, R.id.Tk6rkgdrtlxvq);
        // The interstitial's Close button; until it is pressed, nothing is started.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertOpensMod(next(screen), nextScreen);
    }

    @Test
    public void detailLaunchesTheInstalledGameAndPlayReturnsToTheList() {
        // The shadow package manager knows only what the test installs: a package, an activity in
        // it and a MAIN/LAUNCHER filter on that activity, so that a launch intent can be resolved
        // for the game.
        String game = "com.mojang.minecraftpe";
        PackageInfo info = new PackageInfo();
        info.packageName = game;
        ComponentName gameActivity = new ComponentName(game, game + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        DetailAdActivity detail = open(DetailAdActivity.class);
        assertShowsMod(detail, R.drawable.ut4aygsx1a3jeeptwo);
        shadowOf(detail.getPackageManager()).installPackage(info);
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(gameActivity);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(gameActivity, launcher);

        click(detail, R.id.Kgvi8krc8);
        Intent started = next(detail);
        assertEquals(game, started.getComponent().getPackageName());
        // The game must start in a task of its own, so the started intent has to carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        click(detail, R.id.Qa9uupa5j95);
        // The play button Qa9uupa5j95 first shows the interstitial, and only after Close does the
        // mod list open.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void detailWithoutTheGameSaysItIsNotInstalled() {
        DetailAdActivity detail = open(DetailAdActivity.class);
        click(detail, R.id.Kgvi8krc8);
        // With no game installed nothing may start; instead an androidx AlertDialog must show,
        // whose title view is found by R.id.alertTitle.
        assertNull(next(detail));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Game not installed", ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
    }
}
