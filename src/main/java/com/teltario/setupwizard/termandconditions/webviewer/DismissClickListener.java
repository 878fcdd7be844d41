/*
 * Closes the dialog whose button was pressed; serves as the OK button of the no-connection alert.
 */
package com.teltario.setupwizard.termandconditions.webviewer;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  DismissClickListener(TermsAndConditionsWebView termsActivity) {}
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
