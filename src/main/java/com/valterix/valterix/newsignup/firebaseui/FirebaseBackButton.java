/*
 * An image view that closes its screen when tapped: it listens to its own clicks and finishes the
 * context it was created with, which must be an Activity for the cast to succeed.
 */
package com.valterix.valterix.newsignup.firebaseui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class FirebaseBackButton extends AppCompatImageView implements View.OnClickListener {

    public Context context;

    public FirebaseBackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (context != null) ((Activity) context).finish();
    }
}
