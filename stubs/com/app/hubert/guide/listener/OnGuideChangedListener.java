// Replacement for NewbieGuide's OnGuideChangedListener (com.app.hubert.guide, served by no registry
// here): told when a guide's overlay is shown and when it is removed. Written from the app's
// callers.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
