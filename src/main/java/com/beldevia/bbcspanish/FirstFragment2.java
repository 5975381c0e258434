/*
 * Shows a paged news list for the tab selected in MainActivity, fetched through Volley as JSON
 * pages of 14 and shown in a RecyclerView with native ads mixed in. The first fetch runs when
 * setMenuVisibility reports the fragment visible. Later fetches come from scrolling near the end,
 * swipe-to-refresh or the refresh button, and each calls loadProducts with an offset appended to
 * URL_PRODUCTS0. Each response refills productList and goes to insertAdsInMenuItems, which hands
 * the page to the adapter, takes up to two ads from the shared FirstFragment.mNativeAds pool and
 * decides whether paging goes on. Tapping a row opens ThirdFragment and counts toward an
 * interstitial ad.
 */
package com.beldevia.bbcspanish;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment2 extends Fragment {

    /**
     * Full URL of the page to fetch: URL_PRODUCTS0 plus the current offset, rebuilt before each
     * loadProducts call.
     */
    private String URL_PRODUCTS;
    /**
     * Base URL ending in "&offset=", built for the selected tab in setMenuVisibility.
     */
    private String URL_PRODUCTS0;
    /**
     * Holds only the latest fetched page, because each response clears it first; the size check
     * against 14 relies on that.
     */
    List<Product> productList;
    /**
     * One Loaditem, passed to adapter.setLoad as the loading footer after each full page.
     */
    List<Loaditem> loadList;
    //the recyclerview
    RecyclerView recyclerView;
    /**
     * Offset of the page being requested, stepped by 14 per page; the third page uses offset 28.
     */
    Integer offset = 0;
    /**
     * Gate for infinite scroll: cleared when a page request starts, set again when a full page of
     * 14 arrives or a next page fails, so a short page ends paging.
     */
    boolean canLoadMore = true;
    Integer cc = 0;

    boolean isLoading = false;

    private ViewPager viewPager;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Button refbtn;

    ProgressBar mProgress;

    /**
     * Set after the first fetch, so later visibility changes reload only when the list is short.
     */
    Boolean isLoaded = false;

    JSONArray array;
    ProductsAdapter adapter;
    static Boolean vv=false;
    /**
     * Created on the first loadProducts call and reused by later calls.
     */
    RequestQueue requestQueue;





    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_first, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refbtn = getView().findViewById(R.id.refbtn);


        mProgress = view.findViewById(R.id.progressBar);

        //getting the recyclerview from xml
        recyclerView = view.findViewById(R.id.recylcerView);
        recyclerView.setHasFixedSize(true);

        //setting the layoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

// Kept in a final local so the scroll listener can read the last fully visible position.
final LinearLayoutManager layoutManager =(LinearLayoutManager) recyclerView.getLayoutManager();






        // ADD  Touch Event
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // Taps on rows without a textViewTitle view do nothing.
                        if(view.findViewById(R.id.textViewTitle) != null)
                        {
                            TextView textViewID = view.findViewById(R.id.textViewID);

                            //InterAD
                            MainActivity.adno=MainActivity.adno+1;


                            // MainActivity.adno counts opened rows; on the fifth, an interstitial
                            // is requested if online, and the counter goes back to 0 whether or
                            // not a request was made.
                            if (MainActivity.adno==5)
                            {
                                if( MainActivity.isOnline()){


                                   MainActivity.interstitial.loadAd(MainActivity.adRequest);
                                    // Shows the interstitial as soon as it loads, and calls
                                    // MainActivity.loadAd once it is closed.
                                    MainActivity.interstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            // Call displayInterstitial() function
                                            MainActivity.displayInterstitial();
                                        }
@Override
                                        public void onAdClosed() {
                                            MainActivity.loadAd();

                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            // Code to be executed when an ad request fails.
                                        }
                                    });
                                }


                                MainActivity.adno=0;


                            }



                            final ThirdFragment fragment = new ThirdFragment();

                            Bundle args = new Bundle();

                            // The id is read back from the row's textViewID text, and "sen" is set
                            // to "main".
                            args.putString("id", String.valueOf(textViewID.getText()));
                            args.putString("sen", "main");
                           fragment.setArguments(args);

                            // Casts the context to FragmentActivity; the back-stack entry lets
                            // Back return to this list.
                            FragmentTransaction fragmentTransaction =((FragmentActivity)getContext())
                                    .getSupportFragmentManager().beginTransaction();

                            fragmentTransaction.replace(R.id.fragment_container, fragment);
                            fragmentTransaction.addToBackStack("FirstFragment2");
                            fragmentTransaction.commit();

                        }
                    }
                })
        );

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // load the next page once scrolling down reaches the third-to-last item or passes it
                if (dy > 0)
                {if (layoutManager != null
                        && layoutManager.findLastCompletelyVisibleItemPosition()
                       >=adapter.getItemCount()- 3
                ) {
                     // Cleared before the request so further scroll events send no duplicate
                     // request until the response or error handler sets it again.
                     if (canLoadMore) {
                         canLoadMore = false;

                         // For example, offset 14 becomes 28, and the URL ends in "&offset=28".
                         offset = offset + 14;
                         URL_PRODUCTS = URL_PRODUCTS0 + offset;
                         loadProducts();

                        }
                }

            }
}
        });




        //initializing our adapter
        productList = new ArrayList<>();
        loadList = new ArrayList<>();
        // The footer item carries id 1.
        loadList.add(new Loaditem(1));



        adapter = new ProductsAdapter(getContext());

        //Adding adapter to recyclerview
        recyclerView.setAdapter(adapter);


        //swip
        mSwipeRefreshLayout = view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh empties the adapter and restarts at offset 0; the spinner stops in
                // insertAdsInMenuItems or in the error handler.
                adapter.remall();

                offset=0;
                URL_PRODUCTS = URL_PRODUCTS0+offset;
                loadProducts();




            }
        });

        refbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Does the same as swipe-to-refresh; setMenuVisibility also triggers it through
                // callOnClick.
                adapter.remall();

                offset=0;
                URL_PRODUCTS = URL_PRODUCTS0+offset;
                loadProducts();


            }
        });


    }


    private void LoadAds2() {

        // Builds a new loader from FirstFragment.builder that adds each loaded native ad to the
        // shared pool, then requests 5 ads.
        FirstFragment.adLoader = FirstFragment.builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FirstFragment.mNativeAds.add(unifiedNativeAd);
            }
        }).build();
        FirstFragment.adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Puts the latest page into the adapter, with ads when the pool has any, then sets canLoadMore
     * and stops the spinners.
     */
    private void insertAdsInMenuItems() {

       try {
            // When the pool is empty, the page goes in without ads and a refill is requested.
            if (FirstFragment.mNativeAds.size() <= 0) {
                // After the first page, removes the adapter's last item, the loading footer added
                // after the previous full page, before the new items go in.
                if (offset != 0) {
                    adapter.remlast(adapter.getItemCount()-1);
                }

                adapter.setData(productList);

                mSwipeRefreshLayout.setRefreshing(false);
                // Only a full page of 14 gets a loading footer and re-enables paging; any other
                // size leaves canLoadMore false.
                if (productList.size() == 14) {
                    adapter.setLoad(loadList);
                    canLoadMore = true;
                } else {
                    canLoadMore = false;
                }
                mProgress.setVisibility(View.INVISIBLE);
                // Refills the pool once fewer than 2 ads remain.
                if (FirstFragment.mNativeAds.size() < 2) {
                    LoadAds2();
                }
                return;
            }

            // Removes the previous footer on later pages, as in the ad-free branch.
            if (offset != 0) {
                adapter.remlast(adapter.getItemCount()-1);
            }


            // Passes the page, the ad pool and 7 to setmulti.
            adapter.setmulti(productList, FirstFragment.mNativeAds, 7);

            mSwipeRefreshLayout.setRefreshing(false);
            mProgress.setVisibility(View.INVISIBLE);

            if (productList.size() == 14) {
                adapter.setLoad(loadList);

                canLoadMore = true;
            }
            else {canLoadMore = false;}


            // Removes the two ads just consumed, index 1 before index 0 so the indices stay valid;
            // a single ad is removed alone.
            if (FirstFragment.mNativeAds.size() > 1) {
                FirstFragment.mNativeAds.remove(1);
            }

            FirstFragment.mNativeAds.remove(0);



            // After the removal, a pool that started with 2 ads is empty and gets refilled.
            if (FirstFragment.mNativeAds.size() < 2) {
                LoadAds2();
            }

        }catch (Exception e){}
    }

    /**
     * Fetches URL_PRODUCTS and replaces productList with the parsed page; one request queue serves
     * every call and stops with the fragment.
     */
    private void loadProducts()
    {
        // Creating a string request
        com.android.volley.toolbox.StringRequest saRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, URL_PRODUCTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //parsing the response
                        try {
                            // Cleared before parsing so a short page is detected by its size
                            // alone.
                            productList.clear();
                            // A missing key or malformed item throws JSONException, so
                            // insertAdsInMenuItems is skipped and canLoadMore and the spinners
                            // keep their state.
                            array = new JSONArray(response);



                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {
                                //getting productObject from json array
                                JSONObject productObject = array.getJSONObject(i);
                                //adding the product to product list
                                productList.add(new Product(
                                        productObject.getInt("id"),
                                        productObject.getString("titr"),
                                        productObject.getString("src"),
                                        productObject.getString("date"),
                                        productObject.getString("fol")
                                ));

                            }

                            // Runs only after every item has parsed.
                            insertAdsInMenuItems();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network error, a failed next page gives its offset back and reopens
                        // paging, so the next scroll asks for it again; the spinners stop.
                        Toast.makeText(getContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                        // For example, a failed fetch at offset 28 sets offset back to 14, and the
                        // next scroll adds 14 to ask for 28 again; a failed first page keeps
                        // offset 0.
                        if (offset != 0) {
                            offset = offset - 14;
                            canLoadMore = true;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mProgress.setVisibility(View.INVISIBLE);

                    }
                }
        );

        //adding string request to request queue which will execute the request
        if (requestQueue == null) {
            // Created lazily because loadProducts can run from setMenuVisibility as well as from
            // listeners.
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(saRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue so no request in progress runs its callbacks after the fragment is
            // destroyed.
            requestQueue.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows MainActivity's pager and tabs again whenever this fragment resumes.
        MainActivity.viewPager.setVisibility(View.VISIBLE);
        MainActivity.tabs.setVisibility(View.VISIBLE);
    }


    @Override
    public void setMenuVisibility(boolean visible) {

        super.setMenuVisibility(visible);

        // The first time the fragment becomes visible, it builds the URL for the selected tab and
        // fetches the first page.
        if (visible && !isLoaded) {


            String c=" ";
            // Tab positions 1 to 3 map to named categories; any other position uses "others".
            switch (MainActivity.tabs.getSelectedTabPosition()) {
                case 1:
                    c="internacional";
                    break;
                case 2:
                    c="america";
                    break;
                case 3:
                    c="cul";
                    break;
                default:
                    c="others";
            }


            URL_PRODUCTS0 ="https://newsfeed"+ MainActivity.lastcharVal+".example/sbnews/all.php?cat="+c+"&offset=";
            URL_PRODUCTS = URL_PRODUCTS0+offset;
            loadProducts();

            isLoaded = true;

            // After 8 seconds, if the adapter holds fewer than 7 items, the refresh button is
            // clicked to fetch again from offset 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(adapter.getItemCount()<7){
                        refbtn.callOnClick();

                    }


                }
            }, 8000);
        }
        else
        {
            if (visible && isLoaded) {
                // When visible again with fewer than 8 items, it rebuilds the base URL for the
                // current tab and refreshes.
                if(adapter.getItemCount()<8){
                    String c1=" ";
                    switch (MainActivity.tabs.getSelectedTabPosition()) {
                        case 1:
                            c1="internacional";
                            break;
                        case 2:
                            c1="america";
                            break;
                        case 3:
                            c1="cul";
                            break;
                        default:
                            c1="others";
                    }

                    URL_PRODUCTS0 ="https://newsfeed"+ MainActivity.lastcharVal+".example/sbnews/all.php?cat="+c1+"&offset=";
                    URL_PRODUCTS = URL_PRODUCTS0+offset;
                    // The click sets offset to 0 and rebuilds URL_PRODUCTS, replacing the value
                    // set just above.
                    refbtn.callOnClick();

                }

            }
        }
    }
}
