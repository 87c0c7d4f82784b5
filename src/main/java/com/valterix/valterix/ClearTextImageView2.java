/*
 * An image view that empties a nearby text field when tapped. It registers itself as its own click
 * listener and picks a TextInputLayout from its parent by a fixed child index: 2 under a
 * RelativeLayout, 1 under any other parent.
 */
package com.valterix.valterix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

public class ClearTextImageView2 extends androidx.appcompat.widget.AppCompatImageView implements View.OnClickListener {

    public ClearTextImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        try {
            if(v.getParent() instanceof RelativeLayout){
                TextInputLayout w = (TextInputLayout) ((RelativeLayout)v.getParent()).getChildAt(2);
                Objects.requireNonNull(w.getEditText()).setText("");

            }else{
                // Any parent that is not a RelativeLayout is cast to ConstraintLayout. If that
                // cast fails, or the child at the index is not a TextInputLayout, a
                // ClassCastException is thrown; it is caught, so the tap does nothing.
                TextInputLayout w = (TextInputLayout) ((ConstraintLayout)v.getParent()).getChildAt(1);
                Objects.requireNonNull(w.getEditText()).setText("");

            }

        } catch (ClassCastException e) {
        }

    }

}
