/*
 * Shows the remote user agreement page in a WebView screen with a back button, a title and a
 * loading spinner. The layout and view ids are the same as in PrivatePolicyAct; only the title
 * string and the loaded address differ. UserAgreementAct_ViewBinding fills the four view fields,
 * which initView, initData and initListener then read. Progress reports from the chrome client
 * drive the spinner, and onDestroy tears down the WebView.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytalia.uicommon.base.BaseActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;

public class UserAgreementAct extends BaseActivity {
    @BindView(2131296557)
    ImageView iv_back;
    @BindView(2131297607)
    TextView tv_title;
    @BindView(2131297646)
    WebView webview;
    @BindView(2131297437)
    SpinKitView spin_kit;


    private static final String URL = "http://www.app-policy.example/pcy/usr.php";


    @Override
    protected int getLayoutId() {
        return 2131492902;
    }

    @Override
    protected void initData() {
        WebViewOption(URL);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // The title comes from a string resource, and the spinner gets a circle sprite tinted with
        // a color resource, which stays shown until progress reaches 100.
        tv_title.setText(getResources().getString(2131755225));
        Sprite loadingSprite = SpriteFactory.create(Style.CIRCLE);
        loadingSprite.setColor(getResources().getColor(2131099688));
        spin_kit.setIndeterminateDrawable(loadingSprite);
    }


    /**
     * Settings and both clients are applied before loadUrl, so the first page load runs with
     * JavaScript and DOM storage on and already sends its progress to the spinner.
     */
    private void WebViewOption(String urlPath) {
        WebSettings ws = webview.getSettings();
        /* 启用JavaScript代码 */
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);

        webview.setWebViewClient(new AgreementWebViewClient());
        webview.setWebChromeClient(new AgreementWebChromeClient());
        webview.loadUrl(urlPath);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check avoids calling destroy on a field that has already been cleared, for
        // example by unbind in the binding class.
        if (webview !=null)
            webview.destroy();
    }

    /**
     * Both overrides only call the superclass, so navigation behaves as with a plain
     * WebViewClient: followed links load inside this WebView instead of in another app.
     */
    private class AgreementWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class AgreementWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 hides the spinner, and any other value re-shows it only when it was
            // hidden. For example, a page reaches 100 and the spinner hides; a new navigation then
            // reports 30 and the spinner reappears.
            if (newProgress == 100) {
                if (spin_kit != null) spin_kit.setVisibility(View.GONE);
            } else {
                if (spin_kit != null){
                    if (spin_kit!=null){ if (spin_kit.getVisibility() == View.GONE) spin_kit.setVisibility(View.VISIBLE);}
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
