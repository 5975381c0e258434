/*
 * Robolectric tests of the news lists, checked from two sides: the adapter's item counts and the
 * requests the feed server logged, read through Launch.log(). Helpers take the log's current
 * length as a mark and look only at what was appended after it, so earlier requests never match.
 * scrollToNextPage, pull, openSearch and dispatchers let the tests page, refresh, search and count
 * request-queue threads; the tests cover paging, three refresh routes, a failed page, the
 * short-list timer, search, the category tabs and the row layout option.
 */
package com.beldevia.bbcspanish;

import static com.beldevia.bbcspanish.Launch.log;
import static com.beldevia.bbcspanish.Launch.page;
import static com.beldevia.bbcspanish.Launch.play;
import static com.beldevia.bbcspanish.Launch.shown;
import static com.beldevia.bbcspanish.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paging, refresh, search, category tabs and the layout option. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

    /** The feed requests made since a mark in the log, pictures left out. */
    static String feedSince(int mark) {
        // Keeping only .php lines drops picture requests, so an empty result means no feed request
        // since the mark.
        return String.join("\n", log().substring(mark).lines().filter(line -> line.contains(".php")).toList());
    }

    /** Menu Search, then a tap into the search field (Robolectric keeps focus by hand). */
    static void openSearch(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        shadowOf(activity).setCurrentFocus(MainActivity.searchtxt);
    }

    /** Scrolls down until the list asks for its next page; returns the request it made. */
    static String scrollToNextPage(RecyclerView list) throws InterruptedException {
        int mark = log().length();
        // Scrolls in 10-pixel steps, at most 500 of them (5000 pixels), and stops as soon as a
        // feed request appears; the short sleep every 20 steps gives the network thread time to
        // reach the server.
        for (int i = 0; i < 500 && feedSince(mark).isEmpty(); i++) {
            list.scrollBy(0, 10);
            if (i % 20 == 0) {
                Thread.sleep(20);
            }
        }
        // If the request did not appear while scrolling, waitFor keeps checking for up to 20 s and
        // fails after that.
        waitFor(() -> !feedSince(mark).isEmpty());
        return feedSince(mark);
    }

    /**
     * A pull to refresh. It ends in the spinner's animation, which never runs without drawing, so
     * the listener the app set gets the refresh as it would at the animation's end.
     */
    static void pull(SwipeRefreshLayout layout) {
        try {
            // mListener is private, so reflection reaches the OnRefreshListener the app
            // registered.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is set refreshing first, the state a real pull leaves it in when the
            // listener runs.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The threads that request queues keep running. */
    static long dispatchers() {
        // Volley runs NetworkDispatcher threads for each started queue, so a count back at its
        // earlier value shows queues were stopped and none left behind.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() throws Exception {
        MainActivity activity = shown();
        FirstFragment first = page(activity, 0);
        // The first page shows 17 items, 14 news rows, 2 ads and a loader, so the next page starts
        // at offset 14.
        assertEquals("feed3.example/sbnews/a.php?offset=14", scrollToNextPage(first.recyclerView));
        // The loader makes way for 14 rows, 2 ads and a new loader.
        waitFor(() -> FirstFragment.adapter.getItemCount() == 33);
        // A fling past the third row from the end asks for the next page as well.
        int fling = log().length();
        first.recyclerView.scrollBy(0, 100000);
        waitFor(() -> feedSince(fling).equals("feed3.example/sbnews/a.php?offset=28"));
        // Paging is enabled again once the offset-28 page has arrived.
        waitFor(() -> first.canLoadMore);

        // A short page ends paging, with no ad at hand as well.
        play(1000);
        FirstFragment.mNativeAds.clear();
        openSearch(activity);
        MainActivity.searchtxt.setText(" el ");
        first.searchbtn.performClick();
        // With the ads cleared, 11 items means fewer news rows than the 14 of a full page.
        waitFor(() -> FirstFragment.adapter.getItemCount() == 11);
        int end = log().length();
        first.recyclerView.scrollBy(0, 100000);
        play(1000);
        // An empty log tail after scrolling to the end shows no next page was requested.
        assertEquals("", feedSince(end));
        assertEquals(11, FirstFragment.adapter.getItemCount());

        MainActivity.searchtxt.setText("de");
        first.searchbtn.performClick();
        // A search for "de" fills a whole page, 17 items like the unfiltered list, so paging goes
        // on and each request keeps srch=de after the offset.
        waitFor(() -> FirstFragment.adapter.getItemCount() == 17);
        assertEquals("feed3.example/sbnews/a.php?offset=14&srch=de", scrollToNextPage(first.recyclerView));
    }

    @Test
    public void refreshButtonMenuAndPullReloadTheFirstPage() throws Exception {
        MainActivity activity = shown();
        FirstFragment first = page(activity, 0);
        Runnable[] refreshes = {
            () -> first.refbtn.performClick(),
            () -> shadowOf(activity).clickMenuItem(R.id.action_refresh),
            () -> pull(first.mSwipeRefreshLayout)};
        // Taken before any refresh, to show afterwards that refreshing opened no new request
        // queue.
        long threads = dispatchers();
        for (Runnable refresh : refreshes) {
            scrollToNextPage(first.recyclerView);
            waitFor(() -> FirstFragment.adapter.getItemCount() > 17);
            int mark = log().length();
            refresh.run();
            play(1000);
            waitFor(() -> log().substring(mark).contains("a.php?offset=0"));
            // Each round first pages past the first page, so a return to exactly 17 items shows
            // the refresh replaced the list and did not append to it.
            waitFor(() -> FirstFragment.adapter.getItemCount() == 17);
        }
        // All the requests went through the list's one queue.
        assertEquals(threads, dispatchers());
    }

    @Test
    public void aFailedPageSaysSoStopsTheSpinnerAndIsAskedForAgain() throws Exception {
        MainActivity activity = shown();
        FirstFragment first = page(activity, 0);
        // For a while the server can't be reached.
        Field prefix = FirstFragment.class.getDeclaredField("URL_PRODUCTS0");
        prefix.setAccessible(true);
        // URL_PRODUCTS0 is private, so reflection sets it on this fragment; the offset is appended
        // to this prefix, as the offset=14 request later shows.
        prefix.set(first, "https://feed0.example/sbnews/a.php?offset=");
        // The loop ends when canLoadMore turns false after a next-page request is made; the
        // 500-step cap bounds it otherwise.
        for (int i = 0; i < 500 && first.canLoadMore; i++) {
            first.recyclerView.scrollBy(0, 10);
        }
        waitFor(() -> activity.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()));
        prefix.set(first, "https://feed3.example/sbnews/a.php?offset=");
        // Scrolling back up first lets the following scroll down cross the paging point again, so
        // the failed page is requested anew.
        first.recyclerView.scrollBy(0, -100);
        assertEquals("feed3.example/sbnews/a.php?offset=14", scrollToNextPage(first.recyclerView));

        // lastcharVal "0" is set before the category tab's refresh, and the test only requires
        // that its spinner then stops.
        MainActivity.lastcharVal = "0";
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        FirstFragment2 internacional = page(activity, 1);
        pull(internacional.mSwipeRefreshLayout);
        waitFor(() -> !internacional.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aShortListIsReloadedByTheFallbackTimer() throws Exception {
        MainActivity activity = shown();
        FirstFragment first = page(activity, 0);
        openSearch(activity);
        // A search for café returns a single item, well short of a page.
        MainActivity.searchtxt.setText("café");
        first.searchbtn.performClick();
        waitFor(() -> FirstFragment.adapter.getItemCount() == 1);
        int mark = log().length();
        // 8 s of app time let the fallback timer run, which reloads the first page and hides the
        // search bar, as asserted below.
        play(8000);
        waitFor(() -> log().substring(mark).contains("a.php?offset=0"));
        waitFor(() -> FirstFragment.adapter.getItemCount() == 17);
        assertEquals(View.GONE, MainActivity.searchlay.getVisibility());
    }

    @Test
    public void searchLoadsMatchingNewsAndBackOrSearchAgainLeavesIt() throws Exception {
        MainActivity activity = shown();
        FirstFragment first = page(activity, 0);
        openSearch(activity);
        assertEquals(View.VISIBLE, MainActivity.searchlay.getVisibility());
        MainActivity.searchtxt.setText("café");
        int mark = log().length();
        first.searchbtn.performClick();
        waitFor(() -> FirstFragment.adapter.getItemCount() == 1);
        // Non-ASCII text is percent-encoded as UTF-8 in srch, which here comes before offset,
        // unlike the order in a search's paging request.
        assertEquals("feed3.example/sbnews/a.php?srch=caf%C3%A9&offset=0", feedSince(mark));
        play(100);
        assertEquals("El precio del café alcanza su máximo en una década | 18/12/2026 | otra",
                Launch.describe(first.recyclerView.getChildAt(0)));

        MainActivity.searchtxt.setText("chile");
        // The keyboard's Done action runs the search just as the button does.
        MainActivity.searchtxt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> FirstFragment.adapter.getItemCount() == 2);

        // Back while searching closes the search bar and reloads the full first page.
        activity.onBackPressed();
        assertEquals(View.GONE, MainActivity.searchlay.getVisibility());
        waitFor(() -> FirstFragment.adapter.getItemCount() == 17);

        openSearch(activity);
        assertEquals(View.VISIBLE, MainActivity.searchlay.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.GONE, MainActivity.searchlay.getVisibility());
    }

    @Test
    public void eachCategoryTabLoadsItsSectionOnFirstShowPagesAndRefreshes() throws Exception {
        MainActivity activity = shown();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tabs 1 to 4 map to these cat values in order, so cats[tab - 1] is the one each tab must
        // ask for.
        String[] cats = {"internacional", "america", "cul", "others"};
        for (int tab = 1; tab <= 4; tab++) {
            int mark = log().length();
            tabs.getTabAt(tab).select();
            FirstFragment2 list = page(activity, tab);
            // A tab's list loads only on first selection, so the mark taken just before selecting
            // sees exactly its first request.
            waitFor(() -> list.adapter.getItemCount() > 0);
            assertEquals("newsfeed3.example/sbnews/all.php?cat=" + cats[tab - 1] + "&offset=0", feedSince(mark));
        }
        tabs.getTabAt(1).select();
        FirstFragment2 internacional = page(activity, 1);
        play(100);
        // The third " | "-separated field of a row is its source section, which must match the
        // tab's category.
        assertEquals("internacional", Launch.describe(internacional.recyclerView.getChildAt(1)).split(" \\| ")[2]);
        // Category lists page with the same 14-item step as the main list.
        assertEquals("newsfeed3.example/sbnews/all.php?cat=internacional&offset=14",
                scrollToNextPage(internacional.recyclerView));
        int mark = log().length();
        internacional.refbtn.performClick();
        waitFor(() -> log().substring(mark).contains("all.php?cat=internacional&offset=0"));
    }

    @Test
    public void layoutOptionSwitchesEveryListBetweenLinesAndCards() throws Exception {
        MainActivity activity = shown();
        FirstFragment first = page(activity, 0);
        MainActivity.fab.performClick();
        PopupWindow options = MainActivity.mPopupWindow;
        assertTrue(((RadioButton) options.getContentView().findViewById(R.id.linei)).isChecked());
        options.getContentView().findViewById(R.id.carti).performClick();
        // Choosing cards is stored at once as viewcheck in MyPrefs.
        assertTrue(activity.getSharedPreferences("MyPrefs", 0).getBoolean("viewcheck", false));
        play(100);
        assertTrue(first.recyclerView.getChildAt(0) instanceof CardView);
        options.getContentView().findViewById(R.id.ib_close).performClick();
        assertFalse(options.isShowing());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Fetched again after the menu item opens the popup, whose radio button now reflects the
        // stored card choice.
        options = MainActivity.mPopupWindow;
        assertTrue(((RadioButton) options.getContentView().findViewById(R.id.carti)).isChecked());
        options.getContentView().findViewById(R.id.linei).performClick();
        play(100);
        assertFalse(first.recyclerView.getChildAt(0) instanceof CardView);
        // Back on lines, the static row layout id prdtlst is product_list again.
        assertEquals(R.layout.product_list, MainActivity.prdtlst);
    }
}
