/*
 * Opens the help screen the way its start-screen button does. Checks that the WebView loaded the
 * asset page named by file_help, and that the page really is in the assets and mentions the
 * roadie. Also checks that the start button opens the start screen and that back does not finish
 * the activity.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    @Test
    public void helpShowsThePageFromTheAssetsAndStartGoesBack() throws Exception {
        Intent open = StartScreenTest.openFromStart(R.string.btnHelp);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();

        String page = help.getString(R.string.file_help);
        WebView web = help.findViewById(R.id.webHelp);
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        try (InputStream asset = help.getAssets().open(page)) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("roadie"));
        }

        assertEquals(StartActivity.class.getName(), StartScreenTest.click(help, R.string.btnStart));
        help.onBackPressed();
        assertFalse(help.isFinishing());
    }
}
