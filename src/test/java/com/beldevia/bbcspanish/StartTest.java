/*
 * Launches MainActivity under Robolectric and checks what a user sees at start: toolbar, five
 * tabs, banner, splash popup, the first-run notice, the first page of news and the no-internet
 * screen. The tests use Launch's helpers, and several read log(), a text that grows as requests
 * are made. Taking its length as a mark before launching and reading only the part after it keeps
 * requests from earlier tests out of the assertions.
 */
package com.beldevia.bbcspanish;

import static android.os.Looper.getMainLooper;
import static com.beldevia.bbcspanish.Launch.launch;
import static com.beldevia.bbcspanish.Launch.log;
import static com.beldevia.bbcspanish.Launch.page;
import static com.beldevia.bbcspanish.Launch.play;
import static com.beldevia.bbcspanish.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start, main list, offline. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsToolbarTabsBannerAndSplash() throws Exception {
        MainActivity activity = launch().get();
        assertEquals("Noticias", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles += tabs.getTabAt(i).getText() + ",";
        }
        assertEquals("Todas,Internacional,América,Cultura,Otras,", titles);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(((Application) activity.getApplication()).appOpenManager != null);

        PopupWindow splash = MainActivity.mPopupWindow;
        assertTrue(splash.isShowing());
        TextView ver = splash.getContentView().findViewById(R.id.ver);
        // The version text is filled in after the popup is already showing, so the test polls for
        // it instead of reading it at once.
        waitFor(() -> ver.getText().length() > 0);
        assertEquals("versión 1.2.3", ver.getText().toString());
        assertTrue(((ImageView) splash.getContentView().findViewById(R.id.splashlogo)).getDrawable() instanceof GifDrawable);
        play(7000);
        assertFalse(splash.isShowing());
    }

    @Test
    public void firstPageShowsRowsWithSourcesAdsAndLoader() throws Exception {
        int mark = log().length();
        MainActivity activity = launch().get();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ifurinacountry), shadowOf(notice).getMessage().toString());
        // Declining the first-run notice must still clear the firstrun flag in MyPrefs; idling the
        // main looper runs the work that the click posted.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.getSharedPreferences("MyPrefs", 0).getBoolean("firstrun", true));

        FirstFragment first = page(activity, 0);
        waitFor(() -> first.isLoaded);
        // Server 3 is the one used while the store version stays 1.2.3, and offset 0 asks for the
        // first page.
        assertTrue(log().substring(mark).contains("feed3.example/sbnews/a.php?offset=0"));
        // The fragment counts as loaded while no row is drawn yet; the rows appear only after
        // play(5000) below.
        assertEquals(0, first.recyclerView.getChildCount());
        play(5000);
        // 14 rows, an ad after the 7th and the 14th, and the loader under a full page.
        ProductsAdapter adapter = FirstFragment.adapter;
        // Positions run: rows 0–6, ad 7, rows 8–14, ad 15, loader 16, so 14 + 2 + 1 = 17.
        assertEquals(17, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(7));
        assertEquals(0, adapter.getItemViewType(15));
        assertEquals(2, adapter.getItemViewType(16));

        RecyclerView list = first.recyclerView;
        // The first four rows come from the four sources in this order; each source has its own
        // label text and its own background colour.
        String[] labels = {"internacional", "america", "cultura", "otra"};
        int[] colours = {R.color.vo, R.color.colorPrimary, R.color.Green, R.color.black};
        for (int i = 0; i < 4; i++) {
            TextView src = list.getChildAt(i).findViewById(R.id.textViewSrc);
            assertEquals(labels[i], src.getText().toString());
            assertEquals(activity.getColor(colours[i]), ((ColorDrawable) src.getBackground()).getColor());
        }
        assertEquals("La ONU convoca una cumbre extraordinaria sobre el clima | 18/12/2026 | internacional",
                Launch.describe(list.getChildAt(0)));
        // No picture 140 is served, so the placeholder shows.
        ImageView picture = list.getChildAt(0).findViewById(R.id.imageView);
        waitFor(() -> picture.getDrawable() != null);
        // The picture is asked for on newsfeed3, the same server number as the feed, under the
        // item's folder and id.
        assertTrue(log().substring(mark).contains("newsfeed3.example/sbnews/pics/mundo/140.jpg"));
        assertEquals(R.drawable.news, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineShowsNoInternetUntilRetryFindsTheNetwork() throws Exception {
        // The app's network check takes its ping command from this property. Pinging a host under
        // .invalid, which never resolves, makes the app see no network.
        String online = System.getProperty("bbcspanish.ping");
        try {
            System.setProperty("bbcspanish.ping", "ping -c 1 offline.invalid");
            MainActivity activity = launch().get();
            assertEquals(View.VISIBLE, MainActivity.noint.getVisibility());
            assertEquals(View.VISIBLE, MainActivity.tryint.getVisibility());
            // A retry while still offline must keep the no-internet view up.
            MainActivity.tryint.performClick();
            assertEquals(View.VISIBLE, MainActivity.noint.getVisibility());

            // With the original command back, the same retry button must hide both views and load
            // the first page as at a normal start.
            System.setProperty("bbcspanish.ping", online);
            MainActivity.tryint.performClick();
            assertEquals(View.GONE, MainActivity.noint.getVisibility());
            assertEquals(View.GONE, MainActivity.tryint.getVisibility());
            FirstFragment first = page(activity, 0);
            waitFor(() -> first.isLoaded);
            play(5000);
            assertEquals(17, FirstFragment.adapter.getItemCount());
        } finally {
            // This runs even when an assertion fails, so later tests in the same run are not left
            // offline.
            System.setProperty("bbcspanish.ping", online);
        }
    }
}
