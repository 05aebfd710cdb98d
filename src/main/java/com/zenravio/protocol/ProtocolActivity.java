/*
 * showProtocol passes the url and title as Intent extras. onCreate reads them back to fill the
 * title view and load the WebView. The back view simply finishes the activity.
 */
package com.zenravio.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenravio.library_npc.R;

/**
 * Shows one agreement page: its title, a back button and the page in a WebView.
 */
public class ProtocolActivity extends Activity {
    public static void showProtocol(Context context, String url, String title) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_webview);
        ((TextView) findViewById(R.id.ly_p_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ly_p_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(R.id.ly_p_webprotocol)).loadUrl(getIntent().getStringExtra("url"));
    }
}
