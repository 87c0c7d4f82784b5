/*
 * Abstract binding base that holds ten view references for a form field layout, assigned once by
 * the constructor from whatever the subclass passes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FormFieldBinding2 extends ViewDataBinding  {

    public final EditText editText;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final LinearLayout linearLayout;
    public final RelativeLayout relativeLayout;
    public final TextView textView;
    public final View viewDivider;
    public final View viewBottom;

    /**
     * Subclasses must pass the views in this fixed parameter order. localFieldCount goes straight
     * to ViewDataBinding as the number of observable fields this binding can track.
     */
    public FormFieldBinding2(Object bindingComponent, View root, int localFieldCount
        , EditText editText
        , ImageView imageView1
        , ImageView imageView2
        , ImageView imageView3
        , ImageView imageView4
        , LinearLayout linearLayout
        , RelativeLayout relativeLayout
        , TextView textView
        , View viewDivider
        , View viewBottom
    ) {
        // The superclass is constructed before any field is assigned, and each final field is then
        // set exactly once here.
        super(bindingComponent, root, localFieldCount);
        this.editText = editText;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.textView = textView;
        this.viewDivider = viewDivider;
        this.viewBottom = viewBottom;
    }

}
