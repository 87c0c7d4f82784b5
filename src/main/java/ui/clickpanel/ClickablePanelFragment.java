package ui.clickpanel;

import android.view.View;

import ui.overlay.AnimatedFragment;

/**
 * Not abstract, so onClick must be inherited from AnimatedFragment or its ancestors.
 */
public class ClickablePanelFragment extends AnimatedFragment implements View.OnClickListener {
}
