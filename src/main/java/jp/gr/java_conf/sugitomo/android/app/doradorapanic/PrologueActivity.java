/*
 * Prologue screen that shows eight pages in turn, each with an image, a line of dialogue and, on
 * all but the fifth page, an animation started by showPage. onCreate picks one of three looping
 * music tracks at random and prepares a one-stream SoundPool for the tap sound. The lifecycle
 * methods pause, resume and release the music. Each touch-down plays the tap sound and moves to
 * the next page. A tap on the last page releases the player and returns to the start screen.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * プロローグ画面クラス
 */
public class PrologueActivity extends Activity {

    // ページごとのアニメーションの要否
    private static final boolean[] pageHasAnimation = {true, true, true, true, false, true, true, true};

    // ページごとの画像
    private static final int[] pageImages = {
            R.drawable.prologue_1, R.drawable.prologue_2, R.drawable.prologue_3, R.drawable.prologue_4,
            R.drawable.prologue_5, R.drawable.prologue_6, R.drawable.prologue_7, R.drawable.prologue_8 };

    // ページごとのセリフ
    private static final int[] dialogueStrings = {
            R.string.txtDialogue1, R.string.txtDialogue2, R.string.txtDialogue3, R.string.txtDialogue4,
            R.string.txtDialogue5, R.string.txtDialogue6, R.string.txtDialogue7, R.string.txtDialogue8 };

    // 効果音ファイル
    private static final int[] bgmTracks = {
            R.raw.prologue_tom, R.raw.prologue_reggae, R.raw.prologue_fusion };

    // 現在のページ
    private int pageIndex;

    // コントロール
    private ImageView pageImage;
    private TextView dialogueText;

    // メディア
    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;
    /**
     * Sample ID returned by load in onCreate and passed to play on each touch-down.
     */
    private int touchSoundId;

    /**
     * 現在ページの画像表示とセリフ反映
     * @param index
     */
    private void showPage(int index) {
        // 画像変更
        pageImage.setImageResource(pageImages[index]);
        // アニメーション
        if (pageHasAnimation[index])
            ((AnimationDrawable)pageImage.getDrawable()).start();
        // セリフ変更
        dialogueText.setText(getString(dialogueStrings[index]));
    }

    /**
     * With back disabled, tapping through to the last page is the only way to leave this screen.
     */
    @Override
    public void onBackPressed() {
        // バックキー無効化
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prologue);

        // コントロールの参照を保持
        pageImage = findViewById(R.id.imgProMain);
        dialogueText = findViewById(R.id.txtProDialogue);

        // ページインデックスを初期化
        pageIndex = 0;

        // 効果音再生準備
        mediaPlayer = MediaPlayer.create(
                getApplicationContext(), bgmTracks[(int)(Math.random() * bgmTracks.length)]);
        // The track above was picked by truncating Math.random() times 3, so 0.7 gives 2.1 and
        // index 2; looping keeps it playing across all pages until it is released.
        mediaPlayer.setLooping(true);
        // The builder API exists only from Lollipop; older devices use the older constructor with
        // the same one-stream limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes sepAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(sepAttributes)
                    .setMaxStreams(1)
                    .build();
        }
        else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // load returns the ID at once while the sample is still decoded in the background.
        touchSoundId = soundPool.load(this, R.raw.se_touch, 1);
    }

    @Override
    protected void onDestroy() {
        // Both objects are set to null after release so that the null checks in onPause and
        // onResume skip them.
        super.onDestroy();
        // 効果音解放
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 効果音一時停止
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /**
     * onCreate never starts the music, so the first onResume starts it; later calls resume it from
     * where onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 効果音再生
        if (mediaPlayer != null && !mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // ページの再初期化
        pageIndex = 0;
        // Runs on every start, so coming back to this screen after it was stopped replays the
        // prologue from the first page and restarts that page's animation.
        showPage(pageIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch-down counts, so one tap moves one page and move and up events are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 操作音再生
            soundPool.play(touchSoundId, 1.0f, 1.0f, 0, 0, 1.0f);

            // pageImages has 8 entries, so taps move the index from 0 up to 7 and the eighth tap
            // reaches the branch below.
            if (pageIndex < pageImages.length - 1) {
                // 次ページへ
                pageIndex++;
                showPage(pageIndex);
            }
            // A second tap before the start screen shows finds the player already released.
            else if (mediaPlayer != null) {
                // 効果音解放
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                // Setting the player to null here also makes the onPause and onDestroy that follow
                // finish skip it.
                mediaPlayer = null;

                // スタート画面に戻る
                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // Every touch event is reported as handled, including the ones ignored above.
        return true;
    }
}
