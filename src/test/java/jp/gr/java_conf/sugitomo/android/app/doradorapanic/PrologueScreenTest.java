/*
 * Drives PrologueActivity under Robolectric. Opened from the start screen, the story must loop its
 * music, pause and resume it with the activity, and turn one page per touch-down through eight
 * pages. After the last page it must open the start screen, drop the music and ignore later taps.
 * A second test checks that only ACTION_DOWN turns a page and that a stop and restart goes back to
 * page one. The private mediaPlayer and soundPool fields are read by reflection, and pages are
 * matched by resource names built from the page number.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PrologueScreenTest {

    @Before
    public void giveSoundLengths() throws Exception {
        // Sound lengths are registered before the activity creates its music player.
        HostSounds.giveLengths(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storyTurnsAPageEachTapWithMusicAndEndsOnTheStartScreen() throws Exception {
        Intent story = StartScreenTest.openFromStart(R.string.btnStory);
        ActivityController<PrologueActivity> controller =
                Robolectric.buildActivity(PrologueActivity.class, story).setup();
        PrologueActivity prologue = controller.get();
        MediaPlayer music = music(prologue);
        assertTrue(music.isLooping());
        assertTrue(music.isPlaying());
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());

        // Each page is checked before its tap, so nothing may start during pages 1 to 7, and the
        // eighth tap is the one that leaves.
        for (int page = 1; page <= 8; page++) {
            assertPage(prologue, page);
            assertEquals(null, shadowOf(prologue).getNextStartedActivity());
            tap(prologue, MotionEvent.ACTION_DOWN);
        }
        assertEquals(StartActivity.class.getName(),
                shadowOf(prologue).getNextStartedActivity().getComponent().getClassName());
        // After the last page the field is null: the player has been let go.
        assertEquals(null, music(prologue));
        // A tap after the end must start nothing more.
        tap(prologue, MotionEvent.ACTION_DOWN);
        assertEquals(null, shadowOf(prologue).getNextStartedActivity());
        // The touch sound must have played on the activity's SoundPool at least once.
        assertTrue(shadowOf((SoundPool) field(prologue, "soundPool")).wasResourcePlayed(R.raw.se_touch));
    }

    @Test
    public void onlyATouchDownTurnsAPageAndEveryStartShowsPageOne() throws Exception {
        ActivityController<PrologueActivity> controller =
                Robolectric.buildActivity(PrologueActivity.class).setup();
        PrologueActivity prologue = controller.get();
        // Only the down turns a page: a down, an up and a move together end on page 2.
        tap(prologue, MotionEvent.ACTION_DOWN);
        tap(prologue, MotionEvent.ACTION_UP);
        tap(prologue, MotionEvent.ACTION_MOVE);
        assertPage(prologue, 2);
        controller.pause().stop().restart().start().resume();
        assertPage(prologue, 1);
    }

    private static void assertPage(PrologueActivity prologue, int page) {
        Drawable image = ((ImageView) prologue.findViewById(R.id.imgProMain)).getDrawable();
        // Page n shows drawable prologue_n and string txtDialoguen, both found by name, so a new
        // page needs both resources.
        assertEquals(prologue.getResources().getIdentifier("prologue_" + page, "drawable", prologue.getPackageName()),
                shadowOf(image).getCreatedFromResId());
        // Every page but 5 must show a running AnimationDrawable; page 5 must not.
        assertEquals(page != 5, image instanceof AnimationDrawable && ((AnimationDrawable) image).isRunning());
        int line = prologue.getResources().getIdentifier("txtDialogue" + page, "string", prologue.getPackageName());
        assertEquals(prologue.getString(line), ((TextView) prologue.findViewById(R.id.txtProDialogue)).getText());
    }

    private static void tap(PrologueActivity prologue, int action) {
        // Any position works; only the action matters to the screen.
        prologue.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private static MediaPlayer music(PrologueActivity prologue) throws Exception {
        return (MediaPlayer) field(prologue, "mediaPlayer");
    }

    private static Object field(PrologueActivity prologue, String name) throws Exception {
        Field field = PrologueActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(prologue);
    }
}
