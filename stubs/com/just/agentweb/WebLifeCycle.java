// Replacement for AgentWeb's WebLifeCycle (com.just.agentweb, served by no registry here): what a
// screen calls from its own onPause/onResume/onDestroy to pass them to the hosted WebView. Written
// from the app's callers.
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
