/*
 * Stand-in for the open-source-licences screen of play-services-oss-licenses (not served by the
 * registries), written from the app's callers: a plain Activity that shows its title. The real
 * one lists licences that a Gradle plugin collects at build time; no such list exists here.
 * Needs its <activity> entry in the app's manifest (the real AAR's manifest would bring it).
 */
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import sk.lorlevia.shmuapp.R;

public class OssLicensesMenuActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.oss_license_title);
    TextView text = new TextView(this);
    text.setText(R.string.oss_license_title);
    setContentView(text);
  }
}
