/*
 * Shows one article in a WebView. onViewCreated builds a request address from the "id" and "sen"
 * arguments, sets up the WebView and, once per view, sends a Volley GET. The reply carries a
 * direct and a proxied article address, and MainActivity.vp decides which one loads. The WebView
 * and both addresses are static fields, so every instance shares them and the share action reads
 * them later. onResume hides MainActivity's pager and tabs and swaps the floating buttons,
 * onDestroyView swaps them back, and onDestroy stops the request queue.
 */
package com.beldevia.bbcspanish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ThirdFragment extends Fragment {

    View rootView;
    String urln;
    FloatingActionButton fab2;
    ProgressBar mProgress;
    /**
     * Tracks the request per view; onDestroyView clears it, so a view recreated from the back
     * stack fetches its page again.
     */
    Boolean isloaded = false;
    RequestQueue requestQueue;
    static String urlvp;
    static WebView wvu;
    static String urleng;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_third, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        mProgress = view.findViewById(R.id.progressBar);
        MainActivity.showfab();
        // Needs an arguments Bundle, or getArguments() returns null and this line throws; "id" is
        // sent as the offset parameter.
        urln = "https://newsfeed" + MainActivity.lastcharVal + ".example/sbnews/c.php?"+"offset="+this.getArguments().getString("id")+
                "&sen="+this.getArguments().getString("sen");

        wvu = rootView.findViewById(R.id.wvu);
        // A plain WebViewClient keeps link clicks inside this WebView instead of opening another
        // app.
        wvu.setWebViewClient(new WebViewClient());
        wvu.getSettings().setJavaScriptEnabled(true);
        wvu.getSettings().setBuiltInZoomControls(true);
        wvu.getSettings().setLoadWithOverviewMode(true);
        wvu.getSettings().setUseWideViewPort(true);
        wvu.setInitialScale(100);

        // Only one request is made per view.
        if (!isloaded) {
            loadArticleUrls();
            isloaded = true;
        }

    }

    // Fetches the article URL pair ("direct####proxied") and loads one of them into the WebView
    private void loadArticleUrls() {


        StringRequest stringRequest = new StringRequest(Request.Method.GET, urln,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The regex splits on each run of four '#', so "a####b" gives ["a",
                            // "b"]. A reply without the separator has only one part, so resu[1]
                            // throws. The catch below only logs it, and the progress bar stays
                            // visible.
                            String[] resu = response.split("#{4}");
                            urleng = resu[0];
                            urlvp = "https://newsfeed" + MainActivity.lastcharVal + ".example/sbnews/browse.php?u="+ resu[1];

                            // When vp is false the direct address loads; when it is true the
                            // proxied one built above loads.
                            if (!MainActivity.vp) {
                                 wvu.loadUrl(urleng);
                            } else {
                                wvu.loadUrl(urlvp);
                            }

                            mProgress.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any Volley error the progress bar is hidden and a long toast reports
                        // a connection error; getContext and getResources need the fragment to
                        // still be attached.
                        mProgress.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                    }
                });

        // One queue serves the fragment and stops with it; getContext() is null once the
        // fragment is detached.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.showfab();
        MainActivity.hidefab2();
        isloaded = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was made; stopping it ends its dispatcher threads
        // along with the fragment.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // whereami 3 marks this screen for MainActivity. onDestroyView swaps the buttons back but
        // does not show the pager and tabs hidden here again.
        MainActivity.whereami = 3;
        MainActivity.viewPager.setVisibility(View.GONE);
        MainActivity.tabs.setVisibility(View.GONE);
        MainActivity.hidefab();
        MainActivity.showfab2();

    }



    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        // Only visibility changes here. Both items must already be in the menu, because findItem
        // returns null otherwise.
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Shares the page title, the direct address and a signature line, even when the
            // proxied page is on screen. urleng holds the last reply from any instance, or null
            // before the first reply.
            shareIntent.putExtra(Intent.EXTRA_TEXT, wvu.getTitle()+"\n"+urleng+"\n"+getResources().getString( R.string.sentby ));
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.selectasoftwaretoshare)));
        }

        // Every item, share included, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

}
