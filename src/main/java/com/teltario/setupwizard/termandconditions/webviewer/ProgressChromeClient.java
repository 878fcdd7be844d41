/*
 * Copies the web view's load progress, from 0 to 100, onto the activity's progress bar and hides
 * the bar once loading reaches 100.
 */
package com.teltario.setupwizard.termandconditions.webviewer;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient
  extends WebChromeClient
{
  private TermsAndConditionsWebView activity;
  
  ProgressChromeClient(TermsAndConditionsWebView termsActivity)
  {
    activity = termsActivity;
  }
  
  public final void onProgressChanged(WebView view, int newProgress)
  {
    activity.progressBar.setProgress(newProgress);
    // Partial values keep the bar visible.
    if (newProgress == 100) {
      activity.progressBar.setVisibility(View.GONE);
    }
  }
}
