/*
 * A click listener that reports a fixed list position, together with the clicked view, to an
 * ItemClickHandler.
 */
package app.ui.listeners;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemClickHandler listener;
    /**
     * Both fields are final, so a different row needs a new listener instance.
     */
    public final int position;

    public interface ItemClickHandler {
        void onItemClicked(int position, View view);
    }

    public ItemClickListener(ItemClickHandler listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.listener.onItemClicked(this.position, view);
    }
}
