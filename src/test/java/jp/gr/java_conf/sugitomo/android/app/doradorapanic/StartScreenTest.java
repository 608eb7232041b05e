/*
 * Launches StartActivity from the package's launcher intent. n's static methods are spied through
 * mockStatic, so the test can see the screen pass itself to n.a. It then checks that the banner
 * kept a request and that the start, help and story buttons open their screens. Its static helpers
 * serve the other screen tests: click presses the button with a given text and names the screen it
 * opened.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.n;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Opens the app as Android does, from its launcher entry: this is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherOpensStartScreenWhichStartsAdsAndOpensEachScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        StartActivity start;
        // CALLS_REAL_METHODS keeps n.a running, so its listener still fires while the call is
        // recorded. The static mock lasts only inside this block.
        try (MockedStatic<n> ads = mockStatic(n.class, CALLS_REAL_METHODS)) {
            start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
            ads.verify(() -> n.a(same(start), any()));
        }
        AdView banner = start.findViewById(R.id.adView);
        // The field is private and set only by AdView.b, so a non-null value means the screen
        // asked the banner to load.
        Field request = AdView.class.getDeclaredField("request");
        request.setAccessible(true);
        assertNotNull("the banner was asked to load a request", request.get(banner));

        assertEquals(MainActivity.class.getName(), click(start, R.string.btnStart));
        assertEquals(HelpActivity.class.getName(), click(start, R.string.btnHelp));
        assertEquals(PrologueActivity.class.getName(), click(start, R.string.btnStory));

        start.onBackPressed();
        assertFalse(start.isFinishing());
    }

    /** Opens the start screen, presses the button with that word and gives the screen it started. */
    static Intent openFromStart(int word) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(start, word);
        return shadowOf(start).peekNextStartedActivity();
    }

    /** Clicks the button with that word and tells which screen it opened. */
    static String click(Activity activity, int word) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        Button button = find(content, activity.getString(word));
        button.performClick();
        // getNextStartedActivity removes the intent it returns, so each click reads only the
        // screen its own press started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Depth-first search for the first button whose text equals the word. It gives null when none
     * matches, and click then fails with NullPointerException.
     */
    private static Button find(ViewGroup group, String word) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && word.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = find((ViewGroup) child, word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
