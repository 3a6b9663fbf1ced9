/*
 * The app's start: Capacitor's bridge activity with ShellPlugin registered, loading the page from
 * assets/public.
 */
package com.seltezo.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerPlugin(ShellPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
