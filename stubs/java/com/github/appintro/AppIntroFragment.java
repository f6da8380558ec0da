/*
 * Stand-in for AppIntro (com.github.AppIntro:AppIntro, JitPack only: not served by the
 * registries), written from the app's callers. The plain slide made from a SliderPage.
 */
package com.github.appintro;

import com.github.appintro.model.SliderPage;

import sk.lorlevia.shmuapp.R;

public final class AppIntroFragment extends AppIntroBaseFragment {

  public static final Companion Companion = new Companion();

  @Override
  protected int getLayoutId() {
    return R.layout.appintro_fragment_intro;
  }

  public static final class Companion {

    private Companion() {
    }

    public AppIntroFragment newInstance(SliderPage sliderPage) {
      AppIntroFragment fragment = new AppIntroFragment();
      fragment.setArguments(sliderPage.toBundle());
      return fragment;
    }
  }
}
