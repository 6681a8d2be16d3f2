/*
 * Copies the titolo, testo, img, link and idoff extras into static variabili fields on every
 * creation and hosts a MainFragment that fills the whole content area.
 */
package com.travel.agency;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class face extends FragmentActivity {

    private static final String TAG = "MainFragment";

    private MainFragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        variabili.txttitolo = intent.getStringExtra("titolo");
        variabili.txttesto = intent.getStringExtra("testo");
        variabili.txtimg = intent.getStringExtra("img");
        variabili.link = intent.getStringExtra("link");
        variabili.idoff = intent.getStringExtra("idoff");
        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // rather than added again, which would stack a second copy.
        if (savedInstanceState == null) {
            // Add the fragment on initial activity setup
            mainFragment = new MainFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, mainFragment)
                    .commit();
        } else {
            // Or set the fragment from restored state info
            mainFragment = (MainFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
    }

}
