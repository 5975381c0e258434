/*
 * Robolectric tests for the article screen, driven through the real list: a row is tapped, the
 * page view held in ThirdFragment.wvu is watched until it loads a URL, and the assertions then
 * read the activity's static fields and the shadow web view. DIRECT and PROXIED are the two
 * prefixes expected before an article id; the second carries the first, percent-encoded, as its u
 * parameter. Every test starts from Launch.shown(), so the first list page is already loaded.
 */
package com.beldevia.bbcspanish;

import static android.os.Looper.getMainLooper;
import static com.beldevia.bbcspanish.Launch.page;
import static com.beldevia.bbcspanish.Launch.shown;
import static com.beldevia.bbcspanish.Launch.tap;
import static com.beldevia.bbcspanish.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Article screen, sharing it, and the proxy switch. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    static final String DIRECT = "https://noticias.example/articulo/";
    static final String PROXIED = "https://newsfeed3.example/sbnews/browse.php?u=https%3A%2F%2Fnoticias.example%2Farticulo%2F";

    /** Taps a row of the main list and waits for its article to load; returns the page view. */
    static ShadowWebView open(MainActivity activity, int row) throws InterruptedException {
        FirstFragment first = page(activity, 0);
        tap(first.recyclerView, row);
        // Read after the tap so the shadow belongs to the page view of the article just opened.
        ShadowWebView web = shadowOf(ThirdFragment.wvu);
        waitFor(() -> web.getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void tappingARowOpensItsArticleAndBackReturns() throws Exception {
        MainActivity activity = shown();
        ShadowWebView web = open(activity, 0);
        // The first three rows give ids 140, 139 and 138, so row n opens DIRECT plus 140 minus n.
        assertEquals(DIRECT + "140", web.getLastLoadedUrl());
        assertEquals(View.GONE, MainActivity.viewPager.getVisibility());
        assertEquals(View.GONE, MainActivity.tabs.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.fab2.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals(1, web.getReloadInvocations());

        // A link followed inside the article leaves a page to go back to.
        web.setCanGoBack(true);
        // With history in the page view, back steps back inside it and the app stays on the
        // article, whereami 3; without history, back returns to the list, whereami 1, and shows
        // the pager again.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(3, MainActivity.whereami);
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(1, MainActivity.whereami);
        assertEquals(View.VISIBLE, MainActivity.viewPager.getVisibility());

        web = open(activity, 1);
        assertEquals(DIRECT + "139", web.getLastLoadedUrl());
        // Back from a screen laid over it, the article loads again into its new page view.
        FragmentManager fragments = activity.getSupportFragmentManager();
        // A blank fragment replaces the article in the same container and is then popped, so the
        // article fragment's view is destroyed and built anew.
        fragments.beginTransaction().replace(R.id.fragment_container, new Fragment()).addToBackStack(null).commit();
        shadowOf(getMainLooper()).idle();
        fragments.popBackStackImmediate();
        web = shadowOf(ThirdFragment.wvu);
        waitFor(() -> shadowOf(ThirdFragment.wvu).getLastLoadedUrl() != null);
        assertEquals(DIRECT + "139", web.getLastLoadedUrl());
        web.setCanGoBack(true);
        // Unlike back, this button returns to the list even when the page view could go back, so
        // goBack is never called.
        MainActivity.fab2.performClick();
        assertEquals(0, web.getGoBackInvocations());
        assertEquals(1, MainActivity.whereami);
        assertEquals(View.VISIBLE, MainActivity.tabs.getVisibility());
    }

    @Test
    public void anArticleThatCannotBeFetchedSaysSoAndStopsItsSpinner() throws Exception {
        MainActivity activity = shown();
        // The test relies on lastcharVal "0" making the article request fail; the wait below
        // passes only once the connection-error toast shows.
        MainActivity.lastcharVal = "0";
        tap(((FirstFragment) page(activity, 0)).recyclerView, 0);
        waitFor(() -> activity.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()));
        ThirdFragment article = (ThirdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(View.INVISIBLE, article.mProgress.getVisibility());
    }

    @Test
    public void everyFifthArticleOpenedShowsAnInterstitial() throws Exception {
        MainActivity activity = shown();
        // adno counts opened articles; starting it at 0 means the fifth open is the one that shows
        // the interstitial, after which it is back at 0.
        MainActivity.adno = 0;
        // Request-queue threads before any article opens, compared once all five are closed.
        long threads = ListTest.dispatchers();
        for (int i = 1; i <= 5; i++) {
            InterstitialAd before = MainActivity.interstitial;
            open(activity, 0);
            activity.onBackPressed();
            waitFor(() -> MainActivity.whereami == 1);
            if (i < 5) {
                // For the first four articles the interstitial object must stay the same, since
                // only a shown ad is replaced.
                assertSame(before, MainActivity.interstitial);
            } else {
                // Shown and closed, the ad is replaced by a new one for next time.
                waitFor(() -> MainActivity.interstitial != before);
            }
        }
        assertEquals(0, MainActivity.adno);
        // Each article's request queue stops with it.
        waitFor(() -> ListTest.dispatchers() == threads);
    }

    @Test
    public void shareSendsTitleAddressAndSentByLine() throws Exception {
        MainActivity activity = shown();
        open(activity, 2);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text must end with the article address and the
        // sent-by string, each on its own line.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("\n" + DIRECT + "138\n" + activity.getString(R.string.sentby)));
    }

    @Test
    public void proxySwitchIsStoredAndReloadsTheOpenArticle() throws Exception {
        MainActivity activity = shown();
        ShadowWebView web = open(activity, 0);
        // setChecked fires the switch's listener directly, which stores vp in MyPrefs and reloads
        // the open article through the proxy.
        MainActivity.swh.setChecked(true);
        assertEquals(activity.getString(R.string.vpn_on), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSharedPreferences("MyPrefs", 0).getBoolean("vp", false));
        assertEquals(PROXIED + "140", web.getLastLoadedUrl());

        activity.onBackPressed();
        // The stored setting also applies to articles opened later.
        web = open(activity, 1);
        assertEquals(PROXIED + "139", web.getLastLoadedUrl());
        MainActivity.swh.setChecked(false);
        assertEquals(activity.getString(R.string.vpn_off), ShadowToast.getTextOfLatestToast());
        // Switching off reloads the current article at its direct address.
        assertEquals(DIRECT + "139", web.getLastLoadedUrl());
    }
}
