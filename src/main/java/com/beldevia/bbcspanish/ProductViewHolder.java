/*
 * Holds one list item's views, looked up once by id when the holder is created so the binding code
 * can fill them directly. Any id missing from the inflated item layout leaves its field null.
 */
package com.beldevia.bbcspanish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    //views
    public TextView textViewID;
    public TextView textViewDate;
    public TextView textViewTitle;
    public TextView textViewSrc;
    public TextView textViewPicSrc;
    public ImageView imageView;

    public ProductViewHolder(View itemView) {
        super(itemView);

        //initializing views
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewID = itemView.findViewById(R.id.textViewID);
        textViewSrc = itemView.findViewById(R.id.textViewSrc);
        textViewDate = itemView.findViewById(R.id.textViewDate);
        textViewPicSrc = itemView.findViewById(R.id.textViewPicSrc);
        imageView = itemView.findViewById(R.id.imageView);

    }
}
