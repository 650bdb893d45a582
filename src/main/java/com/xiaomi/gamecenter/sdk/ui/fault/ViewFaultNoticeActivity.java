/*
 * Takes a FaultInfo from its Intent's serializable extra and lays out its title above its content
 * in a vertical LinearLayout, with no other controls.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;

import app.crypto.strings.StringDecoder;

/** Shows the server's fault notice (title and text) under the keys FaultNoticeTask puts it. */
public class ViewFaultNoticeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is cast straight to FaultInfo, so the sender must put one under this same key.
        FaultInfo fault = (FaultInfo) getIntent().getSerializableExtra(StringDecoder.decryptString(new byte[]{}, 90));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(fault.getTitle());
        TextView content = new TextView(this);
        content.setText(fault.getContent());
        // Views appear in the order they are added, so the title comes first.
        layout.addView(title);
        layout.addView(content);
        setContentView(layout);
    }
}
