/*
 * Screen that asks whether to link a card. onCreateView inflates the binding, logs a screen view
 * and animates the ribbon header. onViewCreated makes this fragment the click listener for two
 * text views. onClick matches the clicked view's id against them: titleText logs a "No" event and
 * opens the main screen, and messageText asks for camera permission and then logs a "Yes" event.
 * Both branches cast the host activity to LoginSignUpActivityN, so the fragment only works inside
 * that activity.
 */
package account.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.net.api.ApiClient;
import app.ui.binding.LinkCardConfirmBinding;
import app.cards.CardFeedFragment;
import app.onboarding.OnboardingFragment;
import app.util.Labels;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.RibbonsHeaderView;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class LinkCardConfirmFragment extends CardFeedFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView and null before it; onViewCreated and onClick read it only through
     * null-guarded locals.
     */
    public LinkCardConfirmBinding binding;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        TextView button;
        LinkCardConfirmBinding currentBinding = this.binding;
        if (currentBinding != null) {
            // titleText acts as the "No" choice in onClick.
            button = currentBinding.titleText;
            if (button != null) {
                button.setOnClickListener(this);
            }
        }

        currentBinding = this.binding;
        if (currentBinding != null) {
            // messageText acts as the "Yes" choice in onClick.
            button = currentBinding.messageText;
            if (button != null) {
                button.setOnClickListener(this);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = LinkCardConfirmBinding.inflate(inflater, container, false);
        ValterixApplication.logScreenView(getActivity(), "Link Card Confirm", LinkCardConfirmFragment.class.getSimpleName());
        LinkCardConfirmBinding currentBinding = binding;
        if (currentBinding != null) {
            RibbonsHeaderView header = currentBinding.headerView;
            if (header != null) {
                // The same onboarding accessor value is passed as both leading arguments.
                header.animateRibbons(OnboardingFragment.accessors.getCodeLength(), OnboardingFragment.accessors.getCodeLength(),0);
            }
        }
        return binding == null ? null : binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // The ids are boxed so that a null view or a missing binding becomes null, and
        // Intrinsics.areEqual compares these nullable values without unboxing.
        Integer clickedId = view == null ? null : view.getId();
        LinkCardConfirmBinding currentBinding = this.binding;
        Integer noButtonId;
        TextView noButton;
        if (currentBinding != null && (noButton = currentBinding.titleText) != null) {
            noButtonId = noButton.getId();
        } else {
            noButtonId = null;
        }
        if (Intrinsics.areEqual(clickedId, noButtonId)) {
            ValterixApplication.logEvent("LinkCard_No", "Clicked", "Link Card Confirm - No");
            ApiClient.trackPreLoginEvent("Link Card Confirm", "Link Card Confirm - No_Click", null);
            FragmentActivity activity = getActivity();
            // Throws NullPointerException when the fragment is detached; the cast below throws
            // ClassCastException in any other host activity.
            Objects.requireNonNull(activity);
            ((LoginSignUpActivityN)activity).openMainScreen();
        } else {
            Integer viewId = view == null ? null : view.getId();
            LinkCardConfirmBinding yesBinding = this.binding;
            Integer yesButtonId;
            TextView yesButton;
            if (yesBinding != null && (yesButton = yesBinding.messageText) != null) {
                yesButtonId = yesButton.getId();
            } else {
                yesButtonId = null;
            }
            if (Intrinsics.areEqual(viewId, yesButtonId)) {
                // The permission check is started before the Yes events are logged.
                FragmentActivity activity = getActivity();
                Objects.requireNonNull(activity);
                ((LoginSignUpActivityN)activity).checkCameraPermission();
                ValterixApplication.logEvent("LinkCard_Yes", "Clicked", "Link Card Confirm - Yes");
                ApiClient.trackPreLoginEvent(Labels.unlockRewards, "Link Card Confirm - Yes_Click", null);
            }
        }
    }
}
