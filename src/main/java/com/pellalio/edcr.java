/*
 * Shows a fixed screen: onCreate lets AppCompatActivity restore saved state, then inflates one
 * layout.
 */
package com.pellalio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class edcr extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edcr);
    }
}
