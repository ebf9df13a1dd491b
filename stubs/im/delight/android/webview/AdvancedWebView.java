// Replacement for AdvancedWebView (im.delight.android.webview), served by no registry here: a
// WebView, inflatable from XML, that reports its page events to one Listener (setListener) while
// still passing every callback to the WebViewClient the app sets, and that can grant pages the
// device location (setGeolocationEnabled). Written from the app's callers.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class AdvancedWebView extends WebView {

    /**
     * Page events. The member names e and d are the ones the app's listener overrides: e(url) is
     * called when a page has finished loading (not when its main frame failed, which onPageError
     * reports instead), d(url) when a page asks for a page outside the hostnames the view may show
     * (this view restricts no hostnames, so it is never called).
     */
    public interface Listener {

        void onPageStarted(String url, Bitmap favicon);

        void e(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType,
                                 long contentLength, String contentDisposition, String userAgent);

        void d(String url);
    }

    private Listener listener;
    private WeakReference<Activity> activity;
    private WebViewClient appClient;
    private boolean geolocationEnabled;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Changes no WebSettings, unlike the library, whose setup enables JavaScript and DOM storage;
     * here JavaScript is only turned on by setGeolocationEnabled(true).
     */
    private void init() {
        super.setWebViewClient(new ListenerClient());
        // setWebChromeClient is not overridden here, unlike the library, which keeps its own
        // chrome client in front of the app's; a chrome client the app sets replaces this one, and
        // with it the geolocation answer.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Pages get the location only after setGeolocationEnabled(true).
                callback.invoke(origin, geolocationEnabled, false);
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (listener != null) {
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                listener.onDownloadRequested(url, fileName, mimeType, contentLength, contentDisposition, userAgent);
            }
        });
    }

    /** The listener that gets this view's page events; activity is the screen hosting it. */
    public void setListener(Activity activity, Listener listener) {
        this.activity = activity != null ? new WeakReference<>(activity) : null;
        this.listener = listener;
    }

    /** Lets pages ask for the device location, and grants it to them when enabled. */
    public void setGeolocationEnabled(boolean enabled) {
        if (enabled) {
            getSettings().setJavaScriptEnabled(true);
            getSettings().setGeolocationEnabled(true);
            if (getContext() != null) {
                getSettings().setGeolocationDatabasePath(getContext().getFilesDir().getPath());
            }
        } else {
            getSettings().setGeolocationEnabled(false);
        }
        geolocationEnabled = enabled;
    }

    /** The app's client gets every callback; this view keeps its own client in front of it. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        appClient = client;
    }

    private boolean hostActive() {
        Activity host = activity != null ? activity.get() : null;
        return host == null || !host.isFinishing();
    }

    private class ListenerClient extends WebViewClient {

        /** Whether the current load's main frame failed; each load starts clean. */
        private boolean mainFrameFailed;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mainFrameFailed = false;
            if (listener != null && hostActive()) {
                listener.onPageStarted(url, favicon);
            }
            if (appClient != null) {
                appClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!mainFrameFailed && listener != null && hostActive()) {
                listener.e(url);
            }
            if (appClient != null) {
                appClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            mainFrameFailed |= request.isForMainFrame();
            if (request.isForMainFrame() && listener != null && hostActive()) {
                listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
            if (appClient != null) {
                appClient.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (appClient != null) {
                appClient.onReceivedHttpError(view, request, errorResponse);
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

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return appClient != null && appClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return appClient != null && appClient.shouldOverrideUrlLoading(view, request);
        }
    }
}
