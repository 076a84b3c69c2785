/*
 * Shows the activity_main layout and does nothing else.
 */
package com.mt.platform;

import android.app.Activity;
import android.os.Bundle;

import com.mt.gb.R;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
