package com.beldevia.bbcspanish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its host here, and prints what the screen shows
 * (run.sh start). The tests launch it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Installs the lifecycle-process provider as a device would, then launches MainActivity. */
    static ActivityController<MainActivity> launch() {
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Lets ms of app time pass, giving the network real time to answer between the steps. */
    static void play(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(30);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits in real time, the app's clock standing, until an answer from the network shows. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("waited 20 s in vain", condition.getAsBoolean());
    }

    /** The requests the feed stand-in has served. */
    static String log() {
        try {
            return Files.readString(Path.of(System.getProperty("feed.dir"), "server.log"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The pager's fragment at a position, by the tag FragmentPagerAdapter gives it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity activity, int position) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** Taps a row of a list as a finger would. */
    static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Launches the app and lets its first page show. */
    static MainActivity shown() throws InterruptedException {
        MainActivity activity = launch().get();
        FirstFragment first = page(activity, 0);
        waitFor(() -> first.isLoaded);
        play(5000);
        return activity;
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = shown();
        play(3000);
        System.out.println("toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        ViewGroup list = MainActivity.viewPager.getChildAt(0).findViewById(R.id.recylcerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row " + i + ": " + describe(list.getChildAt(i)));
        }
    }

    static String describe(View row) {
        TextView title = row.findViewById(R.id.textViewTitle);
        if (title != null) {
            return title.getText() + " | " + ((TextView) row.findViewById(R.id.textViewDate)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.textViewSrc)).getText();
        }
        TextView headline = row.findViewById(R.id.ad_headline);
        return headline != null ? "[ad] " + headline.getText() : "[loading]";
    }
}
