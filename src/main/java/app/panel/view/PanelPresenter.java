/*
 * Connects a PanelHost with the hosting BaseActivity. createView pulls the Card from the fragment
 * arguments and asks the host to build its view, and dispatchAction turns the host's numeric
 * action codes into activity callbacks. The stored design also supplies the panel type that
 * PanelFragment checks when removing itself.
 */
package app.panel.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.giftcard.model.Card;
import app.webview.WebViewFragment;

import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import java.util.Objects;

public class PanelPresenter
{
   /**
    * createView's local variable named view shadows this field, hence this.view there.
    */
   public final PanelHost view;
   public Card            design;
   
   public PanelPresenter(PanelHost view)
   {
      this.view = view;
   }
   
   /**
    * Does nothing when the host has no activity. Each known code except 1 acts only with a
    * non-null bundle, and codes with no case, 0 included, are ignored. The activity is cast to
    * BaseActivity, so the host must run inside one.
    */
   public void dispatchAction(Bundle bundle, int action)
   {
      final Activity activity = view.getHostActivity();
      if (activity == null)
      {
         return;
      }
      switch (action)
      {
         case 3:
            if (bundle != null)
            {
               ((BaseActivity) activity).onFragmentAttached(bundle);
            }
            break;
         // Needs no bundle, which is why PanelFragment.logout passes null.
         case 1:
            ((BaseActivity) Objects.requireNonNull(view.getHostActivity())).onRefreshHook();
            break;
         // Opens a WebViewFragment whose arguments are the whole bundle.
         case 2:
            if (bundle != null)
            {
               WebViewFragment screen = new WebViewFragment();
               screen.setArguments(bundle);
               ((BaseActivity) Objects.requireNonNull(view.getHostActivity())).onEventReceived(screen);
            }
            break;
         case 16:
            if (bundle != null)
            {
               ((BaseActivity) activity).onSessionStart(bundle);
            }
            break;
         case 15:
            if (bundle != null)
            {
               ((BaseActivity) activity).onRestoreUiState(bundle);
            }
            break;
         case 22:
            if (bundle != null)
            {
               ((BaseActivity) activity).onRestoreAppState(bundle);
            }
            break;
         case 12:
            if (bundle != null)
            {
               ((BaseActivity) activity).onSessionEnd(bundle);
            }
            break;
         case 21:
            if (bundle != null)
            {
               ((BaseActivity) activity).onSignInResult(bundle);
            }
            break;
         case 10:
            if (bundle != null)
            {
               ((BaseActivity) activity).onSignOutResult(bundle);
            }
            break;
         case 11:
            if (bundle != null)
            {
               ((BaseActivity) activity).onNetworkChanged(bundle);
            }
            break;
         case 6:
            if (bundle != null)
            {
               ((BaseActivity) activity).saveFragmentState(bundle);
            }
            break;
         case 7:
            if (bundle != null)
            {
               ((BaseActivity) activity).restoreFragmentState(bundle);
            }
            break;
         case 8:
            if (bundle != null)
            {
               ((BaseActivity) activity).onBackgroundSync(bundle);
            }
            break;
         case 9:
            if (bundle != null)
            {
               ((BaseActivity) activity).onPageLoaded(bundle);
            }
            break;
         case 26:
            if (bundle != null)
            {
               ((BaseActivity) activity).onPostCreateSetup(bundle);
            }
            break;
         case 27:
            if (bundle != null)
            {
               ((BaseActivity) activity).onLoginFinished(bundle);
            }
            break;
         case 13:
            if (bundle != null)
            {
               ((BaseActivity) activity).onForegroundSync(bundle);
            }
            break;
         case 24:
            if (bundle != null)
            {
               ((BaseActivity) activity).onSaveAppState(bundle);
            }
            break;
         case 25:
            if (bundle != null)
            {
               ((BaseActivity) activity).onFragmentDetached(bundle);
            }
            break;
         case 17:
            if (bundle != null)
            {
               ((BaseActivity) activity).onLoginStarted(bundle);
            }
            break;
         case 4:
            // A missing gift card id becomes "", and a missing flag reads as false.
            if (bundle != null)
            {
               ((BaseActivity) activity).showInfoPopup(bundle.getString(MainScreenActivity.giftCardIdKey, ""),
                     bundle.getBoolean(MainScreenActivity.allowMultipleKey));
            }
            break;
         case 19:
            if (bundle != null)
            {
               ((BaseActivity) activity).onSaveUiState(bundle);
            }
            break;
         case 18:
            if (bundle != null)
            {
               ((BaseActivity) activity).onDataRefreshed(bundle);
            }
            break;
         case 20:
            if (bundle != null)
            {
               ((BaseActivity) activity).onPageUnloaded(bundle);
            }
            break;
         // Reads back what PanelFragment's dispatchOpenUrl stored and hands it to the host's
         // openExternalLink; a missing flag reads as false.
         case 28:
            if (bundle != null)
            {
               String url = bundle.getString(MainScreenActivity.EXTRA_URL);
               String title = bundle.getString(MainScreenActivity.EXTRA_TITLE);
               boolean doNotAppendExtraData = bundle.getBoolean("DoNotAppendExtraData");
               view.openExternalLink(url, title, doNotAppendExtraData);
            }
            break;
      }
      
   }
   
   /**
    * Returns null if the arguments or the host activity are missing, or if the arguments hold no
    * Card. design is overwritten whenever both are present, even with null.
    */
   public View createView(Bundle arg)
   {
      Activity activity = view.getHostActivity();
      View view = null;
      if (arg != null && activity != null)
      {
         Card design = (Card) arg.getSerializable("extra_info");
         this.design = design;
         if (design != null)
         {
            view = this.view.createItemView(design);
         }
      }
      return view;
   }
   
   /**
    * Requires createView to have stored a non-null design first; otherwise this throws
    * NullPointerException.
    */
   public String getPanelType()
   {
      return design.getDalroRiaType();
   }
   
}
