/*
 * Pairs an IndexedHandler, an interface with no methods, with a fixed position as a
 * PageChangeListener.
 */
package app.ui.listeners;

import app.ui.binding.PageChangeListener;

public final class IndexedListener implements PageChangeListener {
    public final IndexedHandler listener;
    public final int position;

    public interface IndexedHandler {
    }

    public IndexedListener(IndexedHandler listener, int position) {
        this.listener = listener;
        this.position = position;
    }
}
