/*
 * Runs a timed drum-kit game. A 125 ms timer posts onTick to the main thread. In phase 0 each tick
 * can put a drum part into trouble, fills a bar from the parts still in trouble and animates the
 * drummer, while touches send a roadie to walk to a part and repair it. When the bar reaches 1000,
 * phase 1 plays a random ending clip with its matching frame row, and phase 2 opens ResultActivity
 * with the elapsed seconds. Touch rectangles and roadie stops are image coordinates scaled once in
 * onWindowFocusChanged, which must run before touches or walking use them.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is both game loop and view controller. Game state is changed only from main-thread
 * callbacks, because the timer thread does nothing but post onTick to the handler.
 */
public class MainActivity extends Activity {

    /**
     * Shows progress on the 0 to 1000 scale set in onCreate; reaching the top ends play.
     */
    private ProgressBar zawazawaBar;
    private TextView barCountText;
    private ImageView drumsetView;
    private ImageView roadieView;
    private ImageView stickFlyingView;
    /**
     * Indexed by lane: 0 crash L, 1 drink, 2 pedal, 3 stick case, 4 crash R. The per-lane arrays
     * below use the same index.
     */
    private ImageView[] partViews;
    private ImageView chinaView;
    private ImageView hihatView;
    private ImageView drummerTopView;
    private ImageView drummerBottomView;
    /**
     * Per-lane repair pose, shown instead of roadieView while the roadie works on that lane.
     */
    private ImageView[] roadieRepairViews;

    private MediaPlayer bgm;
    /**
     * Built with a single stream, so a touch sound played while another is still sounding has to
     * share that one stream.
     */
    private SoundPool soundPool;
    private int touchSoundId;

    /**
     * Maps drum base image pixels to view pixels as offset + image * scale. Set once in
     * onWindowFocusChanged.
     */
    private float scale;
    private int offsetX;
    private int offsetY;
    /**
     * Limits the layout pass in onWindowFocusChanged to one run, because focus changes can repeat.
     */
    private boolean layoutDone;

    /**
     * [lane][0] is the normal part image and [lane][1] its trouble image.
     */
    private int[][] partImages;
    /**
     * Idle drumming loops: seven rows of 16 steps. A zero entry ends a row early and makes
     * updateDrums pick a new random row.
     */
    private int[][] drummerTopFrames;
    /**
     * Swing flag bits for each drummerTopFrames step, in the same shape. Rows left at zero swing
     * no cymbal.
     */
    private int[][] topFlags;
    /**
     * Drummer loop shown while the stick case is in trouble. It is 8 frames repeated to 16, so
     * colIndex can index it directly.
     */
    private int[] trbFrames;
    /**
     * Played once, one frame per tick, after a stick is lost but before the case goes into
     * trouble.
     */
    private int[] stickGetFrames;
    /**
     * Leg frames alternated by bottomFrame each playing tick; trbBottomFrames replaces them while
     * the pedal is in trouble.
     */
    private int[] pedalFrames;
    private int[] trbBottomFrames;
    /**
     * Ending patterns used when the pedal is in trouble, one row per entry of endSoundsA. Each row
     * is played once, one step per tick, up to its first zero entry.
     */
    private int[][] frameSetA;
    /**
     * Ending patterns used when the pedal is fine, one row per entry of endSoundsB. Rows are read
     * the same way as frameSetA.
     */
    private int[][] frameSetB;
    /**
     * Swing bits per ending step, in the same shape as frameSetA.
     */
    private int[][] flagSetA;
    private int[][] flagSetB;
    /**
     * Leg frames for ending set A, parallel to frameSetA.
     */
    private int[][] bottomOneFrames;
    /**
     * Leg frames for ending set B, parallel to frameSetB.
     */
    private int[][] bottomTwoFrames;
    /**
     * Indexed [roadieDirection][roadieWalkFrame]. Direction 0 is used when walking towards larger
     * x, 1 towards smaller x.
     */
    private int[][] roadieFrames;

    /**
     * Roadie stop x for each lane, in drum base image pixels. Converted to lanePixelX once the
     * view is measured.
     */
    private static final int[] lanePositions = {7, 66, 121, 225, 276};
    /**
     * Added to progress on every playing tick while the lane is in trouble. The stick case (5)
     * fills the bar fastest, the crashes (1) slowest.
     */
    private static final int[] laneScores = {1, 3, 2, 5, 1};
    /**
     * Touch rectangle per lane as left, top, right, bottom in drum base image pixels. Edges are
     * inclusive, and where two rectangles share an edge the lower lane index wins, because the
     * touch loop stops at the first match.
     */
    private static final int[][] hitRects = {
            {0, 0, 186, 90},
            {0, 90, 105, 179},
            {106, 90, 185, 179},
            {186, 90, 345, 179},
            {186, 0, 345, 89}
    };
    /**
     * Elapsed seconds at which speedStage moves up one step. For example, at 8 s stage 0 becomes 1
     * and the gap between new troubles drops from 2000 to 1500 ms.
     */
    private static final int[] barThresholds = {8, 24, 48, 64, 999};
    /**
     * Minimum milliseconds between two new troubles, indexed by speedStage.
     */
    private static final long[] intervalMs = {2000, 1500, 1000, 500, 250};

    /**
     * lanePositions scaled into view pixels; compared with roadieView.getX() to detect arrival.
     */
    private int[] lanePixelX;
    /**
     * hitRects scaled into drumsetView pixels. The view's window position is added at touch time.
     */
    private int[][] hitBounds;

    // Roadie states; 0 means standing still
    private static final int ROADIE_ST_MOVE = 1;
    private static final int ROADIE_ST_REPAIR = 2;

    /**
     * Row and step in drummerTopFrames and topFlags. colIndex also indexes trbFrames and advances
     * on every playing tick, whichever drummer animation is shown.
     */
    private int rowIndex;
    private int colIndex;
    /**
     * Toggles between 0 and 1 each playing tick to alternate the two leg frames.
     */
    private int bottomFrame;
    /**
     * Chosen ending row. The same index picks the ending clip and the row in each current* array,
     * so sound, frames, flags and legs stay in step.
     */
    private int seqRow;
    /**
     * Step within the ending row; it only grows, one per phase 1 tick.
     */
    private int seqIndex;
    /**
     * Walking frame index, 0 or 1.
     */
    private int roadieWalkFrame;
    /**
     * elapsedMillis when the latest trouble was started; the spacing of new troubles is measured
     * from it.
     */
    private long lastHitTime;
    /**
     * Whole seconds of playing time. It is updated only in updateDrums, so the result shows the
     * second at which the bar filled, without the ending pattern.
     */
    private int elapsedSeconds;
    /**
     * Game clock advanced by 125 on each tick rather than read from the system clock, so time
     * while the timer is cancelled in onPause is not counted.
     */
    private long elapsedMillis;
    /**
     * Sum of laneScores over all troubled ticks; play ends once it reaches 1000.
     */
    private int progress;
    /**
     * One of 0, ROADIE_ST_MOVE or ROADIE_ST_REPAIR. After onCreate it is changed by updateDrums
     * and onTouchEvent.
     */
    private int roadieState;
    /**
     * 1 when the touched lane lies left of the roadie, so each walk step is negated; 0 otherwise.
     */
    private int roadieDirection;
    /**
     * Lane the roadie is walking to or repairing; -1 until the first touch.
     */
    private int activeLane;
    /**
     * Lane touched during a repair, started as soon as that repair ends. A later touch replaces
     * it; -1 when nothing is queued.
     */
    private int queuedLane;
    /**
     * Index into intervalMs, raised from barThresholds.
     */
    private int speedStage;
    /**
     * Sticks left in the case, 4 when full. Each stick-case hit takes one, and the case goes into
     * trouble when 1 is left.
     */
    private int stickCount;
    /**
     * Stick-get frames still to show; counts down once per tick.
     */
    private int stickGetRemaining;
    // Swing flag bits: 1 crash L swing, 2 crash L held, 4 crash R swing, 8 china swing,
    // 0x20 hi-hat closed, 0x40 hi-hat side swing, 0x80 hi-hat vertical swing
    private int swingFlags;
    /**
     * elapsedMillis when the current repair began; a repair ends 500 ms later.
     */
    private long repairStartTime;

    /**
     * True while a lane's part is broken and adding to progress.
     */
    private boolean[] laneTrouble;
    /**
     * elapsedMillis of the lane's last repair or stick loss. A lane is not picked for new trouble
     * within 1000 ms of it.
     */
    private long[] laneHitTime;

    /**
     * Created on the main thread in onCreate, so runnables posted to it run there.
     */
    private Handler handler;
    /**
     * Drives the 125 ms ticks; null while paused or after the result hand-off.
     */
    private Timer tickTimer;
    /**
     * Checked in onResume before a tick timer is created.
     */
    private boolean started;
    // 0 playing, 1 ending pattern, 2 show result
    private int phase;

    /**
     * Background loops. One is picked at random in onCreate and loops until the bar fills.
     */
    private static final int[] loopSounds = {
            R.raw.drumsolo_loop_007,
            R.raw.drumsolo_loop_008,
            R.raw.drumsolo_loop_009
    };
    /**
     * Ending clips used when the pedal is in trouble. Each index matches the same row of
     * frameSetA, flagSetA and bottomOneFrames.
     */
    private static final int[] endSoundsA = {
            R.raw.drumsolo_end_010_4,
            R.raw.drumsolo_end_011_1,
            R.raw.drumsolo_end_2_003,
            R.raw.drumsolo_end_2_007,
            R.raw.drumsolo_end_2_011,
            R.raw.drumsolo_end_2_013,
            R.raw.drumsolo_end_2_014
    };
    /**
     * Ending clips used when the pedal is fine. Each index matches the same row of frameSetB,
     * flagSetB and bottomTwoFrames.
     */
    private static final int[] endSoundsB = {
            R.raw.drumsolo_end_2_004,
            R.raw.drumsolo_end_2_005,
            R.raw.drumsolo_end_2_006,
            R.raw.drumsolo_end_2_008,
            R.raw.drumsolo_end_2_009,
            R.raw.drumsolo_end_2_010,
            R.raw.drumsolo_end_2_016
    };

    /**
     * Set together with the ending clip when the bar fills. They are null before phase 1, the only
     * phase that reads them.
     */
    private int[][] currentFrames;
    private int[][] currentBottomFrames;
    private int[][] currentFlags;

    @Override
    public void onBackPressed() {
        // Back navigation is disabled
    }

    /**
     * Binds the views, builds every animation table, resets game state and prepares audio. The
     * tick timer itself is started later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        zawazawaBar = findViewById(R.id.pbZawazawa);
        barCountText = findViewById(R.id.txtBarCount);
        drumsetView = findViewById(R.id.imgDrumset);
        // Held only as a local, because it just gets a random image at the end of onCreate.
        ImageView didgeridooView = findViewById(R.id.imgDidgeridoo);
        roadieView = findViewById(R.id.imgRoadie);
        stickFlyingView = findViewById(R.id.imgStickFlying);

        partViews = new ImageView[5];
        partViews[0] = findViewById(R.id.imgCrashL);
        partViews[1] = findViewById(R.id.imgDrink);
        partViews[2] = findViewById(R.id.imgPedal);
        partViews[3] = findViewById(R.id.imgStickcase);
        partViews[4] = findViewById(R.id.imgCrashR);
        chinaView = findViewById(R.id.imgChina);
        hihatView = findViewById(R.id.imgHihat);
        drummerTopView = findViewById(R.id.imgDrummerTop);
        drummerBottomView = findViewById(R.id.imgDrummerBottom);

        roadieRepairViews = new ImageView[5];
        roadieRepairViews[0] = findViewById(R.id.imgRoadieRepairCrashL);
        roadieRepairViews[1] = findViewById(R.id.imgRoadieRepairDrink);
        roadieRepairViews[2] = findViewById(R.id.imgRoadieRepairPedal);
        roadieRepairViews[3] = findViewById(R.id.imgRoadieRepairStickcase);
        roadieRepairViews[4] = findViewById(R.id.imgRoadieRepairCrashR);

        // Drum base skins; one is picked at random below.
        int[] drumResources = {
                R.drawable.drum_base_rtc_white,
                R.drawable.drum_base_rtc_black,
                R.drawable.drum_base_harirame,
                R.drawable.drum_base_rtc_blue,
                R.drawable.drum_base_bc,
                R.drawable.drum_base_bca,
                R.drawable.drum_base_phx
        };

        // Didgeridoo images; one is picked at random below.
        int[] aboriginalResources = {
                R.drawable.didge_djalu_gurruwiwi_1,
                R.drawable.didge_djalu_gurruwiwi_2,
                R.drawable.didge_djalu_gurruwiwi_3,
                R.drawable.didge_djalu_gurruwiwi_4,
                R.drawable.didge_yukka,
                R.drawable.didge_smily_space,
                R.drawable.didge_snake,
                R.drawable.didge_datjirri,
                R.drawable.didge_gold_snake
        };

        partImages = new int[5][2];
        partImages[0][0] = R.drawable.drum_crash_l;
        partImages[0][1] = R.drawable.drum_crash_l_trouble;
        partImages[1][0] = R.drawable.drum_drink;
        partImages[1][1] = R.drawable.drum_drink_trouble;
        partImages[2][0] = R.drawable.drum_pedal;
        partImages[2][1] = R.drawable.drum_pedal_trouble;
        partImages[3][0] = R.drawable.drum_stickcase;
        partImages[3][1] = R.drawable.drum_stickcase_trouble_1;
        partImages[4][0] = R.drawable.drum_crash_r;
        partImages[4][1] = R.drawable.drum_crash_r_trouble;

        // Rows 2 to 5 set only their first 8 or 4 steps and copy them forward to fill all 16. Rows
        // 1 and 6 are set step by hand. Row 0 sets only steps 0 to 7, so its zero steps 8 to 15
        // end it early.
        drummerTopFrames = new int[7][16];
        drummerTopFrames[0][0] = R.drawable.drummer_top_snare_rl;
        drummerTopFrames[0][1] = R.drawable.drummer_top_snare_rl;
        drummerTopFrames[0][2] = R.drawable.drummer_top_midtom_rl;
        drummerTopFrames[0][3] = R.drawable.drummer_top_midtom_rl;
        drummerTopFrames[0][4] = R.drawable.drummer_top_lowtom_rl;
        drummerTopFrames[0][5] = R.drawable.drummer_top_lowtom_rl;
        drummerTopFrames[0][6] = R.drawable.drummer_top_floortom_rl;
        drummerTopFrames[0][7] = R.drawable.drummer_top_floortom_rl;

        drummerTopFrames[1][0] = R.drawable.drummer_top_stickround1;
        drummerTopFrames[1][1] = R.drawable.drummer_top_stickround1;
        drummerTopFrames[1][2] = R.drawable.drummer_top_stickround2;
        drummerTopFrames[1][3] = R.drawable.drummer_top_stickround2;
        drummerTopFrames[1][4] = R.drawable.drummer_top_stickround3;
        drummerTopFrames[1][5] = R.drawable.drummer_top_stickround3;
        drummerTopFrames[1][6] = R.drawable.drummer_top_stickround4;
        drummerTopFrames[1][7] = R.drawable.drummer_top_stickround4;
        drummerTopFrames[1][8] = R.drawable.drummer_top_stickround5;
        drummerTopFrames[1][9] = R.drawable.drummer_top_stickround5;
        drummerTopFrames[1][10] = R.drawable.drummer_top_stickround6;
        drummerTopFrames[1][11] = R.drawable.drummer_top_stickround6;
        drummerTopFrames[1][12] = R.drawable.drummer_top_stickround7;
        drummerTopFrames[1][13] = R.drawable.drummer_top_stickround7;
        drummerTopFrames[1][14] = R.drawable.drummer_top_stickround8;
        drummerTopFrames[1][15] = R.drawable.drummer_top_stickround8;

        drummerTopFrames[2][0] = R.drawable.drummer_top_crashr_r_snare_l;
        drummerTopFrames[2][1] = R.drawable.drummer_top_snare_rl;
        drummerTopFrames[2][2] = R.drawable.drummer_top_snare_rl;
        drummerTopFrames[2][3] = R.drawable.drummer_top_snare_rl;
        drummerTopFrames[2][4] = R.drawable.drummer_top_snare_r_crashl_l;
        drummerTopFrames[2][5] = R.drawable.drummer_top_snare_rl;
        drummerTopFrames[2][6] = R.drawable.drummer_top_snare_rl;
        drummerTopFrames[2][7] = R.drawable.drummer_top_snare_rl;
        // Copies steps 0 to 7 into 8 to 15, so the 16-step row plays the 8-step loop twice.
        for (int i = 8; i < drummerTopFrames[2].length; i++) {
            drummerTopFrames[2][i] = drummerTopFrames[2][i - 8];
        }

        drummerTopFrames[3][0] = R.drawable.drummer_top_hihat_close;
        drummerTopFrames[3][1] = R.drawable.drummer_top_hihat_close;
        drummerTopFrames[3][2] = R.drawable.drummer_top_hihat_open;
        drummerTopFrames[3][3] = R.drawable.drummer_top_hihat_open;
        drummerTopFrames[3][4] = R.drawable.drummer_top_hihat_snare;
        drummerTopFrames[3][5] = R.drawable.drummer_top_hihat_snare;
        drummerTopFrames[3][6] = R.drawable.drummer_top_hihat_open;
        drummerTopFrames[3][7] = R.drawable.drummer_top_hihat_open;
        for (int i = 8; i < drummerTopFrames[3].length; i++) {
            drummerTopFrames[3][i] = drummerTopFrames[3][i - 8];
        }

        drummerTopFrames[4][0] = R.drawable.drummer_top_ride1;
        drummerTopFrames[4][1] = R.drawable.drummer_top_ride2;
        drummerTopFrames[4][2] = R.drawable.drummer_top_ride1;
        drummerTopFrames[4][3] = R.drawable.drummer_top_ride1;
        drummerTopFrames[4][4] = R.drawable.drummer_top_ride2;
        drummerTopFrames[4][5] = R.drawable.drummer_top_ride1;
        drummerTopFrames[4][6] = R.drawable.drummer_top_ride2;
        drummerTopFrames[4][7] = R.drawable.drummer_top_ride2;
        for (int i = 8; i < drummerTopFrames[4].length; i++) {
            drummerTopFrames[4][i] = drummerTopFrames[4][i - 8];
        }

        drummerTopFrames[5][0] = R.drawable.drummer_top_crashl_r;
        drummerTopFrames[5][1] = R.drawable.drummer_top_snare_rl;
        drummerTopFrames[5][2] = R.drawable.drummer_top_crashr_r_snare_l2;
        drummerTopFrames[5][3] = R.drawable.drummer_top_crashr_r_snare_l2;
        // Period 4: steps 4 to 15 repeat steps 0 to 3, four cycles in all.
        for (int i = 4; i < drummerTopFrames[5].length; i++) {
            drummerTopFrames[5][i] = drummerTopFrames[5][i - 4];
        }

        drummerTopFrames[6][0] = R.drawable.drummer_top_trick_stick1;
        drummerTopFrames[6][1] = R.drawable.drummer_top_trick_stick1;
        drummerTopFrames[6][2] = R.drawable.drummer_top_trick_stick2;
        drummerTopFrames[6][3] = R.drawable.drummer_top_trick_stick3;
        drummerTopFrames[6][4] = R.drawable.drummer_top_trick_stick1;
        drummerTopFrames[6][5] = R.drawable.drummer_top_trick_stick1;
        drummerTopFrames[6][6] = R.drawable.drummer_top_stick_swallow1;
        drummerTopFrames[6][7] = R.drawable.drummer_top_stick_swallow1;
        drummerTopFrames[6][8] = R.drawable.drummer_top_stick_swallow1;
        drummerTopFrames[6][9] = R.drawable.drummer_top_stick_swallow2;
        drummerTopFrames[6][10] = R.drawable.drummer_top_stick_swallow3;
        drummerTopFrames[6][11] = R.drawable.drummer_top_stick_swallow3;
        drummerTopFrames[6][12] = R.drawable.drummer_top_stick_swallow3;
        drummerTopFrames[6][13] = R.drawable.drummer_top_stick_swallow2;
        drummerTopFrames[6][14] = R.drawable.drummer_top_stick_swallow1;
        drummerTopFrames[6][15] = R.drawable.drummer_top_stick_swallow1;

        // Only rows 2, 3 and 5 get bits. For example, row 2 swings crash R (4) on steps 0 and 1
        // and crash L (1) on steps 4 and 5, and repeats this in its second half.
        topFlags = new int[7][16];
        topFlags[2][0] = 4;

        topFlags[2][1] = 4;
        topFlags[2][2] = 0;

        topFlags[2][3] = 0;
        topFlags[2][4] = 1;

        topFlags[2][5] = 1;
        topFlags[2][6] = 0;

        topFlags[2][7] = 0;
        for (int i = 8; i < topFlags[2].length; i++) {
            topFlags[2][i] = topFlags[2][i - 8];
        }

        // Row 3 alternates hi-hat closed (32) and hi-hat side swing (64) every two steps, in lock
        // with the hihat close and open frames of drummerTopFrames row 3.
        topFlags[3][0] = 32;

        topFlags[3][1] = 32;
        topFlags[3][2] = 64;

        topFlags[3][3] = 64;
        for (int i = 4; i < topFlags[3].length; i++) {
            topFlags[3][i] = topFlags[3][i - 4];
        }

        topFlags[5][0] = 1;

        topFlags[5][1] = 0;
        topFlags[5][2] = 4;

        topFlags[5][3] = 4;
        for (int i = 4; i < topFlags[5].length; i++) {
            topFlags[5][i] = topFlags[5][i - 4];
        }

        // Same period-8 copy as the drumming rows, so trbFrames has 16 entries like every
        // drummerTopFrames row.
        trbFrames = new int[16];
        trbFrames[0] = R.drawable.drummer_top_trb1;
        trbFrames[1] = R.drawable.drummer_top_trb1;
        trbFrames[2] = R.drawable.drummer_top_trb2;
        trbFrames[3] = R.drawable.drummer_top_trb2;
        trbFrames[4] = R.drawable.drummer_top_trb3;
        trbFrames[5] = R.drawable.drummer_top_trb3;
        trbFrames[6] = R.drawable.drummer_top_trb4;
        trbFrames[7] = R.drawable.drummer_top_trb4;
        for (int i = 8; i < trbFrames.length; i++) {
            trbFrames[i] = trbFrames[i - 8];
        }

        stickGetFrames = new int[4];
        stickGetFrames[0] = R.drawable.drummer_top_stickget1;
        stickGetFrames[1] = R.drawable.drummer_top_stickget1;
        stickGetFrames[2] = R.drawable.drummer_top_stickget2;
        stickGetFrames[3] = R.drawable.drummer_top_stickget2;

        pedalFrames = new int[2];
        pedalFrames[0] = R.drawable.drummer_bottom_2pedal_l;
        pedalFrames[1] = R.drawable.drummer_bottom_2pedal_r;
        trbBottomFrames = new int[2];
        trbBottomFrames[0] = R.drawable.drummer_bottom_trb_l;
        trbBottomFrames[1] = R.drawable.drummer_bottom_trb_r;

        // Rows have 16 to 21 filled steps. Unfilled entries stay zero, and playPattern stops at
        // the first zero, so each row keeps its own length.
        frameSetA = new int[7][21];

        frameSetA[0][0] = R.drawable.drummer_top_lowtom_r;

        frameSetA[0][1] = R.drawable.drummer_top_lowtom_r;
        frameSetA[0][2] = R.drawable.drummer_top_lowtom_nozanzo_r;

        frameSetA[0][3] = R.drawable.drummer_top_lowtom_r;
        frameSetA[0][4] = R.drawable.drummer_top_lowtom_r;

        frameSetA[0][5] = R.drawable.drummer_top_lowtom_nozanzo_r;
        frameSetA[0][6] = R.drawable.drummer_top_midtom_r;

        frameSetA[0][7] = R.drawable.drummer_top_midtom_nozanzo_r;
        frameSetA[0][8] = R.drawable.drummer_top_hitom_r;

        frameSetA[0][9] = R.drawable.drummer_top_hitom_nozanzo_r;
        frameSetA[0][10] = R.drawable.drummer_top_hitom_nozanzo_r;

        frameSetA[0][11] = R.drawable.drummer_top_hitom_nozanzo_r;
        frameSetA[0][12] = R.drawable.drummer_top_crashl_r;

        frameSetA[0][13] = R.drawable.drummer_top_crashl_r;
        frameSetA[0][14] = R.drawable.drummer_top_crashl_choke_l;

        frameSetA[0][15] = R.drawable.drummer_top_crashl_choke_l;
        frameSetA[1][0] = R.drawable.drummer_top_lowtom_r2;

        frameSetA[1][1] = R.drawable.drummer_top_midtom_r2;
        frameSetA[1][2] = R.drawable.drummer_top_hitom_l2;

        frameSetA[1][3] = R.drawable.drummer_top_hitom_l2;
        frameSetA[1][4] = R.drawable.drummer_top_lowtom_r2;

        frameSetA[1][5] = R.drawable.drummer_top_lowtom_r2;
        frameSetA[1][6] = R.drawable.drummer_top_lowtom_r2;

        frameSetA[1][7] = R.drawable.drummer_top_hitom_l2;
        frameSetA[1][8] = R.drawable.drummer_top_floortom_r2;

        frameSetA[1][9] = R.drawable.drummer_top_floortom_r2;
        frameSetA[1][10] = R.drawable.drummer_top_floortom_r2;

        frameSetA[1][11] = R.drawable.drummer_top_floortom_r2;
        frameSetA[1][12] = R.drawable.drummer_top_crashl_china;

        frameSetA[1][13] = R.drawable.drummer_top_crashl_china;
        frameSetA[1][14] = R.drawable.drummer_top_crashl_china_choke;

        frameSetA[1][15] = R.drawable.drummer_top_crashl_china_choke;
        frameSetA[2][0] = R.drawable.drummer_top_ride1;

        frameSetA[2][1] = R.drawable.drummer_top_ride2;
        frameSetA[2][2] = R.drawable.drummer_top_ride1;

        frameSetA[2][3] = R.drawable.drummer_top_ride2;
        frameSetA[2][4] = R.drawable.drummer_top_ride1;

        frameSetA[2][5] = R.drawable.drummer_top_ride2;
        frameSetA[2][6] = R.drawable.drummer_top_ride1;

        frameSetA[2][7] = R.drawable.drummer_top_ride2;
        frameSetA[2][8] = R.drawable.drummer_top_hitom_rl;

        frameSetA[2][9] = R.drawable.drummer_top_hitom_rl;
        frameSetA[2][10] = R.drawable.drummer_top_hitom_rl;

        frameSetA[2][11] = R.drawable.drummer_top_midtom_rl;
        frameSetA[2][12] = R.drawable.drummer_top_midtom_rl;

        frameSetA[2][13] = R.drawable.drummer_top_midtom_rl;
        frameSetA[2][14] = R.drawable.drummer_top_lowtom_rl;

        frameSetA[2][15] = R.drawable.drummer_top_floortom_rl;
        frameSetA[2][16] = R.drawable.drummer_top_crashr_r;

        frameSetA[2][17] = R.drawable.drummer_top_crashr_r_yoin;
        frameSetA[3][0] = R.drawable.drummer_top_crashr_r_snare_l;

        frameSetA[3][1] = R.drawable.drummer_top_snare_rl;
        frameSetA[3][2] = R.drawable.drummer_top_snare_rl;

        frameSetA[3][3] = R.drawable.drummer_top_snare_rl_nozanzo;
        frameSetA[3][4] = R.drawable.drummer_top_crashr_r_snare_l;

        frameSetA[3][5] = R.drawable.drummer_top_snare_rl;
        frameSetA[3][6] = R.drawable.drummer_top_snare_rl;

        frameSetA[3][7] = R.drawable.drummer_top_snare_rl_nozanzo;
        frameSetA[3][8] = R.drawable.drummer_top_snare_r_china_l;

        frameSetA[3][9] = R.drawable.drummer_top_snare_rl;
        frameSetA[3][10] = R.drawable.drummer_top_snare_rl;

        frameSetA[3][11] = R.drawable.drummer_top_snare_rl_nozanzo;
        frameSetA[3][12] = R.drawable.drummer_top_snare_r_china_l;

        frameSetA[3][13] = R.drawable.drummer_top_snare_rl;
        frameSetA[3][14] = R.drawable.drummer_top_snare_rl;

        frameSetA[3][15] = R.drawable.drummer_top_snare_rl_nozanzo;
        frameSetA[3][16] = R.drawable.drummer_top_crashl_r;

        frameSetA[3][17] = R.drawable.drummer_top_crashl_r_yoin;
        frameSetA[4][0] = R.drawable.drummer_top_snare_l;

        frameSetA[4][1] = R.drawable.drummer_top_hitom_rl;
        frameSetA[4][2] = R.drawable.drummer_top_hitom_rl;

        frameSetA[4][3] = R.drawable.drummer_top_snare_l2;
        frameSetA[4][4] = R.drawable.drummer_top_midtom_rl;

        frameSetA[4][5] = R.drawable.drummer_top_midtom_rl;
        frameSetA[4][6] = R.drawable.drummer_top_snare_l3;

        frameSetA[4][7] = R.drawable.drummer_top_lowtom_rl;
        frameSetA[4][8] = R.drawable.drummer_top_lowtom_rl;

        frameSetA[4][9] = R.drawable.drummer_top_snare_l4;
        frameSetA[4][10] = R.drawable.drummer_top_floortom_rl;

        frameSetA[4][11] = R.drawable.drummer_top_floortom_rl;
        frameSetA[4][12] = R.drawable.drummer_top_floortom_rl;

        frameSetA[4][13] = R.drawable.drummer_top_floortom_rl_nozanzo;
        frameSetA[4][14] = R.drawable.drummer_top_floortom_rl;

        frameSetA[4][15] = R.drawable.drummer_top_floortom_rl_nozanzo;
        frameSetA[4][16] = R.drawable.drummer_top_floortom_rl;

        frameSetA[4][17] = R.drawable.drummer_top_floortom_rl_nozanzo;
        frameSetA[4][18] = R.drawable.drummer_top_crashr_r;

        frameSetA[5][0] = R.drawable.drummer_top_snare_r_hihat_l1;

        frameSetA[5][1] = R.drawable.drummer_top_snare_r_hihat_l2;
        frameSetA[5][2] = R.drawable.drummer_top_snare_r_hihat_l3;

        frameSetA[5][3] = R.drawable.drummer_top_snare_r_hihat_l2;
        frameSetA[5][4] = R.drawable.drummer_top_snare_r_hihat_l3;

        frameSetA[5][5] = R.drawable.drummer_top_snare_r_hihat_l1;
        frameSetA[5][6] = R.drawable.drummer_top_snare_r_hihat_l2;

        frameSetA[5][7] = R.drawable.drummer_top_snare_r_hihat_l3;
        frameSetA[5][8] = R.drawable.drummer_top_snare_r_hihat_l2;

        frameSetA[5][9] = R.drawable.drummer_top_snare_r_hihat_l3;
        frameSetA[5][10] = R.drawable.drummer_top_hitom_rl;

        frameSetA[5][11] = R.drawable.drummer_top_hitom_rl;
        frameSetA[5][12] = R.drawable.drummer_top_midtom_rl;

        frameSetA[5][13] = R.drawable.drummer_top_midtom_rl;
        frameSetA[5][14] = R.drawable.drummer_top_midtom_rl;

        frameSetA[5][15] = R.drawable.drummer_top_midtom_rl;
        frameSetA[5][16] = R.drawable.drummer_top_lowtom_rl;

        frameSetA[5][17] = R.drawable.drummer_top_lowtom_rl;
        frameSetA[5][18] = R.drawable.drummer_top_crashr_r;

        frameSetA[6][0] = R.drawable.drummer_top_snare_l;
        frameSetA[6][1] = R.drawable.drummer_top_snare_r;

        frameSetA[6][2] = R.drawable.drummer_top_floortom_r_hitom_l;
        frameSetA[6][3] = R.drawable.drummer_top_snare_rl_nozanzo;

        frameSetA[6][4] = R.drawable.drummer_top_snare_l;
        frameSetA[6][5] = R.drawable.drummer_top_snare_r;

        frameSetA[6][6] = R.drawable.drummer_top_floortom_r_hitom_l;
        frameSetA[6][7] = R.drawable.drummer_top_snare_rl_nozanzo;

        frameSetA[6][8] = R.drawable.drummer_top_snare_l;
        frameSetA[6][9] = R.drawable.drummer_top_snare_r;

        frameSetA[6][10] = R.drawable.drummer_top_floortom_r_midtom_l;
        frameSetA[6][11] = R.drawable.drummer_top_snare_rl_nozanzo;

        frameSetA[6][12] = R.drawable.drummer_top_snare_l;
        frameSetA[6][13] = R.drawable.drummer_top_snare_r;

        frameSetA[6][14] = R.drawable.drummer_top_floortom_r_lowtom_l2;
        frameSetA[6][15] = R.drawable.drummer_top_snare_rl_nozanzo;

        frameSetA[6][16] = R.drawable.drummer_top_snare_l;
        frameSetA[6][17] = R.drawable.drummer_top_snare_r;

        frameSetA[6][18] = R.drawable.drummer_top_floortom_r_hitom_l;
        frameSetA[6][19] = R.drawable.drummer_top_crashr_r_china_l_kamae;
        frameSetA[6][20] = R.drawable.drummer_top_crashr_r_china_l;

        // Rows here have 18 to 33 filled steps; the zero tail ends each row, as in frameSetA.
        frameSetB = new int[7][33];

        frameSetB[0][0] = R.drawable.drummer_top_snare_rl;
        frameSetB[0][1] = R.drawable.drummer_top_snare_r_china_l;
        frameSetB[0][2] = R.drawable.drummer_top_snare_r_china_l;
        frameSetB[0][3] = R.drawable.drummer_top_snare_r_china_l_nozanzo;
        frameSetB[0][4] = R.drawable.drummer_top_snare_r_china_l_nozanzo;
        frameSetB[0][5] = R.drawable.drummer_top_snare_r_china_l;
        frameSetB[0][6] = R.drawable.drummer_top_snare_r_china_l;
        frameSetB[0][7] = R.drawable.drummer_top_snare_r_china_l_nozanzo;
        frameSetB[0][8] = R.drawable.drummer_top_snare_r_china_l_nozanzo;
        frameSetB[0][9] = R.drawable.drummer_top_hitom_rl;
        frameSetB[0][10] = R.drawable.drummer_top_hitom_rl;
        frameSetB[0][11] = R.drawable.drummer_top_midtom_rl;
        frameSetB[0][12] = R.drawable.drummer_top_midtom_rl;
        frameSetB[0][13] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[0][14] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[0][15] = R.drawable.drummer_top_floortom_rl;
        frameSetB[0][16] = R.drawable.drummer_top_floortom_rl;
        frameSetB[0][17] = R.drawable.drummer_top_crashr_r_snare_l;
        frameSetB[0][18] = R.drawable.drummer_top_crashr_r_yoin;
        frameSetB[1][0] = R.drawable.drummer_top_floortom_r_lowtom_l;
        frameSetB[1][1] = R.drawable.drummer_top_floortom_r_lowtom_l_nozanzo;
        frameSetB[1][2] = R.drawable.drummer_top_snare_r2;
        frameSetB[1][3] = R.drawable.drummer_top_snare_r_lowtom_l;
        frameSetB[1][4] = R.drawable.drummer_top_snare_r_lowtom_l_nozanzo;
        frameSetB[1][5] = R.drawable.drummer_top_floortom_r3;
        frameSetB[1][6] = R.drawable.drummer_top_floortom_r_lowtom_l;
        frameSetB[1][7] = R.drawable.drummer_top_floortom_r_lowtom_l_nozanzo;
        frameSetB[1][8] = R.drawable.drummer_top_snare_r2;
        frameSetB[1][9] = R.drawable.drummer_top_snare_r_lowtom_l_nozanzo;
        frameSetB[1][10] = R.drawable.drummer_top_hitom_rl;
        frameSetB[1][11] = R.drawable.drummer_top_hitom_rl;
        frameSetB[1][12] = R.drawable.drummer_top_midtom_rl;
        frameSetB[1][13] = R.drawable.drummer_top_midtom_rl;
        frameSetB[1][14] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[1][15] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[1][16] = R.drawable.drummer_top_crashr_r;
        frameSetB[1][17] = R.drawable.drummer_top_crashr_r;
        frameSetB[2][0] = R.drawable.drummer_top_snare_rl_nozanzo;
        frameSetB[2][1] = R.drawable.drummer_top_hitom_rl;
        frameSetB[2][2] = R.drawable.drummer_top_hitom_rl;
        frameSetB[2][3] = R.drawable.drummer_top_hitom_rl_nozanzo;
        frameSetB[2][4] = R.drawable.drummer_top_hitom_rl;
        frameSetB[2][5] = R.drawable.drummer_top_hitom_rl;
        frameSetB[2][6] = R.drawable.drummer_top_hitom_rl_nozanzo;
        frameSetB[2][7] = R.drawable.drummer_top_snare_rl;
        frameSetB[2][8] = R.drawable.drummer_top_snare_rl_nozanzo;
        frameSetB[2][9] = R.drawable.drummer_top_midtom_rl;
        frameSetB[2][10] = R.drawable.drummer_top_midtom_rl_nozanzo;
        frameSetB[2][11] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[2][12] = R.drawable.drummer_top_lowtom_rl_nozanzo;
        frameSetB[2][13] = R.drawable.drummer_top_floortom_rl;
        frameSetB[2][14] = R.drawable.drummer_top_floortom_rl;
        frameSetB[2][15] = R.drawable.drummer_top_floortom_rl;
        frameSetB[2][16] = R.drawable.drummer_top_crashr_r;
        frameSetB[2][17] = R.drawable.drummer_top_crashr_r_yoin;
        frameSetB[3][0] = R.drawable.drummer_top_snare_r_china_l;
        frameSetB[3][1] = R.drawable.drummer_top_snare_r_china_l_nozanzo;
        frameSetB[3][2] = R.drawable.drummer_top_snare_r_china_l_nozanzo;
        frameSetB[3][3] = R.drawable.drummer_top_snare_r_china_l;
        frameSetB[3][4] = R.drawable.drummer_top_snare_r_china_l_nozanzo;
        frameSetB[3][5] = R.drawable.drummer_top_snare_r_china_l_nozanzo;
        frameSetB[3][6] = R.drawable.drummer_top_snare_r_china_l;
        frameSetB[3][7] = R.drawable.drummer_top_snare_r_china_l_nozanzo;
        frameSetB[3][8] = R.drawable.drummer_top_hitom_rl;
        frameSetB[3][9] = R.drawable.drummer_top_hitom_rl;
        frameSetB[3][10] = R.drawable.drummer_top_midtom_rl;
        frameSetB[3][11] = R.drawable.drummer_top_midtom_rl;
        frameSetB[3][12] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[3][13] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[3][14] = R.drawable.drummer_top_lowtom_l;
        frameSetB[3][15] = R.drawable.drummer_top_lowtom_l;
        frameSetB[3][16] = R.drawable.drummer_top_crashr_r;
        frameSetB[3][17] = R.drawable.drummer_top_crashr_r;
        frameSetB[4][0] = R.drawable.drummer_top_hitom_rl;
        frameSetB[4][1] = R.drawable.drummer_top_hitom_rl;
        frameSetB[4][2] = R.drawable.drummer_top_hitom_rl_nozanzo;
        frameSetB[4][3] = R.drawable.drummer_top_hitom_rl;
        frameSetB[4][4] = R.drawable.drummer_top_hitom_rl;
        frameSetB[4][5] = R.drawable.drummer_top_hitom_rl_nozanzo;
        frameSetB[4][6] = R.drawable.drummer_top_midtom_rl;
        frameSetB[4][7] = R.drawable.drummer_top_midtom_rl;
        frameSetB[4][8] = R.drawable.drummer_top_midtom_rl_nozanzo;
        frameSetB[4][9] = R.drawable.drummer_top_midtom_rl;
        frameSetB[4][10] = R.drawable.drummer_top_midtom_rl;
        frameSetB[4][11] = R.drawable.drummer_top_midtom_rl_nozanzo;
        frameSetB[4][12] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[4][13] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[4][14] = R.drawable.drummer_top_lowtom_rl_nozanzo;
        frameSetB[4][15] = R.drawable.drummer_top_floortom_r3;
        frameSetB[4][16] = R.drawable.drummer_top_floortom_r3;
        frameSetB[4][17] = R.drawable.drummer_top_crashr_r;
        frameSetB[5][0] = R.drawable.drummer_top_crashr_r_snare_l;
        frameSetB[5][1] = R.drawable.drummer_top_crashr_r_snare_l;
        frameSetB[5][2] = R.drawable.drummer_top_crashr_r_snare_l_nozanzo;
        frameSetB[5][3] = R.drawable.drummer_top_crashr_r_snare_l_nozanzo;
        frameSetB[5][4] = R.drawable.drummer_top_snare_r_crashl_l;
        frameSetB[5][5] = R.drawable.drummer_top_snare_r_crashl_l;
        frameSetB[5][6] = R.drawable.drummer_top_snare_r_crashl_l_nozanzo;
        frameSetB[5][7] = R.drawable.drummer_top_snare_r_crashl_l_nozanzo;
        frameSetB[5][8] = R.drawable.drummer_top_crashr_r_snare_l;
        frameSetB[5][9] = R.drawable.drummer_top_crashr_r_snare_l;
        frameSetB[5][10] = R.drawable.drummer_top_crashr_r_snare_l_nozanzo;
        frameSetB[5][11] = R.drawable.drummer_top_crashr_r_snare_l_nozanzo;
        frameSetB[5][12] = R.drawable.drummer_top_snare_r_crashl_l;
        frameSetB[5][13] = R.drawable.drummer_top_snare_r_crashl_l;
        frameSetB[5][14] = R.drawable.drummer_top_snare_r_crashl_l_nozanzo;
        frameSetB[5][15] = R.drawable.drummer_top_snare_r_crashl_l_nozanzo;
        frameSetB[5][16] = R.drawable.drummer_top_hitom_l;
        frameSetB[5][17] = R.drawable.drummer_top_hitom_rl;
        frameSetB[5][18] = R.drawable.drummer_top_hitom_rl;
        frameSetB[5][19] = R.drawable.drummer_top_hitom_l;
        frameSetB[5][20] = R.drawable.drummer_top_hitom_rl;
        frameSetB[5][21] = R.drawable.drummer_top_hitom_rl;
        frameSetB[5][22] = R.drawable.drummer_top_hitom_l;
        frameSetB[5][23] = R.drawable.drummer_top_midtom_rl;
        frameSetB[5][24] = R.drawable.drummer_top_midtom_rl;
        frameSetB[5][25] = R.drawable.drummer_top_midtom_l;
        frameSetB[5][26] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[5][27] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[5][28] = R.drawable.drummer_top_lowtom_rl_nozanzo;
        frameSetB[5][29] = R.drawable.drummer_top_crashr_crashl;
        frameSetB[5][30] = R.drawable.drummer_top_crashr_crashl;
        frameSetB[6][0] = R.drawable.drummer_top_crashr_r_snare_l;
        frameSetB[6][1] = R.drawable.drummer_top_crashr_r_snare_l;
        frameSetB[6][2] = R.drawable.drummer_top_crashr_r_snare_l_nozanzo;
        frameSetB[6][3] = R.drawable.drummer_top_crashr_r_snare_l_nozanzo;
        frameSetB[6][4] = R.drawable.drummer_top_snare_r_crashl_l;
        frameSetB[6][5] = R.drawable.drummer_top_snare_r_crashl_l;
        frameSetB[6][6] = R.drawable.drummer_top_snare_r_crashl_l_nozanzo;
        frameSetB[6][7] = R.drawable.drummer_top_snare_r_crashl_l_nozanzo;
        frameSetB[6][8] = R.drawable.drummer_top_crashr_r_snare_l;
        frameSetB[6][9] = R.drawable.drummer_top_crashr_r_snare_l;
        frameSetB[6][10] = R.drawable.drummer_top_crashr_r_snare_l_nozanzo;
        frameSetB[6][11] = R.drawable.drummer_top_crashr_r_snare_l_nozanzo;
        frameSetB[6][12] = R.drawable.drummer_top_snare_r_crashl_l;
        frameSetB[6][13] = R.drawable.drummer_top_snare_r_crashl_l;
        frameSetB[6][14] = R.drawable.drummer_top_snare_r_crashl_l_nozanzo;
        frameSetB[6][15] = R.drawable.drummer_top_snare_r_crashl_l_nozanzo;
        frameSetB[6][16] = R.drawable.drummer_top_crashl_r;
        frameSetB[6][17] = R.drawable.drummer_top_snare_rl;
        frameSetB[6][18] = R.drawable.drummer_top_snare_rl;
        frameSetB[6][19] = R.drawable.drummer_top_snare_rl;
        frameSetB[6][20] = R.drawable.drummer_top_hitom_rl;
        frameSetB[6][21] = R.drawable.drummer_top_hitom_rl;
        frameSetB[6][22] = R.drawable.drummer_top_hitom_rl;
        frameSetB[6][23] = R.drawable.drummer_top_hitom_rl;
        frameSetB[6][24] = R.drawable.drummer_top_midtom_rl;
        frameSetB[6][25] = R.drawable.drummer_top_midtom_rl;
        frameSetB[6][26] = R.drawable.drummer_top_midtom_rl;
        frameSetB[6][27] = R.drawable.drummer_top_midtom_rl;
        frameSetB[6][28] = R.drawable.drummer_top_lowtom_rl;
        frameSetB[6][29] = R.drawable.drummer_top_floortom_rl;
        frameSetB[6][30] = R.drawable.drummer_top_floortom_rl;
        frameSetB[6][31] = R.drawable.drummer_top_floortom_rl;
        frameSetB[6][31] = R.drawable.drummer_top_crashr_r;
        frameSetB[6][32] = R.drawable.drummer_top_crashr_r_yoin;

        // Bits combine. For example, 9 is crash L swing (1) plus china swing (8). Steps left at
        // zero leave every cymbal at rest.
        flagSetA = new int[7][21];
        flagSetA[0][12] = 1;
        flagSetA[0][13] = 1;
        flagSetA[0][14] = 2;
        flagSetA[0][15] = 2;
        flagSetA[1][12] = 9;
        flagSetA[1][13] = 9;
        flagSetA[1][14] = 18;
        flagSetA[1][15] = 18;
        flagSetA[2][16] = 4;
        flagSetA[2][17] = 4;
        flagSetA[3][0] = 4;
        flagSetA[3][4] = 4;
        flagSetA[3][8] = 8;
        flagSetA[3][12] = 8;
        flagSetA[3][16] = 1;
        flagSetA[3][17] = 1;
        flagSetA[4][18] = 4;
        // Rows 5 and 6 start with the hi-hat closed (32) on every step. The assignments after each
        // loop override single steps, such as 128 for a vertical hi-hat swing, or 0 to open it.
        for (int i = 0; i < flagSetA[5].length; i++) {
            flagSetA[5][i] = 32;
        }
        flagSetA[5][1] = 128;
        flagSetA[5][3] = 128;
        flagSetA[5][6] = 128;
        flagSetA[5][8] = 128;
        flagSetA[5][18] = 4;
        for (int i = 0; i < flagSetA[6].length; i++) {
            flagSetA[6][i] = 32;
        }
        flagSetA[6][2] = 0;
        flagSetA[6][6] = 0;
        flagSetA[6][10] = 0;
        flagSetA[6][14] = 0;
        // 44 is 32 + 8 + 4: hi-hat closed, china swing and crash R swing together on the row's
        // last step.
        flagSetA[6][20] = 44;

        // Swing bits for the frameSetB steps; same shape as frameSetB.
        flagSetB = new int[7][33];
        flagSetB[0][1] = 8;
        flagSetB[0][2] = 8;

        flagSetB[0][5] = 8;
        flagSetB[0][6] = 8;

        flagSetB[0][17] = 4;
        flagSetB[0][18] = 4;
        flagSetB[1][16] = 4;
        flagSetB[1][17] = 4;
        flagSetB[2][16] = 4;
        flagSetB[2][17] = 4;
        flagSetB[3][0] = 8;
        flagSetB[3][3] = 8;
        flagSetB[3][6] = 8;
        flagSetB[3][16] = 4;
        flagSetB[3][17] = 4;
        flagSetB[4][17] = 4;
        flagSetB[5][0] = 4;
        flagSetB[5][1] = 4;

        flagSetB[5][4] = 1;
        flagSetB[5][5] = 1;
        flagSetB[5][8] = 4;
        flagSetB[5][9] = 4;
        flagSetB[5][12] = 1;
        flagSetB[5][13] = 1;
        // 5 is crash L swing (1) plus crash R swing (4), so both cymbals swing on the row's last
        // two steps.
        flagSetB[5][29] = 5;
        flagSetB[5][30] = 5;
        flagSetB[6][0] = 4;
        flagSetB[6][1] = 4;

        flagSetB[6][4] = 1;
        flagSetB[6][5] = 1;
        flagSetB[6][8] = 4;
        flagSetB[6][9] = 4;
        flagSetB[6][12] = 1;
        flagSetB[6][13] = 1;
        flagSetB[6][31] = 4;

        // Each row is first filled with a resting frame and then has single steps overridden, so
        // no entry is zero. playPattern reads it only at steps where frameSetA is non-zero.
        bottomOneFrames = new int[7][21];
        for (int i = 0; i < bottomOneFrames[0].length; i++) {
            bottomOneFrames[0][i] = R.drawable.drummer_bottom_1pedal_none;
        }
        bottomOneFrames[0][11] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[0][12] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[0][13] = R.drawable.drummer_bottom_1pedal_r;
        for (int i = 0; i < bottomOneFrames[1].length; i++) {
            bottomOneFrames[1][i] = R.drawable.drummer_bottom_1pedal_none;
        }
        bottomOneFrames[1][11] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[1][12] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[1][13] = R.drawable.drummer_bottom_1pedal_r;
        for (int i = 0; i < bottomOneFrames[2].length; i++) {
            bottomOneFrames[2][i] = R.drawable.drummer_bottom_1pedal_none;
        }
        bottomOneFrames[2][0] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[2][1] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[2][2] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[2][3] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[2][4] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[2][5] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[2][6] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[2][15] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[2][16] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[2][17] = R.drawable.drummer_bottom_1pedal_r2;
        for (int i = 0; i < bottomOneFrames[3].length; i++) {
            bottomOneFrames[3][i] = R.drawable.drummer_bottom_1pedal_none;
        }
        bottomOneFrames[3][0] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[3][3] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[3][4] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[3][7] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[3][8] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[3][11] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[3][12] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[3][15] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[3][16] = R.drawable.drummer_bottom_1pedal_r;
        bottomOneFrames[3][17] = R.drawable.drummer_bottom_1pedal_r2;
        for (int i = 0; i < bottomOneFrames[4].length; i++) {
            bottomOneFrames[4][i] = R.drawable.drummer_bottom_1pedal_none;
        }
        bottomOneFrames[4][17] = R.drawable.drummer_bottom_1pedal_age;
        bottomOneFrames[4][18] = R.drawable.drummer_bottom_1pedal_r;
        for (int i = 0; i < bottomOneFrames[5].length; i++) {
            bottomOneFrames[5][i] = R.drawable.drummer_bottom_1pedal_hhclose_none;
        }
        bottomOneFrames[5][0] = R.drawable.drummer_bottom_1pedal_hhclose_age;
        bottomOneFrames[5][1] = R.drawable.drummer_bottom_1pedal_hhopen_r;
        bottomOneFrames[5][2] = R.drawable.drummer_bottom_1pedal_hhclose_age;
        bottomOneFrames[5][3] = R.drawable.drummer_bottom_1pedal_hhopen_r;

        bottomOneFrames[5][5] = R.drawable.drummer_bottom_1pedal_hhclose_age;
        bottomOneFrames[5][6] = R.drawable.drummer_bottom_1pedal_hhopen_r;
        bottomOneFrames[5][7] = R.drawable.drummer_bottom_1pedal_hhclose_age;
        bottomOneFrames[5][8] = R.drawable.drummer_bottom_1pedal_hhopen_r;

        bottomOneFrames[5][18] = R.drawable.drummer_bottom_1pedal_r2;
        for (int i = 0; i < bottomOneFrames[6].length; i++) {
            bottomOneFrames[6][i] = R.drawable.drummer_bottom_1pedal_hhclose_none;
        }
        bottomOneFrames[6][2] = R.drawable.drummer_bottom_1pedal_hhopen_age;
        bottomOneFrames[6][3] = R.drawable.drummer_bottom_1pedal_hhclose_r;
        bottomOneFrames[6][6] = R.drawable.drummer_bottom_1pedal_hhopen_age;
        bottomOneFrames[6][7] = R.drawable.drummer_bottom_1pedal_hhclose_r;
        bottomOneFrames[6][10] = R.drawable.drummer_bottom_1pedal_hhopen_age;
        bottomOneFrames[6][11] = R.drawable.drummer_bottom_1pedal_hhclose_r;

        bottomOneFrames[6][14] = R.drawable.drummer_bottom_1pedal_hhopen_age;
        bottomOneFrames[6][15] = R.drawable.drummer_bottom_1pedal_hhclose_r;

        bottomOneFrames[6][19] = R.drawable.drummer_bottom_1pedal_hhclose_age;
        bottomOneFrames[6][20] = R.drawable.drummer_bottom_1pedal_hhclose_r;

        // Filled like bottomOneFrames: a resting frame everywhere, then single steps overridden.
        // Row 5 sets its first 16 steps by hand, and row 6 holds one frame for steps 0 to 15.
        bottomTwoFrames = new int[7][33];
        for (int i = 0; i < bottomTwoFrames[0].length; i++) {
            bottomTwoFrames[0][i] = R.drawable.drummer_bottom_2pedal_none;
        }
        bottomTwoFrames[0][0] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[0][4] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[0][16] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[0][17] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[0][18] = R.drawable.drummer_bottom_2pedal_r2;

        for (int i = 0; i < bottomTwoFrames[1].length; i++) {
            bottomTwoFrames[1][i] = R.drawable.drummer_bottom_2pedal_none;
        }
        bottomTwoFrames[1][1] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[1][4] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[1][7] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[1][15] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[1][16] = R.drawable.drummer_bottom_2pedal_r_lnone;
        bottomTwoFrames[1][17] = R.drawable.drummer_bottom_2pedal_r_lnone;
        for (int i = 0; i < bottomTwoFrames[2].length; i++) {
            bottomTwoFrames[2][i] = R.drawable.drummer_bottom_2pedal_none;
        }
        bottomTwoFrames[2][0] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[2][3] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[2][6] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[2][8] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[2][10] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[2][12] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[2][15] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[2][16] = R.drawable.drummer_bottom_2pedal_r2;
        bottomTwoFrames[2][17] = R.drawable.drummer_bottom_2pedal_r2;
        for (int i = 0; i < bottomTwoFrames[3].length; i++) {
            bottomTwoFrames[3][i] = R.drawable.drummer_bottom_2pedal_none;
        }
        bottomTwoFrames[3][1] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[3][2] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[3][4] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[3][5] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[3][15] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[3][16] = R.drawable.drummer_bottom_2pedal_r_lnone;
        bottomTwoFrames[3][17] = R.drawable.drummer_bottom_2pedal_r_lnone;
        for (int i = 0; i < bottomTwoFrames[4].length; i++) {
            bottomTwoFrames[4][i] = R.drawable.drummer_bottom_2pedal_none;
        }
        bottomTwoFrames[4][2] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[4][5] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[4][8] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[4][11] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[4][14] = R.drawable.drummer_bottom_2pedal_kosoku;
        bottomTwoFrames[4][16] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[4][17] = R.drawable.drummer_bottom_2pedal_r_lnone;
        bottomTwoFrames[5][0] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[5][1] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[5][2] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[5][3] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[5][4] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[5][5] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[5][6] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[5][7] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[5][8] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[5][9] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[5][10] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[5][11] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[5][12] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[5][13] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[5][14] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[5][15] = R.drawable.drummer_bottom_2pedal_l;
        for (int i = 16; i < bottomTwoFrames[5].length; i++) {
            bottomTwoFrames[5][i] = R.drawable.drummer_bottom_2pedal_none;
        }
        bottomTwoFrames[5][28] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[5][29] = R.drawable.drummer_bottom_2pedal_r_lnone;
        bottomTwoFrames[5][30] = R.drawable.drummer_bottom_2pedal_r_lnone;
        for (int i = 0; i < 16; i++) {
            bottomTwoFrames[6][i] = R.drawable.drummer_bottom_2pedal_kosoku;
        }
        for (int i = 16; i < bottomTwoFrames[6].length; i++) {
            bottomTwoFrames[6][i] = R.drawable.drummer_bottom_2pedal_none;
        }
        bottomTwoFrames[6][30] = R.drawable.drummer_bottom_2pedal_l;
        bottomTwoFrames[6][31] = R.drawable.drummer_bottom_2pedal_r;
        bottomTwoFrames[6][32] = R.drawable.drummer_bottom_2pedal_r2;

        // Two walking frames for each direction.
        roadieFrames = new int[2][2];
        roadieFrames[0][0] = R.drawable.roadie_to_right_1;
        roadieFrames[0][1] = R.drawable.roadie_to_right_2;
        roadieFrames[1][0] = R.drawable.roadie_to_left_1;
        roadieFrames[1][1] = R.drawable.roadie_to_left_2;
        // Matches the 1000 threshold tested in updateDrums, so a full bar means the end of play.
        zawazawaBar.setMax(1000);

        // Starts a fresh game. With activeLane at -1 and roadieState at 0, the roadie stays idle
        // until a touch.
        lastHitTime = 0;
        elapsedMillis = 0;
        elapsedSeconds = 0;
        progress = 0;
        roadieState = 0;
        roadieWalkFrame = 0;
        activeLane = -1;
        queuedLane = -1;
        speedStage = 0;
        // Full case; the first stick-case hit leaves 3.
        stickCount = 4;
        stickGetRemaining = 0;
        swingFlags = 0;
        started = false;
        phase = 0;
        colIndex = 0;
        bottomFrame = 0;
        seqIndex = 0;

        // Sized from partViews, so every lane starts fine and with no cooldown.
        laneTrouble = new boolean[partViews.length];
        laneHitTime = new long[partViews.length];
        for (int i = 0; i < laneHitTime.length; i++) {
            laneHitTime[i] = 0;
        }

        // Math.random() is below 1, so the index is always 0 to length - 1.
        bgm = MediaPlayer.create(getApplicationContext(), loopSounds[(int) (Math.random() * loopSounds.length)]);
        bgm.setLooping(true);

        // SoundPool.Builder and AudioAttributes need API 21. Older devices use the constructor
        // with the same single stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(1)
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // Loading runs in the background; the returned id is what play uses on each touch.
        touchSoundId = soundPool.load(this, R.raw.se_touch, 1);

        drumsetView.setImageResource(drumResources[(int) (Math.random() * drumResources.length)]);
        didgeridooView.setImageResource(aboriginalResources[(int) (Math.random() * aboriginalResources.length)]);
        // Shows 0 seconds before the first tick.
        barCountText.setText(String.format(getString(R.string.txtBarCount), elapsedSeconds));
        // Must exist before onResume posts the first tick to it.
        handler = new Handler();
    }

    /**
     * Cancels the timer and frees both audio players. Each is set to null so the null checks in
     * onPause and onTick skip it.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        if (bgm != null) {
            bgm.release();
            bgm = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Cancelling the timer freezes elapsedMillis and all game state, so a pause costs no playing
     * time. onResume creates a new timer that continues from the same state.
     */
    @Override
    protected void onPause() {

        super.onPause();
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        if (bgm != null && bgm.isPlaying()) {
            bgm.pause();
        }
    }

    /**
     * Schedules a tick every 125 ms, starting at once. The TimerTask runs on the timer's own
     * thread, so it only posts onTick to the handler and leaves all view and state changes to the
     * main thread. It also starts or resumes the music.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (!started) {
            tickTimer = new Timer();
            tickTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTick();
                        }
                    });
                }
            }, 0, 125);
        }
        if (bgm != null && !bgm.isPlaying()) {
            bgm.start();
        }
    }

    /**
     * One game step. elapsedMillis advances by 125 in every phase, then the phase chooses between
     * playing, the ending pattern and the hand-off to the result screen.
     */
    private void onTick() {

        elapsedMillis = elapsedMillis + 125;
        switch (phase) {
            case 0:
                updateDrums();
                break;
            case 1:
                playPattern();
                break;
            case 2:
                // Stops the timer first so no later tick repeats the hand-off, then frees the
                // ending clip and passes elapsedSeconds to ResultActivity under the key SECONDS.
                if (tickTimer != null) {
                    tickTimer.cancel();
                    tickTimer = null;
                }
                if (bgm != null) {
                    bgm.stop();
                    bgm.reset();
                    bgm.release();
                    bgm = null;
                }
                Intent resultIntent = new Intent(getApplicationContext(), ResultActivity.class);
                resultIntent.putExtra("SECONDS", elapsedSeconds);
                startActivity(resultIntent);
                break;
        }
    }

    /**
     * Runs one playing tick in a fixed order: score the troubled lanes, move or finish the roadie,
     * raise the speed stage, maybe start a new trouble, then draw the drummer, cymbals, hi-hat and
     * legs. Scoring comes first, so a tick that fills the bar returns before anything else
     * changes.
     */
    private void updateDrums() {

        // For example, elapsedMillis 8125 gives 8 seconds.
        elapsedSeconds = (int) (elapsedMillis / 1000);
        barCountText.setText(String.format(getString(R.string.txtBarCount), elapsedSeconds));

        // Each troubled lane adds its laneScores value every tick. With the drink (3) and stick
        // case (5) in trouble, the bar gains 8 per tick and fills from empty in 125 ticks, about
        // 15.6 s. The threshold is tested after each lane, so play can end partway through the
        // loop.
        for (int i = 0; i < laneTrouble.length; i++) {
            if (laneTrouble[i]) {
                progress = progress + laneScores[i];
                if (progress >= 1000) {
                    phase = 1;
                    zawazawaBar.setProgress(1000);
                    // If the stick case is fine, the roadie is shown standing and every repair
                    // pose is hidden. Otherwise the repair pose in progress on another lane is
                    // hidden and the stick case pose switches to its end image.
                    if (!laneTrouble[3]) {
                        roadieView.setImageResource(R.drawable.roadie_stop);
                        roadieView.setVisibility(View.VISIBLE);
                        for (int j = 0; j < roadieRepairViews.length; j++) {
                            roadieRepairViews[j].setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (roadieState == ROADIE_ST_REPAIR && activeLane != 3) {
                            roadieRepairViews[activeLane].setVisibility(View.INVISIBLE);
                        }
                        roadieView.setVisibility(View.INVISIBLE);
                        roadieRepairViews[3].setImageResource(R.drawable.roadie_repair_stickcase_shime);
                        roadieRepairViews[3].setVisibility(View.VISIBLE);
                    }
                    // The loop clip is released and replaced by an ending clip. Pedal trouble
                    // selects set A with one-pedal legs, otherwise set B with two-pedal legs, and
                    // seqRow picks both the clip and the frame row.
                    bgm.stop();
                    bgm.release();
                    if (laneTrouble[2]) {
                        seqRow = (int) (Math.random() * endSoundsA.length);
                        bgm = MediaPlayer.create(getApplicationContext(), endSoundsA[seqRow]);
                        currentFrames = frameSetA;
                        currentBottomFrames = bottomOneFrames;
                        currentFlags = flagSetA;
                    } else {
                        seqRow = (int) (Math.random() * endSoundsB.length);
                        bgm = MediaPlayer.create(getApplicationContext(), endSoundsB[seqRow]);
                        currentFrames = frameSetB;
                        currentBottomFrames = bottomTwoFrames;
                        currentFlags = flagSetB;
                    }
                    // The clip does not loop, so isPlaying turns false when it ends, which
                    // playPattern waits for.
                    bgm.setLooping(false);
                    bgm.start();
                    return;
                }
            }
        }

        // Reached only while progress is below 1000.
        zawazawaBar.setProgress(progress);

        switch (roadieState) {
            case ROADIE_ST_MOVE:
                // Walk towards the target lane, at most 300px per tick
                int deltaX = (int) (lanePixelX[activeLane] - roadieView.getX());
                deltaX = Math.abs(deltaX);
                if (deltaX > 300) {
                    deltaX = 300;
                }
                if (roadieDirection == 1) {
                    deltaX = -deltaX;
                }
                roadieView.setX(roadieView.getX() + deltaX);
                // roadieWalkFrame alternates 0 and 1 here to pick the walking frame for the current
                // direction.
                roadieWalkFrame = (roadieWalkFrame + 1) % 2;
                roadieView.setImageResource(roadieFrames[roadieDirection][roadieWalkFrame]);
                // A lane is repaired when it is in trouble, and the stick case also when it is
                // short of sticks. Arriving at a fine lane just stops the roadie.
                if (roadieView.getX() == lanePixelX[activeLane]) {
                    if (laneTrouble[activeLane] || (activeLane == 3 && stickCount < 4)) {
                        roadieView.setVisibility(View.INVISIBLE);
                        roadieRepairViews[activeLane].setVisibility(View.VISIBLE);
                        roadieState = ROADIE_ST_REPAIR;
                        repairStartTime = elapsedMillis;
                    } else {
                        roadieView.setImageResource(R.drawable.roadie_stop);
                        roadieState = 0;
                    }
                }
                break;
            case ROADIE_ST_REPAIR:
                // A repair lasts 500 ms, four ticks on the game clock.
                if (elapsedMillis >= repairStartTime + 500) {
                    // The crash lanes are skipped because their images are redrawn from swing
                    // flags and laneTrouble at the end of every tick.
                    if (activeLane != 0 && activeLane != 4) {
                        partViews[activeLane].setImageResource(partImages[activeLane][0]);
                    }
                    if (activeLane == 3) {
                        stickCount = 4;
                    }
                    if (laneTrouble[activeLane]) {
                        laneTrouble[activeLane] = false;
                    }
                    // Stamping laneHitTime gives the repaired lane a one-second break before it
                    // can be picked again.
                    laneHitTime[activeLane] = elapsedMillis;
                    roadieView.setImageResource(R.drawable.roadie_stop);
                    roadieRepairViews[activeLane].setVisibility(View.INVISIBLE);
                    roadieView.setVisibility(View.VISIBLE);
                    // A lane touched during the repair starts walking on the very tick the repair
                    // ends.
                    if (queuedLane >= 0) {
                        activeLane = queuedLane;
                        queuedLane = -1;
                        roadieState = ROADIE_ST_MOVE;
                    } else {
                        roadieState = 0;
                    }
                }
                break;
        }

        // Moves up at most one stage per tick. For example, at 24 s stage 1 becomes 2 and new
        // troubles may come every 1000 ms.
        if (barThresholds[speedStage] <= elapsedSeconds) {
            speedStage = speedStage + 1;
        }

        // Pick a random lane that is fine and was not touched within the last second
        int targetLane = -1;
        // The scan starts at a random lane and wraps round, trying each lane at most once; a start
        // at 4 checks 4, 0, 1, 2, 3. lastHitTime moves only when a lane is found, so if every lane
        // is busy the next tick tries again.
        if (lastHitTime + intervalMs[speedStage] <= elapsedMillis) {
            int lane = (int) (Math.random() * laneTrouble.length);
            for (int j = 0; j < laneTrouble.length && targetLane < 0; j++) {
                if (!laneTrouble[lane] && elapsedMillis >= laneHitTime[lane] + 1000) {
                    targetLane = lane;
                    lastHitTime = elapsedMillis;
                }
                lane = (lane + 1) % laneTrouble.length;
            }
        }

        if (targetLane >= 0) {
            // A stick-case hit takes one stick instead of always causing trouble. It restarts the
            // flying-stick animation by stopping it first, and the cast needs the image of
            // stickFlyingView to be an AnimationDrawable.
            if (targetLane == 3) {
                stickCount = stickCount - 1;
                AnimationDrawable anime = (AnimationDrawable) stickFlyingView.getDrawable();
                anime.stop();
                anime.start();
                // From a full case, the first hit leaves 3 and the second leaves 2. Each changes
                // the case image, starts the stick-get frames and gives the lane a one-second
                // break. The third hit leaves 1 and puts the case in trouble.
                switch (stickCount) {
                    case 2:
                        partViews[targetLane].setImageResource(R.drawable.drum_stickcase_trouble_2);
                        stickGetRemaining = stickGetFrames.length;
                        laneHitTime[targetLane] = elapsedMillis;
                        break;
                    case 1:
                        laneTrouble[targetLane] = true;
                        break;
                    case 3:
                        partViews[targetLane].setImageResource(R.drawable.drum_stickcase_trouble_1);
                        stickGetRemaining = stickGetFrames.length;
                        laneHitTime[targetLane] = elapsedMillis;
                        break;
                }
            } else {
                laneTrouble[targetLane] = true;
                // Crash lanes get no image here, because the cymbal drawing below chooses their
                // trouble image from laneTrouble.
                if (targetLane != 0 && targetLane != 4) {
                    partViews[targetLane].setImageResource(partImages[targetLane][1]);
                }
            }
        }

        // swingFlags stays 0 unless a normal drumming frame is shown, so trouble and stick-get
        // frames never swing a cymbal.
        swingFlags = 0;
        int topImageId;
        // Priority: the stick-case trouble loop, then stick-get frames, then random drumming.
        if (laneTrouble[3]) {
            topImageId = trbFrames[colIndex];
        } else if (stickGetRemaining > 0) {
            // Plays the frames in order: remaining counts 4, 3, 2, 1 give indices 0, 1, 2, 3.
            topImageId = stickGetFrames[stickGetFrames.length - stickGetRemaining];
            stickGetRemaining = stickGetRemaining - 1;
        } else {
            // A new random row is picked whenever the step is 0 or the entry is zero. For example,
            // row 0 gives way after step 7, since its steps 8 to 15 are zero.
            if (colIndex == 0 || drummerTopFrames[rowIndex][colIndex] == 0) {
                rowIndex = (int) (Math.random() * drummerTopFrames.length);
                colIndex = 0;
            }
            topImageId = drummerTopFrames[rowIndex][colIndex];
            swingFlags = topFlags[rowIndex][colIndex];
        }
        // Uses row 0's length, 16, which is also the length of every other row and of trbFrames.
        colIndex = (colIndex + 1) % drummerTopFrames[0].length;
        drummerTopView.setImageResource(topImageId);

        // Swing wins over trouble, and trouble wins over normal. This runs every tick, which is
        // why a repair need not restore the crash images.
        if ((swingFlags & 1) > 0) {
            partViews[0].setImageResource(R.drawable.drum_crash_l_swing);
        } else if (laneTrouble[0]) {
            partViews[0].setImageResource(R.drawable.drum_crash_l_trouble);
        } else {
            partViews[0].setImageResource(R.drawable.drum_crash_l);
        }

        if ((swingFlags & 4) > 0) {
            partViews[4].setImageResource(R.drawable.drum_crash_r_swing);
        } else if (laneTrouble[4]) {
            partViews[4].setImageResource(R.drawable.drum_crash_r_trouble);
        } else {
            partViews[4].setImageResource(R.drawable.drum_crash_r);
        }

        // The side swing (0x40) wins over closed (0x20), and neither gives the open hi-hat.
        if ((swingFlags & 0x40) > 0) {
            hihatView.setImageResource(R.drawable.drum_hihat_swing_side);
        } else if ((swingFlags & 0x20) > 0) {
            hihatView.setImageResource(R.drawable.drum_hihat_close);
        } else {
            hihatView.setImageResource(R.drawable.drum_hihat);
        }

        int bottomImageId;
        // While the pedal is in trouble the legs alternate its two trouble frames; otherwise the
        // two pedal frames.
        if (laneTrouble[2]) {
            bottomImageId = trbBottomFrames[bottomFrame];
        } else {
            bottomImageId = pedalFrames[bottomFrame];
        }
        bottomFrame = (bottomFrame + 1) % 2;
        drummerBottomView.setImageResource(bottomImageId);
    }

    /**
     * Plays the chosen ending row one step per tick, setting the drummer, cymbal, china, hi-hat
     * and leg images from the parallel rows. It enters phase 2 only once the frames are done and
     * the ending clip has stopped, so the result waits for whichever finishes last.
     */
    private void playPattern() {

        // After the row has ended, later ticks skip drawing and only keep checking the clip.
        if (seqIndex < currentFrames[seqRow].length && currentFrames[seqRow][seqIndex] > 0) {
            drummerTopView.setImageResource(currentFrames[seqRow][seqIndex]);

            swingFlags = currentFlags[seqRow][seqIndex];

            if ((swingFlags & 1) > 0) {
                partViews[0].setImageResource(R.drawable.drum_crash_l_swing);
            } else if ((swingFlags & 2) > 0) {
                partViews[0].setImageResource(R.drawable.drum_crash_l);
            } else if (laneTrouble[0]) {
                partViews[0].setImageResource(R.drawable.drum_crash_l_trouble);
            } else {
                partViews[0].setImageResource(R.drawable.drum_crash_l);
            }

            if ((swingFlags & 4) > 0) {
                partViews[4].setImageResource(R.drawable.drum_crash_r_swing);
            } else if (laneTrouble[4]) {
                partViews[4].setImageResource(R.drawable.drum_crash_r_trouble);
            } else {
                partViews[4].setImageResource(R.drawable.drum_crash_r);
            }

            // The china cymbal is animated only during the ending pattern.
            if ((swingFlags & 8) > 0) {
                chinaView.setImageResource(R.drawable.drum_china_swing);
            } else {
                chinaView.setImageResource(R.drawable.drum_china);
            }

            // A vertical swing (0x80) wins over closed (0x20).
            if ((swingFlags & 0x80) > 0) {
                hihatView.setImageResource(R.drawable.drum_hihat_swing_vertical);
            } else if ((swingFlags & 0x20) > 0) {
                hihatView.setImageResource(R.drawable.drum_hihat_close);
            } else {
                hihatView.setImageResource(R.drawable.drum_hihat);
            }

            drummerBottomView.setImageResource(currentBottomFrames[seqRow][seqIndex]);
            seqIndex = seqIndex + 1;
        }

        // seqIndex can equal the row length here, so the length test must stay before the element
        // read.
        if ((seqIndex >= currentFrames[seqRow].length || currentFrames[seqRow][seqIndex] == 0) && !bgm.isPlaying()) {
            phase = 2;
        }
    }

    /**
     * Sizes and places a view as if its image were drawn on the scaled drum base, so it must run
     * after scale and the offsets are set. inJustDecodeBounds reads only the bitmap's size without
     * decoding its pixels. Width, height and the top-left margin (srcX, srcY) are then mapped
     * through scale and the offsets; with scale 2 and offsetX 100, source x 176 becomes margin
     * 452.
     */
    private void layoutScaled(ImageView target, int resId, int srcX, int srcY) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int scaledW = (int) (options.outWidth * scale);
        int scaledH = (int) (options.outHeight * scale);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(scaledW, scaledH, Gravity.START);
        lp.setMargins((int) (srcX * scale) + offsetX, (int) (srcY * scale) + offsetY, 0, 0);
        target.setLayoutParams(lp);
    }

    /**
     * Handles only a finger going down during play. It picks the first lane whose rectangle holds
     * the point, plays the touch sound and sends the roadie there, or queues the lane if a repair
     * is running. Every event is reported as handled, including misses and other phases.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int[] location = new int[2];
        if (event.getAction() == MotionEvent.ACTION_DOWN && phase == 0) {
            for (int i = 0; i < laneTrouble.length; i++) {
                // hitBounds are relative to drumsetView, so the view's window position is added
                // before comparing with the event coordinates.
                drumsetView.getLocationInWindow(location);
                if (event.getX() >= hitBounds[i][0] + location[0]
                        && event.getX() <= hitBounds[i][2] + location[0]
                        && event.getY() >= hitBounds[i][1] + location[1]
                        && event.getY() <= hitBounds[i][3] + location[1]) {

                    soundPool.play(touchSoundId, 1f, 1f, 0, 0, 1f);
                    // Equal x counts as direction 0; the walk step is then 0 and the roadie
                    // arrives on the next tick.
                    if (roadieView.getX() > lanePixelX[i]) {
                        roadieDirection = 1;
                    } else {
                        roadieDirection = 0;
                    }
                    // Only the most recent touch during a repair is kept.
                    if (roadieState == ROADIE_ST_REPAIR) {
                        queuedLane = i;
                        return true;
                    } else {
                        // Outside a repair the roadie retargets at once, even in the middle of a
                        // walk.
                        roadieState = ROADIE_ST_MOVE;
                        activeLane = i;
                        return true;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Waits for window focus because the views are measured by then. It fits the drum base into
     * drumsetView, converts lane stops and touch rectangles into view pixels, then places and
     * shows the roadie.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (layoutDone) return;
        // Both are reset because only one of them is set below; the other stays 0.
        offsetY = 0;
        offsetX = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.drum_base, options);
        int imgW = options.outWidth;
        int imgH = options.outHeight;
        int viewW = drumsetView.getWidth();
        int viewH = drumsetView.getHeight();
        // Fit the drum base image into the view and center it
        if ((float) imgW / imgH <= (float) viewW / viewH) {
            // A view relatively wider than the image is fitted by height and centred in x. For
            // example, an image of 400x200 in a 1000x400 view: 2 <= 2.5, so scale = 400 / 200 = 2
            // and offsetX = (1000 - 800) / 2 = 100.
            scale = (float) viewH / imgH;
            offsetX = (int) (((float) viewW - imgW * scale) / 2f);
        } else {
            // A relatively taller view is fitted by width and centred in y.
            scale = (float) viewW / imgW;
            offsetY = (int) (((float) viewH - imgH * scale) / 2f);
        }
        lanePixelX = new int[lanePositions.length];
        for (int i = 0; i < lanePixelX.length; i++) {
            // With the numbers above, the stick case stop at 225 maps to 100 + 225 * 2 = 550. Only
            // offsetX applies, because the roadie moves only along x.
            lanePixelX[i] = (int) (offsetX + lanePositions[i] * scale);
        }
        hitBounds = new int[hitRects.length][hitRects[0].length];
        for (int i = 0; i < hitBounds.length; i++) {
            // With scale 2 and offsetX 100, lane 0's rectangle {0, 0, 186, 90} becomes {100, 0,
            // 472, 180}.
            hitBounds[i][0] = (int) (offsetX + hitRects[i][0] * scale);
            hitBounds[i][2] = (int) (offsetX + hitRects[i][2] * scale);
            hitBounds[i][1] = (int) (offsetY + hitRects[i][1] * scale);
            hitBounds[i][3] = (int) (offsetY + hitRects[i][3] * scale);
        }
        // Places the roadie at drum base pixel (176, 150), sized from its first walking frame.
        layoutScaled(roadieView, roadieFrames[0][0], 176, 150);
        roadieView.setVisibility(View.VISIBLE);
        layoutDone = true;
    }

}
