/*
 * Drives the app's store-version check by writing the version the store page reports to STORE
 * before each launch. launchWithStoreAt waits until the store page has been requested and the
 * AsyncTask pool has no active thread, then idles the main looper so the resulting dialog exists.
 * MainActivity.belastchar is cleared before each test, and STORE goes back to 1.2.3 after it, the
 * version the other tests expect.
 */
package com.beldevia.bbcspanish;

import static android.os.Looper.getMainLooper;
import static com.beldevia.bbcspanish.Launch.launch;
import static com.beldevia.bbcspanish.Launch.log;
import static com.beldevia.bbcspanish.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The store page's version, its last part naming the server, the one before it updates. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {
    static final Path STORE = Path.of(System.getProperty("feed.dir"), "data", "store-version.txt");

    @Before
    public void newProcess() {
        // belastchar is static, so without this a value left by an earlier test in the same run
        // would be compared against instead.
        MainActivity.belastchar = null;
    }

    @After
    public void restoreStore() throws Exception {
        Files.writeString(STORE, "1.2.3\n");
    }

    /** Launches the app once the store says version, and waits for the check to be done. */
    static MainActivity launchWithStoreAt(String version) throws Exception {
        Files.writeString(STORE, version);
        int mark = log().length();
        MainActivity activity = launch().get();
        waitFor(() -> log().substring(mark).contains("play.google.com/store/apps/details?id=com.beldevia.bbcspanish&hl=en"));
        // Waiting until no AsyncTask thread is active lets the background check finish before the
        // looper is idled to show its result.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aNewLastPartSwitchesTheFeedServer() throws Exception {
        int mark = log().length();
        // 1.2.4 differs from 1.2.3 only in the last part, so the feed moves to server 4 and 4 is
        // saved. Only the usual first-run notice shows.
        MainActivity activity = launchWithStoreAt("1.2.4");
        waitFor(() -> log().substring(mark).contains("feed4.example/sbnews/a.php?offset=0"));
        assertEquals("4", activity.getSharedPreferences("MyPrefs", 0).getString("lastcharVal", null));
        assertEquals(activity.getString(R.string.ifurinacountry), latestDialogMessage());
    }

    @Test
    public void aNewSecondToLastPartAsksToUpdateAndYesOpensTheStore() throws Exception {
        // 1.3.3 differs in the part before the last, so an update dialog shows instead, and the
        // server stays 3.
        MainActivity activity = launchWithStoreAt("1.3.3");
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.anewversion), latestDialogMessage());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.beldevia.bbcspanish", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("3", MainActivity.lastcharVal);
    }

    @Test
    public void anUnreadablePageOrTheSameVersionChangesNothing() throws Exception {
        // An empty version and the unchanged 1.2.3 must both leave lastcharVal unsaved, keep
        // server 3 and show only the first-run notice.
        for (String version : new String[] {"", "1.2.3"}) {
            MainActivity activity = launchWithStoreAt(version);
            assertEquals(activity.getString(R.string.ifurinacountry), latestDialogMessage());
            assertFalse(activity.getSharedPreferences("MyPrefs", 0).contains("lastcharVal"));
            assertEquals("3", MainActivity.lastcharVal);
        }
    }
}
