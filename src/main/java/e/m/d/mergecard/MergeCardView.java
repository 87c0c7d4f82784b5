/*
 * Calls MergeCardPresenter makes on its screen: toggling progress, showing the merchant list or
 * the empty state, and two dialog styles; showPair is redeclared from OrderListView.
 */
package e.m.d.mergecard;

import app.cards.OrderListView;

import org.json.JSONArray;

public interface MergeCardView
  extends OrderListView {

  void setProgressVisible(boolean flag);

  void showNoMerchants();

  void showMerchants(JSONArray list);

  @Override
  void showPair(String tag, String message);

  void showAlert(String tag, String message);

}
