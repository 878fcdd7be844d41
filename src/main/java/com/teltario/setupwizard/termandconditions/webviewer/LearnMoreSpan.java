/*
 * Click handler for the learn-more link appended to the terms description. It checks Wi-Fi and,
 * where the device supports it, mobile data. It then either reveals the activity's web view panel
 * and loads the link once, or shows an alert offering OK or Wi-Fi settings. It reads and writes
 * the activity's package-visible fields, so onCreate must have set them before a click.
 */
package com.teltario.setupwizard.termandconditions.webviewer;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.teltario.setupwizard.suwinspireasushtmlviewer.R;

final class LearnMoreSpan
  extends ClickableSpan
{
  private TermsAndConditionsWebView activity;
  
  LearnMoreSpan(TermsAndConditionsWebView termsActivity)
  {
    activity = termsActivity;
  }
  
  public final void onClick(View widget)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService("connectivity");
    
    boolean netWorkConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
    
    Log.i("[SUW] TermsAndConditionsWebView", "isNetWorkConnected().wifi=" + netWorkConnected);
    if (connectivityManager.isNetworkSupported(ConnectivityManager.TYPE_MOBILE))
    {
      boolean mobileNetWorkConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
      Log.i("[SUW] TermsAndConditionsWebView", "isNetWorkConnected().mobile=" + mobileNetWorkConnected);
      
      // A network that is connected or still connecting counts as online; on a device without
      // mobile support only the Wi-Fi result is used.
      netWorkConnected |= mobileNetWorkConnected;
    }
    if (netWorkConnected)
    {
      activity.webviewLayout.setVisibility(View.VISIBLE);
      
      if ((activity.dataCollectionWebView != null) && (activity.shouldLoad))
      {
        activity.dataCollectionWebView.loadUrl(activity.getResources().getString(R.string.learn_more_dialog_inspire_asus_link));
        // Clearing the flag means later clicks only show the panel again instead of reloading the
        // page.
        activity.shouldLoad = false;
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(0);
      }
    }
    else
    {
      new AlertDialog.Builder(activity).setTitle(R.string.no_internet_connection_title).setMessage(R.string.no_internet_connection_msg).setNegativeButton(R.string.ok_button, new DismissClickListener(activity)).setPositiveButton(R.string.no_internet_connection_wifi_setting, new WifiSettingsClickListener(activity)).show();
    }
  }
}
