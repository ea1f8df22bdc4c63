/*
 * Callers open this screen through launch, which passes the title and url as extras. initView sets
 * up the toolbar and enables JavaScript. It attaches a chrome client that feeds the progress bar
 * and page title and a view client that shows or hides the progress bar and handles errors, then
 * loads the url. onDestroy destroys the WebView before the activity is torn down.
 */
package com.dalroria.lib.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.binding.WebToolbarBaseBinding;

/**
 * Shows a web page under a toolbar, with a progress bar while it loads and an error view if it
 * fails.
 */
public class WebViewActivity extends BaseActivity<WebToolbarBaseBinding> {

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Starting from a non-activity context, such as the application, requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.webview_activity_layout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        binding.toolbar.setTitle(getIntent().getStringExtra("title"));
        binding.toolbar.setNavigationIcon(R.drawable.svg_back);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title replaces the toolbar title only when no title, or an empty
                // one, was passed in.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    binding.toolbar.setTitle(title);
                }
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures in images, scripts or subframes leave the page up; only a failed main
                // page swaps in the error view.
                if (request.isForMainFrame()) {
                    binding.errorView.setVisibility(View.VISIBLE);
                    binding.webView.setVisibility(View.GONE);
                }
            }
        });
        binding.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView while the binding still holds it, before the activity's own
        // teardown.
        binding.webView.destroy();
        super.onDestroy();
    }
}
