/*
 * Shows one Card as an overlay panel that slides up when created and slides down before any
 * navigation. newInstance stores the Card in the arguments, onCreate makes the PanelPresenter,
 * onCreateView has it build the view, and onViewCreated finds the layouts and starts the slide-in.
 * Each open callback, close and logout slide the panel out with a numeric action code. When that
 * animation ends, the fragment removes itself and hands the code and bundle to the presenter's
 * dispatchAction. onResume hides the system bars, and onPause brings them back unless the panel is
 * already dismissing.
 */
package app.panel.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import common.Logger;
import app.base.NativeActionHandler;
import android.animation.AnimatorListenerAdapter;
import app.giftcard.model.Card;
import app.parse.UrlValidator;
import app.util.UiUtils;

import java.util.Objects;

public class PanelFragment extends NativeActionHandler implements PanelHost
{
   /**
    * Root layout that both animations move; it is set in onViewCreated, so animating requires the
    * view to exist.
    */
   public PercentRelativeLayout    parentView;
   /**
    * Inner layout made visible when the slide-in starts; openExternalWebView also posts its
    * delayed dispatch on it.
    */
   public PercentRelativeLayout    boxView;
   public PanelPresenter           presenter;
   /**
    * Set in onActivityCreated; hideSystemUi and scheduleUiRestore return early while it is null.
    */
   public View                     decorView;
   public final UrlValidator       urlChecker       = new UrlValidator();
   public Activity                 activity;
   /**
    * Set by openExternalWebView so onPause does not schedule a second UI restore during the
    * slide-out; onCreateView clears it.
    */
   public boolean                  isDismissing     = false;
   
   /**
    * Lets the animator listener in animatePanelOut reach the outer fragment's presenter.
    */
   public static PanelPresenter getPresenter(PanelFragment obj)
   {
      return obj.presenter;
   }
   
   /**
    * Packs the link under the keys that dispatchAction case 28 reads back, then slides out with
    * code 28, which ends in openExternalLink.
    */
   private void dispatchOpenUrl(String url, String title, boolean doNotAppendExtraData)
   {
      Bundle bundle = new Bundle();
      bundle.putString(MainScreenActivity.EXTRA_URL, url);
      bundle.putString(MainScreenActivity.EXTRA_TITLE, title);
      bundle.putBoolean("DoNotAppendExtraData", doNotAppendExtraData);
      animatePanelOut(bundle, 28);
   }
   
   /**
    * Clears every system UI flag when the activity is usable; otherwise it asks
    * MainScreenActivity.refreshSystemUi instead.
    */
   private void restoreSystemUi()
   {
      if (!UiUtils.isActivityUnusable(getActivity()))
      {
         decorView.setSystemUiVisibility(0);
      }
      else
      {
         MainScreenActivity.refreshSystemUi();
      }
   }
   
   /**
    * The Card goes under "extra_info", the key PanelPresenter.createView reads back.
    */
   public static PanelFragment newInstance(Card design)
   {
      PanelFragment me = new PanelFragment();
      Bundle bundle = new Bundle();
      bundle.putSerializable("extra_info", design);
      me.setArguments(bundle);
      return me;
   }
   
   /**
    * Hides the view, and if the activity is usable, resets the scanner for scanner-type panels,
    * detaches the fragment and selects tab 3. commitAllowingStateLoss lets the removal go through
    * even after the activity has saved its state.
    */
   public void removeDalroRia()
   {
      Logger.log("!!!", "DalroRiaRemoved");
      setUserVisibleHint(false);
      if (getView() != null)
      {
         getView().setVisibility(View.GONE);
      }
      if (!UiUtils.isActivityUnusable(activity))
      {
         if ("scanner".equalsIgnoreCase(presenter.getPanelType()))
         {
            ((MainScreenActivity) activity).resetScannerView();
         }
         ((BaseActivity) activity).getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
         ((BaseActivity) activity).onTabSelected(3);
      }
   }
   
   @Override
   public void openScan(Bundle bundle)
   {
      animatePanelOut(bundle, 8);
   }
   
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      parentView = (PercentRelativeLayout) view.findViewById(R.id.boxParentView);
      boxView = (PercentRelativeLayout) view.findViewById(R.id.box);
      animatePanelIn();
   }
   
   @Override
   public void close(Bundle bundle)
   {
      // Code 0 has no case in dispatchAction and also skips hideFragments, so closing only removes
      // the panel.
      animatePanelOut(bundle, 0);
   }
   
   @Override
   public void openFacebookShare(Bundle bundle)
   {
      animatePanelOut(bundle, 6);
   }
   
   @Override
   public void openPaymentMethods(Bundle bundle)
   {
      animatePanelOut(bundle, 16);
   }
   
   @Override
   public void openAppSettings(Bundle bundle)
   {
      animatePanelOut(bundle, 15);
   }
   
   @Override
   public void openAddLoyaltyCard(Bundle bundle)
   {
      animatePanelOut(bundle, 22);
   }
   
   @Override
   public void openProfile(Bundle bundle)
   {
      animatePanelOut(bundle, 12);
   }
   
   @Override
   public void openRedeemCodeAndClose(Bundle bundle)
   {
      animatePanelOut(bundle, 21);
   }
   
   @Override
   public void openRewardsShop(Bundle bundle)
   {
      animatePanelOut(bundle, 10);
   }
   
   /**
    * Slides parentView up from one screen height below into place over 300 ms, showing boxView as
    * it starts.
    */
   public void animatePanelIn()
   {
      ObjectAnimator alphaAnimator;
      alphaAnimator = ObjectAnimator.ofFloat(parentView, "alpha", 0.0f, 0.6f);
      alphaAnimator.setInterpolator(new AccelerateInterpolator());
      int offset = getResources().getDisplayMetrics().heightPixels;
      ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(parentView, "translationY", offset, 0.0f);
      translationAnimator.setInterpolator(new AccelerateInterpolator());
      
      translationAnimator.addListener(new AnimatorListenerAdapter()
      {
         
         @Override
         public void onAnimationStart(Animator animation)
         {
            super.onAnimationStart(animation);
            if (!UiUtils.isActivityUnusable(getActivity()))
            {
               boxView.setVisibility(View.VISIBLE);
            }
            
         }
         
      });
      
      translationAnimator.setDuration(300);
      translationAnimator.start();
      
   }
   
   /**
    * Slides parentView down by one screen height over 200 ms. When the animation ends, it runs on
    * the UI thread: remove the panel, hide other fragments unless action is 0, then dispatch. If
    * activity is null by then, nothing follows the animation.
    */
   public void animatePanelOut(final Bundle bundle, final int action)
   {
      
      final ObjectAnimator alphaAnimator;
      
      alphaAnimator = ObjectAnimator.ofFloat(parentView, "alpha", 0.6f, 0.0f);
      alphaAnimator.setInterpolator(new AccelerateInterpolator());
      int offset = getResources().getDisplayMetrics().heightPixels;
      ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(parentView, "translationY", 0.0f, offset);
      translationAnimator.setInterpolator(new DecelerateInterpolator());
      
      translationAnimator.addListener(new AnimatorListenerAdapter()
      {
         @Override
         public void onAnimationEnd(Animator animation)
         {
            super.onAnimationEnd(animation);
            if (activity != null)
            {
               activity.runOnUiThread(() -> dispatchAfterAnimation(action, bundle));
            }
         }
         
         private void dispatchAfterAnimation(final int action, Bundle bundle)
         {
            removeDalroRia();
            if (action != 0)
            {
               ((BaseActivity) activity).hideFragments();
            }
            getPresenter(PanelFragment.this).dispatchAction(bundle, action);
         }
         
      });
      
      translationAnimator.setDuration(200);
      translationAnimator.start();
   }
   
   /**
    * Enters sticky immersive mode with the navigation and status bars hidden; this runs on every
    * resume.
    */
   public void hideSystemUi()
   {
      if (decorView == null)
      {
         return;
      }
      final int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      
      decorView.setSystemUiVisibility(uiOptions);
   }
   
   /**
    * Undoes immersive mode in two steps, but only while sticky immersive mode is on and neither
    * the passcode nor the main fragment is showing. First it keeps only the fullscreen-layout
    * flag, then restoreSystemUi clears the rest 50 ms later.
    */
   public void scheduleUiRestore()
   {
      if (decorView == null
            || ((BaseActivity) getHostActivity()).isPasscodeFragmentShowing()
            || ((BaseActivity) getHostActivity()).isMainFragmentShowing())
      {
         return;
      }
      int uiOptions = decorView.getSystemUiVisibility();
      if ((uiOptions & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
      {
         decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         decorView.postDelayed(() -> restoreSystemUi(), 50);
      }
      
   }
   
   @Override
   public void openFlexibleContent(Bundle bundle)
   {
      animatePanelOut(bundle, 26);
   }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      // Throws if getActivity() returns null.
      decorView = Objects.requireNonNull(getActivity()).getWindow()
            .getDecorView();
   }
   
   @Override
   public void openValterixCards(Bundle bundle)
   {
      animatePanelOut(bundle, 18);
   }
   
   @Override
   public void openOrderAheadHistory(Bundle bundle)
   {
      animatePanelOut(bundle, 17);
   }
   
   @Override
   public Activity getHostActivity()
   {
      return activity;
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // presenter stays null until this runs; f8 and removeDalroRia use it.
      presenter = new PanelPresenter(this);
   }
   
   @Override
   public void openPurchase(Bundle bundle)
   {
      animatePanelOut(bundle, 4);
   }
   
   @Override
   public void openEditDetails(Bundle bundle)
   {
      animatePanelOut(bundle, 19);
   }
   
   /**
    * When scheduleUiRestore posts its 50 ms restore on the main thread, that restore runs before
    * this 100 ms dispatch, so the bars come back before the slide-out.
    */
   @Override
   public void openExternalWebView(String url, String title, boolean doNotAppendExtraData)
   {
      isDismissing = true;
      scheduleUiRestore();
      boxView.postDelayed(() -> dispatchOpenUrl(url, title, doNotAppendExtraData), 100);
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // activity is cached here, and animatePanelOut and getHostActivity rely on it. isDismissing is
      // reset for the new view.
      activity = getActivity();
      isDismissing = false;
      return presenter.createView(getArguments());
   }
   
   @Override
   public void openPlaces(Bundle bundle)
   {
      animatePanelOut(bundle, 20);
   }
   
   @Override
   public void openInternalWebView(Bundle bundle)
   {
      animatePanelOut(bundle, 2);
   }
   
   @Override
   public void openOrderAhead(Bundle bundle)
   {
      animatePanelOut(bundle, 27);
   }
   
   @Override
   public void openSecuritySettings(Bundle bundle)
   {
      animatePanelOut(bundle, 13);
   }
   
   /**
    * Passes no bundle, because dispatchAction case 1 is the only case that acts without one.
    */
   @Override
   public void logout()
   {
      animatePanelOut(null, 1);
   }
   
   @Override
   public void openRibbons(Bundle bundle)
   {
      animatePanelOut(bundle, 11);
   }
   
   @Override
   public void openAddPaymentMethod(Bundle bundle)
   {
      animatePanelOut(bundle, 24);
   }
   
   @Override
   public void openScanReceipts(Bundle bundle)
   {
      animatePanelOut(bundle, 25);
   }
   
   @Override
   public void openCard(Bundle bundle)
   {
      animatePanelOut(bundle, 3);
   }
   
   /**
    * While dismissing, openExternalWebView has already scheduled the restore.
    */
   @Override
   public void onPause()
   {
      super.onPause();
      if (!isDismissing)
      {
         scheduleUiRestore();
      }
   }
   
   /**
    * Valid URLs go through resolveUrl with the title and flag, and anything else is parsed as
    * given. The intent starts only if some activity can handle it, otherwise nothing happens;
    * getActivity must be non-null here.
    */
   @Override
   public void openExternalLink(String url, String title, boolean doNotAppendExtraData)
   {
      String link = null;
      if (urlChecker.isValidUrl(url))
      {
         link = resolveUrl(url, title, doNotAppendExtraData);
      }
      else
      {
         link = url;
      }
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
      if (intent.resolveActivity(Objects.requireNonNull(getActivity()).getPackageManager()) != null)
      {
         MainScreenActivity.launchingExternal = true;
         activity.startActivity(intent);
      }
   }
   
   @Override
   public void openNativeShare(Bundle bundle)
   {
      animatePanelOut(bundle, 7);
   }
   
   @Override
   public void onResume()
   {
      super.onResume();
      hideSystemUi();
   }
   
   @Override
   public void openMerchantProgram(Bundle bundle)
   {
      animatePanelOut(bundle, 9);
   }
   
}
