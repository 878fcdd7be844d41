/*
 * Robolectric tests for the terms-and-conditions activity, each built fresh through start(), which
 * runs the full lifecycle with the given extras. One helper compares the window size against the
 * display minus the padding dimensions. Another fires the clickable span at the end of the
 * description. startOnline registers a connected Wi-Fi network before that tap, so the online path
 * is exercised instead of the offline dialog. The tests read the activity's package-visible web
 * view, layout and progress bar, and drive the shadow web view's clients directly to simulate
 * progress and load errors.
 */
package com.teltario.setupwizard.termandconditions.webviewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teltario.setupwizard.suwinspireasushtmlviewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsWebViewTest
{
  /**
   * setup() drives create, start, resume and visible, so views and window attributes exist when
   * the controller is returned.
   */
  private static ActivityController<TermsAndConditionsWebView> start(Bundle extras)
  {
    return Robolectric.buildActivity(TermsAndConditionsWebView.class, new Intent().putExtras(extras)).setup();
  }

  private static void assertWindowFitsDisplay(TermsAndConditionsWebView activity)
  {
    Point display = new Point();
    activity.getWindowManager().getDefaultDisplay().getSize(display);
    // Padding applies on both sides, hence the factor of two; for example, a 1080-pixel-wide
    // display with 40-pixel padding expects a window width of 1000.
    int padX = 2 * activity.getResources().getDimensionPixelSize(R.dimen.terms_conditions_horizontal_padding);
    int padY = 2 * activity.getResources().getDimensionPixelSize(R.dimen.terms_conditions_vertical_padding);
    assertEquals(display.x - padX, activity.getWindow().getAttributes().width);
    assertEquals(display.y - padY, activity.getWindow().getAttributes().height);
  }

  private static void tapLearnMore(TermsAndConditionsWebView activity)
  {
    TextView description = activity.findViewById(R.id.inspire_asus_description);
    Spanned text = (Spanned)description.getText();
    ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
    // The link must be the trailing part of the description, ending exactly at the text's end; an
    // empty span array would throw here.
    assertEquals(text.length(), text.getSpanEnd(spans[0]));
    spans[0].onClick(description);
  }

  private static TermsAndConditionsWebView startOnline()
  {
    TermsAndConditionsWebView activity = start(new Bundle()).get();
    // The network is registered after the activity has started but before the tap, so the tap sees
    // a connected Wi-Fi network.
    shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
      ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    tapLearnMore(activity);
    return activity;
  }

  @Test
  public void opensWithThemeColourSizeMessagesAndLink()
  {
    Bundle extras = new Bundle();
    extras.putInt("theme_color", 0xFFFF0000);
    TermsAndConditionsWebView coloured = start(extras).get();
    assertEquals(0xFFFF0000, ((TextView)coloured.findViewById(R.id.terms_conditions_title)).getCurrentTextColor());

    TermsAndConditionsWebView plain = start(new Bundle()).get();
    // Inflating the layout directly yields its declared colour, so without the extra the title
    // must keep that default.
    TextView inflated = LayoutInflater.from(plain).inflate(R.layout.terms_conditions_layout, null).findViewById(R.id.terms_conditions_title);
    assertEquals(inflated.getCurrentTextColor(), ((TextView)plain.findViewById(R.id.terms_conditions_title)).getCurrentTextColor());
    assertWindowFitsDisplay(plain);

    CharSequence message = ((TextView)plain.findViewById(R.id.agreement_msg_8)).getText();
    // The message is rendered from markup: no tag may remain as literal text, and exactly one bold
    // or italic span must result.
    assertFalse(message.toString().contains("<"));
    assertEquals(1, ((Spanned)message).getSpans(0, message.length(), StyleSpan.class).length);
    String description = ((TextView)plain.findViewById(R.id.inspire_asus_description)).getText().toString();
    assertTrue(description.endsWith(plain.getString(R.string.learn_more_dialog_inspire_asus_link)));

    // A touch outside the window must not finish the activity.
    plain.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
    assertFalse(plain.isFinishing());
  }

  @Test
  public void agreeAndDisagreeFinishWithTheirResultAndFade()
  {
    // Each pair is a button id and the result code it must set; a new activity is needed per pair
    // because the click finishes it.
    int[][] buttonsAndResults = { { R.id.button_agree, Activity.RESULT_OK }, { R.id.button_disagree, Activity.RESULT_CANCELED } };
    for (int[] buttonAndResult : buttonsAndResults)
    {
      TermsAndConditionsWebView activity = start(new Bundle()).get();
      activity.findViewById(buttonAndResult[0]).performClick();
      assertEquals(buttonAndResult[1], shadowOf(activity).getResultCode());
      assertTrue(activity.isFinishing());
      assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
      assertEquals(android.R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
  }

  @Test
  public void learnMoreOnlineLoadsOnceAndProgressHidesTheBar()
  {
    TermsAndConditionsWebView activity = startOnline();
    ShadowWebView webView = shadowOf(activity.dataCollectionWebView);
    assertEquals(View.VISIBLE, activity.webviewLayout.getVisibility());
    assertEquals(activity.getString(R.string.learn_more_dialog_inspire_asus_link), webView.getLastLoadedUrl());
    assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    assertEquals(0, activity.progressBar.getProgress());

    // Progress below 100 only moves the bar, while reaching 100 hides it.
    webView.getWebChromeClient().onProgressChanged(activity.dataCollectionWebView, 60);
    assertEquals(60, activity.progressBar.getProgress());
    assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    webView.getWebChromeClient().onProgressChanged(activity.dataCollectionWebView, 100);
    assertEquals(View.GONE, activity.progressBar.getVisibility());

    // Tapping again after the panel is hidden must reshow it, and the bar stays gone, which shows
    // that no second load starts.
    activity.webviewLayout.setVisibility(View.GONE);
    tapLearnMore(activity);
    assertEquals(View.VISIBLE, activity.webviewLayout.getVisibility());
    assertEquals(View.GONE, activity.progressBar.getVisibility());
  }

  @Test
  public void loadErrorShowsTheErrorTextForGood()
  {
    TermsAndConditionsWebView activity = startOnline();
    // Once the web view client has reported an error, a later tap must still leave the web view
    // gone and the error text visible.
    shadowOf(activity.dataCollectionWebView).getWebViewClient().onReceivedError(activity.dataCollectionWebView, -2, "", "");
    tapLearnMore(activity);
    assertEquals(View.GONE, activity.dataCollectionWebView.getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.data_collection_error_textview).getVisibility());
  }

  @Test
  public void okHidesThePanelAndKeepsTheActivity()
  {
    TermsAndConditionsWebView activity = startOnline();
    // OK hides only the panel; the activity remains open for agree or disagree.
    activity.findViewById(R.id.ok_button).performClick();
    assertEquals(View.GONE, activity.webviewLayout.getVisibility());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void learnMoreOfflineOffersOkOrWifiSettings()
  {
    TermsAndConditionsWebView activity = start(new Bundle()).get();
    // No network was registered, so the tap must show an alert dialog instead of the panel.
    tapLearnMore(activity);
    assertEquals(View.GONE, activity.webviewLayout.getVisibility());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // Idling the main looper runs the queued dismissal, so isShowing reflects the click.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertNull(shadowOf(activity).getNextStartedActivity());

    tapLearnMore(activity);
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("android.settings.WIFI_SETTINGS", started.getAction());
    // The flag is masked because other flags may also be set; only NEW_TASK is required.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  @Test
  public void rotationKeepsTheActivityAndResizesTheWindow()
  {
    ActivityController<TermsAndConditionsWebView> controller = start(new Bundle());
    TermsAndConditionsWebView activity = controller.get();
    // Applying landscape qualifiers as a configuration change must keep the same instance rather
    // than recreate it, and must resize the window for the rotated display.
    RuntimeEnvironment.setQualifiers("+land");
    controller.configurationChange();
    assertSame(activity, controller.get());
    assertWindowFitsDisplay(activity);
  }
}
