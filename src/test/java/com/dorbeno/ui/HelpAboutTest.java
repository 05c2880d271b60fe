/*
 * Checks that the help screen loads a bundled HTML page from the assets only under the Chinese
 * locale, and that the about screen shows its title and version name. The class runs on the plain
 * Robolectric runner, with no server and no login.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dorbeno.securitycheck.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The help page from the assets, and the app's version. */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {

    @Test
    @Config(qualifiers = "zh")
    public void helpLoadsTheShippedChinesePage() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        String url = shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl();
        assertEquals("file:///android_asset/helpHtml/htmls/help_zh.html", url);
        try (InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // readNBytes(15) reads exactly the length of "<!DOCTYPE html>", or fewer bytes if the
            // file is shorter.
            assertEquals("<!DOCTYPE html>", new String(page.readNBytes(15), "UTF-8"));
        }
    }

    @Test
    public void helpLoadsNothingInAnotherLanguage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Without the zh qualifier the WebView is given no URL at all.
        assertNull(shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.tv_title_middle)).getText().toString());
    }
}
