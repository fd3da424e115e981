package com.obrilix.lottery;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch URL comes from config.xml's content tag.
        loadUrl(launchUrl);
    }
}
