// Replacement for AgentWeb (com.just.agentweb), served by no registry here: hosts an
// android.webkit.WebView in the parent the caller gives, with a thin progress line in the
// caller's colour and height along its top, and the caller's error layout over the page when the
// main document fails to load or is answered with an HTTP error (a tap on it, or on the view with the given id, reloads). The
// builder chain is the one the app calls: with(activity|fragment).setAgentWebParent(parent, lp)
// .useDefaultIndicator(color, heightDp).setWebView(webView).setWebViewClient(client)
// .setMainFrameErrorView(layout, clickId).createAgentWeb().ready().go(url). Back goes through
// handleKeyEvent: KEYCODE_BACK steps back in the page history while there is one. Written from the
// app's callers.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.http.SslError;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    private final FrameLayout webParent;
    private final WebView webView;
    private final IndicatorView indicator;
    private final View errorView;
    private final WebLifeCycle webLifeCycle;
    /** True once the main document of the current load failed; cleared when a new load starts. */
    private boolean mainFrameFailed;

    private AgentWeb(AgentBuilder builder) {
        Context context = builder.activity;
        // WebView settings stay at Android defaults, so JavaScript stays off unless the caller
        // turns it on; the real AgentWeb applies its own settings, with JavaScript enabled.
        webView = builder.webView != null ? builder.webView : new WebView(context);
        webParent = new FrameLayout(context);
        webParent.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (builder.errorLayoutRes != 0) {
            errorView = LayoutInflater.from(context).inflate(builder.errorLayoutRes, webParent, false);
            errorView.setVisibility(View.GONE);
            View reloadView = builder.errorClickId != 0 ? errorView.findViewById(builder.errorClickId) : null;
            (reloadView != null ? reloadView : errorView).setOnClickListener(v -> webView.reload());
            webParent.addView(errorView);
        } else {
            errorView = null;
        }

        if (builder.useIndicator) {
            indicator = new IndicatorView(context, builder.indicatorColor);
            int height = builder.indicatorHeightDp > 0 ? builder.indicatorHeightDp : 2;
            int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height,
                    context.getResources().getDisplayMetrics());
            webParent.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        } else {
            indicator = null;
        }

        webView.setWebViewClient(new HostClient(builder.webViewClient));
        // The builder offers no setWebChromeClient, unlike the real AgentWeb, so this client,
        // which only drives the progress line, is the one the page always gets.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                }
            }
        });

        builder.parent.addView(webParent, builder.layoutParams);

        webLifeCycle = new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Back steps back in the page history while there is one and consumes the key; any other key,
     * or back on the first page, is left to the caller.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void showErrorView(boolean show) {
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Builder of the chain the app calls; each setter returns it. */
    public static class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor;
        private int indicatorHeightDp;
        private WebView webView;
        private android.webkit.WebViewClient webViewClient;
        private int errorLayoutRes;
        private int errorClickId;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The view that gets the web page, added to parent with these layout params. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress line along the top in this colour, heightDp high (2 dp when not positive). */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.useIndicator = true;
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /**
         * The layout shown over the page when its main document fails; a tap on the view with
         * clickId (on the whole layout when clickId is 0 or not found) reloads.
         */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            this.errorLayoutRes = layoutRes;
            this.errorClickId = clickId;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (parent == null) {
                throw new IllegalStateException("setAgentWebParent must be called before createAgentWeb");
            }
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** The built AgentWeb before its first page: go(url) loads it. */
    public static class PreAgentWeb {

        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    /**
     * The client on the WebView: shows and hides the error layout and the progress line, and passes
     * each callback on to the app's client when it set one.
     */
    private class HostClient extends android.webkit.WebViewClient {

        private final android.webkit.WebViewClient appClient;

        HostClient(android.webkit.WebViewClient appClient) {
            this.appClient = appClient;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return appClient != null && appClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (appClient != null) {
                return appClient.shouldOverrideUrlLoading(view, request);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mainFrameFailed = false;
            if (indicator != null) {
                indicator.setProgress(0);
            }
            if (appClient != null) {
                appClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            showErrorView(mainFrameFailed);
            if (indicator != null) {
                indicator.setProgress(100);
            }
            if (appClient != null) {
                appClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                mainFrameFailed = true;
                showErrorView(true);
            }
            if (appClient != null) {
                appClient.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (request.isForMainFrame() && errorResponse.getStatusCode() >= 400) {
                mainFrameFailed = true;
                showErrorView(true);
            }
            if (appClient != null) {
                appClient.onReceivedHttpError(view, request, errorResponse);
            } else {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (appClient != null) {
                appClient.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }
    }

    /** The progress line: a bar of the given colour as wide as the progress, gone at 100. */
    private static class IndicatorView extends View {

        private final Paint paint = new Paint();
        private int progress;

        IndicatorView(Context context, int color) {
            super(context);
            paint.setColor(color);
            setVisibility(GONE);
        }

        void setProgress(int progress) {
            this.progress = Math.max(0, Math.min(100, progress));
            setVisibility(this.progress >= 100 ? GONE : VISIBLE);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
    }
}
