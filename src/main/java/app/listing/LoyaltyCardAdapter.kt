/*
 * Feeds a grid of loyalty card tiles. Position 0 is always the default card, the next positions
 * are the saved cards in list order, and the positions after them are action tiles (add Flybuys,
 * add Woolworths, add card, rearrange). setCards swaps the list and asks for a redraw, getCount
 * decides how many action tiles exist, and getView works out each tile's look from its position
 * relative to cards.size. Taps are routed back to MainScreenActivity by matching the tile's
 * subtitle text against the label fields, so labels and tile text must stay in step.
 */
package app.listing

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.giftcard.model.LoyaltyCard
import app.util.PreferencesStore
import app.util.UiUtils
import com.valterix.valterix.R
import com.valterix.valterix.activities.MainScreenActivity

class LoyaltyCardAdapter(private val activity: Activity) : BaseAdapter() {
    private var cards: List<LoyaltyCard> = ArrayList()
    /**
     * These labels also act as click keys: getView writes them into the subtitle, and the click
     * listener compares the subtitle against them ignoring case, so changing one changes both.
     */
    private var addFlybuysLabel: String = "Add Flybuys"
    private var addWoolworthsLabel: String = "Add Woolworths"
    private var addCardLabel: String = "Add card"
    private var rearrangeCardLabel: String = "Rearrange card"
    /**
     * Shown only as the subtitle of position 0; a tap on that tile is dispatched by position, not
     * by this text.
     */
    var defaultCardLabel: String = "Stampwise"

    private var inflater: LayoutInflater? = null

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * The tile count follows the list size, so a caller that changes the list must re-measure any
     * grid sized from getCount, as refreshCards does.
     */
    fun setCards(userLoyaltyCardList: List<LoyaltyCard>) {
        this.cards = userLoyaltyCardList
        notifyDataSetChanged()
    }

    // Besides the cards: the default card at the top plus the add/rearrange tiles.
    override fun getCount(): Int {
        // With no cards there are 4 tiles (default, Flybuys, Woolworths, add card) when
        // PreferencesStore holds at least one card type, otherwise 2 (default, add card). With n
        // cards there are n + 3, e.g. 2 cards give 5: default, two cards, add card, rearrange.
        return if (cards.isEmpty()) {
            val cardTypes = PreferencesStore.getLoyaltyCardTypes()
            if (cardTypes != null && cardTypes.size > 0) {
                4
            } else {
                2
            }
        } else {
            cards.size + 3
        }
    }

    /**
     * Returns the position itself, not a card; cards are looked up only inside this class, as
     * cards[position - 1].
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so no view is recycled; the
     * holder is local to the call and is captured by the click listener below.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder = ListItemHolder()
        val rootView = inflater!!.inflate(R.layout.loyaltycard_list, null)

        holder.container = rootView.findViewById<View>(R.id.rlBackground) as RelativeLayout
        holder.titleView = rootView.findViewById<View>(R.id.txtBrandNameOnCard) as TextView
        holder.iconView = rootView.findViewById<View>(R.id.imgLoyaltyCard) as ImageView
        holder.subtitleView = rootView.findViewById<View>(R.id.txtBrandName) as TextView
        holder.secondaryIconView = rootView.findViewById<View>(R.id.imgDefault) as ImageView
        val shape = GradientDrawable()
        shape.cornerRadius = MainScreenActivity.dpToPx(8).toFloat()

        if (position == 0) {
            shape.setColor(ContextCompat.getColor(activity, R.color.default_item_background_color))
            holder.secondaryIconView!!.visibility = View.VISIBLE
            holder.subtitleView!!.text = defaultCardLabel
            holder.iconView!!.visibility = View.GONE
        } else {
            // Positions past cards.size are action tiles; all other non-zero positions map to
            // cards[position - 1], because position 0 is taken by the default card.
            if (position > cards.size) {
                // Reading count calls getCount again, so PreferencesStore is read again here. A
                // count of 4 means the no-cards layout, with the Flybuys and Woolworths shortcuts
                // at positions 1 and 2 and add card at 3.
                if (cards.isEmpty() && this.count == 4) {
                    when (position) {
                        3 -> {
                            holder.iconView!!.visibility = View.VISIBLE
                            holder.iconView!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.addcard))
                            holder.subtitleView!!.text = addCardLabel
                        }
                        1 -> {
                            holder.iconView!!.visibility = View.VISIBLE
                            holder.iconView!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.group_3))
                            holder.subtitleView!!.text = addFlybuysLabel
                        }
                        2 -> {
                            holder.iconView!!.visibility = View.VISIBLE
                            holder.iconView!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.addcard_woolworths))
                            holder.subtitleView!!.text = addWoolworthsLabel
                        }
                    }
                    shape.setColor(ContextCompat.getColor(activity, R.color.low_light_color))
                    shape.setStroke(MainScreenActivity.dpToPx(1), ContextCompat.getColor(activity, R.color.colorDisableButton))
                } else {
                    // With n cards the tail positions are n + 1 and n + 2, and only n + 2 meets
                    // position - 2 == n. With 2 cards, position 3 is add card and position 4 is
                    // rearrange. With no cards and a count of 2, position 1 falls through to add
                    // card.
                    if (!cards.isEmpty() && position - 2 == cards.size) {
                        holder.iconView!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_rearrange))
                        holder.subtitleView!!.text = rearrangeCardLabel
                    } else {
                        holder.iconView!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.addcard))
                        holder.subtitleView!!.text = addCardLabel
                    }
                    holder.iconView!!.visibility = View.VISIBLE
                    shape.setColor(ContextCompat.getColor(activity, R.color.low_light_color))
                    shape.setStroke(MainScreenActivity.dpToPx(1), ContextCompat.getColor(activity, R.color.colorDisableButton))
                }
                holder.secondaryIconView!!.visibility = View.GONE
            } else {
                val url = cards[position - 1].logoImageUrl
                // A logo is shown only for a non-empty URL that is not the literal text "null" in
                // any letter case; otherwise the card's name is shown as text in its place.
                if (url != null && url.isNotEmpty() && !url.equals("null", ignoreCase = true)) {
                    holder.iconView!!.visibility = View.VISIBLE
                    holder.iconView!!.setImageURI(Uri.parse(url))
                    holder.titleView!!.visibility = View.GONE
                } else {
                    holder.iconView!!.visibility = View.GONE
                    holder.titleView!!.visibility = View.VISIBLE
                    holder.titleView!!.text = cards[position - 1].cardName
                }

                shape.setColor(cards[position - 1].color)
                holder.container!!.setBackgroundColor(cards[position-1].color)
                holder.subtitleView!!.text = cards[position - 1].cardType
                holder.secondaryIconView!!.visibility = View.GONE
            }
        }
        holder.container!!.setBackground(shape)
        // Runs only while UiUtils reports the activity usable. It casts the activity to
        // MainScreenActivity, so a tap in any other activity would throw ClassCastException.
        rootView.setOnClickListener {
            if (!UiUtils.isActivityUnusable(activity)) {
                if (position == 0) {
                    (activity as MainScreenActivity).openDefaultCard()
                } else {
                    // Dispatch uses the subtitle text currently shown. An empty subtitle does
                    // nothing, the four labels start their actions, and any other text opens the
                    // card at position - 1.
                    if (!holder.subtitleView!!.text.toString().equals("", ignoreCase = true)) {
                        if (holder.subtitleView!!.text.toString().equals(addFlybuysLabel, ignoreCase = true)) {
                            (activity as MainScreenActivity).addFlybuysCard()
                        } else {
                            if (holder.subtitleView!!.text.toString().equals(addWoolworthsLabel, ignoreCase = true)) {
                                (activity as MainScreenActivity).addWoolworthsCard()
                            } else {
                                if (holder.subtitleView!!.text.toString().equals(addCardLabel, ignoreCase = true)) {
                                    (activity as MainScreenActivity).showHistoryFragment()
                                } else {
                                    if (holder.subtitleView!!.text.toString().equals(rearrangeCardLabel, ignoreCase = true)) {
                                        (activity as MainScreenActivity).showRearrangeCards()
                                    } else {
                                        (activity as MainScreenActivity).openLoyaltyCard(cards[position - 1])
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rootView
    }
}
