/*
 * Robolectric tests of the options menu outside the lists: the About, Contact and Publishers
 * screens, the share and store intents, and leaving the app. Each reads the intent the activity
 * started from its shadow, not from another app, and the exit test swaps the JVM's security
 * manager so that System.exit surfaces as an exception it can assert on.
 */
package com.beldevia.bbcspanish;

import static android.os.Looper.getMainLooper;
import static com.beldevia.bbcspanish.Launch.launch;
import static com.beldevia.bbcspanish.Launch.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About, Contact, Publishers; tell a friend, update; exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void infoScreensOpenFromTheMenuAndClose() throws Exception {
        // Only launch() is used, with no wait for the feed, since none of these menu actions needs
        // the list.
        MainActivity activity = launch().get();
        int[] items = {R.id.action_about, R.id.action_contact, R.id.action_pubs};
        Class<?>[] screens = {About.class, Contact.class, Publishers.class};
        for (int i = 0; i < 3; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The started intent is used to build the screen, since Robolectric records it without
            // starting that activity.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            // Contact's close button has the id ib_close; the other two screens use close.
            screen.findViewById(i == 1 ? R.id.ib_close : R.id.close).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void tellAFriendSharesAndUpdateOpensTheStore() throws Exception {
        MainActivity activity = launch().get();
        shadowOf(activity).clickMenuItem(R.id.action_tell);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.sharefriends),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_update);
        // By default the update item opens a market URI for the app's own package.
        assertEquals("market://details?id=com.beldevia.bbcspanish", shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a store app the web page opens instead.
        String page = "https://play.google.com/store/apps/details?id=com.beldevia.bbcspanish";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered for the store web page, and checkActivities makes startActivity
        // fail for intents nothing resolves, so the market URI finds no handler and the app falls
        // back to the page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_update);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void twoBacksWithinTwoSecondsOrMenuExitShowTheAdThenConfirm() throws Exception {
        MainActivity activity = launch().get();
        play(2100);
        activity.onBackPressed();
        assertEquals("¡Presiona una vez más para salir!", ShadowToast.getTextOfLatestToast());
        play(2500);
        // 2.5 s after the first press lies outside the two-second window, so this press counts as
        // a new first press and no dialog opens.
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        play(1500);
        // 1.5 s later this press falls inside the window and the exit path starts.
        activity.onBackPressed();
        // The interstitial loads, shows and closes, then the app asks.
        shadowOf(getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The negative button dismisses the dialog and leaves the app running.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(confirm.isShowing());

        shadowOf(activity).clickMenuItem(R.id.action_exit);
        shadowOf(getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != confirm && again.isShowing());
        // checkPermission is left empty so installing this manager and the rest of the run are not
        // refused; only checkExit throws, carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The exit runs on the main looper after the click, so the exception comes out of
            // idle() with status 0.
            SecurityException exit = assertThrows(SecurityException.class, () -> shadowOf(getMainLooper()).idle());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Cleared in finally so the replacement never outlives this test, whatever the
            // assertions do.
            System.setSecurityManager(null);
        }
    }
}
