/*
 * Holds a panel's inflated root view together with its box parent and box layouts, looked up once
 * by id in the constructor.
 */
package app.analytics;

import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valterix.valterix.R;

public class PanelLayout {

    public View rootView;
    public PercentRelativeLayout parentLayout;
    public PercentRelativeLayout boxLayout;

    public PanelLayout(View rootView) {
        this.rootView = rootView;
        parentLayout = rootView.findViewById(R.id.boxParentView);
        boxLayout = rootView.findViewById(R.id.box);
    }
}
