/*
 * Adapts the data-binding AfterTextChanged callback so that each edit carries the position
 * captured at construction, letting one TextChangeListener handle many fields and tell them apart
 * by position.
 */
package app.signup.listeners;

import android.text.Editable;

public final class TextChangeForwarder implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {

    public final TextChangeListener listener;
    public final int position;

    public TextChangeForwarder(TextChangeListener listener, int position){
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.onTextEdited(position, s);
    }

    public interface TextChangeListener {
        void onTextEdited(int position, Editable s);
    }
}
