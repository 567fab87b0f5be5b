/*
 * Shows a fixed screen: onCreate lets AppCompatActivity restore any saved state, then inflates a
 * single layout.
 */
package com.pellalio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class vasthu_seiyum_natkkal extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vasthu_seiyum_natkkal);
    }

}
