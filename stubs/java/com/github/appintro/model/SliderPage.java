/*
 * Stand-in for AppIntro (com.github.AppIntro:AppIntro, JitPack only: not served by the
 * registries), written from the app's callers. The content of one plain slide: title, description, image and background colour.
 */
package com.github.appintro.model;

import android.os.Bundle;

import com.github.appintro.AppIntroBaseFragment;

public final class SliderPage {

  private final CharSequence title;
  private final CharSequence description;
  private final int imageDrawable;
  private final int backgroundColor;

  public SliderPage(CharSequence title, CharSequence description, int imageDrawable, int backgroundColor) {
    this.title = title;
    this.description = description;
    this.imageDrawable = imageDrawable;
    this.backgroundColor = backgroundColor;
  }

  /** Fragment arguments that AppIntroBaseFragment shows. */
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putCharSequence(AppIntroBaseFragment.ARG_TITLE, title);
    bundle.putCharSequence(AppIntroBaseFragment.ARG_DESC, description);
    bundle.putInt(AppIntroBaseFragment.ARG_DRAWABLE, imageDrawable);
    bundle.putInt(AppIntroBaseFragment.ARG_BG_COLOR, backgroundColor);
    return bundle;
  }
}
