/*
 * Shows the privacy policy in a WebView. onCreate titles the action bar and shows its up arrow,
 * enables JavaScript, hides the progress bar once a page finishes loading, then loads a fixed web
 * address. Views are looked up through findCachedView, which keeps each found view in a map.
 */
package com.velnemex.notas.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.velnemex.notas.R;

import java.util.HashMap;

public final class PrivacyPolicyActivity extends AppCompatActivity {
  private HashMap viewCache;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy_policy);
    // With no support action bar, both the title and the up arrow are skipped.
    if (this.getSupportActionBar() != null) {
      ActionBar titleBar = this.getSupportActionBar();
      if (titleBar != null) {
        titleBar.setTitle(R.string.privacy_policy);
      }

      ActionBar homeBar = this.getSupportActionBar();
      if (homeBar != null) {
        homeBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    int viewId = R.id.webView;
    WebView webView = (WebView)this.findCachedView(viewId);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    webView = (WebView)this.findCachedView(viewId);
    // The client is set before loadUrl, so the finish callback is in place for the first load; a
    // later page finishing only hides the bar again.
    webView.setWebViewClient(new WebViewClient() {
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ProgressBar progressBar = (ProgressBar)PrivacyPolicyActivity.this.findCachedView(R.id.progressBar);
        if (progressBar != null) {
          // GONE, not INVISIBLE, so the bar also stops taking layout space.
          progressBar.setVisibility(View.GONE);
        }

      }
    });
    ((WebView)this.findCachedView(viewId)).loadUrl("https://notes-app.example/politica-privacidade/");
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the action bar up arrow; every menu item is reported as handled, even
    // when it is not home.
    if (item.getItemId() == android.R.id.home) {
      this.finish();
    }

    return true;
  }

  /**
   * Keys are boxed view ids. A lookup that finds no view stores null, and because get then returns
   * null again, findViewById is retried on every call for that id.
   */
  public View findCachedView(int viewId) {
    View view = (View)this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  /**
   * The map is made in the constructor, before onCreate, so findCachedView never sees it null.
   */
  public PrivacyPolicyActivity() {
    this.viewCache = new HashMap();
  }
}
