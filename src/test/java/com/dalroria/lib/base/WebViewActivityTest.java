/*
 * Opens WebViewActivity through launch and the intent it records, then calls its WebViewClient and
 * WebChromeClient by hand. Robolectric's WebView fetches no pages and fires none of these
 * callbacks by itself.
 */
package com.dalroria.lib.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The web page screen.
 */
public class WebViewActivityTest extends AppTestBase {

    /**
     * launch only records a start on the application context. The recorded intent, extras
     * included, is then used to build the activity and run it through setup.
     */
    private WebViewActivity open(String title, String url) {
        WebViewActivity.launch(app, title, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * WebResourceRequest is an interface, so a dynamic proxy answers every call with mainFrame.
     * Only boolean methods such as isForMainFrame can be called on it, because any other return
     * type would get a Boolean.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    /** Launch opens the URL under the given title; the progress bar follows the load. */
    @Test
    public void loadsUrlWithTitleAndProgress() {
        String url = server.baseUrl() + "files/share.html";
        WebViewActivity page = open("用户协议", url);
        WebView webView = page.findViewById(R.id.mWebView);
        ProgressBar progress = page.findViewById(R.id.mProgressBar);
        assertEquals("用户协议", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // The shadow records the URL given to loadUrl; nothing is actually fetched.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The calls follow a real load: start, progress 60, finish. The bar has to be visible with
        // 60 in between and gone after the finish.
        client.onPageStarted(webView, url, null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(60, progress.getProgress());
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** No title takes the page's; only a main-frame error shows the error view. */
    @Test
    public void pageTitleFallbackAndMainFrameError() {
        WebViewActivity page = open("", server.baseUrl() + "missing.html");
        WebView webView = page.findViewById(R.id.mWebView);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "页面标题");
        assertEquals("页面标题", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The error argument is null, so the handler must not need it. A sub-resource failure
        // leaves the page alone; only a main-frame failure hides the WebView and shows the error
        // view.
        client.onReceivedError(webView, request(false), null);
        assertEquals(View.GONE, page.findViewById(R.id.error).getVisibility());
        client.onReceivedError(webView, request(true), null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }
}
