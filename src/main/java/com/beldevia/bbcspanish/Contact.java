package com.beldevia.bbcspanish;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Static screen whose only behaviour is closing itself.
 */
public class Contact extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);

        ImageButton ib_close = (ImageButton) findViewById(R.id.ib_close);
        // Both the icon and the button finish the activity, so either one closes the screen.
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Contact.this.finish();
            }
        });

        Button close = (Button) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Contact.this.finish();
            }
        });


    }
}
