/*
 * Hosts fragment screens by swapping a fragment into a container view with an optional slide
 * animation and recording each swap on the back stack, so Back returns to the previous screen.
 */
package app.base2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valterix.valterix.R;
import com.valterix.valterix.base.BaseActivity;

import app.model.SlideDirection;

public class FragmentHostActivity extends BaseActivity {
    public void addFragment(int layoutId, Fragment fragment, SlideDirection direction, String tag) {
        if (layoutId > 0 && fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Custom animations only apply to operations added after them in a transaction, so
            // they must be set before replace.
            applyTransition(transaction, direction);
            transaction.replace(layoutId, fragment, tag);
            // A null back stack name means Back simply undoes this replace.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public final void applyTransition(FragmentTransaction transaction, SlideDirection direction) {
        if (direction != null) {
            // Bottom-to-top sets only enter and exit animations, so popping back plays none; any
            // other non-null direction also animates the reverse on Back, and a null direction
            // keeps the default transition.
            if (direction.equals(SlideDirection.SLIDE_BOTTOM_TO_TOP)
                    ) {
                transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
