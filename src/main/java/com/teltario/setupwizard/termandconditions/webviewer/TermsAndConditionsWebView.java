/*
 * Dialog-style activity that shows the terms and conditions. Agree returns RESULT_OK and disagree
 * returns RESULT_CANCELED, each finishing with a fade. onCreate sizes the window, tints the title,
 * appends a clickable learn-more link, fills the agreement texts and prepares the web view. The
 * web view's helper classes share this activity's package-visible fields. The web view panel stays
 * hidden until LearnMoreSpan shows it and loads the page.
 */
package com.teltario.setupwizard.termandconditions.webviewer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltario.setupwizard.suwinspireasushtmlviewer.R;

public class TermsAndConditionsWebView
  extends Activity
  implements View.OnClickListener
{
  /**
   * Shown and reset to zero by LearnMoreSpan, advanced by ProgressChromeClient and hidden once
   * progress reaches 100.
   */
  ProgressBar progressBar;
  // The web page is loaded only on the first click of the link
  boolean shouldLoad = true;
  WebView dataCollectionWebView;
  /**
   * Container of the web view panel; a learn-more click makes it visible and the ok_button case in
   * onClick hides it.
   */
  View webviewLayout;
  
  /**
   * Sizes the window to the display size minus twice each padding dimension. For example, a
   * 1080x1920 display with paddings of 40 and 60 gives a 1000x1800 window.
   */
  private void resizeWindow()
  {
    float marginWidth = getResources().getDimension(R.dimen.terms_conditions_horizontal_padding) * 2;
    float marginHeight = getResources().getDimension(R.dimen.terms_conditions_vertical_padding) * 2;
    Display display = getWindowManager().getDefaultDisplay();
    Point windowSize = new Point();
    display.getSize(windowSize);
    int width = windowSize.x - (int)marginWidth;
    int height = windowSize.y - (int)marginHeight;
    getWindow().setLayout(width, height);
  }
  
  private void populateAgreementMessages()
  {
    // Both arrays are walked by the same index, so the n-th view id must stay paired with the n-th
    // string and the arrays must have equal length.
    int[] AGREEMENT_MESSAGES_IDS = { R.id.agreement_msg_1, R.id.agreement_msg_2, R.id.agreement_msg_3, R.id.agreement_msg_4, R.id.agreement_msg_5, R.id.agreement_msg_6, R.id.agreement_msg_7, R.id.agreement_msg_8 };
    int[] agreementMessagesStrings = { R.string.learn_more_dialog_user_license_agreement_msg_1, R.string.learn_more_dialog_user_license_agreement_msg_2, R.string.learn_more_dialog_user_license_agreement_msg_3, R.string.learn_more_dialog_user_license_agreement_msg_4, R.string.learn_more_dialog_user_license_agreement_msg_5, R.string.learn_more_dialog_user_license_agreement_msg_6, R.string.learn_more_dialog_user_license_agreement_msg_7, R.string.learn_more_dialog_user_license_agreement_msg_8 };
    for (int i = 0; i < AGREEMENT_MESSAGES_IDS.length; i++)
    {
      TextView agreementTextView = findViewById(AGREEMENT_MESSAGES_IDS[i]);
      // A layout may leave out some of these views; any that are missing are skipped.
      if (agreementTextView != null) {
        agreementTextView.setText(Html.fromHtml(getString(agreementMessagesStrings[i])));
      }
    }
  }
  
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.ok_button: 
      webviewLayout.setVisibility(View.GONE);
      break;
    case R.id.button_disagree: 
      // The result code tells the launching activity which choice was made.
      setResult(RESULT_CANCELED);
      finish();
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      break;
    case R.id.button_agree: 
      setResult(RESULT_OK);
      finish();
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }
  
  /**
   * Recomputes the window size after rotation or other display changes, since setLayout fixed
   * absolute pixel sizes.
   */
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    resizeWindow();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.terms_conditions_layout);
    resizeWindow();
    webviewLayout = findViewById(R.id.webview_layout);
    
    TextView tc_title = findViewById(R.id.terms_conditions_title);
    
    Bundle b = getIntent().getExtras();
    
    // Falls back to the title's current text color when no theme_color extra is given.
    int themeBackgroundColor = b.getInt("theme_color", tc_title.getCurrentTextColor());
    
    tc_title.setTextColor(themeBackgroundColor);
    
    SpannableString learnMoreText = new SpannableString(getResources().getString(R.string.learn_more_dialog_inspire_asus_link));
    
    // The three spans cover the whole link text; the LinkMovementMethod set below is what routes
    // taps to LearnMoreSpan.
    learnMoreText.setSpan(new LearnMoreSpan(this), 0, learnMoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    learnMoreText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.learn_more_text_color)), 0, learnMoreText.length(), 0);
    learnMoreText.setSpan(new TypefaceSpan("sans-serif"), 0, learnMoreText.length(), 0);
    
    TextView description = findViewById(R.id.inspire_asus_description);
    description.append(learnMoreText);
    description.setMovementMethod(LinkMovementMethod.getInstance());
    
    Button disagreeButton = findViewById(R.id.button_disagree);
    disagreeButton.setOnClickListener(this);
    Button agreeButton = findViewById(R.id.button_agree);
    agreeButton.setOnClickListener(this);
    
    populateAgreementMessages();
    

    progressBar = findViewById(R.id.data_collection_progressbar);
    dataCollectionWebView = findViewById(R.id.data_collection_webview);
    // JavaScript is turned on for the page that LearnMoreSpan loads.
    dataCollectionWebView.getSettings().setJavaScriptEnabled(true);
    dataCollectionWebView.setWebChromeClient(new ProgressChromeClient(this));
    dataCollectionWebView.setWebViewClient(new ErrorWebViewClient(this));
    
    // Touches outside the window do not finish the activity.
    setFinishOnTouchOutside(false);
  }
}
