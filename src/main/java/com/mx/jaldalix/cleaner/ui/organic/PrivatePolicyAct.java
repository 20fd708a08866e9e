/*
 * Shows a remote policy page in a WebView screen with a back button, a title and a circular
 * loading spinner. The four view fields are set by PrivatePolicyAct_ViewBinding, and initView,
 * initData and initListener all read them, so they rely on that binding having run first. While
 * the page loads, the chrome client shows or hides the spinner from progress reports. onDestroy
 * releases the WebView.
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

public class PrivatePolicyAct extends BaseActivity {
    @BindView(2131296557)
    ImageView iv_back;
    @BindView(2131297607)
    TextView tv_title;
    @BindView(2131297646)
    WebView webview;
    @BindView(2131297437)
    SpinKitView spin_kit;

    private static final String URL = "http://www.app-policy.example/pcy";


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
        tv_title.setText(getResources().getString(2131755223));
        // The spinner's drawable is a circle sprite tinted with a color resource, and it stays
        // shown until a progress report of 100 hides it.
        Sprite loadingSprite = SpriteFactory.create(Style.CIRCLE);
        loadingSprite.setColor(getResources().getColor(2131099688));
        spin_kit.setIndeterminateDrawable(loadingSprite);
    }


    /**
     * JavaScript, script-opened windows and DOM storage are enabled, and both clients are
     * attached, before loadUrl runs, so the first load already uses these settings and reports
     * progress to the spinner.
     */
    private void WebViewOption(String urlPath) {
        WebSettings ws = webview.getSettings();
        /* 启用JavaScript代码 */
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);

        webview.setWebViewClient(new PolicyWebViewClient());
        webview.setWebChromeClient(new PolicyWebChromeClient());
        webview.loadUrl(urlPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the WebView is destroyed here. The null check skips the call if the field has
        // already been cleared, as unbind in the binding class does.
        if (webview !=null)
            webview.destroy();
    }

    /**
     * Both overrides only delegate to the superclass, so this behaves like a plain WebViewClient.
     * Setting any WebViewClient keeps followed links loading inside this WebView rather than
     * handing them to another app.
     */
    private class PolicyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class PolicyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A report of 100 hides the spinner, and any lower value shows it again only if it was
            // hidden. For example, loading reaches 100 and the spinner goes away; a followed link
            // then reports 10 and it comes back.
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
