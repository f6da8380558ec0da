/*
 * Stand-in for the changelog dialog library (com.github.MFlisar:changelog, JitPack only: not
 * served by the registries), written from the app's callers. buildAndShowDialog reads the given
 * R.xml resource: each element with a versionCode or versionName attribute is a release (header
 * "versionName (date)"), the text of each element inside it is one entry. Releases below the
 * minimum version are left out; with no entries left no dialog is shown, else a plain AlertDialog
 * lists them (entries with a bullet if asked) with the title and one OK button.
 */
package com.michaelflisar.changelog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ChangelogBuilder {

  private int xmlRes;
  private boolean useBulletList;
  private int minVersionToShow = Integer.MIN_VALUE;
  private String title;
  private String okButtonLabel;

  public ChangelogBuilder withXmlFile(int xmlRes) {
    this.xmlRes = xmlRes;
    return this;
  }

  public ChangelogBuilder withUseBulletList(boolean useBulletList) {
    this.useBulletList = useBulletList;
    return this;
  }

  /** Only releases whose versionCode is at least this are shown. */
  public ChangelogBuilder withMinVersionToShow(int minVersion) {
    this.minVersionToShow = minVersion;
    return this;
  }

  public ChangelogBuilder withTitle(String title) {
    this.title = title;
    return this;
  }

  public ChangelogBuilder withOkButtonLabel(String label) {
    this.okButtonLabel = label;
    return this;
  }

  /** Shows the entries in a light or dark AlertDialog; returns without a dialog when none. */
  public void buildAndShowDialog(Activity activity, boolean darkTheme) {
    String text;
    try {
      text = readEntries(activity.getResources().getXml(xmlRes));
    } catch (Exception e) {
      throw new IllegalStateException("Unreadable changelog resource " + xmlRes, e);
    }
    if (text.isEmpty()) {
      return;
    }
    new AlertDialog.Builder(activity, darkTheme ? android.R.style.Theme_DeviceDefault_Dialog_Alert
        : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        .setTitle(title)
        .setMessage(text)
        .setPositiveButton(okButtonLabel != null ? okButtonLabel : activity.getString(android.R.string.ok), null)
        .show();
  }

  private String readEntries(XmlResourceParser parser) throws Exception {
    StringBuilder text = new StringBuilder();
    String header = null;
    List<String> entries = new ArrayList<>();
    int releaseDepth = -1;
    boolean shown = false;
    for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
      if (event == XmlPullParser.START_TAG && releaseDepth < 0
          && (parser.getAttributeValue(null, "versionCode") != null || parser.getAttributeValue(null, "versionName") != null)) {
        releaseDepth = parser.getDepth();
        shown = parser.getAttributeIntValue(null, "versionCode", Integer.MAX_VALUE) >= minVersionToShow;
        String name = parser.getAttributeValue(null, "versionName");
        String date = parser.getAttributeValue(null, "date");
        header = (name != null ? name : parser.getAttributeValue(null, "versionCode")) + (date != null ? " (" + date + ")" : "");
        entries.clear();
      } else if (event == XmlPullParser.TEXT && releaseDepth >= 0 && parser.getDepth() > releaseDepth && !parser.getText().trim().isEmpty()) {
        entries.add((useBulletList ? "\u2022 " : "") + parser.getText().trim());
      } else if (event == XmlPullParser.END_TAG && parser.getDepth() == releaseDepth) {
        if (shown && !entries.isEmpty()) {
          text.append(text.length() > 0 ? "\n\n" : "").append(header).append('\n').append(String.join("\n", entries));
        }
        releaseDepth = -1;
      }
    }
    parser.close();
    return text.toString();
  }
}
