/*
 * Binds a fixed list position to a click listener, so one ClickCallbackListener can serve many
 * views and learn which position was clicked, along with the view itself.
 */
package app.signup.listeners;

import android.view.View;

public final class ClickCallback implements View.OnClickListener {

    public final ClickCallbackListener listener;
    public final int position;

    public ClickCallback(ClickCallbackListener listener, int position){
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClicked(position, v);
    }

    public interface ClickCallbackListener {
        void onItemClicked(int position, View v);
    }
}
