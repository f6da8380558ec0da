/*
 * Stand-in for android-maps-utils' IconGenerator, written from the app's callers: it lays out its
 * content view (a TextView for makeIcon(text), or the view given to setContentView) over the set
 * background and draws it into a bitmap for a marker icon.
 */
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class IconGenerator {
  private final TextView textView;
  private View contentView;
  private Drawable background;

  public IconGenerator(Context context) {
    this.textView = new TextView(context);
    this.contentView = textView;
  }

  public void setContentView(View contentView) {
    this.contentView = contentView;
  }

  public void setBackground(Drawable background) {
    this.background = background;
  }

  public void setTextAppearance(Context context, int resId) {
    textView.setTextAppearance(resId);
  }

  public Bitmap makeIcon(CharSequence text) {
    textView.setText(text);
    return makeIcon();
  }

  public Bitmap makeIcon() {
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    contentView.measure(unspecified, unspecified);
    int width = Math.max(1, contentView.getMeasuredWidth());
    int height = Math.max(1, contentView.getMeasuredHeight());
    contentView.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    if (background != null) {
      background.setBounds(0, 0, width, height);
      background.draw(canvas);
    }
    contentView.draw(canvas);
    return bitmap;
  }

  /** Stand-in only: the text of the last makeIcon(text). */
  public CharSequence getText() {
    return textView.getText();
  }
}
