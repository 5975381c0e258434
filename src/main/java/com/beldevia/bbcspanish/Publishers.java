/*
 * Shows the layout returned by layout() and finishes the activity when either the ib_close image
 * button or the close button is clicked.
 */
package com.beldevia.bbcspanish;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class Publishers extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout returned by an override must contain both R.id.ib_close and R.id.close, or
        // findViewById returns null and the listener calls below throw.
        setContentView(layout());

        ImageButton ib_close = findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Publishers.this.finish();
            }
        });

        Button close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Publishers.this.finish();
            }
        });


    }

    /** The screen's layout; About and Contact show their own in the same form. */
    protected int layout() {
        return R.layout.pubs;
    }
}
