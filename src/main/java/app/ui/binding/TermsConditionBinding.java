/*
 * Abstract view holder for the terms-and-conditions screen. It keeps seven views, including a web
 * view for the content, and offers static inflate methods that build the layout and return its
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.ValterixWebView;

public abstract class TermsConditionBinding extends ViewDataBinding {

    public final View headerDivider;
    public final ImageView iconImage;
    public final RelativeLayout contentLayout;
    public final View topSeparator;
    public final View bottomSeparator;
    public final TextView titleText;
    public final ValterixWebView webView;

    public TermsConditionBinding(Object obj, View view, int i, View view2, ImageView imageView, RelativeLayout relativeLayout, View view3, View view4, TextView textView, ValterixWebView valterixWebView) {
        super(obj, view, i);
        this.headerDivider = view2;
        this.iconImage = imageView;
        this.contentLayout = relativeLayout;
        this.topSeparator = view3;
        this.bottomSeparator = view4;
        this.titleText = textView;
        this.webView = valterixWebView;
    }

    /**
     * Uses the default binding component from DataBindingUtil; the boolean is passed through as
     * the attach-to-parent flag.
     */
    public static TermsConditionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TermsConditionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // Inflates terms_condition_screen and casts the result, so that layout must produce a
        // TermsConditionBinding subclass or the cast fails.
        return (TermsConditionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.terms_condition_screen, viewGroup, z, obj);
    }
}
