// Stand-in for androidx.percentlayout (androidx.percentlayout:percentlayout is not served here): the
// percentages a PercentRelativeLayout child asks for, and how they turn into its size and margins.
package androidx.percentlayout.widget;

import android.view.ViewGroup;

public class PercentLayoutHelper {

    /**
     * Fractions of the parent's size (0.5 = half); a negative value means "not set", and the child's own
     * width, height or margin is used. aspectRatio is width / height: when only one of width and height
     * is set by a percentage, the other follows from it.
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float aspectRatio = -1f;

        private int savedWidth;
        private int savedHeight;
        private int savedLeftMargin;
        private int savedTopMargin;

        /** Sets the child's size and margins from the percentages of the parent's width and height. */
        void apply(ViewGroup.MarginLayoutParams params, int parentWidth, int parentHeight) {
            savedWidth = params.width;
            savedHeight = params.height;
            savedLeftMargin = params.leftMargin;
            savedTopMargin = params.topMargin;
            boolean widthSet = widthPercent >= 0;
            boolean heightSet = heightPercent >= 0;
            if (widthSet) {
                params.width = Math.round(parentWidth * widthPercent);
            }
            if (heightSet) {
                params.height = Math.round(parentHeight * heightPercent);
            }
            if (aspectRatio > 0) {
                if (widthSet && !heightSet) {
                    params.height = Math.round(params.width / aspectRatio);
                } else if (heightSet && !widthSet) {
                    params.width = Math.round(params.height * aspectRatio);
                }
            }
            if (leftMarginPercent >= 0) {
                params.leftMargin = Math.round(parentWidth * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = Math.round(parentHeight * topMarginPercent);
            }
        }

        /** Puts back the size and margins apply() replaced, so the percentages are applied afresh next time. */
        void restore(ViewGroup.MarginLayoutParams params) {
            params.width = savedWidth;
            params.height = savedHeight;
            params.leftMargin = savedLeftMargin;
            params.topMargin = savedTopMargin;
        }
    }
}
