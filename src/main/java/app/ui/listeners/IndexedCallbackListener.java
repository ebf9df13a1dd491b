/*
 * Pairs an IndexedCallback with a fixed position and exposes the pair as a RefreshListener.
 */
package app.ui.listeners;

import app.ui.binding.RefreshListener;

public final class IndexedCallbackListener implements RefreshListener {
    public final IndexedCallback listener;
    public final int position;

    public interface IndexedCallback {
        void onSelected(int position);
    }

    public IndexedCallbackListener(IndexedCallback callback, int position) {
        this.listener = callback;
        this.position = position;
    }

}
