/*
 * Prints a plain-text picture of the launch screen: its class name, every visible non-empty text
 * in its view tree, the texts of the dialogs still showing, then each activity it started, in
 * order. printTexts walks the views depth first and skips any branch that is not visible.
 */
package com.quadanix.CarModsForPE;

import static com.quadanix.CarModsForPE.Screens.idle;
import static com.quadanix.CarModsForPE.Screens.next;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as the launcher does it, with Robolectric as the host: resolves the app's launch
 * intent from the manifest, starts that activity, and prints what it shows and opens.
 * Not a test (surefire does not pick it up by itself); run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must declare a MAIN/LAUNCHER activity; without one this returns null and
        // the next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the screen the same action and category that a launcher
        // would send.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        idle();

        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        // getShownDialogs keeps dialogs that have already been closed, so only those still showing
        // are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        Intent opened;
        // Drains the queue so every activity the screen started is printed once, in start order.
        while ((opened = next(activity)) != null) {
            System.out.println("Opens: " + opened.getComponent().getShortClassName());
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so the children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
