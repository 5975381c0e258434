package com.beldevia.bbcspanish;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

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
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        play(8000);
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
