/*
 * Plays MainActivity under Robolectric and reads or plants its private state by reflection:
 * laneTrouble and laneHitTime per lane, stickCount, roadieState, lastHitTime and progress. The
 * first test lets the game's own timer run on the main looper until ResultActivity starts. The
 * other tests call onTick by hand, so the test controls each step. Taps are mapped from drum image
 * coordinates into the window, so they land where the picture shows the part. Field names are
 * plain strings here, so renaming one in MainActivity breaks these tests only at run time.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Index of the stickcase in the per-lane arrays; the repair and ending tests use lane 2 for
     * the pedal.
     */
    private static final int STICKCASE = 3;

    @Before
    public void giveSoundLengths() throws Exception {
        // Robolectric's media player is told the sound lengths before the activity plays any
        // sound.
        HostSounds.giveLengths(RuntimeEnvironment.getApplication());
    }

    @Test
    public void gameRunsOnItsTimerUntilTheBarIsFullThenOpensTheResult() throws Exception {
        Intent game = StartScreenTest.openFromStart(R.string.btnStart);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        TextView seconds = activity.findViewById(R.id.txtBarCount);
        ProgressBar bar = activity.findViewById(R.id.pbZawazawa);
        // The test keeps the array object itself, so it sees the game's later writes without
        // reading the field again.
        boolean[] trouble = get(activity, "laneTrouble");

        Intent result = null;
        boolean troubled = false;
        // Each turn sleeps for real and advances the looper by 20 ms, so the game timer fires. The
        // two-minute wall-clock cap ends the loop if the result screen never opens, and the
        // assertions below then fail.
        long deadline = System.currentTimeMillis() + 120_000;
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Trouble is sampled on every turn because a repair clears it; one sighting is enough.
            for (boolean t : trouble) {
                troubled |= t;
            }
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue("parts got into trouble", troubled);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // 1000 is a full bar. The seconds survived reach the result screen as the SECONDS extra
        // and must match the txtBarCount text.
        assertEquals(1000, bar.getProgress());
        int survived = result.getIntExtra("SECONDS", -1);
        assertTrue(survived > 0);
        assertEquals(activity.getString(R.string.txtBarCount, survived), seconds.getText().toString());
    }

    @Test
    public void stickcaseLosesSticksBeforeItsTroubleAndARepairGivesThemBack() throws Exception {
        MainActivity activity = openGame();
        long[] hitTime = get(activity, "laneHitTime");
        // Setting every other lane's hit time to 2^40 pushes it far out of reach, which leaves the
        // stickcase as the only lane the ticks act on.
        for (int lane : new int[] {0, 1, 2, 4}) {
            hitTime[lane] = 1L << 40;
        }
        boolean[] trouble = get(activity, "laneTrouble");
        // The case starts with 4 sticks, and the first loss already shows the trouble_1 picture.
        tickUntil(activity, () -> (int) get(activity, "stickCount") < 4);
        assertEquals(R.drawable.drum_stickcase_trouble_1, imageOf(activity, R.id.imgStickcase));
        // (270, 120) in the drum image is where the test taps the stickcase; the repair then
        // refills it to 4.
        tap(activity, 270, 120);
        repairs(activity);
        assertEquals(4, (int) get(activity, "stickCount"));
        assertEquals(R.drawable.drum_stickcase, imageOf(activity, R.id.imgStickcase));

        List<Integer> counts = new ArrayList<>();
        // Records each new stick count once on the way down. laneTrouble for the stickcase must
        // turn on only when the count reaches 1, so 3 and 2 pass without trouble and the loop
        // stops at 1.
        tickUntil(activity, () -> {
            int count = get(activity, "stickCount");
            if (count != 4 && !counts.contains(count)) {
                counts.add(count);
                assertEquals(count == 1, trouble[STICKCASE]);
            }
            return trouble[STICKCASE];
        });
        assertEquals(Arrays.asList(3, 2, 1), counts);
    }

    @Test
    public void tapDuringRepairIsQueuedAndRepairedNext() throws Exception {
        MainActivity activity = openGame();
        // All hit times are pushed out and two troubles are planted by hand, so only the repairs
        // the test asks for happen.
        Arrays.fill((long[]) get(activity, "laneHitTime"), 1L << 40);
        boolean[] trouble = get(activity, "laneTrouble");
        trouble[1] = true;
        trouble[2] = true;
        tap(activity, 50, 120);
        // A second tap lands while roadieState is 2, the repairing state, so the pedal at (145,
        // 140) must wait until lane 1 is done.
        tickUntil(activity, () -> (int) get(activity, "roadieState") == 2);
        tap(activity, 145, 140);
        repairs(activity);
        // After the first repair only lane 1 is clear. The queued pedal is repaired in the next
        // cycle without another tap.
        assertFalse(trouble[1]);
        assertTrue(trouble[2]);
        repairs(activity);
        assertFalse(trouble[2]);
        assertEquals(R.drawable.drum_pedal, imageOf(activity, R.id.imgPedal));
    }

    @Test
    public void troublesComeAtAShorterIntervalAtEachSpeedStage() throws Exception {
        MainActivity activity = openGame();
        List<Long> gaps = new ArrayList<>();
        long last = 0;
        // At 125 ms a tick (400 ticks are 50 s in tickUntil), 70 * 8 ticks are 70 s of game time.
        for (int i = 0; i < 70 * 8; i++) {
            tick(activity);
            // Clearing every trouble after each tick keeps repairs from getting in the way of the
            // hit timing.
            Arrays.fill((boolean[]) get(activity, "laneTrouble"), false);
            long hit = get(activity, "lastHitTime");
            // Each new gap between hits is recorded once, in the order it first appears. The first
            // gap is measured from 0, so the first hit must fall at 2000.
            if (hit != last && !gaps.contains(hit - last)) {
                gaps.add(hit - last);
            }
            last = hit;
        }
        assertEquals(Arrays.asList(2000L, 1500L, 1000L, 500L, 250L), gaps);
    }

    @Test
    public void endingPlaysTheOnePedalSetOnlyWhenThePedalIsInTrouble() throws Exception {
        // Runs once with the pedal (lane 2) in trouble and once with lane 0, each on a fresh
        // screen.
        for (int lane : new int[] {2, 0}) {
            MainActivity activity = openGame();
            ((boolean[]) get(activity, "laneTrouble"))[lane] = true;
            set(activity, "progress", 999);
            tick(activity);
            tick(activity);
            String legs = activity.getResources().getResourceEntryName(imageOf(activity, R.id.imgDrummerBottom));
            // The entry name is the failure message, so a failure shows which legs picture was
            // set.
            assertEquals(legs, lane == 2, legs.startsWith("drummer_bottom_1pedal"));
        }
    }

    /** The game laid out on the screen, its ticks run by hand rather than by its timer. */
    private static MainActivity openGame() {
        return Robolectric.buildActivity(MainActivity.class).create().start().visible().windowFocusChanged(true).get();
    }

    private static void tick(MainActivity activity) throws Exception {
        // onTick is private, so it is reached by reflection; one call is one game tick.
        Method onTick = MainActivity.class.getDeclaredMethod("onTick");
        onTick.setAccessible(true);
        onTick.invoke(activity);
    }

    /** Ticks until the check holds, for at most 50 s of game time. */
    private static void tickUntil(MainActivity activity, Check check) throws Exception {
        // The check runs once more after the loop, so running out of 400 ticks fails the test
        // instead of passing quietly.
        for (int i = 0; i < 400 && !check.holds(); i++) {
            tick(activity);
        }
        assertTrue(check.holds());
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    /** Ticks until the roadie has finished the repair he is walking to or doing. */
    private static void repairs(MainActivity activity) throws Exception {
        // Waiting for state 2 first matters: a roadie still walking is not yet in 2, and a check
        // for "not 2" alone would return at once.
        tickUntil(activity, () -> (int) get(activity, "roadieState") == 2);
        tickUntil(activity, () -> (int) get(activity, "roadieState") != 2);
    }

    /** Taps the point of the drum base image at (x, y), where the player sees it. */
    private static void tap(MainActivity activity, float x, float y) {
        ImageView drums = activity.findViewById(R.id.imgDrumset);
        float[] point = {x, y};
        // The image matrix maps image pixels to view pixels and covers the picture's scaling; the
        // view's offset in the window is added after.
        drums.getImageMatrix().mapPoints(point);
        int[] at = new int[2];
        drums.getLocationInWindow(at);
        activity.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0] + at[0], point[1] + at[1], 0));
    }

    private static int imageOf(MainActivity activity, int id) {
        // Compares by the resource id the drawable was created from, which Robolectric's drawable
        // shadow records.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(MainActivity activity, String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(activity);
    }

    private static void set(MainActivity activity, String name, Object value) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(activity, value);
    }
}
