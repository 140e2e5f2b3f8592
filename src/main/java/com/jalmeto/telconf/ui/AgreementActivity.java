/*
 * Shows an agreement page in a WebView. The title comes from the "agreement" intent extra and goes
 * to the title bar, whose left button closes the screen. The web view always loads the same fixed
 * address, whichever agreement was chosen. Links clicked in the page open in this same view.
 */
package com.jalmeto.telconf.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.ui.view.TitlebarView;

public class AgreementActivity extends AppCompatActivity {

    private TitlebarView mTitleBarView;
    private WebView mWv;
    private String agreementTitle;
    private static String address = "https://webtools.agreement.example/statics/UserAgreementAndPrivacyPolicy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        agreementTitle = getIntent().getStringExtra("agreement");
        init();

    }

    private void init(){
        mTitleBarView = findViewById(R.id.title_bar);
        mTitleBarView.setTitle(agreementTitle);
        mTitleBarView.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        mWv=findViewById(R.id.wv);
        mWv.setWebViewClient(new WebViewController());
        mWv.loadUrl(address);
    }

    class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView that the link was handled; the loadUrl call is what
            // actually opens it in this view.
            view.loadUrl(url);
            return true;
        }
    }
}
