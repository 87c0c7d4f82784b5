/*
 * Loads the list of loyalty card types and feeds it to a list screen through SelectCardView.
 * loadCards shows the cards cached in PreferencesStore, and asks ApiClient for them only when that
 * cache is null or empty. The reply arrives in onResponse, which parses it with CardParser and
 * shows it. The cards field is shared with the inner CardAdapter, which reads it on every call, so
 * each showCards call builds an adapter over whatever list is current. Position 0 is treated as a
 * special first card, and cards marked active are section headers that cannot be opened.
 */
package app.loyalty.cards;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.giftcard.model.LoyaltyCard;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.PreferencesStore;

import java.util.ArrayList;

import org.json.JSONArray;

public class CardListPresenter implements ResponseListener {

    public SelectCardView view;
    /**
     * Shared with CardAdapter. It may be null until loadCards or a successful response sets it,
     * and the adapter assumes it is non-null.
     */
    public ArrayList<LoyaltyCard> cards;
    public CardParser parser;
    public JsonResponseParser requestHelper;
    /**
     * Used both to turn the response body into a JSONArray and to build an error message for
     * non-success statuses.
     */
    public ErrorMessageParser responseParser;

    public CardListPresenter(SelectCardView view, CardParser parser) {
        this.view = view;
        this.parser = parser;
        requestHelper = new JsonResponseParser();
        responseParser = new ErrorMessageParser();
    }

    /**
     * Position 0 always opens that card in the host's loyalty card fragment, which requires the
     * host to be a MainScreenActivity. Other rows open only when not active, so taps on header
     * rows do nothing.
     */
    public void onCardClicked(int pos) {
        if(pos==0)
        {
            ((MainScreenActivity) view.getHostActivity()).showLoyaltyCardFragment(cards.get(pos));
        }
        else if(!cards.get(pos).isActive()){
            view.openCard(cards.get(pos));
        }
    }

    public void loadCards() {
        // cards takes the cached value even when it is null, and then stays null until the fetch
        // reply fills it.
        ArrayList<LoyaltyCard> savedCard =  PreferencesStore.getLoyaltyCardTypes();
        cards = savedCard;
        if(savedCard != null && savedCard.size() > 0){
            showCards();
        }
        else{
            fetchCards();
        }
    }

    public void fetchCards() {
        if (NetworkUtil.isNetworkAvailable()) {
            view.showProgress();
            // Passing this as the listener routes the result to onResponse.
            ApiClient.getLoyaltyCardTypes(this);
        }
        else{
            view.showText("", "Please check your connection and try again.");
        }
    }

    /**
     * A new adapter is built on each call; it keeps no copy of the list and reads cards directly.
     * Nothing is shown while the fragment has no activity.
     */
    public final void showCards(){
        Activity activity = view.getHostActivity();
        if(activity != null){
            CardAdapter adapter = new CardAdapter(activity);
            view.setAdapter(adapter);
        }
    }

    @Override
    public void onResponse(String data, int tag, int status) {
        // Hidden before the status is checked, so the spinner stops on both success and error.
        view.hideProgress();
        // Any status whose decimal form starts with 2 counts as success: 200 and 204 pass, while
        // 404 and 500 go to the error branch.
        if (String.valueOf(status).startsWith("2")) {
            // Only replies tagged 69 are handled; other successful replies are ignored.
            if (tag == 69) {
                JSONArray jsonArray = responseParser.parseArraySafely(data);
                // An empty or unparseable array keeps the previous list (or an empty one when
                // there is none), which is then shown again.
                if(jsonArray != null && jsonArray.length() > 0){
                    cards = parser.parseCards(jsonArray);
                }
                else if(cards == null){
                    cards = new ArrayList<>();
                }
                showCards();
            }
        } else {
            // When the parser returns an empty message, a fixed network error text is shown
            // instead.
            String errorMsg = responseParser.getStatusErrorMessageFallback(status, data);
            if (errorMsg.length() > 0){
                view.showText("", errorMsg);
            }
            else {
                view.showText("", "Network communication error.");
            }
        }
    }

    /**
     * Holds the views of a regular card row so that recycled rows skip findViewById.
     */
    public class ViewHolder{
        public TextView nameView;
        public ImageView iconView;
    }

    public class CardAdapter extends BaseAdapter{
        public LayoutInflater inflater;

        public CardAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }

        @Override
        public boolean isEnabled(int position) {
            // Active entries are headers, so the list view treats them as not clickable.
            return !cards.get(position).isActive();
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, so positions, not ids, identify cards.
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            // The first card and header rows are inflated fresh each time and never use the
            // recycled view.
            if(position==0)
            {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.loyalty_other_card_view, parent, false);
                v = binding.getRoot();
                ((TextView)v.findViewById(R.id.lblOtherCardName)).setText(cards.get(position).getCardName());
            }
           else if (cards.get(position).isActive()) {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.section_header, parent, false);
                v = binding.getRoot();
                TextView txtSectionTitle = (TextView) v.findViewById(R.id.txtSectionHeaderTitle);
                txtSectionTitle.setTypeface(ValterixApplication.openSansFont);
                txtSectionTitle.setText(cards.get(position).getCardName());
            } else {
                // A recycled view is reused only when it has a tag, and here only regular rows get
                // one. An untagged view is replaced by a new row whose holder is stored as its
                // tag.
                if (v == null || v.getTag() == null) {
                    holder = new ViewHolder();
                    v = inflater.inflate(R.layout.loyalty_card_list_item, parent, false);
                    holder.nameView = (TextView)v.findViewById(R.id.txtCardName);
                    holder.iconView = (ImageView)v.findViewById(R.id.ic_loyaltycard);
                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }
                holder.nameView.setText(cards.get(position).getCardName());
                holder.iconView.setBackgroundColor(cards.get(position).getColor());
            }
            return v;
        }
    }
}
