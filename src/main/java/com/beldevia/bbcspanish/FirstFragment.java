/*
 * Shows a paged news list read from a JSON feed and mixes cached native ads into it. A scroll,
 * refresh, search or retry handler sets offset and URL_PRODUCTS and then calls loadProducts, which
 * fetches 14-item pages with Volley into productList. insertAdsInMenuItems moves that page into
 * the adapter with up to two cached ads, and it reopens the canLoadMore gate only after a full
 * page. On the first view, the first response is not shown directly: a delayed handler shows it
 * after 5 s, and a background task reads a version string that picks the feed server and may offer
 * an update.
 */
package com.beldevia.bbcspanish;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FirstFragment extends Fragment {

	/**
	 * Set by each caller just before loadProducts, which always fetches this URL.
	 */
	private String URL_PRODUCTS;
	/**
	 * Ends in "offset=", so appending a number gives a page URL; the server part comes from
	 * MainActivity.lastcharVal and is rebuilt when that value changes.
	 */
	private String URL_PRODUCTS0;
	/**
	 * Holds only the latest page, because each response clears it before parsing.
	 */
	List<Product> productList;
	/**
	 * Static, so it is shared by every instance of this fragment and replaced on each
	 * onViewCreated.
	 */
	static ProductsAdapter adapter;
	/**
	 * Index of the first item of the page being loaded, moved in steps of 14: the first page is 0,
	 * the second 14, the third 28.
	 */
	Integer offset = 0;
	ProgressBar mProgress;
	RecyclerView recyclerView;
	JSONArray array;
	 /**
	  * This gate stops scroll events from starting overlapping page loads. It is cleared before a
	  * request and set again once a full page has been shown or a next page has failed.
	  */
	 boolean canLoadMore = true;
	 /**
	  * Holds the single Loaditem that setLoad appends after a full page; the next page removes the
	  * adapter's last item before adding its own.
	  */
	 List<Loaditem> loadList;
	private ViewPager viewPager;
	Button searchbtn;
	Integer cc=0;
	Button refbtn;
	/**
	 * Static cache of loaded native ads, shared across instances; each page shown consumes up to
	 * two of them.
	 */
	public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
	static AdLoader.Builder builder;
	static AdLoader adLoader;
	/**
	 * False until the first response is parsed; until then responses fill productList without
	 * showing it, and the delayed handlers run.
	 */
	boolean isLoaded=false;
	RequestQueue requestQueue;
	/**
	 * Makes the initial load, version check and first-run dialog run once per fragment instance,
	 * even when its view is created again.
	 */
	boolean fcheck = true;
	static Boolean vv = false;
 SwipeRefreshLayout mSwipeRefreshLayout;
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState
	) {

		// Not attached to the container here, because the fragment manager attaches the returned
		// view.
		return inflater.inflate(R.layout.fragment_first, container, false);

	}



	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		refbtn = getView().findViewById(R.id.refbtn);



		super.onViewCreated(view, savedInstanceState);

		// The host part depends on MainActivity.lastcharVal, which checkver may change later.
		URL_PRODUCTS0 = "https://feed"+MainActivity.lastcharVal+".example/sbnews/a.php?offset=";
		URL_PRODUCTS = URL_PRODUCTS0+offset;
		 mProgress = view.findViewById(R.id.progressBar);

		recyclerView = view.findViewById(R.id.recylcerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		 final LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

		recyclerView.addOnItemTouchListener(
				new RecyclerItemClickListener(getContext(),new RecyclerItemClickListener.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// Only rows containing a title view are product rows; taps on other rows
						// do nothing.
						if (view.findViewById(R.id.textViewTitle) != null) {


							TextView textViewID = view.findViewById(R.id.textViewID);
							
							 // Counts product taps; on the fifth one an interstitial is requested
							 // if online and shown once it loads, and the count returns to 0
							 // either way.
							 MainActivity.adno = MainActivity.adno+1;
							if (MainActivity.adno == 5) {
								if (MainActivity.isOnline()) {
									MainActivity.interstitial.loadAd(MainActivity.adRequest);
									MainActivity.interstitial.setAdListener(new AdListener() {
										@Override
										public void onAdLoaded() {

											MainActivity.displayInterstitial();

										}
										@Override
										public void onAdFailedToLoad(int errorCode) {

										}
										// Closing the interstitial preloads the next one.
										@Override
										public void onAdClosed() {


											
											// Load the next interstitial.
											MainActivity.loadAd();
											
										}
									});
								}
								MainActivity.adno=0;
							}
							
							
							ThirdFragment fragment = new ThirdFragment();
							Bundle args = new Bundle();
							
							// The tapped row's id text and the source "main" go to ThirdFragment,
							// which replaces this fragment on the back stack so Back returns here.
							args.putString("id", String.valueOf(textViewID.getText()));
							args.putString("sen", "main");
							fragment.setArguments(args);
							FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
							// Replace whatever is in the fragment_container view with this fragment,
							transaction.replace(R.id.fragment_container, fragment);
							// and add the transaction to the back stack so the user can navigate back
							transaction.addToBackStack("FirstFragment");
							// Commit the transaction
							transaction.commit();
							
							
						}
					}
				})
		);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dy > 0) //check for scroll down
				{
					// Loading starts when the item three from the end, or one after it, becomes
					// fully visible, so a fast fling past that position loads too.
					if (layoutManager!= null && (layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount()-3))
					{
						
						// The gate lets one request through; it stays closed until
						// insertAdsInMenuItems shows a full page or the error listener reopens it.
						if (canLoadMore) {
							canLoadMore = false;
							
							// Moved before the request, e.g. from 14 to 28; a failure moves it
							// back.
							offset = offset + 14;
							// While the search bar is visible, later pages keep the search term,
							// encoded for the URL.
							if (MainActivity.searchlay.getVisibility() != View.VISIBLE) {
								URL_PRODUCTS = URL_PRODUCTS0 + offset;
							} else {
								URL_PRODUCTS = URL_PRODUCTS0 + offset + "&srch=" + Uri.encode(MainActivity.searchtxt.getText().toString());
							}
							loadProducts();
						}

					}
				}
			}
		});

		productList = new ArrayList<>();
		loadList = new ArrayList<>();

		// The one load row that each full page ends with.
		loadList.add(new Loaditem(1));
		adapter = new ProductsAdapter(getContext());
		recyclerView.setAdapter(adapter);
		
		// On the first launch only, the splash is started through a click on MainActivity.splash.
		if (!isLoaded) {
			MainActivity.splash.callOnClick();
		}
		
		if (!isLoaded) {
			// On the first launch, loadProducts() does not show the first page itself. This delayed call
			// shows it after 5 s, using whatever ads and products have arrived by then.
			new Handler().postDelayed(new Runnable() {
				
				public void run() {
					
					// Load Ads Intially
					insertAdsInMenuItems();
					
				}
			}, 5000);   //5 seconds
		}
		
		if (!isLoaded) {
			// Dismisses the popup 2 s after the first page is shown at 5 s.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					MainActivity.mPopupWindow.dismiss();
				}
			}, 7000);
		}
		
		// Fallback: if fewer than 7 items are listed after 8 s, or 13 s on the first launch, the
		// list is reloaded from the start; a full page of 14 never triggers it.
		new Handler().postDelayed(new Runnable() {
			
			public void run() {
				if (adapter.getItemCount() < 7) {
					refbtn.callOnClick();
				}				
			}
		}, isLoaded ? 8000 : 13000);

		// The first response here is only parsed while isLoaded is false; the 5 s handler then
		// displays it.
		if (fcheck && MainActivity.isOnline()) {
			loadProducts();
			if (!isLoaded) {
				new checkver().execute();
			}
			if (MainActivity.firstrun) {
				firstrun();
			}
			
			fcheck = false;
		}
		
		// Offline, the spinner is hidden and the no-connection views appear; their retry button
		// loads only once the device is online again.
		if (MainActivity.isOnline()) {
			mProgress.setVisibility(View.VISIBLE);
			MainActivity.noint.setVisibility(View.GONE);
			MainActivity.tryint.setVisibility(View.GONE);
		} else {
			mProgress.setVisibility(View.GONE);
			MainActivity.noint.setVisibility(View.VISIBLE);
			MainActivity.tryint.setVisibility(View.VISIBLE);
			MainActivity.tryint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (MainActivity.isOnline()) {
						mProgress.setVisibility(View.VISIBLE);
						MainActivity.noint.setVisibility(View.GONE);
						MainActivity.tryint.setVisibility(View.GONE);
						loadProducts();
					}

				}
			});
		}
         mSwipeRefreshLayout=view.findViewById(R.id.refresh);

         // Pull to refresh leaves search mode, empties the list and starts again at offset 0 with
         // the plain feed URL.
         mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

             public void onRefresh() {

				 MainActivity.searchlay.setVisibility(View.GONE);
				 
             	adapter.remall();           	
             	offset=0;
				 URL_PRODUCTS = URL_PRODUCTS0 + offset;
				 loadProducts();

             }
         });
		
		// Same reset as the refresh gesture, and also the target of the automatic reloads.
		refbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				MainActivity.searchlay.setVisibility(View.GONE);
				adapter.remall();           	
           	offset=0;
				 URL_PRODUCTS = URL_PRODUCTS0 + offset;
				 loadProducts();

			}
		});
		
		// When the view is created again after the first load, fcheck has skipped the initial load
		// and the adapter is new, so the list is rebuilt from offset 0.
		if (isLoaded) {
			refbtn.callOnClick();
		}

		// Published through MainActivity so that the scroll and refresh handlers read the current
		// search bar and text when they fire.
		MainActivity.searchlay = view.findViewById(R.id.searchlay);
		MainActivity.searchtxt = view.findViewById(R.id.seachtxt);
		searchbtn = view.findViewById(R.id.searchbtn);
		searchbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {


				if (MainActivity.isOnline()) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					mProgress.setVisibility(View.VISIBLE);

					adapter.remall();
					offset = 0;
					// A new search puts srch before offset; later pages add it after the offset,
					// so both carry the term.
					URL_PRODUCTS = "https://feed" + MainActivity.lastcharVal + ".example/sbnews/a.php?srch=" + Uri.encode(MainActivity.searchtxt.getText().toString()) + "&offset=" + offset;
					loadProducts();
				}
				
			}
			});
		// Pressing Done on the keyboard runs the same search as the button.
		MainActivity.searchtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	searchbtn.performClick();
		            return true;
		        }
		        return false;
		    }
		});
		
		
		
	}

	/**
	 * The dialog can be dismissed without the button; only pressing OK stores firstrun as false.
	 */
	private void firstrun() {
		AlertDialog.Builder alertDialogBuilder;

		alertDialogBuilder = new AlertDialog.Builder(getContext());
		alertDialogBuilder.setMessage(R.string.ifurinacountry);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				MainActivity.editor.putBoolean("firstrun", false);
				MainActivity.editor.commit();
				dialogInterface.cancel();
			}
		});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
		// The button is looked up after show(), because an AlertDialog creates its buttons only
		// when shown.
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(Color.rgb(255,255,255));
		nbutton.setBackgroundColor(Color.rgb(34,77,195));
	}
	/**
	 * Refills the cache with up to 5 ads for later pages; loaded ads are appended to mNativeAds,
	 * and the shared adLoader is replaced.
	 */
	private void LoadAds2() {
		// OnUnifiedNativeAdLoadedListener implementation.
		UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeAdLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				// A native ad loaded successfully, keep it for the next page.
				mNativeAds.add(unifiedNativeAd);
			}
		};
		adLoader = builder.forUnifiedNativeAd(unifiedNativeAdLoadedListener).build();
		adLoader.loadAds(new AdRequest.Builder().build(), 5);
	} 
	
	/**
	 * First-launch ad fetch started from onResume: it asks for 2 ads when the cache holds fewer,
	 * and otherwise shows the current page at once.
	 */
	private void LoadAds() {
		// OnUnifiedNativeAdLoadedListener implementation.
		UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeAdLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				// A native ad loaded successfully, keep it for the next page.
				mNativeAds.add(unifiedNativeAd);
				
				adLoader.isLoading();
			}
		};
		
		adLoader = builder.forUnifiedNativeAd(unifiedNativeAdLoadedListener)
				.withAdListener(
						new AdListener() {
							@Override
							public void onAdFailedToLoad(LoadAdError errorCode) {
								adLoader.isLoading();
							}
						})
				.build();
		
		// Request 2 ads unless enough are already cached, else show the list with them
		if (mNativeAds.size() < 2) {
			adLoader.loadAds(new AdRequest.Builder().build(), 2);
		} else {
			insertAdsInMenuItems();
		}
	}
	
	/**
	 * Without cached ads the page goes in through setData; with ads it goes through setmulti
	 * together with the cache and the value 7, and the used ads are then removed.
	 */
	private void insertAdsInMenuItems() {
		if (mNativeAds.size() <= 0) {
			try {
				
				// For later pages, the last item is the load row added after the previous page;
				// the first page has none to remove.
				if (offset != 0) {
					adapter.remlast(adapter.getItemCount() - 1);
				}
				adapter.setData(productList);
				mSwipeRefreshLayout.setRefreshing(false);
				// Exactly 14 items means more may follow; a shorter page, e.g. 9 items, is treated
				// as the end, so scrolling starts no further loads.
				if (productList.size() == 14) {
					adapter.setLoad(loadList);
					canLoadMore = true;
				} else {
					canLoadMore = false;
				}
				mProgress.setVisibility(View.INVISIBLE);
				// Refills the cache whenever fewer than 2 ads remain for the next page.
				if (mNativeAds.size() < 2) {
					LoadAds2();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		} else {
			try {
				
				if (offset != 0) {
					adapter.remlast(adapter.getItemCount() - 1);
				}
				adapter.setmulti(productList, mNativeAds,7);

				mSwipeRefreshLayout.setRefreshing(false);
				mProgress.setVisibility(View.INVISIBLE);

				if (productList.size() == 14) {
					adapter.setLoad(loadList);
					canLoadMore = true;
				} else {
					canLoadMore = false;
				}

				// The two ads used for this page are dropped, index 1 first so that index 0 still
				// refers to the right ad; a single ad is dropped alone.
				if (mNativeAds.size() > 1) {
					mNativeAds.remove(1);
				}
				mNativeAds.remove(0);
				if (mNativeAds.size() < 2) {
					LoadAds2();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		
	}
	
	/**
	 * Each object must carry id, titr, src, date and fol; a missing key or a body that is not an
	 * array ends in the JSONException catch, and the page is not shown.
	 */
	private void loadProducts() {
		
		StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_PRODUCTS,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							productList.clear();
							array = new JSONArray(response);
							for (int i = 0; i < array.length(); i++) {
								//getting product object from json array
								JSONObject product = array.getJSONObject(i);
								//adding the product to product list
								productList.add(new Product(
										product.getInt("id"),
										product.getString("titr"),
										product.getString("src"),
										product.getString("date"),
										product.getString("fol")


								));
								
								
							}



							// Only responses after the first are shown here; isLoaded is set after
							// this check, so the first page is left to the 5 s handler.
							if (isLoaded) {
								insertAdsInMenuItems();
							}
							isLoaded = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}


					}
				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Shows a connection error for every failed request, including refresh and
						// search.
						Toast.makeText(getContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
						// A failed next page gives its offset back and opens the gate again, so the
						// next scroll asks for it once more.
						if (offset != 0) {
							offset = offset - 14;
							canLoadMore = true;
						}
						// Stops both loading indicators whether or not the offset was rolled back.
						mSwipeRefreshLayout.setRefreshing(false);
						mProgress.setVisibility(View.INVISIBLE);
					}
				});
		//adding our stringrequest to queue; one queue serves the fragment and stops with it
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getContext());
		}
		requestQueue.add(stringRequest);
		
		
	}
	
	/**
	 * Reads, in the background, the text of the first h3 of a store page as a version string;
	 * onPostExecute uses its last segment to choose the feed server and the one before it to
	 * decide on an update prompt.
	 */
	private final class checkver extends AsyncTask<Void, Void, String> {

		 String newVersion;
			
			@Override
	        protected String doInBackground(Void... voids) {
				try {
					// "999" stays as the marker for no version read when the page has no h3 text
					// or the connection fails.
					newVersion = "999";
					Document doc =  Jsoup.connect("https://play.google.com/store/apps/details?id=com.beldevia.bbcspanish&hl=en")
							.userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.21 (KHTML, like Gecko) Chrome/19.0.1042.0 Safari/535.21")
							.timeout(20000).get();
					if(doc.select("h3").hasText()) {
					newVersion = doc.select("h3").first().ownText();

					}
					return "Executed";
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				return "999";
			}

			@Override
			protected void onPostExecute(String s) {
				try {
					if (newVersion != "999") {
						// The last version segment selects the server, the one before it marks an update
						String[] values = newVersion.split("\\.");
						// Needs at least two segments; with "1.2.3", lastchar is "3" and
						// belastchar is "2", while a single segment throws and the empty catch
						// ends this step.
						MainActivity.lastchar = values[values.length - 1];
						MainActivity.belastchar = values[values.length - 2];
						// A changed server segment is saved to preferences, the base URL is
						// rebuilt and the list reloads from offset 0.
						if (!MainActivity.lastchar.contentEquals(MainActivity.lastcharVal)) {
							MainActivity.editor.putString("lastcharVal",MainActivity.lastchar);
							MainActivity.editor.commit();
							MainActivity.lastcharVal = MainActivity.lastchar;
							URL_PRODUCTS0 = "https://feed"+MainActivity.lastcharVal+".example/sbnews/a.php?offset=";
							refbtn.callOnClick();
						}
					}
				} catch (Exception e) {

				}
				
				// Prompts when a second-to-last segment is known and differs from
				// MainActivity.belastchar2.
				if (newVersion!= null && !newVersion.isEmpty() && MainActivity.belastchar != null && !MainActivity.belastchar.equals(MainActivity.belastchar2)) {

					answerUpd();
				}
	        }

			 /**
			  * Yes opens the store app and falls back to the store web page when no app handles
			  * the market link; No only closes the dialog.
			  */
			 private void answerUpd() {
				 new AlertDialog.Builder(getContext())
						 .setIcon(android.R.drawable.ic_dialog_alert)
						 .setTitle(R.string.update)
						 .setMessage(R.string.anewversion)
						 .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int which) {
								 try {
									 Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.beldevia.bbcspanish"));
									 startActivity(marketIntent);
								 } catch (ActivityNotFoundException anfe) {
									 Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.beldevia.bbcspanish");
									 Intent gotowebintent = new Intent(Intent.ACTION_VIEW, uri);
									 startActivity(gotowebintent);
								 }
							 }

						 })
						 .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int which) {
							 }
						 })
						 .show();
			 }

    }
	 
	/**
	 * Before the first load, creates the static AdLoader.Builder that both ad loaders use and
	 * starts the first ad fetch; the pager and tabs are shown on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isLoaded) {
			builder = new AdLoader.Builder(getContext(),MainActivity.Native_Ad_ID);
			LoadAds();
		}

		MainActivity.viewPager.setVisibility(View.VISIBLE);
		MainActivity.tabs.setVisibility(View.VISIBLE);
	}

	/**
	 * Stops the request queue's dispatchers when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
	
}
