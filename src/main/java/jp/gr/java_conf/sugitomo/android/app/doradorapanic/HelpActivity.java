/*
 * Help screen that loads a help file, whose name comes from a string resource, from the app's
 * assets into a WebView. The back key is swallowed, so the START button handler is the way out.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * ヘルプ画面クラス
 */
public class HelpActivity extends AppCompatActivity {

    // コントロール
    private WebView helpView;

    /**
     * STARTボタン押下で呼ばれる
     * @param v
     */
    public void backToTop(View v) {
        // finish is not called, so this screen stays in the back stack beneath the start screen it
        // opens.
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
        setContentView(R.layout.activity_help);

        // コントロールの参照を保持
        helpView = findViewById(R.id.webHelp);

        // ヘルプファイルの読み込み
        helpView.loadUrl("file:///android_asset/" + getString(R.string.file_help));
    }
}
