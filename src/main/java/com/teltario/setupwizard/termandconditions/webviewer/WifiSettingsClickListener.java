/*
 * Positive button of the no-connection alert: closes the dialog and opens the system Wi-Fi
 * settings screen.
 */
package com.teltario.setupwizard.termandconditions.webviewer;

import android.content.DialogInterface;
import android.content.Intent;

final class WifiSettingsClickListener
  implements DialogInterface.OnClickListener
{
  private TermsAndConditionsWebView activity;
  
  WifiSettingsClickListener(TermsAndConditionsWebView termsActivity)
  {
    activity = termsActivity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    // The new-task flag starts the settings screen in a task of its own.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction("android.settings.WIFI_SETTINGS");
    activity.startActivity(intent);
  }
}
