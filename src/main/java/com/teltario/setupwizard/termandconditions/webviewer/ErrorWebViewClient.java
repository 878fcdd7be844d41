/*
 * Reacts to a page load failure in the data collection web view by hiding that view and showing
 * the activity's error text view in its place.
 */
package com.teltario.setupwizard.termandconditions.webviewer;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teltario.setupwizard.suwinspireasushtmlviewer.R;

final class ErrorWebViewClient
  extends WebViewClient
{
  private TermsAndConditionsWebView activity;
  
  ErrorWebViewClient(TermsAndConditionsWebView termsActivity)
  {
    activity = termsActivity;
  }
  
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    // Reached through the activity's package-visible field, which onCreate sets before any load
    // can start.
    activity.dataCollectionWebView.setVisibility(View.GONE);
    TextView errorView = activity.findViewById(R.id.data_collection_error_textview);
    errorView.setVisibility(View.VISIBLE);
  }
}
