package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stands in front of the game while the server says it is down, with the server's notice; back does nothing. */
public class ForceInterceptActivity extends Activity {
    public static final String EXTRA_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
        // the game stays blocked while the notice stands
    }
}
