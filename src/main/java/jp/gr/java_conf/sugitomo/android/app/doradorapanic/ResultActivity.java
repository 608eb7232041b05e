/*
 * Result screen that reads the survival time passed from the game in the SECONDS extra and chooses
 * one of three ratings, each with its own formatted message and image. The image's animation is
 * started in onStart. Two button handlers open the start screen or a new game, and the back key is
 * ignored, so these buttons are the way out.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * リザルト画面クラス
 */
public class ResultActivity extends Activity {

    /**
     * Kept as a field because onStart needs the image that onCreate chose.
     */
    private ImageView resultImage;

    /**
     * STARTボタン押下で呼ばれる
     * @param v
     */
    public void backToTop(View v) {
        // ホーム画面に戻る
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // バックキー無効化
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // 画像コントロールの参照を保持
        resultImage = findViewById(R.id.imgResult);
        // テキストコントロールの参照を保持
        TextView gameMessage = findViewById(R.id.txtResultMsg);

        // ゲームメインから引き継いだ生存時間
        int survivedSecond = getIntent().getIntExtra("SECONDS", 0);
        // The boundaries are inclusive: 62 and above rates good, 46 to 61 normal, and anything
        // lower bad, including 0 when the extra is missing. For example, 50 fails this test and
        // passes the next.
        if (survivedSecond >= 62) {
            // 良好
            gameMessage.setText(String.format(getString(R.string.txtResultGood), survivedSecond));
            // Each branch formats its own message string with the seconds and sets the image that
            // onStart later animates.
            resultImage.setImageResource(R.drawable.result_good);
        }
        else if (survivedSecond >= 46) {
            // 普通
            gameMessage.setText(String.format(getString(R.string.txtResultNormal), survivedSecond));
            resultImage.setImageResource(R.drawable.result_normal);
        }
        else {
            // 不調
            gameMessage.setText(String.format(getString(R.string.txtResultBad), survivedSecond));
            resultImage.setImageResource(R.drawable.result_bad);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the animation restarts each time the screen becomes visible; the
        // cast needs each of the three result images to be an AnimationDrawable.
        super.onStart();
        // アニメーション再生
        ((AnimationDrawable)resultImage.getDrawable()).start();
    }

    /**
     * もう一度遊ぶボタン押下で呼ばれる
     * @param v
     */
    public void restartGame(View v) {
        // メイン画面に移動
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // finish is not called, so this result screen stays in the back stack beneath the new
        // game.
        startActivity(intent);
    }
}
