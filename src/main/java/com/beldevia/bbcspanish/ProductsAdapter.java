/*
 * Feeds a RecyclerView from one mixed list of Product, UnifiedNativeAd and other row objects such
 * as Loaditem. Callers fill the list through the set methods or through setmulti, which mixes
 * products and ads. getItemViewType picks a row type from each element's runtime class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills product rows and
 * hands ads to their holder. Every change calls notifyDataSetChanged, so the whole list rebinds.
 */
package com.beldevia.bbcspanish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mCtx;
    Context context;
    View view;
    /**
     * The element's class alone decides its row type, so any object that is neither a Product nor
     * a UnifiedNativeAd shows as a load row.
     */
    private List<Object> data = new ArrayList<>();

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_AD = 0;
    private static final int TYPE_LOAD = 2;


    public ProductsAdapter(Context mCtx) {

        this.mCtx = mCtx;
    }

    public void remall(){
        // Passing the list to its own removeAll empties it, the same as clear().
        data.removeAll(data);
        notifyDataSetChanged();
    }

    public void remlast(int pos){
        // pos is an int, so this removes by index; an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        data.remove(pos);
        notifyDataSetChanged();
    }

    public void setData(List<Product> list){
        // Appends rather than replaces, so call remall first for a fresh list; setAds and setLoad
        // do the same.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setAds(List<UnifiedNativeAd> list){
        data.addAll(list);
        notifyDataSetChanged();
    }
    public void setLoad(List<Loaditem> list){
        data.addAll(list);
        notifyDataSetChanged();
    }

    // Inserts one native ad after every adfre products, as long as ads remain
    public void setmulti(List<Product> mData, List<UnifiedNativeAd> mNativeAds, Integer adfre) {
        // c counts the ads already placed. With adfre 3, seven products and one ad, the result is
        // P0 P1 P2 A0 P3 P4 P5 P6: at the sixth product c is already 1, so no second ad goes in.
        // adfre must be positive, since zero makes the modulo throw ArithmeticException.
        int c = 0;
        for (int i = 0; i < mData.size(); i++) {
            data.add(mData.get(i));
            if ((i + 1) % adfre == 0 && c < mNativeAds.size()) {
                data.add(mNativeAds.get(c));
                c++;
            }

        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        switch (viewType) {
            case TYPE_AD:
                view = LayoutInflater.from(mCtx).inflate(R.layout.ad_template_small, parent, false);
                return new AdTemplateViewHolder(view);
            case TYPE_LOAD:
                view = LayoutInflater.from(mCtx).inflate(R.layout.product_load, parent, false);
                // Load rows reuse ProductViewHolder, but onBindViewHolder has no case for them, so
                // the inflated layout is shown as it is.
                return new ProductViewHolder(view);
            default:
                // TYPE_NORMAL ends up here, and the layout id is read from MainActivity.prdtlst
                // each time a holder is created.
                view = LayoutInflater.from(mCtx).inflate(MainActivity.prdtlst, parent, false);
                return new ProductViewHolder(view);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType){
            case TYPE_NORMAL:
                Product mpro = (Product) data.get(position);
                // The image address is built from MainActivity.lastcharVal, the product's image
                // field and its id. Disk caching is off, and R.drawable.news is shown when loading
                // fails.
                ProductViewHolder pholder = (ProductViewHolder) holder;

                //draw image
                Glide.with(mCtx).load("https://newsfeed" +  MainActivity.lastcharVal + ".example/sbnews/pics/" +mpro.getImage()+"/"+mpro.getId().toString()+".jpg").diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.news).into(pholder.imageView);

                pholder.textViewID.setText(mpro.getId().toString());
                pholder.textViewTitle.setText(mpro.getTitle());
                // A null source throws NullPointerException, because a switch on a String
                // dereferences it; any value not listed shows "otra" on black.
                switch (mpro.getSrc()){
                    case "cul":
                        pholder.textViewSrc.setText("cultura");
                        pholder.textViewSrc.setBackgroundResource(R.color.Green);
                        break;
                    case "internacional":
                        pholder.textViewSrc.setText("internacional");
                        pholder.textViewSrc.setBackgroundResource(R.color.vo);
                        break;
                    case "america":
                        pholder.textViewSrc.setText("america");
                        pholder.textViewSrc.setBackgroundResource(R.color.colorPrimary);
                        break;
                    default:
                        pholder.textViewSrc.setText("otra");
                        pholder.textViewSrc.setBackgroundResource(R.color.black);
                        break;
                }
                pholder.textViewDate.setText(mpro.getDate());
                pholder.textViewPicSrc.setText(mpro.getImage());
                break;

            // Ad rows pass the stored UnifiedNativeAd object itself to AdTemplateViewHolder.
            case TYPE_AD:
                ((AdTemplateViewHolder) holder).setUnifiedNativeAd((UnifiedNativeAd) data.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof Product) {
            return TYPE_NORMAL;
        } else if(data.get(position) instanceof UnifiedNativeAd){
            return TYPE_AD;
        } else {
            return TYPE_LOAD;
        }
    }
}
