/*
 * Start screen that sends the user to the game, help or prologue screen through three button
 * handlers and ignores the back key. On creation it initializes the ads SDK through n.a and loads
 * an ad request into the banner view from the layout.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.n;
import com.google.android.gms.ads.y.b_2;
import com.google.android.gms.ads.y.c_2;

/**
 * スタート画面クラス
 */
public class StartActivity extends Activity {

    /**
     * STARTボタン押下で呼ばれる
     * @param v
     */
    public void startGame(View v) {
        // メイン画面に移動
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // None of the three handlers calls finish, so the start screen stays beneath each screen
        // it opens.
        startActivity(intent);
    }

    /**
     * HELPボタン押下で呼ばれる
     * @param v
     */
    public void showHelp(View v) {
        // ヘルプ画面に移動
        Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
        startActivity(intent);
    }

    /**
     * STORYボタン押下で呼ばれる
     * @param v
     */
    public void showPrologue(View v) {
        // プロローグ画面に移動
        Intent intent = new Intent(getApplicationContext(), PrologueActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // バックキー無効化
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // AdMob SDKの初期化
        n.a(this, new c_2() {
            // The status passed to this callback is ignored.
            @Override
            public void a(b_2 initializationStatus) {
            }
        });

        // リクエストの作成
        f adRequest = new f.a_2().c();
        // バナーにリクエストを指定
        final AdView bannerView = findViewById(R.id.adView);
        // Nothing is set on the builder before c() builds the request, and b hands that request to
        // the banner.
        bannerView.b(adRequest);
    }
}
