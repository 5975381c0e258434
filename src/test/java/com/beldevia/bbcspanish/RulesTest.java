/*
 * Checks the row model of ProductsAdapter and the tab bookkeeping of SectionsPagerAdapter under
 * Robolectric. The adapter test feeds rows and ads through setmulti and setLoad, then reads back
 * the view type of each position, where 1 is a row, 0 an ad and 2 the loader. The tab test starts
 * MainActivity and compares MainActivity.mainTitles and the TabLayout after each removal or
 * addition.
 */
package com.beldevia.bbcspanish;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the lists rest on: rows, ads and loader in ProductsAdapter; the pager's tabs. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Joins the view type of every position in order into one string, so the expected layout can
     * be compared in a single assertion; an empty adapter gives "".
     */
    static String types(ProductsAdapter adapter) {
        String types = "";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types += adapter.getItemViewType(i);
        }
        return types;
    }

    static List<Product> products(int count) {
        List<Product> products = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            products.add(new Product(i, "t" + i, "cul", "01/12/2026", "cultura"));
        }
        return products;
    }

    @Test
    public void adsFollowEverySeventhRowWhileTheyLastAndTheLoaderComesLast() {
        ProductsAdapter adapter = new ProductsAdapter(RuntimeEnvironment.getApplication());
        adapter.setmulti(products(16), List.of(new UnifiedNativeAd()), 7);
        // One ad, after the 7th row; none left for after the 14th.
        assertEquals("1111111" + "0" + "111111111", types(adapter));
        // This second setmulti appends to what is already there rather than replacing it: the
        // expected string still starts with the 17 types from the first call.
        adapter.setmulti(products(6), List.of(new UnifiedNativeAd(), new UnifiedNativeAd()), 7);
        adapter.setLoad(List.of(new Loaditem(1)));
        // Six rows don't reach an ad's place; the loader goes last.
        assertEquals("1111111" + "0" + "111111111" + "111111" + "2", types(adapter));
        // The loader sits at position 23 (17 entries from the first call plus 6 rows), so removing
        // the last position drops only the loader and leaves 23.
        adapter.remlast(adapter.getItemCount() - 1);
        assertEquals(23, adapter.getItemCount());
        adapter.remall();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void removingATabFromThreeLeavesOneAndAddingOneBackPutsAllNewsFirst() throws Exception {
        MainActivity activity = Launch.launch().get();
        SectionsPagerAdapter adapter = (SectionsPagerAdapter) MainActivity.viewPager.getAdapter();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The activity starts with five tabs, Todas to Otras, so removing positions 4 and 3 leaves
        // three.
        adapter.removeItem(4);
        adapter.removeItem(3);
        assertEquals(3, tabs.getTabCount());
        // Removing one of three leaves a single tab, tab2, not two; addItem then puts tab1 back in
        // front of it.
        adapter.removeItem(2);
        assertEquals(List.of(R.string.tab2), MainActivity.mainTitles);
        assertEquals("Internacional", tabs.getTabAt(0).getText());
        adapter.addItem(1, R.string.tab3);
        assertEquals(List.of(R.string.tab1, R.string.tab2, R.string.tab3), MainActivity.mainTitles);
        assertEquals("Todas", tabs.getTabAt(0).getText());
        assertEquals(3, tabs.getTabCount());
    }
}
