/*
 * Builds the terms-and-conditions activity under Robolectric with native graphics, optionally
 * passing a theme colour taken from the theme_color system property. It then draws the activity's
 * decor view into an ARGB bitmap, writes it as a lossless PNG and prints the file path.
 */
package com.teltario.setupwizard.termandconditions.webviewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the setup wizard's part (the intent and its extras) and the screen's (drawing
 * the window into target/terms_conditions.png). Run it with -Dtest=TermsAndConditionsLaunch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TermsAndConditionsLaunch
{
  @Test
  public void launch() throws Exception
  {
    Intent intent = new Intent().putExtras(new Bundle());
    // The property goes through Color.parseColor, so a malformed value throws before the activity
    // is built; when the property is absent, no extra is added.
    String themeColor = System.getProperty("theme_color");
    if (themeColor != null) {
      intent.putExtra("theme_color", Color.parseColor(themeColor));
    }
    TermsAndConditionsWebView activity = Robolectric.buildActivity(TermsAndConditionsWebView.class, intent).setup().get();
    View decor = activity.getWindow().getDecorView();
    // setup() has already run layout, so the decor has a real size here; a zero width or height
    // would make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    String path = "target/terms_conditions.png";
    try (FileOutputStream out = new FileOutputStream(path)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println(path);
  }
}
