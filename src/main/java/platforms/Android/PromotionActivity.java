/*
 * Shows the page named by the "url.extra" intent extra in a full-screen WebView with JavaScript
 * enabled and PromotionWebViewClient installed. It finishes at once when there is no network or no
 * URL. It also finishes whenever it is paused, so leaving it closes it.
 */
package platforms.Android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import norrolio.gameconsole.services.SocialServiceFactory;

/**
 * An activity embedding one web page
 * 
 */

public class PromotionActivity extends Activity {
    GameApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The network check comes first, so an offline start shows a toast and closes before any
        // view is built.
        if (!SocialServiceFactory.isNetworkAvailable(this)) {
            Toast.makeText(this, "Not connected to the internet...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        app = (GameApplication) getApplication();
        final WebView browser = new WebView(this);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));

        final Intent startIntent = getIntent();
        final String extras = startIntent.getStringExtra("url.extra");
        final boolean hasExtra = extras != null;

        // Without the extra there is nothing to load, so the activity closes without setting a
        // content view.
        if (!hasExtra) {
            finish();
            return;
        }

        browser.loadUrl(extras);

        final LinearLayout layout = new LinearLayout(PromotionActivity.this);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.addView(browser);

        browser.setWebViewClient(new PromotionWebViewClient(this));

        setContentView(layout);
    }

    @Override
    public void onPause() {
        super.onPause();
        finish();
    }
}
