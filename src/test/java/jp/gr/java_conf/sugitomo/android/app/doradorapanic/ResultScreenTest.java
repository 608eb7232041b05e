/*
 * Opens ResultActivity with a chosen SECONDS extra and checks the rating it shows. 62 rates good,
 * with a running animated image; 46 to 61 rate normal; 45 or no extra rate bad. The good test also
 * checks that its buttons open the start screen and a new game, and that back does not finish the
 * activity.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    @Test
    public void goodResultShowsItsAnimatedImageAndButtonsOpenStartAndANewGame() {
        ResultActivity result = open(62);
        assertRating(result, R.string.txtResultGood, R.drawable.result_good, 62);
        assertTrue(((AnimationDrawable) ((ImageView) result.findViewById(R.id.imgResult)).getDrawable()).isRunning());

        assertEquals(StartActivity.class.getName(), StartScreenTest.click(result, R.string.btnStart));
        assertEquals(MainActivity.class.getName(), StartScreenTest.click(result, R.string.btnRestart));
        result.onBackPressed();
        assertFalse(result.isFinishing());
    }

    @Test
    public void ratingIsNormalFrom46To61AndBadBelowOrWithoutSeconds() {
        assertRating(open(61), R.string.txtResultNormal, R.drawable.result_normal, 61);
        assertRating(open(46), R.string.txtResultNormal, R.drawable.result_normal, 46);
        assertRating(open(45), R.string.txtResultBad, R.drawable.result_bad, 45);
        // With no extra, the message must read 0, so a missing value counts as 0 seconds, which
        // rates bad.
        assertRating(open(null), R.string.txtResultBad, R.drawable.result_bad, 0);
    }

    private static ResultActivity open(Integer seconds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        // Null leaves the extra out rather than setting it to 0, which gives the missing case.
        if (seconds != null) {
            intent.putExtra("SECONDS", seconds);
        }
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static void assertRating(ResultActivity result, int message, int image, int seconds) {
        // The message resource is a format string filled with the seconds, for example 61 for the
        // normal text.
        assertEquals(result.getString(message, seconds),
                ((TextView) result.findViewById(R.id.txtResultMsg)).getText().toString());
        assertEquals(image,
                shadowOf(((ImageView) result.findViewById(R.id.imgResult)).getDrawable()).getCreatedFromResId());
    }
}
