// Replacement for AgentWeb's WebViewClient (com.just.agentweb, served by no registry here): the
// client class an app extends to hand to AgentWeb's builder (setWebViewClient). It is a plain
// android.webkit.WebViewClient; AgentWeb puts its own client on the WebView and passes every
// callback on to this one. Written from the app's callers.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
