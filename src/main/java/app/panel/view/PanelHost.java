/*
 * Panel host contract: opens an external link with a message and optional progress bar, and
 * exposes its host activity.
 */
package app.panel.view;

import android.app.Activity;

import app.base.NativeActionListener;

/**
 * Generic panel host.
 */
public interface PanelHost extends NativeActionListener {

    void openExternalLink(String link, String message, boolean showProgressBar);

    Activity getHostActivity();
}
