/*
 * Runs the app's main screen: a tabbed ViewPager of sections, a banner ad, an interstitial ad
 * shown on exit, a floating button that opens a popup for picking the item layout, and a back
 * button used when a section opens a screen over the tabs. Other classes use the static fields as
 * shared state, above all whereami (1 for the tab list, 2 or 3 for screens opened over it, 3 being
 * the one with WebView wvu), viewcheck and prdtlst for the item layout, and vp for the toolbar
 * switch. Settings persist in the MyPrefs preferences through the shared editor. onCreate must run
 * before the static helpers such as loadAd, showfab2 or displayInterstitial, because they use
 * views and mContext that it assigns.
 */
package com.beldevia.bbcspanish;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * fab opens the options popup, and fab2 is the back button; showfab, hidefab, showfab2 and
     * hidefab2 let other classes toggle them.
     */
    static FloatingActionButton fab, fab2;
    static InterstitialAd interstitial;
    static ViewPager viewPager;
    static Button tryint, splash;
    static ImageView noint;
    AdView mAdView;
    WebView wvu;
    public static PopupWindow mPopupWindow;
    private RelativeLayout mRelativeLayout;
    /**
     * fab2 sets this to true when whereami is 3, so the next onBackPressed leaves the web screen
     * even if the WebView has history; onBackPressed resets it after each back press in that
     * state.
     */
    static boolean f3check;
    static Context mContext;
    /**
     * String resource ids for the tab titles, pruned in onCreate. The list is static, so it keeps
     * its contents across activity instances within one process.
     */
    public static List<Integer> mainTitles = new ArrayList<>(Arrays.asList(R.string.tab1,R.string.tab2,R.string.tab3,R.string.tab4,R.string.tab5));
    /**
     * Flag i governs the mainTitles entry at index i + 1. A false flag removes that title in
     * onCreate.
     */
    static Boolean tabitms[]={true,true,true,true,true,true};
    static TabLayout tabs;
    /**
     * Loaded from the sizecheck preference, with 14 when it is unset.
     */
    static Integer sizecheck;
    static LinearLayout searchlay;
    static EditText searchtxt;
    static AdRequest adRequest;
    static Boolean midpagecheck;
    static Boolean vp;
    static Switch swh;
    /**
     * Window in milliseconds for the double back press that exits: with presses at 10000 and
     * 11500, 10000 + 2000 > 11500, so the second press calls exit().
     */
    private final static int TIME_DELAY = 2000;
    /**
     * Time of the last back press on the tab list. It starts at 0, so the first press always shows
     * the toast, because 0 + 2000 is below the current time.
     */
    private static long back_pressed;
    /**
     * Screen state used by the back, refresh and switch handlers: 1 means the tab list is showing.
     * onResume and every exit from a deeper screen set it back to 1.
     */
    static int whereami=1;
    static SharedPreferences.Editor editor;
    SharedPreferences sharedpreferences;
    /**
     * belastchar2 holds the second-to-last dot-separated part of the version name. fullAd is the
     * interstitial unit id that loadAd applies.
     */
    static String lastchar = "2", belastchar, pic, fullAd = "ca-app-pub-0000000000000000/0000000002", belastchar2;
    public static String lastcharVal, Native_Ad_ID = "ca-app-pub-0000000000000000/0000000003";
    /**
     * prdtlst is the item layout resource matching viewcheck: product_list when viewcheck is
     * false, product_list2 when it is true.
     */
    static int adno, prdtlst;
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
    /**
     * viewcheck is persisted under the key "viewcheck" and decides prdtlst.
     */
    static Boolean viewcheck, firstrun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        firstrun = sharedpreferences.getBoolean("firstrun", true);

        String cur = currentver();
        // The dot is escaped because split takes a regex. For version "1.4.7" the parts are 1, 4
        // and 7, so belastchar2 becomes "4". The name needs at least two parts.
        String[] parts = cur.split("\\.");
        belastchar2 = parts[parts.length - 2];

        midpagecheck = sharedpreferences.getBoolean("midpagecheck", false);

        //Remove disabled items from sections
        for (int i = 5; i >= 0; i--) {
            if (tabitms[i] == false)
                mainTitles.remove(i + 1);
        }
        // When only two titles are left, the first one is dropped as well, leaving a single tab.
        if (mainTitles.size() == 2)
            mainTitles.remove(0);

        // The completion callback is empty, so nothing waits for initialization before the ads
        // below load.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Create the adapter that will return a fragment
        // for each of the primary sections of the activity.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(mSectionsPagerAdapter);
        // A limit of 7 keeps every section's page view attached, which the layout-switch loops and
        // the getChildAt calls in the back and refresh handlers need.
        viewPager.setOffscreenPageLimit(7);

        tabs = findViewById(R.id.tabs);
        // The tabs take their labels and count from the pager's adapter.
        tabs.setupWithViewPager(viewPager);
        tryint = findViewById(R.id.tryint);

        noint = findViewById(R.id.noint);

        sizecheck = sharedpreferences.getInt("sizecheck", 14);
        lastcharVal = sharedpreferences.getString("lastcharVal", "3");
        vp = sharedpreferences.getBoolean("vp", false);
        viewcheck = sharedpreferences.getBoolean("viewcheck", false);
        if (viewcheck == false) {
            prdtlst = R.layout.product_list;
        } else {
            prdtlst = R.layout.product_list2;
        }
        // The application context is kept statically for loadAd and for inflating the popups.
        mContext = getApplicationContext();

        mRelativeLayout = findViewById(R.id.r1);

        // Build an AdRequest for the adviews and load the adviews with ads.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        // This only creates the interstitial and its request; exit() is what actually loads it.
        loadAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate the custom layout/view
                View customView = inflater.inflate(R.layout.opt, null);
                // Each click builds a new popup and replaces mPopupWindow, so the close button
                // dismisses the most recent one.
                mPopupWindow = new PopupWindow(
                        customView,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                );

                // Set an elevation value for popup window
                // Call requires API level 21
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mPopupWindow.setElevation(5.0f);
                }

                // Get a reference for the custom view close button
                ImageButton closeButton = customView.findViewById(R.id.ib_close);

                // Set a click listener for the popup window close button
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss the popup window
                        mPopupWindow.dismiss();
                    }
                });
                // Together with the background drawable set below, these let a touch outside the
                // popup or the back key dismiss it.
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);

                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //callback on dissmiss
                    }
                });

                // The popup is centred over the root layout r1.
                mPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);

                RadioButton linei = customView.findViewById(R.id.linei);
                RadioButton carti = customView.findViewById(R.id.carti);
                // The radio buttons start out showing the saved layout choice.
                if (viewcheck == false)
                    linei.setChecked(true);
                else
                    carti.setChecked(true);

                linei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching to the list layout stores the choice, then resets every page's
                        // RecyclerView to the same adapter. setAdapter drops the existing item
                        // views, so they are created again with the new prdtlst.
                        if (!linei.isSelected()) {
                            viewcheck =false;
                            prdtlst = R.layout.product_list;
                            editor.putBoolean("viewcheck", false);
                            editor.commit();

                            // This assumes pager child i exists for each title and holds a
                            // recylcerView, which the offscreen limit keeps true.
                            for(int i=0;i<SectionsPagerAdapter.titles.size();i++){
                                View v1 = viewPager.getChildAt(i);
                                RecyclerView recyclerView = v1.findViewById(R.id.recylcerView);
                                recyclerView.setAdapter(recyclerView.getAdapter());
                            }

                        }
                    }
                });
                carti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as the list option, but selects product_list2 and stores true.
                        if (!carti.isSelected()) {
                            viewcheck =true;
                            prdtlst = R.layout.product_list2;
                            editor.putBoolean("viewcheck", true);
                            editor.commit();
                            for(int i=0;i<SectionsPagerAdapter.titles.size();i++){
                                View v1 = viewPager.getChildAt(i);
                                RecyclerView recyclerView = v1.findViewById(R.id.recylcerView);
                                recyclerView.setAdapter(recyclerView.getAdapter());
                            }
                        }
                    }
                });
            }
        });

        fab2 = findViewById(R.id.back);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the web screen, f3check makes onBackPressed leave the screen instead of
                // stepping back in the WebView history.
                if (whereami == 3) {
                    f3check = true;
                    onBackPressed();
                } else
                    onBackPressed();

                // The pager and tabs are shown again in case a deeper screen had hidden them.
                viewPager.setVisibility(View.VISIBLE);
                tabs.setVisibility(View.VISIBLE);
            }
        });

        splash = findViewById(R.id.splash);
        // Shows a full-screen popup with the animated logo played once and the version text.
        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate the custom layout/view
                View customView = inflater.inflate(R.layout.splash, null);
                mPopupWindow = new PopupWindow(
                        customView,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                );
                // The popup is sized to the whole display, overriding the WRAP_CONTENT given to
                // the constructor.
                DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
                mPopupWindow.setWidth(displaymetrics.widthPixels);
                mPopupWindow.setHeight(displaymetrics.heightPixels);
                // Set an elevation value for popup window
                // Call requires API level 21
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mPopupWindow.setElevation(5.0f);
                }
                mPopupWindow.setFocusable(true);
                mPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);

                ImageView iv = customView.findViewById(R.id.splashlogo);
                TextView mTextView = customView.findViewById(R.id.ver);

                Glide.with(MainActivity.this.getBaseContext()).asGif().load(R.drawable.logo).addListener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The gif plays a single time. The version text appears only once the gif
                        // is ready, and returning false lets Glide put the drawable into iv.
                        resource.setLoopCount(1);
                        mTextView.setText(getResources().getString(R.string.version) + " " + cur);
                        return false;
                    }
                }).into(iv);
            }
        });
    }

    /**
     * Returns the versionName of this app's own package.
     */
    private String currentver() {
        PackageInfo pinfo;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pinfo = null;
        }
        return pinfo.versionName;
    }

    @Override
    public void onBackPressed() {
        // On the web screen, back steps through the WebView history first. It leaves the screen
        // and restores the tabs only when there is no history or fab2 set f3check.
        if (whereami == 3) {
            wvu = findViewById(R.id.wvu);
            if (wvu.canGoBack() && f3check == false) {
                wvu.goBack();
            } else {
                super.onBackPressed();
                viewPager.setVisibility(View.VISIBLE);
                tabs.setVisibility(View.VISIBLE);
                whereami = 1;
            }
            f3check = false;
        } else if (whereami == 2) {
            super.onBackPressed();
            viewPager.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
            whereami = 1;
        } else if (whereami == 1) {
            // On the tab list with the search bar hidden, a single press only shows a toast and
            // records the time; a second press within TIME_DELAY calls exit().
            if (searchlay.getVisibility() != View.VISIBLE) {
                if (back_pressed + TIME_DELAY > System.currentTimeMillis())
                    exit();
                else
                    Toast.makeText(getBaseContext(), "¡Presiona una vez más para salir!", Toast.LENGTH_SHORT).show();
                back_pressed = System.currentTimeMillis();
            } else {
                // When the search bar is showing on the first page, back clicks that page's refbtn
                // instead of counting toward exit; on other pages the double-press rule applies.
                if (viewPager.getCurrentItem() != 0) {
                    if (back_pressed + TIME_DELAY > System.currentTimeMillis())
                        exit();
                    else
                        Toast.makeText(getBaseContext(), "¡Presiona una vez más para salir!", Toast.LENGTH_SHORT).show();
                    back_pressed = System.currentTimeMillis();
                }
                else{
                    Button rb = viewPager.getChildAt(0).findViewById(R.id.refbtn);
                    rb.callOnClick();
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.myswitch);
        // The switch lives in the action view of the myswitch item, and swh is kept so its
        // listener can read it.
        swh = item.getActionView().findViewById(R.id.switchForActionBar);


        MenuItem menuItem = menu.findItem(R.id.action_share);
        // The share item is always hidden.
        menuItem.setVisible(false);

        if (vp == true)
            swh.setChecked(true);
        else
            swh.setChecked(false);

        swh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle stores vp. On the web screen it also clears the WebView cache and
                // reloads it, with urlvp when the switch is on and urleng when it is off.
                if (swh.isChecked()) {
                    Toast.makeText(mContext, getResources().getString(R.string.vpn_on), Toast.LENGTH_SHORT).show();
                    vp = true;
                    editor.putBoolean("vp", true);
                    editor.commit();
                    if (whereami == 3) {
                        ThirdFragment.wvu.clearCache(true);
                        ThirdFragment.wvu.clearView();
                        ThirdFragment.wvu.loadUrl(ThirdFragment.urlvp);


                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.vpn_off), Toast.LENGTH_SHORT).show();
                    vp = false;
                    editor.putBoolean("vp", false);
                    editor.commit();
                    if (whereami == 3) {
                        ThirdFragment.wvu.clearCache(true);
                        ThirdFragment.wvu.clearView();
                        ThirdFragment.wvu.loadUrl(ThirdFragment.urleng);
                    }


                }
            }
        });

        return true;
    }

    /**
     * super's result is returned for every item, including those handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_about:
                Intent intent = new Intent(this, About.class);
                startActivity(intent);
                break;
            case R.id.action_contact:
                intent = new Intent(this, Contact.class);
                startActivity(intent);
                break;
            case R.id.action_exit:
                exit();
                break;
            case R.id.action_pubs:
                intent = new Intent(this, Publishers.class);
                startActivity(intent);
                break;
            case R.id.action_refresh:
                // Refresh clicks the refbtn of the current tab page on the tab list, or reloads
                // the WebView and scrolls it to the top on the web screen; state 2 does nothing.
                if (whereami == 1) {
                    Button rb = viewPager.getChildAt(viewPager.getCurrentItem()).findViewById(R.id.refbtn);
                    rb.callOnClick();
                } else if (whereami == 3) {
                    ThirdFragment.wvu.reload();
                    ThirdFragment.wvu.scrollTo(0, 0);
                }
                break;
            case R.id.action_search:
                // Search toggles in steps: if the bar is hidden it shows the bar on page 0 with
                // empty text; if shown on another page it only moves to page 0; if shown on page 0
                // it hides the keyboard and the bar.
                if (!searchlay.isShown()) {
                    viewPager.setCurrentItem(0);
                    searchlay.setVisibility(View.VISIBLE);
                    searchtxt.setText(null);
                } else {
                    if(viewPager.getCurrentItem()!=0)
                        viewPager.setCurrentItem(0);
                    else{
                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
                        searchlay.setVisibility(View.GONE);
                    }
                }
                // These run after every branch above, including the one that just hid the bar.
                searchtxt.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(searchtxt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.action_settings:
                // Settings opens the same popup as the floating button.
                fab.callOnClick();
                break;
            case R.id.action_tell:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharefriends));
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.selectfriend)));
                break;
            case R.id.action_update:
                // The last case, so it needs no break.
                update();
        }
        return super.onOptionsItemSelected(item);
    }

    // Opens the app's store page, falling back to the web page
    private void update() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.beldevia.bbcspanish")));
        } catch (ActivityNotFoundException anfe) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.beldevia.bbcspanish");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * If the connectivity check passes, the interstitial loads and is shown when ready. The exit
     * dialog follows when the ad is closed or fails to load, and appears directly when offline.
     * isOnline blocks the calling thread for the ping.
     */
    private void exit() {
        if (isOnline()) {
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();

                }

                @Override
                public void onAdClosed() {
                    exits();
                    // A new interstitial is prepared once an ad has been closed.
                    loadAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    exits();
                }
            });
        } else {
            exits();
        }
    }

    /**
     * Builds a fresh InterstitialAd and request on each call, using mContext. The ad is not loaded
     * here.
     */
    public static void loadAd() {
        interstitial = new InterstitialAd(mContext);
        interstitial.setAdUnitId(fullAd);
        adRequest = new AdRequest.Builder()
                .build();
    }

    /**
     * Asks for confirmation. Yes ends the whole process with killProcess and System.exit(0); No
     * just closes the dialog.
     */
    private void exits() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.exit)
                .setMessage(R.string.douwantexit)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent i = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        android.os.Process.killProcess( android.os.Process.myPid() );
                        System.exit(0);
                    }

                })
                .setNegativeButton(R.string.no, null).show();
    }

    /**
     * Shows the ad only when it has finished loading, and otherwise does nothing.
     */
    public static void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Sends one ping and blocks the caller until it ends, waiting at most a second for the reply.
     * Only exit status 2 counts as offline, so status 1 (no reply) also returns true. An
     * IOException or an interruption returns false. The setting bbcspanish.ping replaces the
     * command.
     */
    public static boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec(System.getProperty("bbcspanish.ping", "/system/bin/ping -c 1 -W 1 8.8.8.8"));
            int exitValue = ipProcess.waitFor();
            return (exitValue != 2);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The banner follows the activity lifecycle: it is paused here, resumed in onResume and
     * destroyed in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Coming back to this activity always puts the state back to the tab list.
        whereami =1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
    /**
     * These static helpers need onCreate to have assigned fab and fab2.
     */
    public static void showfab2() {
        fab2.setVisibility(View.VISIBLE);
    }

    public static void hidefab2() {
        fab2.setVisibility(View.INVISIBLE);
    }
    public static void showfab() {
        fab.setVisibility(View.VISIBLE);
    }

    public static void hidefab() {
        fab.setVisibility(View.INVISIBLE);
    }
}
