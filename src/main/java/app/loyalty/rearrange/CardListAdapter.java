/*
 * Shows the saved loyalty cards in a list that the user reorders by dragging. The list is loaded
 * once from PreferencesStore at construction. onItemMoved reorders that same list in place and
 * tells the RecyclerView, and getCards returns it, so callers see the current order. A long press
 * on a card image asks the drag listener to start dragging that row, and each holder shades its
 * row while it is selected.
 */
package app.loyalty.rearrange;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;

import app.giftcard.model.LoyaltyCard;
import app.util.PreferencesStore;
import app.util.v1.listener.ItemMoveListener;
import app.util.v1.listener.ItemStateListener;
import app.util.v1.listener.ItemSwipeListener;

import java.util.Collections;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> implements ItemMoveListener
{
    public LayoutInflater inflater;
    public List<LoyaltyCard> cards;
    public ItemSwipeListener dragListener;

    public CardListAdapter(Context context, ItemSwipeListener dragListener)
    {
        inflater = LayoutInflater.from(context);
        // A null list is tolerated by getItemCount, which then reports zero rows.
        cards = PreferencesStore.getSavedLoyaltyCardList();
        this.dragListener = dragListener;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = DataBindingUtil.inflate(inflater, R.layout.item_rearrange_loyalty_card_list, parent, false).getRoot();
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position)
    {
        holder.nameText.setText(cards.get(position).getCardName());
        holder.cardImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Passes the holder whose image was long-pressed; returning true consumes the
                // press.
                dragListener.onItemSwiped(holder);
                return true;
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition)
    {
        // Moves one card by swapping neighbours step by step, which shifts the cards in between by
        // one place. Example: moving [A,B,C,D] from 0 to 2 gives [B,A,C,D], then [B,C,A,D].
        if (fromPosition < toPosition)
        {
            for (int i = fromPosition; i < toPosition; i++)
            {
                Collections.swap(cards, i, i + 1);
            }
        }
        else
        {
            // Moving upward, for example from 3 to 1 in [A,B,C,D], gives [A,B,D,C], then
            // [A,D,B,C]; equal positions skip the loop.
            for (int i = fromPosition; i > toPosition; i--)
            {
                Collections.swap(cards, i, i - 1);
            }
        }
        // Tells the RecyclerView about the move so the shown rows match the reordered list.
        notifyItemMoved(fromPosition, toPosition);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {
        public TextView nameText;
        public ImageView cardImage;

        public CardViewHolder(View card)
        {
            super(card);
            nameText = (TextView) card.findViewById(R.id.tvLoyaltyCardName);
            cardImage = (ImageView) card.findViewById(R.id.ivRearrangeCard);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }

    public List<LoyaltyCard> getCards() {
        return cards;
    }
}
