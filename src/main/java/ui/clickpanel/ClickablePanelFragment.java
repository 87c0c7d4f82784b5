package ui.clickpanel;

import android.view.View;

import ui.overlay.AnimatedFragment;

/**
 * Abstract: subclasses supply onClick and AnimatedFragment.onExitComplete.
 */
public abstract class ClickablePanelFragment extends AnimatedFragment implements View.OnClickListener {
}
