/*
 * Maps layout resources to generated data binding classes for this module. A static table turns
 * each R.layout id into a local number between 1 and 213. getDataBinder looks that number up,
 * picks one of five range methods by splitting the numbers into blocks of 50, and the chosen
 * method checks that the root view's tag is exactly "layout/<name>_0" before it constructs that
 * layout's binding class. getLayoutId goes the other way, from a tag string back to an R.layout
 * id, using reflection on R.layout and the same table. convertBrIdToString names the two variable
 * ids in use. The table is filled once, when the class loads, and the methods here only read it.
 */
package com.valterix.valterix;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.FrameToolbarBinding;
import app.ui.binding.AddLoyaltyCardBinding;
import app.ui.binding.CardFormBinding;
import app.ui.binding.PrepaidTopUpPaymentBinding;
import app.ui.binding.UserIconInputBinding;
import app.ui.binding.LinkCardBinding;
import app.ui.binding.AllPlacesBinding;
import app.ui.binding.SettingsSwitchListBinding;
import app.ui.binding.BirthdayInputBinding;
import app.ui.binding.TextOnlyBinding;
import app.ui.binding.GiftCardBinding4;
import app.ui.binding.DividerRowBinding;
import app.ui.binding.ButtonAddNewPaymentBindingImpl;
import app.ui.binding.SectionHeaderBindingImpl;
import app.ui.binding.TabbedScreenBinding;
import app.ui.binding.PasscodeBinding;
import app.ui.binding.PasscodeBinding2;
import app.ui.binding.PassCodeBinding3;
import app.ui.binding.PasscodeEntryBindingImpl;
import app.ui.binding.PassCodeLayoutBinding;
import app.ui.binding.LinearTextBinding2;
import app.ui.binding.PassCodeBinding2;
import app.ui.binding.PassCodeLayoutBinding;
import app.ui.binding.PrepaidCreditBinding;
import app.ui.binding.TextRowBinding2;
import app.ui.binding.RibbonsScreenBinding;
import app.ui.binding.PassCodeBinding3;
import app.ui.binding.ProfileEditBinding2;
import app.ui.binding.EmojiBinding;
import app.ui.binding.EnlargedPrepaidCardBinding;
import app.ui.binding.FormFieldBinding;
import app.ui.binding.EmailInputBinding;
import app.ui.binding.CountryPhoneLayoutBinding;
import app.ui.binding.PaymentOptionBinding2;
import app.ui.binding.FacebookLoginBinding;
import app.ui.binding.ContentAreaBinding;
import app.ui.binding.SignUpBinding2;
import app.ui.binding.LinearContainerBinding;
import app.ui.binding.WebPanelBinding;
import app.ui.binding.RibbonsFoyerBindingImpl;
import app.ui.binding.OnboardingBinding;
import app.ui.binding.ImageFoyerBinding;
import app.ui.binding.GiftCardBinding2;
import app.ui.binding.LoyaltyCardBinding2;
import app.ui.binding.CardEditorBinding;
import app.ui.binding.CameraScanBinding2;
import app.ui.binding.QrCodeBinding;
import app.ui.binding.QrScannerBinding;
import app.ui.binding.LoyaltyCardBinding5;
import app.ui.binding.DobFormBinding;
import app.ui.binding.HomePostCodeBinding;
import app.ui.binding.SocialLinksBinding;
import app.ui.binding.WorkPostCodeBinding;
import app.ui.binding.TransactionBarcodeBinding;
import app.ui.binding.PhoneSignInBinding;
import app.ui.binding.EmailVerificationBinding;
import app.ui.binding.SignUpNameBinding;
import app.ui.binding.PaymentOptionsBinding2;
import app.ui.binding.RedeemDetailBinding;
import app.ui.binding.BarcodeLayoutBinding;
import app.ui.binding.SegmentedButtonBinding6;
import app.ui.binding.TextRowBinding2;
import app.ui.binding.HistoryListBinding;
import app.ui.binding.BoxBinding;
import app.ui.binding.CardListBinding;
import app.ui.binding.TextInputFieldsBinding;
import app.ui.binding.InputFieldsBinding;
import app.ui.binding.MerchantCartBinding;
import app.ui.binding.LoyaltyCardItemBinding;
import app.ui.binding.HeaderBinding;
import app.ui.binding.RearrangeCardBinding;
import app.ui.binding.PaymentOptionBinding2;
import app.ui.binding.MainLayoutBinding;
import app.ui.binding.RewardResultBinding;
import app.ui.binding.RibbonsBinding;
import app.ui.binding.SignUpBinding;
import app.ui.binding.MerchantInfoBinding2;
import app.ui.binding.EmailHeaderBinding;
import app.ui.binding.CameraScanBinding4;
import app.ui.binding.SwitchSettingBinding;
import app.ui.binding.ToolbarBinding2;
import app.ui.binding.CardImagesBinding;
import app.ui.binding.GiftCardBarcodeBinding;
import app.ui.binding.FullScreenImageBinding;
import app.ui.binding.CameraCaptureBinding;
import app.ui.binding.CropperBinding;
import app.ui.binding.GiftCardBarcodeBinding;
import app.ui.binding.LoyaltyCardBinding;
import app.ui.binding.LoyaltyCardLayoutBinding;
import app.ui.binding.BarcodeCardBinding;
import app.ui.binding.LoyaltyCardPopupBinding;
import app.ui.binding.DalroRiaGridBinding;
import app.ui.binding.SwipeListBinding;
import app.ui.binding.LoyaltyCardBinding4;
import app.ui.binding.ScanCaptureBinding;
import app.ui.binding.SegmentedButtonBinding2;
import app.ui.binding.LoyaltyCardItemBinding2;
import app.ui.binding.MainTabsBinding;
import app.ui.binding.BottomNavBinding;
import app.ui.binding.RewardPaymentsBinding;
import app.ui.binding.ProgressStatusBinding;
import app.ui.binding.WebContentBinding3;
import app.ui.binding.NotificationCounterBinding;
import app.ui.binding.MerchantIconBinding2;
import app.ui.binding.PendingTransactionBinding;
import app.ui.binding.MerchantInfoBinding;
import app.ui.binding.MerchantListBinding;
import app.ui.binding.MerchantIconBinding;
import app.ui.binding.OrderDetailsItemBinding;
import app.ui.binding.SwipeListBinding;
import app.ui.binding.VisitMorePlacesBinding;
import app.ui.binding.MerchantDetailBinding;
import app.ui.binding.MissingMerchantItemBinding;
import app.ui.binding.OfflineSyncCardBinding;
import app.ui.binding.FontSampleBinding2;
import app.ui.binding.NotificationsBinding;
import app.ui.binding.DetailsListBinding;
import app.ui.binding.StatusProgressBinding;
import app.ui.binding.OfflineListBinding;
import app.ui.binding.DetailsBinding;
import app.ui.binding.DualTextBinding;
import app.ui.binding.TabPagerBinding3;
import app.ui.binding.AddRemovePanelBinding;
import app.ui.binding.ExpandCollapseBinding;
import app.ui.binding.OrderAheadItemBinding;
import app.ui.binding.CartItemBinding;
import app.ui.binding.CheckoutSummaryBinding;
import app.ui.binding.OrderHistoryItemBinding2;
import app.ui.binding.SectionHeaderContainerBinding;
import app.ui.binding.TwoTextBinding3;
import app.ui.binding.CartSummaryBinding;
import app.ui.binding.CheckListBinding;
import app.ui.binding.NotificationPanelBinding;
import app.ui.binding.PriceRadioBinding;
import app.ui.binding.OrderAheadItemsBinding;
import app.ui.binding.PanelCardBinding;
import app.ui.binding.TwoLineTextBinding2;
import app.ui.binding.PaymentDetailBinding;
import app.ui.binding.OrderHistoryPanelBinding;
import app.ui.binding.PaymentCardItemBinding;
import app.ui.binding.PaymentCardItemBinding2;
import app.ui.binding.PaymentCardsBinding;
import app.ui.binding.PaymentSuccessBinding;
import app.ui.binding.AddLoyaltyCardBinding2;
import app.ui.binding.PlacesTabsBinding;
import app.ui.binding.PointsPanelBinding;
import app.ui.binding.MainTabsBinding2;
import app.ui.binding.GiftCardBinding2;
import app.ui.binding.PointsPanelBinding2;
import app.ui.binding.SegmentedButtonBinding4;
import app.ui.binding.PaymentConfirmBinding;
import app.ui.binding.OrderHistoryItemBinding;
import app.ui.binding.ProfileSettingsBinding;
import app.ui.binding.QrCodeBinding;
import app.ui.binding.LoyaltyCardDetailBinding;
import app.ui.binding.RibbonsContentBindingImpl;
import app.ui.binding.UpsPaymentBinding;
import app.ui.binding.RibbonsScreenBinding;
import app.ui.binding.RearrangeCardsBinding;
import app.ui.binding.TableLayoutBinding;
import app.ui.binding.CameraBinding;
import app.ui.binding.IntroPagesBinding;
import app.ui.binding.MerchantRecentItemBinding;
import app.ui.binding.PromptBinding;
import app.ui.binding.EditFieldRowBinding;
import app.ui.binding.OnboardingBinding2;
import app.ui.binding.ImageBinding;
import app.ui.binding.CloseButtonBinding;
import app.ui.binding.RewardListBinding;
import app.ui.binding.ItemCardBinding2;
import app.ui.binding.RewardPaymentsBinding;
import app.ui.binding.RibbonAnimationBinding;
import app.ui.binding.RewardSuccessBinding;
import app.ui.binding.ConfirmDialogBinding;
import app.ui.binding.TextOnlyBinding2;
import app.ui.binding.PagerBinding;
import app.ui.binding.PaymentIntermediateBindingImpl;
import app.ui.binding.WebViewBinding2;
import app.ui.binding.GiftCardWebBinding2;
import app.ui.binding.GiftCardBinding3;
import app.ui.binding.RewardItemBinding;
import app.ui.binding.TabPagerBinding6;
import app.ui.binding.RibbonsAnimationBinding;
import app.ui.binding.BoldFontPanelBinding;
import app.ui.binding.MainTabsBinding;
import app.ui.binding.CardDetailBinding;
import app.ui.binding.CameraScanBinding4;
import app.ui.binding.SingleLabelBinding;
import app.ui.binding.PasswordSettingsBinding;
import app.ui.binding.PaymentOptionBindingImpl;
import app.ui.binding.EmailToolbarBinding;
import app.ui.binding.ForgotPasswordBinding;
import app.ui.binding.LabeledTextBinding;
import app.ui.binding.VideoBinding;
import app.ui.binding.VideoBinding2;
import app.ui.binding.VideoViewBinding;
import app.ui.binding.WebViewPanelBinding;
import app.ui.binding.PaymentResultBinding;
import app.ui.binding.TodayEarnBinding;
import app.ui.binding.AmountBinding;
import app.ui.binding.GiftCardWebBinding;
import app.ui.binding.IconInputBinding;
import app.ui.binding.ToolbarBinding2;
import app.ui.binding.DiscountItemBinding;
import app.ui.binding.BoxLayoutBinding;
import app.ui.binding.QuantityBinding;
import app.ui.binding.ItemCardBinding;
import app.ui.binding.ItemTopBindingImpl;
import app.ui.binding.PaymentItemBinding;
import app.ui.binding.PaymentOptionBinding;
import app.ui.binding.UserIconInputBinding;
import app.ui.binding.MobileNumberBinding;
import app.ui.binding.DividerBinding;
import app.ui.binding.CheckoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends DataBinderMapper with lookups for this module's layouts only; layouts from other
 * libraries are left to the mapper that collectDependencies returns. Every binding is built new
 * from the view passed in and nothing is cached in this class, so two calls for the same view give
 * two distinct binding objects.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are the local numbers the switch cases use.
   * SparseIntArray.get returns 0 for a missing key, and no layout is given 0, so a result of 0
   * always means the layout has no binding here. The constructor argument only sizes the backing
   * arrays, which grow if more entries are put. The field is public and mutable, so whenever an
   * entry is added or changed its local number must stay in step with a case in the matching range
   * method.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(213);

  static {
    // The order of these put calls does not matter, because SparseIntArray keeps its keys sorted
    // on its own. What matters is that each value is unique and that its case sits in the range
    // method covering it. For example, value 157 must be handled in createBinding151To200. If two
    // layouts shared a value, both would reach the same case, and the tag check there would reject
    // one of them.
    layoutIdMap.put(R.layout.activity_payment_options, 1);
    layoutIdMap.put(R.layout.add_loyalty_card_card_layout, 2);
    layoutIdMap.put(R.layout.add_payment_screen, 3);
    layoutIdMap.put(R.layout.add_prepaid_credit_topup_view, 4);
    layoutIdMap.put(R.layout.added_new_passcode_popup, 5);
    layoutIdMap.put(R.layout.alert_screen, 6);
    layoutIdMap.put(R.layout.all_places_screen_layout, 7);
    layoutIdMap.put(R.layout.app_settings_screen, 8);
    layoutIdMap.put(R.layout.birthday_enter_screen, 9);
    layoutIdMap.put(R.layout.btn_pay_button, 10);
    layoutIdMap.put(R.layout.business_prepaid_pager_item, 11);
    layoutIdMap.put(R.layout.business_prepaid_transaction_list_item, 12);
    layoutIdMap.put(R.layout.button_add_new_payment, 13);
    layoutIdMap.put(R.layout.cannot_scan_barcode_fragment, 14);
    layoutIdMap.put(R.layout.cards_screen, 15);
    layoutIdMap.put(R.layout.change_passcode_screen, 16);
    layoutIdMap.put(R.layout.change_password_screen, 17);
    layoutIdMap.put(R.layout.confirm_disable_passcode_popup, 18);
    layoutIdMap.put(R.layout.confirm_passcode_popup, 19);
    layoutIdMap.put(R.layout.confirm_passcode_screen, 20);
    layoutIdMap.put(R.layout.county_list_item, 21);
    layoutIdMap.put(R.layout.create_new_passcode_screen, 22);
    layoutIdMap.put(R.layout.create_passscode_screen, 23);
    layoutIdMap.put(R.layout.credit_panel, 24);
    layoutIdMap.put(R.layout.custom_content_list, 25);
    layoutIdMap.put(R.layout.default_status_screen, 26);
    layoutIdMap.put(R.layout.disable_passcode_screen, 27);
    layoutIdMap.put(R.layout.edit_details_activity, 28);
    layoutIdMap.put(R.layout.emoji_popup, 29);
    layoutIdMap.put(R.layout.enlarge_prepaid_card_item, 30);
    layoutIdMap.put(R.layout.enter_barcode_view, 31);
    layoutIdMap.put(R.layout.enter_email_screen, 32);
    layoutIdMap.put(R.layout.enter_mobile_screen, 33);
    layoutIdMap.put(R.layout.enter_password_popup, 34);
    layoutIdMap.put(R.layout.facebook_button, 35);
    layoutIdMap.put(R.layout.failed_status_screen, 36);
    layoutIdMap.put(R.layout.firebase_cutom_layout, 37);
    layoutIdMap.put(R.layout.firebase_ui_screen, 38);
    layoutIdMap.put(R.layout.flexible_screen, 39);
    layoutIdMap.put(R.layout.foyer_ribbons_animating_view, 40);
    layoutIdMap.put(R.layout.foyer_screen_n, 41);
    layoutIdMap.put(R.layout.foyer_view_pager_screen, 42);
    layoutIdMap.put(R.layout.fragment_enlarge_business_prepaid, 43);
    layoutIdMap.put(R.layout.fragment_enlarge_loyalty_card, 44);
    layoutIdMap.put(R.layout.fragment_enlarge_prepaid_card, 45);
    layoutIdMap.put(R.layout.fragment_enlarge_qrcode_card, 46);
    layoutIdMap.put(R.layout.fragment_enlarge_quickdraw, 47);
    layoutIdMap.put(R.layout.fragment_enlarge_valterix_prepaid_card, 48);
    layoutIdMap.put(R.layout.fragment_enter_dob_layout, 49);
    // Value 50 is the last number createBinding1To50 handles: (50 - 1) / 50 is 0.
    layoutIdMap.put(R.layout.fragment_enter_home_post_code_layout, 50);
    // Value 51 starts the second block: (51 - 1) / 50 is 1, so it is sent to createBinding51To100.
    layoutIdMap.put(R.layout.fragment_enter_instagram_name_layout, 51);
    layoutIdMap.put(R.layout.fragment_enter_work_post_code_layout, 52);
    layoutIdMap.put(R.layout.fragment_loyalty_gift_card, 53);
    layoutIdMap.put(R.layout.fragment_mobile_entry_screen, 54);
    layoutIdMap.put(R.layout.fragment_mobile_number_verification, 55);
    layoutIdMap.put(R.layout.fragment_name_layout, 56);
    layoutIdMap.put(R.layout.fragment_payment_options, 57);
    layoutIdMap.put(R.layout.fragment_redeem_screen, 58);
    layoutIdMap.put(R.layout.full_screen_barcode_fragment, 59);
    layoutIdMap.put(R.layout.giftcard_segment_button, 60);
    layoutIdMap.put(R.layout.gray_title_textview_layout, 61);
    layoutIdMap.put(R.layout.history_screen, 62);
    layoutIdMap.put(R.layout.inline_carosuel_screen, 63);
    // No layout is given 64. The table skips straight from 63 to 65, and createBinding51To100 has
    // no case 64, so the two agree. A new layout could take 64 only if a matching case is added to
    // that method as well.
    layoutIdMap.put(R.layout.input_layout, 65);
    layoutIdMap.put(R.layout.input_layout_black, 66);
    layoutIdMap.put(R.layout.item_desc_screen, 67);
    layoutIdMap.put(R.layout.item_loyalty_card, 68);
    layoutIdMap.put(R.layout.item_loyalty_card_add_new, 69);
    layoutIdMap.put(R.layout.item_rearrange_loyalty_card_list, 70);
    layoutIdMap.put(R.layout.layout_payment_view, 71);
    layoutIdMap.put(R.layout.layout_receipt_screen, 72);
    layoutIdMap.put(R.layout.layout_valterix_pay_intermediate_screen, 73);
    layoutIdMap.put(R.layout.layout_ribbons_payment_view, 74);
    layoutIdMap.put(R.layout.layout_signup_v4_fragment, 75);
    layoutIdMap.put(R.layout.layout_transaction_charges, 76);
    layoutIdMap.put(R.layout.link_card_confim_screen, 77);
    layoutIdMap.put(R.layout.link_card_screen, 78);
    layoutIdMap.put(R.layout.list_item_with_switch, 79);
    layoutIdMap.put(R.layout.login_toolbar, 80);
    layoutIdMap.put(R.layout.loyalty_card_detail_edit_fragment, 81);
    layoutIdMap.put(R.layout.loyalty_card_detail_fragment, 82);
    layoutIdMap.put(R.layout.loyalty_card_full_image_fragment, 83);
    layoutIdMap.put(R.layout.loyalty_card_image_capture_fragment, 84);
    layoutIdMap.put(R.layout.loyalty_card_image_croper_fragment, 85);
    layoutIdMap.put(R.layout.loyalty_card_list_item, 86);
    layoutIdMap.put(R.layout.loyalty_card_option_sheet, 87);
    layoutIdMap.put(R.layout.loyalty_card_other_card, 88);
    layoutIdMap.put(R.layout.loyalty_card_pager_item, 89);
    layoutIdMap.put(R.layout.loyalty_card_popup, 90);
    layoutIdMap.put(R.layout.loyalty_card_screen, 91);
    layoutIdMap.put(R.layout.loyalty_card_select_card, 92);
    layoutIdMap.put(R.layout.loyalty_other_card_view, 93);
    layoutIdMap.put(R.layout.loyalty_scanner_screen, 94);
    layoutIdMap.put(R.layout.loyalty_segment_button, 95);
    layoutIdMap.put(R.layout.loyaltycard_list, 96);
    layoutIdMap.put(R.layout.main_fragment_tabs, 97);
    layoutIdMap.put(R.layout.main_navigation_fragment, 98);
    layoutIdMap.put(R.layout.main_screen_layout, 99);
    layoutIdMap.put(R.layout.manually_process_status_screen, 100);
    // Value 101 opens the third block: (101 - 1) / 50 is 2, which createBinding101To150 handles.
    layoutIdMap.put(R.layout.map_screen, 101);
    layoutIdMap.put(R.layout.menu_item_action_view, 102);
    layoutIdMap.put(R.layout.merchant_details_panel, 103);
    layoutIdMap.put(R.layout.merchant_program_screen, 104);
    layoutIdMap.put(R.layout.merchant_summary_panel, 105);
    layoutIdMap.put(R.layout.merge_card_confirmation, 106);
    layoutIdMap.put(R.layout.merge_confirm_list_item, 107);
    layoutIdMap.put(R.layout.my_orders_list_item, 108);
    layoutIdMap.put(R.layout.my_orders_screen, 109);
    layoutIdMap.put(R.layout.my_places_screen, 110);
    layoutIdMap.put(R.layout.myplaces_list_item, 111);
    layoutIdMap.put(R.layout.myplaces_sync_list_item, 112);
    layoutIdMap.put(R.layout.near_by_places_list_item, 113);
    layoutIdMap.put(R.layout.no_places_founds, 114);
    layoutIdMap.put(R.layout.noticeboard_screen, 115);
    layoutIdMap.put(R.layout.notification_list_item, 116);
    layoutIdMap.put(R.layout.offline_list_item, 117);
    layoutIdMap.put(R.layout.offline_scan_screen, 118);
    layoutIdMap.put(R.layout.optional_panel_layout, 119);
    layoutIdMap.put(R.layout.order_ahead_disclaimer_view, 120);
    layoutIdMap.put(R.layout.order_ahead_fragment_tabs, 121);
    layoutIdMap.put(R.layout.order_ahead_item_count_layout, 122);
    layoutIdMap.put(R.layout.order_ahead_menu_item_layout, 123);
    layoutIdMap.put(R.layout.order_ahead_menu_sub_item_layout, 124);
    layoutIdMap.put(R.layout.order_cart_list_item, 125);
    layoutIdMap.put(R.layout.order_history_item_details, 126);
    layoutIdMap.put(R.layout.order_history_list_item, 127);
    layoutIdMap.put(R.layout.order_item_title_layout, 128);
    layoutIdMap.put(R.layout.order_menu_list_item, 129);
    layoutIdMap.put(R.layout.order_menu_screen, 130);
    layoutIdMap.put(R.layout.order_non_required_list_item, 131);
    layoutIdMap.put(R.layout.order_panel_summary, 132);
    layoutIdMap.put(R.layout.order_required_list_item, 133);
    layoutIdMap.put(R.layout.order_the_usual_list_item, 134);
    layoutIdMap.put(R.layout.panel_item_view, 135);
    layoutIdMap.put(R.layout.patron_qrcode_list_item, 136);
    layoutIdMap.put(R.layout.pay_with_payment_history_list, 137);
    layoutIdMap.put(R.layout.pay_with_prepaid_history_panel, 138);
    layoutIdMap.put(R.layout.payment_list, 139);
    layoutIdMap.put(R.layout.payment_list_item, 140);
    layoutIdMap.put(R.layout.payment_list_screen, 141);
    layoutIdMap.put(R.layout.payment_place_holder_screen, 142);
    layoutIdMap.put(R.layout.place_holder_gift_card_layout, 143);
    layoutIdMap.put(R.layout.places_screen_fragment, 144);
    layoutIdMap.put(R.layout.point_panel_summary, 145);
    layoutIdMap.put(R.layout.prepaid_card_layout, 146);
    layoutIdMap.put(R.layout.prepaid_card_pager_item, 147);
    layoutIdMap.put(R.layout.prepaid_credit_topup, 148);
    layoutIdMap.put(R.layout.prepaid_segment_button, 149);
    layoutIdMap.put(R.layout.prepaid_top_up_screen, 150);
    // Value 151 opens the fourth block: (151 - 1) / 50 is 3, which createBinding151To200 handles.
    layoutIdMap.put(R.layout.profile_list_item, 151);
    layoutIdMap.put(R.layout.profile_screen, 152);
    layoutIdMap.put(R.layout.qrcode_screen_list_header, 153);
    layoutIdMap.put(R.layout.quickdraw2_layout, 154);
    layoutIdMap.put(R.layout.quickdraw_layout, 155);
    layoutIdMap.put(R.layout.reactive_ups_screen, 156);
    layoutIdMap.put(R.layout.reading_status_screen, 157);
    layoutIdMap.put(R.layout.rearrange_loyalty_card_fragment, 158);
    layoutIdMap.put(R.layout.receipt_info_list, 159);
    layoutIdMap.put(R.layout.receipt_scanner, 160);
    layoutIdMap.put(R.layout.receipt_start_up_screen, 161);
    layoutIdMap.put(R.layout.recent_order_menu_item, 162);
    layoutIdMap.put(R.layout.redeem_coupon_popup, 163);
    layoutIdMap.put(R.layout.redeem_coupon_view, 164);
    layoutIdMap.put(R.layout.review_capture_image_screen, 165);
    layoutIdMap.put(R.layout.review_image_screen, 166);
    layoutIdMap.put(R.layout.review_info_pop_up, 167);
    layoutIdMap.put(R.layout.reward_merchant_screen, 168);
    layoutIdMap.put(R.layout.reward_ups_item_panel, 169);
    layoutIdMap.put(R.layout.reward_ups_screen, 170);
    layoutIdMap.put(R.layout.reward_yourself_info_screen, 171);
    layoutIdMap.put(R.layout.reward_yourself_screen, 172);
    layoutIdMap.put(R.layout.valterix_alert_pop_up, 173);
    layoutIdMap.put(R.layout.valterix_alert_pop_up_without_ok, 174);
    layoutIdMap.put(R.layout.valterix_card_screen, 175);
    layoutIdMap.put(R.layout.valterix_pay_payment_detail_screen, 176);
    layoutIdMap.put(R.layout.valterix_pay_pending_transaction, 177);
    layoutIdMap.put(R.layout.valterix_pay_screen, 178);
    layoutIdMap.put(R.layout.valterix_prepiad_card_item, 179);
    layoutIdMap.put(R.layout.rewards_list_item, 180);
    layoutIdMap.put(R.layout.rewards_screen_fragment, 181);
    layoutIdMap.put(R.layout.ribbons_animating_view, 182);
    layoutIdMap.put(R.layout.ribbons_header_view, 183);
    layoutIdMap.put(R.layout.ribbons_screen_layout, 184);
    layoutIdMap.put(R.layout.scan_overlay, 185);
    layoutIdMap.put(R.layout.scanner_screen, 186);
    layoutIdMap.put(R.layout.section_header, 187);
    layoutIdMap.put(R.layout.security_setting_screen, 188);
    layoutIdMap.put(R.layout.selected_payment_panel, 189);
    layoutIdMap.put(R.layout.signup_location_permission_screen, 190);
    layoutIdMap.put(R.layout.signup_screen_4, 191);
    layoutIdMap.put(R.layout.sort_popup_layout, 192);
    layoutIdMap.put(R.layout.start_up_1_screen, 193);
    layoutIdMap.put(R.layout.start_up_2_screen, 194);
    layoutIdMap.put(R.layout.start_up_3_screen, 195);
    layoutIdMap.put(R.layout.sub_ribbons_screen, 196);
    layoutIdMap.put(R.layout.success_status_screen, 197);
    layoutIdMap.put(R.layout.sync_information_screen, 198);
    layoutIdMap.put(R.layout.tap_to_pay_optional_panel, 199);
    layoutIdMap.put(R.layout.terms_condition_screen, 200);
    // Value 201 opens the last block: (201 - 1) / 50 is 4, which createBinding201To213 handles.
    layoutIdMap.put(R.layout.text_input_layout_with_image, 201);
    layoutIdMap.put(R.layout.toolbar, 202);
    layoutIdMap.put(R.layout.ups2_discount_panel_layout, 203);
    layoutIdMap.put(R.layout.ups2_panel_parent_layout, 204);
    layoutIdMap.put(R.layout.ups2_quantity_panel_layout, 205);
    layoutIdMap.put(R.layout.ups_earn_ribbons_panel, 206);
    layoutIdMap.put(R.layout.ups_item_panel, 207);
    layoutIdMap.put(R.layout.ups_spend_prepaid_panel, 208);
    layoutIdMap.put(R.layout.ups_spend_ribbons_panel, 209);
    layoutIdMap.put(R.layout.user_input_layout, 210);
    layoutIdMap.put(R.layout.verify_mobile_otp_signup_screen, 211);
    layoutIdMap.put(R.layout.view_divider, 212);
    // Value 213 is the highest in the table, and (213 - 1) / 50 is 4, the last block getDataBinder
    // sends anywhere. A new value from 214 to 250 would still reach createBinding201To213 but fall
    // to its default and return null. A value of 251 or more would compute block 5, which
    // getDataBinder has no branch for, so it would also return null without building a binding.
    layoutIdMap.put(R.layout.view_order_screen, 213);
  }

  /**
   * Returns the mappers this one depends on. The list holds a single base-adapters mapper from
   * androidx, so a caller that merges mappers can also consult that library's bindings for layouts
   * missing from layoutIdMap.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Each call makes a new list and a new dependency mapper, so changing the returned ArrayList
    // does not affect later calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a "layout/<name>_0" tag back into its R.layout id, or 0 when the tag names no layout of
   * this module.
   */
  @Override
  public int getLayoutId(String tag) {
    // Tags must both start with "layout/" and end with "_0". Anything else, including null, gives
    // 0 before any reflection runs. The prefix ends in a slash and the suffix starts with an
    // underscore, so the two cannot overlap: a tag that passes is at least nine characters long,
    // and the substring bounds below are always valid.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Strips the seven-character "layout/" prefix and the two-character "_0" suffix to get a
      // field name, then reads that static int field of R.layout. getInt is passed null because
      // the field is static. For "layout/toolbar_0" the name is "toolbar", which gives
      // R.layout.toolbar.
      int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A field can exist in R.layout without a binding here, so the id is accepted only if it is
      // also a key in layoutIdMap. For "layout/toolbar_0" the key is present with local number
      // 202, and the method returns the R.layout id itself, not 202.
      return layoutIdMap.indexOfKey(id) >= 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      // A name with no matching field raises NoSuchFieldException, and a field that cannot be read
      // raises IllegalAccessException. Both are ReflectiveOperationException subclasses, so an
      // unknown layout name yields 0 rather than an exception.
      return 0;
    }
  }

  /** Names the binding variable ids this module's bindings use; null for any other id. */
  @Override
  public String convertBrIdToString(int localId) {
    // Only 0 and 12 have names: 0 gives "_all" and 12 gives "viewModel". Every other id, negative
    // ones included, gives null.
    return localId == 0 ? "_all" : localId == 12 ? "viewModel" : null;
  }

  /**
   * Builds the binding for a single root view. The layout id becomes a local number through
   * layoutIdMap, and an unknown layout gives 0 and so returns null. A known layout needs a
   * non-null tag on the view and then goes to one of five range methods. Each mapped number has a
   * case there that either returns a new binding or throws IllegalArgumentException on a wrong
   * tag. So a mapped layout whose view carries a tag never gets null back from this method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout id from another library, or any
    // id not in the table, yields 0 here.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // Only positive values are real local numbers, so 0 skips dispatch and falls through to
    // returning null.
    if(localizedLayoutId > 0) {
      // The tag is read once here and handed to the range method, which compares it with the
      // single string that layout must carry.
      final Object tag = view.getTag();
      if(tag == null) {
        // A mapped layout whose view has no tag fails here with a plain RuntimeException, before
        // any binding class is constructed. A tag that is present but wrong fails later, inside
        // the range method, with IllegalArgumentException instead.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in groups of 50 ids each
      int group = (localizedLayoutId - 1) / 50;
      // Integer division puts 1 to 50 in group 0. For example, 50 gives (50 - 1) / 50 = 0 while 51
      // gives 1. Subtracting 1 first keeps each multiple of 50 in the block that ends with it.
      if(group == 0) {
        return createBinding1To50(component, view, localizedLayoutId, tag);
      }
      // Numbers 51 to 100 land here; for example 75 gives 74 / 50 = 1.
      if(group == 1) {
        return createBinding51To100(component, view, localizedLayoutId, tag);
      }
      // Numbers 101 to 150 land here; for example 144 gives 143 / 50 = 2.
      if(group == 2) {
        return createBinding101To150(component, view, localizedLayoutId, tag);
      }
      // Numbers 151 to 200 land here; 200 gives 199 / 50 = 3, so it stays in this block rather
      // than the next.
      if(group == 3) {
        return createBinding151To200(component, view, localizedLayoutId, tag);
      }
      // The last block covers 201 up to 213, the highest number in the table; 213 gives 212 / 50 =
      // 4.
      if(group == 4) {
        return createBinding201To213(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for an unmapped layout. It would also be reached for a group above 4, which no value
    // now in the table produces.
    return null;
  }

  /**
   * Variant for layouts whose root is several views. It returns null for a null or empty array.
   * For a mapped layout it only checks that the first view carries a tag and constructs no
   * binding, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length check comes first so that reading views[0] below cannot go out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method: 0 means the layout has no entry, and the tag is then
    // not examined at all.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; tags on the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A mapped layout whose first view has no tag fails here with the same RuntimeException
        // message the single-view method uses.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Handles local numbers 1 to 50. Each case compares the tag with the one string its layout must
   * carry and constructs that layout's binding class; a mismatch throws IllegalArgumentException
   * naming the layout and the tag received. The method is public, so it can be called without
   * going through layoutIdMap, and a number outside its cases, such as 51, simply returns null.
   */
  public final ViewDataBinding createBinding1To50(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // Each case calls equals on the string literal, so a null tag or a tag of another type, such
    // as an Integer, counts as a mismatch and throws IllegalArgumentException rather than a
    // NullPointerException.
    switch(localizedLayoutId) {
      // Number 1 is the lowest in the table. Each case accepts only the tag for its own layout, so
      // a view tagged "layout/toolbar_0" arriving here with number 1 throws below.
      case  1: {
        if ("layout/activity_payment_options_0".equals(tag)) {
          return new FrameToolbarBinding(component, view);
        }
        // String concatenation turns a null tag into "null" in the message. A direct call that
        // passes no tag therefore reports "Received: null", since getDataBinder itself rejects a
        // null tag before reaching here.
        throw new IllegalArgumentException("The tag for activity_payment_options is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/add_loyalty_card_card_layout_0".equals(tag)) {
          return new AddLoyaltyCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for add_loyalty_card_card_layout is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/add_payment_screen_0".equals(tag)) {
          return new CardFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for add_payment_screen is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/add_prepaid_credit_topup_view_0".equals(tag)) {
          return new PrepaidTopUpPaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for add_prepaid_credit_topup_view is invalid. Received: " + tag);
      }
      // UserIconInputBinding is also constructed for user_input_layout, number 210, so both
      // layouts share one binding class, and a change to that class has to suit the views of both.
      case  5: {
        if ("layout/added_new_passcode_popup_0".equals(tag)) {
          return new UserIconInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for added_new_passcode_popup is invalid. Received: " + tag);
      }
      // WebViewBinding2 is also built for valterix_pay_pending_transaction, number 177. Changes to
      // that class affect both layouts.
      case  6: {
        if ("layout/alert_screen_0".equals(tag)) {
          return new WebViewBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for alert_screen is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/all_places_screen_layout_0".equals(tag)) {
          return new AllPlacesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for all_places_screen_layout is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/app_settings_screen_0".equals(tag)) {
          return new SettingsSwitchListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for app_settings_screen is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/birthday_enter_screen_0".equals(tag)) {
          return new BirthdayInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for birthday_enter_screen is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/btn_pay_button_0".equals(tag)) {
          return new TextOnlyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for btn_pay_button is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/business_prepaid_pager_item_0".equals(tag)) {
          return new GiftCardBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for business_prepaid_pager_item is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/business_prepaid_transaction_list_item_0".equals(tag)) {
          return new DividerRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for business_prepaid_transaction_list_item is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/button_add_new_payment_0".equals(tag)) {
          return new ButtonAddNewPaymentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_add_new_payment is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/cannot_scan_barcode_fragment_0".equals(tag)) {
          return new SectionHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cannot_scan_barcode_fragment is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/cards_screen_0".equals(tag)) {
          return new TabbedScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cards_screen is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/change_passcode_screen_0".equals(tag)) {
          return new PasscodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for change_passcode_screen is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/change_password_screen_0".equals(tag)) {
          return new PasscodeBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for change_password_screen is invalid. Received: " + tag);
      }
      // PassCodeBinding3 is also built for disable_passcode_screen, number 27, so this popup and
      // that screen share one binding class.
      case  18: {
        if ("layout/confirm_disable_passcode_popup_0".equals(tag)) {
          return new PassCodeBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for confirm_disable_passcode_popup is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/confirm_passcode_popup_0".equals(tag)) {
          return new PasscodeEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for confirm_passcode_popup is invalid. Received: " + tag);
      }
      // PassCodeLayoutBinding is also built for create_passscode_screen, number 23, so both
      // passcode screens must keep the views that class expects.
      case  20: {
        if ("layout/confirm_passcode_screen_0".equals(tag)) {
          return new PassCodeLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for confirm_passcode_screen is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/county_list_item_0".equals(tag)) {
          return new LinearTextBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for county_list_item is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/create_new_passcode_screen_0".equals(tag)) {
          return new PassCodeBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for create_new_passcode_screen is invalid. Received: " + tag);
      }
      // Shares PassCodeLayoutBinding with confirm_passcode_screen, number 20, so a change to that
      // class has to fit both layouts.
      case  23: {
        if ("layout/create_passscode_screen_0".equals(tag)) {
          return new PassCodeLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for create_passscode_screen is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/credit_panel_0".equals(tag)) {
          return new PrepaidCreditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for credit_panel is invalid. Received: " + tag);
      }
      // TextRowBinding2 is also built for gray_title_textview_layout, number 61, which is handled
      // in the next range method.
      case  25: {
        if ("layout/custom_content_list_0".equals(tag)) {
          return new TextRowBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_content_list is invalid. Received: " + tag);
      }
      // RibbonsContentBindingImpl is also built for quickdraw_layout, number 155, so both layouts
      // are bound through one class.
      case  26: {
        if ("layout/default_status_screen_0".equals(tag)) {
          return new RibbonsContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for default_status_screen is invalid. Received: " + tag);
      }
      // Shares PassCodeBinding3 with confirm_disable_passcode_popup, number 18, two cases earlier
      // in this same switch.
      case  27: {
        if ("layout/disable_passcode_screen_0".equals(tag)) {
          return new PassCodeBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for disable_passcode_screen is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/edit_details_activity_0".equals(tag)) {
          return new ProfileEditBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_details_activity is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/emoji_popup_0".equals(tag)) {
          return new EmojiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for emoji_popup is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/enlarge_prepaid_card_item_0".equals(tag)) {
          return new LoyaltyCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for enlarge_prepaid_card_item is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/enter_barcode_view_0".equals(tag)) {
          return new FormFieldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for enter_barcode_view is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/enter_email_screen_0".equals(tag)) {
          return new EmailInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for enter_email_screen is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/enter_mobile_screen_0".equals(tag)) {
          return new CountryPhoneLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for enter_mobile_screen is invalid. Received: " + tag);
      }
      // PaymentOptionBinding2 is also built for layout_payment_view, number 71, so this popup and
      // that view share one binding class.
      case  34: {
        if ("layout/enter_password_popup_0".equals(tag)) {
          return new PaymentOptionBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for enter_password_popup is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/facebook_button_0".equals(tag)) {
          return new FacebookLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for facebook_button is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/failed_status_screen_0".equals(tag)) {
          return new ContentAreaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for failed_status_screen is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/firebase_cutom_layout_0".equals(tag)) {
          return new SignUpBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for firebase_cutom_layout is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/firebase_ui_screen_0".equals(tag)) {
          return new LinearContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for firebase_ui_screen is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/flexible_screen_0".equals(tag)) {
          return new WebPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for flexible_screen is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/foyer_ribbons_animating_view_0".equals(tag)) {
          return new RibbonsFoyerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for foyer_ribbons_animating_view is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/foyer_screen_n_0".equals(tag)) {
          return new OnboardingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for foyer_screen_n is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/foyer_view_pager_screen_0".equals(tag)) {
          return new ImageFoyerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for foyer_view_pager_screen is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/fragment_enlarge_business_prepaid_0".equals(tag)) {
          return new EnlargedPrepaidCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enlarge_business_prepaid is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/fragment_enlarge_loyalty_card_0".equals(tag)) {
          return new CardEditorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enlarge_loyalty_card is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/fragment_enlarge_prepaid_card_0".equals(tag)) {
          return new CameraScanBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enlarge_prepaid_card is invalid. Received: " + tag);
      }
      // QrCodeBinding is also built for qrcode_screen_list_header, number 153, handled by
      // createBinding151To200.
      case  46: {
        if ("layout/fragment_enlarge_qrcode_card_0".equals(tag)) {
          return new QrCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enlarge_qrcode_card is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/fragment_enlarge_quickdraw_0".equals(tag)) {
          return new QrScannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enlarge_quickdraw is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/fragment_enlarge_valterix_prepaid_card_0".equals(tag)) {
          return new LoyaltyCardBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enlarge_valterix_prepaid_card is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/fragment_enter_dob_layout_0".equals(tag)) {
          return new DobFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enter_dob_layout is invalid. Received: " + tag);
      }
      // Number 50 is the last case here, matching the block edge where (50 - 1) / 50 is still 0.
      case  50: {
        if ("layout/fragment_enter_home_post_code_layout_0".equals(tag)) {
          return new HomePostCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enter_home_post_code_layout is invalid. Received: " + tag);
      }
      // Reached only for numbers outside 1 to 50. getDataBinder never sends such numbers here, but
      // a direct call can.
      default:
        return null;
    }
  }

  /**
   * Handles local numbers 51 to 100 in the same way as the first range method: an exact tag match
   * builds the binding, and a mismatch throws. It has 49 cases rather than 50 because no layout is
   * given number 64.
   */
  public final ViewDataBinding createBinding51To100(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // The switch is on the local number from layoutIdMap, not on the R.layout id. Calling this
    // with a raw resource id would almost always reach the default and return null.
    switch(localizedLayoutId) {
      // Number 51 is the first value that (51 - 1) / 50 sends to this method.
      case  51: {
        if ("layout/fragment_enter_instagram_name_layout_0".equals(tag)) {
          return new SocialLinksBinding(component, view);
        }
        // An exception here means the layout number and the view's tag disagree, for example a
        // view tagged "layout/toolbar_0" passed with the id of
        // fragment_enter_instagram_name_layout.
        throw new IllegalArgumentException("The tag for fragment_enter_instagram_name_layout is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/fragment_enter_work_post_code_layout_0".equals(tag)) {
          return new WorkPostCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enter_work_post_code_layout is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/fragment_loyalty_gift_card_0".equals(tag)) {
          return new TransactionBarcodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_loyalty_gift_card is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/fragment_mobile_entry_screen_0".equals(tag)) {
          return new PhoneSignInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mobile_entry_screen is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/fragment_mobile_number_verification_0".equals(tag)) {
          return new EmailVerificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mobile_number_verification is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/fragment_name_layout_0".equals(tag)) {
          return new SignUpNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_name_layout is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/fragment_payment_options_0".equals(tag)) {
          return new PaymentOptionsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_options is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/fragment_redeem_screen_0".equals(tag)) {
          return new RedeemDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_redeem_screen is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/full_screen_barcode_fragment_0".equals(tag)) {
          return new BarcodeLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for full_screen_barcode_fragment is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/giftcard_segment_button_0".equals(tag)) {
          return new SegmentedButtonBinding6(component, view);
        }
        throw new IllegalArgumentException("The tag for giftcard_segment_button is invalid. Received: " + tag);
      }
      // Shares TextRowBinding2 with custom_content_list, number 25, in the first range method.
      case  61: {
        if ("layout/gray_title_textview_layout_0".equals(tag)) {
          return new TextRowBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for gray_title_textview_layout is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/history_screen_0".equals(tag)) {
          return new HistoryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for history_screen is invalid. Received: " + tag);
      }
      // Number 63 is followed directly by 65 because the table gives no layout the number 64.
      case  63: {
        if ("layout/inline_carosuel_screen_0".equals(tag)) {
          return new BoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for inline_carosuel_screen is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/input_layout_0".equals(tag)) {
          return new TextInputFieldsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for input_layout is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/input_layout_black_0".equals(tag)) {
          return new InputFieldsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for input_layout_black is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/item_desc_screen_0".equals(tag)) {
          return new MerchantCartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_desc_screen is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/item_loyalty_card_0".equals(tag)) {
          return new LoyaltyCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_loyalty_card is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/item_loyalty_card_add_new_0".equals(tag)) {
          return new HeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_loyalty_card_add_new is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/item_rearrange_loyalty_card_list_0".equals(tag)) {
          return new RearrangeCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rearrange_loyalty_card_list is invalid. Received: " + tag);
      }
      // Shares PaymentOptionBinding2 with enter_password_popup, number 34, so both layouts go
      // through one binding class.
      case  71: {
        if ("layout/layout_payment_view_0".equals(tag)) {
          return new PaymentOptionBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_view is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/layout_receipt_screen_0".equals(tag)) {
          return new MainLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_receipt_screen is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/layout_valterix_pay_intermediate_screen_0".equals(tag)) {
          return new RewardResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_valterix_pay_intermediate_screen is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/layout_ribbons_payment_view_0".equals(tag)) {
          return new RibbonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_ribbons_payment_view is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/layout_signup_v4_fragment_0".equals(tag)) {
          return new SignUpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_signup_v4_fragment is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/layout_transaction_charges_0".equals(tag)) {
          return new MerchantInfoBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_transaction_charges is invalid. Received: " + tag);
      }
      case  77: {
        if ("layout/link_card_confim_screen_0".equals(tag)) {
          return new EmailHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for link_card_confim_screen is invalid. Received: " + tag);
      }
      // CameraScanBinding4 is also built for scanner_screen, number 186, so both scanning layouts
      // share this binding class.
      case  78: {
        if ("layout/link_card_screen_0".equals(tag)) {
          return new CameraScanBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for link_card_screen is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/list_item_with_switch_0".equals(tag)) {
          return new SwitchSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_with_switch is invalid. Received: " + tag);
      }
      // ToolbarBinding2 is also built for the layout named toolbar, number 202, in the last range
      // method.
      case  80: {
        if ("layout/login_toolbar_0".equals(tag)) {
          return new ToolbarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for login_toolbar is invalid. Received: " + tag);
      }
      case  81: {
        if ("layout/loyalty_card_detail_edit_fragment_0".equals(tag)) {
          return new CardImagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_detail_edit_fragment is invalid. Received: " + tag);
      }
      // GiftCardBarcodeBinding is also built for loyalty_card_list_item, number 86, a few cases
      // further down this switch.
      case  82: {
        if ("layout/loyalty_card_detail_fragment_0".equals(tag)) {
          return new GiftCardBarcodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_detail_fragment is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/loyalty_card_full_image_fragment_0".equals(tag)) {
          return new FullScreenImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_full_image_fragment is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/loyalty_card_image_capture_fragment_0".equals(tag)) {
          return new CameraCaptureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_image_capture_fragment is invalid. Received: " + tag);
      }
      case  85: {
        if ("layout/loyalty_card_image_croper_fragment_0".equals(tag)) {
          return new CropperBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_image_croper_fragment is invalid. Received: " + tag);
      }
      // Shares GiftCardBarcodeBinding with loyalty_card_detail_fragment, number 82, so a change to
      // that class affects both layouts.
      case  86: {
        if ("layout/loyalty_card_list_item_0".equals(tag)) {
          return new GiftCardBarcodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_list_item is invalid. Received: " + tag);
      }
      case  87: {
        if ("layout/loyalty_card_option_sheet_0".equals(tag)) {
          return new LoyaltyCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_option_sheet is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/loyalty_card_other_card_0".equals(tag)) {
          return new LoyaltyCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_other_card is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/loyalty_card_pager_item_0".equals(tag)) {
          return new BarcodeCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_pager_item is invalid. Received: " + tag);
      }
      case  90: {
        if ("layout/loyalty_card_popup_0".equals(tag)) {
          return new LoyaltyCardPopupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_popup is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/loyalty_card_screen_0".equals(tag)) {
          return new DalroRiaGridBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_screen is invalid. Received: " + tag);
      }
      // SwipeListBinding is also built for my_orders_screen, number 109, handled by
      // createBinding101To150.
      case  92: {
        if ("layout/loyalty_card_select_card_0".equals(tag)) {
          return new SwipeListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_card_select_card is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/loyalty_other_card_view_0".equals(tag)) {
          return new LoyaltyCardBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_other_card_view is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/loyalty_scanner_screen_0".equals(tag)) {
          return new ScanCaptureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_scanner_screen is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/loyalty_segment_button_0".equals(tag)) {
          return new SegmentedButtonBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_segment_button is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/loyaltycard_list_0".equals(tag)) {
          return new LoyaltyCardItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for loyaltycard_list is invalid. Received: " + tag);
      }
      // MainTabsBinding is also built for ribbons_screen_layout, number 184, so both layouts share
      // this binding class.
      case  97: {
        if ("layout/main_fragment_tabs_0".equals(tag)) {
          return new MainTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for main_fragment_tabs is invalid. Received: " + tag);
      }
      case  98: {
        if ("layout/main_navigation_fragment_0".equals(tag)) {
          return new BottomNavBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for main_navigation_fragment is invalid. Received: " + tag);
      }
      // RewardPaymentsBinding is also built for reward_ups_screen, number 170, handled by
      // createBinding151To200.
      case  99: {
        if ("layout/main_screen_layout_0".equals(tag)) {
          return new RewardPaymentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for main_screen_layout is invalid. Received: " + tag);
      }
      // Number 100 is the last case here: (100 - 1) / 50 is still 1.
      case  100: {
        if ("layout/manually_process_status_screen_0".equals(tag)) {
          return new ProgressStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for manually_process_status_screen is invalid. Received: " + tag);
      }
      // Also catches 64, which has no case. No layout is given 64, so that number can arrive only
      // through a direct call.
      default:
        return null;
    }
  }

  /**
   * Handles local numbers 101 to 150; each case pairs one layout tag with one binding class and
   * throws on any other tag.
   */
  public final ViewDataBinding createBinding101To150(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // Cases run without gaps from 101 to 150, so every number getDataBinder sends here has a case.
    switch(localizedLayoutId) {
      // Number 101 is the first value that (101 - 1) / 50 sends to this method.
      case  101: {
        if ("layout/map_screen_0".equals(tag)) {
          return new WebContentBinding3(component, view);
        }
        // Like every case, a wrong tag raises IllegalArgumentException rather than returning null,
        // so the caller gets no half-built binding.
        throw new IllegalArgumentException("The tag for map_screen is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/menu_item_action_view_0".equals(tag)) {
          return new NotificationCounterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for menu_item_action_view is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/merchant_details_panel_0".equals(tag)) {
          return new MerchantIconBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for merchant_details_panel is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/merchant_program_screen_0".equals(tag)) {
          return new PendingTransactionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for merchant_program_screen is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/merchant_summary_panel_0".equals(tag)) {
          return new MerchantInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for merchant_summary_panel is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/merge_card_confirmation_0".equals(tag)) {
          return new MerchantListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for merge_card_confirmation is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/merge_confirm_list_item_0".equals(tag)) {
          return new MerchantIconBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for merge_confirm_list_item is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/my_orders_list_item_0".equals(tag)) {
          return new OrderDetailsItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_orders_list_item is invalid. Received: " + tag);
      }
      // Shares SwipeListBinding with loyalty_card_select_card, number 92, so both screens depend
      // on one binding class.
      case  109: {
        if ("layout/my_orders_screen_0".equals(tag)) {
          return new SwipeListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_orders_screen is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/my_places_screen_0".equals(tag)) {
          return new VisitMorePlacesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_places_screen is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/myplaces_list_item_0".equals(tag)) {
          return new MerchantDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for myplaces_list_item is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/myplaces_sync_list_item_0".equals(tag)) {
          return new MissingMerchantItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for myplaces_sync_list_item is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/near_by_places_list_item_0".equals(tag)) {
          return new OfflineSyncCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for near_by_places_list_item is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/no_places_founds_0".equals(tag)) {
          return new FontSampleBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for no_places_founds is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/noticeboard_screen_0".equals(tag)) {
          return new NotificationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for noticeboard_screen is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/notification_list_item_0".equals(tag)) {
          return new DetailsListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for notification_list_item is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/offline_list_item_0".equals(tag)) {
          return new StatusProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for offline_list_item is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/offline_scan_screen_0".equals(tag)) {
          return new OfflineListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for offline_scan_screen is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/optional_panel_layout_0".equals(tag)) {
          return new DetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for optional_panel_layout is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/order_ahead_disclaimer_view_0".equals(tag)) {
          return new DualTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_ahead_disclaimer_view is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/order_ahead_fragment_tabs_0".equals(tag)) {
          return new TabPagerBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for order_ahead_fragment_tabs is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/order_ahead_item_count_layout_0".equals(tag)) {
          return new AddRemovePanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_ahead_item_count_layout is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/order_ahead_menu_item_layout_0".equals(tag)) {
          return new ExpandCollapseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_ahead_menu_item_layout is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/order_ahead_menu_sub_item_layout_0".equals(tag)) {
          return new OrderAheadItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_ahead_menu_sub_item_layout is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/order_cart_list_item_0".equals(tag)) {
          return new CartItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_cart_list_item is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/order_history_item_details_0".equals(tag)) {
          return new CheckoutSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_history_item_details is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/order_history_list_item_0".equals(tag)) {
          return new OrderHistoryItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for order_history_list_item is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/order_item_title_layout_0".equals(tag)) {
          return new SectionHeaderContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_item_title_layout is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/order_menu_list_item_0".equals(tag)) {
          return new TwoTextBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for order_menu_list_item is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/order_menu_screen_0".equals(tag)) {
          return new CartSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_menu_screen is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/order_non_required_list_item_0".equals(tag)) {
          return new CheckListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_non_required_list_item is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/order_panel_summary_0".equals(tag)) {
          return new NotificationPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_panel_summary is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/order_required_list_item_0".equals(tag)) {
          return new PriceRadioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_required_list_item is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/order_the_usual_list_item_0".equals(tag)) {
          return new OrderAheadItemsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for order_the_usual_list_item is invalid. Received: " + tag);
      }
      case  135: {
        if ("layout/panel_item_view_0".equals(tag)) {
          return new PanelCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for panel_item_view is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/patron_qrcode_list_item_0".equals(tag)) {
          return new TwoLineTextBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for patron_qrcode_list_item is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/pay_with_payment_history_list_0".equals(tag)) {
          return new PaymentDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pay_with_payment_history_list is invalid. Received: " + tag);
      }
      case  138: {
        if ("layout/pay_with_prepaid_history_panel_0".equals(tag)) {
          return new OrderHistoryPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pay_with_prepaid_history_panel is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/payment_list_0".equals(tag)) {
          return new PaymentCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_list is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/payment_list_item_0".equals(tag)) {
          return new PaymentCardItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_list_item is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/payment_list_screen_0".equals(tag)) {
          return new PaymentCardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_list_screen is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/payment_place_holder_screen_0".equals(tag)) {
          return new PaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_place_holder_screen is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/place_holder_gift_card_layout_0".equals(tag)) {
          return new AddLoyaltyCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for place_holder_gift_card_layout is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/places_screen_fragment_0".equals(tag)) {
          return new PlacesTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for places_screen_fragment is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/point_panel_summary_0".equals(tag)) {
          return new PointsPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for point_panel_summary is invalid. Received: " + tag);
      }
      case  146: {
        if ("layout/prepaid_card_layout_0".equals(tag)) {
          return new MainTabsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for prepaid_card_layout is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/prepaid_card_pager_item_0".equals(tag)) {
          return new GiftCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for prepaid_card_pager_item is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/prepaid_credit_topup_0".equals(tag)) {
          return new PointsPanelBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for prepaid_credit_topup is invalid. Received: " + tag);
      }
      case  149: {
        if ("layout/prepaid_segment_button_0".equals(tag)) {
          return new SegmentedButtonBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for prepaid_segment_button is invalid. Received: " + tag);
      }
      // Number 150 closes this block: (150 - 1) / 50 is 2.
      case  150: {
        if ("layout/prepaid_top_up_screen_0".equals(tag)) {
          return new PaymentConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for prepaid_top_up_screen is invalid. Received: " + tag);
      }
      // Reached only by a direct call with a number outside 101 to 150, since every number
      // getDataBinder sends here has a case.
      default:
        return null;
    }
  }

  /**
   * Handles local numbers 151 to 200, with the same exact tag check and exception on mismatch as
   * the other range methods.
   */
  public final ViewDataBinding createBinding151To200(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // All fifty numbers from 151 to 200 have a case, matching the fourth block of getDataBinder.
    switch(localizedLayoutId) {
      // Number 151 is the first value that (151 - 1) / 50 sends to this method.
      case  151: {
        if ("layout/profile_list_item_0".equals(tag)) {
          return new OrderHistoryItemBinding(component, view);
        }
        // The message names profile_list_item, so the text of the exception identifies which
        // expected layout the tag failed to match.
        throw new IllegalArgumentException("The tag for profile_list_item is invalid. Received: " + tag);
      }
      case  152: {
        if ("layout/profile_screen_0".equals(tag)) {
          return new ProfileSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_screen is invalid. Received: " + tag);
      }
      // Shares QrCodeBinding with fragment_enlarge_qrcode_card, number 46, so both layouts go
      // through that class.
      case  153: {
        if ("layout/qrcode_screen_list_header_0".equals(tag)) {
          return new QrCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for qrcode_screen_list_header is invalid. Received: " + tag);
      }
      case  154: {
        if ("layout/quickdraw2_layout_0".equals(tag)) {
          return new LoyaltyCardDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for quickdraw2_layout is invalid. Received: " + tag);
      }
      // Shares RibbonsContentBindingImpl with default_status_screen, number 26, in the first range
      // method.
      case  155: {
        if ("layout/quickdraw_layout_0".equals(tag)) {
          return new RibbonsContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for quickdraw_layout is invalid. Received: " + tag);
      }
      case  156: {
        if ("layout/reactive_ups_screen_0".equals(tag)) {
          return new UpsPaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reactive_ups_screen is invalid. Received: " + tag);
      }
      case  157: {
        if ("layout/reading_status_screen_0".equals(tag)) {
          return new RibbonsScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reading_status_screen is invalid. Received: " + tag);
      }
      case  158: {
        if ("layout/rearrange_loyalty_card_fragment_0".equals(tag)) {
          return new RearrangeCardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rearrange_loyalty_card_fragment is invalid. Received: " + tag);
      }
      case  159: {
        if ("layout/receipt_info_list_0".equals(tag)) {
          return new TableLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for receipt_info_list is invalid. Received: " + tag);
      }
      case  160: {
        if ("layout/receipt_scanner_0".equals(tag)) {
          return new CameraBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for receipt_scanner is invalid. Received: " + tag);
      }
      case  161: {
        if ("layout/receipt_start_up_screen_0".equals(tag)) {
          return new IntroPagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for receipt_start_up_screen is invalid. Received: " + tag);
      }
      case  162: {
        if ("layout/recent_order_menu_item_0".equals(tag)) {
          return new MerchantRecentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_order_menu_item is invalid. Received: " + tag);
      }
      case  163: {
        if ("layout/redeem_coupon_popup_0".equals(tag)) {
          return new PromptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for redeem_coupon_popup is invalid. Received: " + tag);
      }
      case  164: {
        if ("layout/redeem_coupon_view_0".equals(tag)) {
          return new EditFieldRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for redeem_coupon_view is invalid. Received: " + tag);
      }
      case  165: {
        if ("layout/review_capture_image_screen_0".equals(tag)) {
          return new OnboardingBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for review_capture_image_screen is invalid. Received: " + tag);
      }
      case  166: {
        if ("layout/review_image_screen_0".equals(tag)) {
          return new ImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for review_image_screen is invalid. Received: " + tag);
      }
      case  167: {
        if ("layout/review_info_pop_up_0".equals(tag)) {
          return new CloseButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for review_info_pop_up is invalid. Received: " + tag);
      }
      case  168: {
        if ("layout/reward_merchant_screen_0".equals(tag)) {
          return new RewardListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reward_merchant_screen is invalid. Received: " + tag);
      }
      case  169: {
        if ("layout/reward_ups_item_panel_0".equals(tag)) {
          return new ItemCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for reward_ups_item_panel is invalid. Received: " + tag);
      }
      // Shares RewardPaymentsBinding with main_screen_layout, number 99, so a change to that class
      // must suit both screens.
      case  170: {
        if ("layout/reward_ups_screen_0".equals(tag)) {
          return new RewardPaymentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reward_ups_screen is invalid. Received: " + tag);
      }
      case  171: {
        if ("layout/reward_yourself_info_screen_0".equals(tag)) {
          return new RibbonAnimationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reward_yourself_info_screen is invalid. Received: " + tag);
      }
      case  172: {
        if ("layout/reward_yourself_screen_0".equals(tag)) {
          return new RewardSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reward_yourself_screen is invalid. Received: " + tag);
      }
      case  173: {
        if ("layout/valterix_alert_pop_up_0".equals(tag)) {
          return new ConfirmDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for valterix_alert_pop_up is invalid. Received: " + tag);
      }
      case  174: {
        if ("layout/valterix_alert_pop_up_without_ok_0".equals(tag)) {
          return new TextOnlyBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for valterix_alert_pop_up_without_ok is invalid. Received: " + tag);
      }
      case  175: {
        if ("layout/valterix_card_screen_0".equals(tag)) {
          return new PagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for valterix_card_screen is invalid. Received: " + tag);
      }
      case  176: {
        if ("layout/valterix_pay_payment_detail_screen_0".equals(tag)) {
          return new PaymentIntermediateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for valterix_pay_payment_detail_screen is invalid. Received: " + tag);
      }
      // Shares WebViewBinding2 with alert_screen, number 6, so both layouts are bound through one
      // class.
      case  177: {
        if ("layout/valterix_pay_pending_transaction_0".equals(tag)) {
          return new WebViewBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for valterix_pay_pending_transaction is invalid. Received: " + tag);
      }
      case  178: {
        if ("layout/valterix_pay_screen_0".equals(tag)) {
          return new GiftCardWebBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for valterix_pay_screen is invalid. Received: " + tag);
      }
      case  179: {
        if ("layout/valterix_prepiad_card_item_0".equals(tag)) {
          return new GiftCardBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for valterix_prepiad_card_item is invalid. Received: " + tag);
      }
      case  180: {
        if ("layout/rewards_list_item_0".equals(tag)) {
          return new RewardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rewards_list_item is invalid. Received: " + tag);
      }
      case  181: {
        if ("layout/rewards_screen_fragment_0".equals(tag)) {
          return new TabPagerBinding6(component, view);
        }
        throw new IllegalArgumentException("The tag for rewards_screen_fragment is invalid. Received: " + tag);
      }
      case  182: {
        if ("layout/ribbons_animating_view_0".equals(tag)) {
          return new RibbonsAnimationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ribbons_animating_view is invalid. Received: " + tag);
      }
      case  183: {
        if ("layout/ribbons_header_view_0".equals(tag)) {
          return new BoldFontPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ribbons_header_view is invalid. Received: " + tag);
      }
      // Shares MainTabsBinding with main_fragment_tabs, number 97, so both layouts must keep the
      // views that class expects.
      case  184: {
        if ("layout/ribbons_screen_layout_0".equals(tag)) {
          return new MainTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ribbons_screen_layout is invalid. Received: " + tag);
      }
      case  185: {
        if ("layout/scan_overlay_0".equals(tag)) {
          return new CardDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for scan_overlay is invalid. Received: " + tag);
      }
      // Shares CameraScanBinding4 with link_card_screen, number 78, so both layouts use one
      // binding class.
      case  186: {
        if ("layout/scanner_screen_0".equals(tag)) {
          return new CameraScanBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for scanner_screen is invalid. Received: " + tag);
      }
      case  187: {
        if ("layout/section_header_0".equals(tag)) {
          return new SingleLabelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for section_header is invalid. Received: " + tag);
      }
      case  188: {
        if ("layout/security_setting_screen_0".equals(tag)) {
          return new PasswordSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for security_setting_screen is invalid. Received: " + tag);
      }
      case  189: {
        if ("layout/selected_payment_panel_0".equals(tag)) {
          return new PaymentOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for selected_payment_panel is invalid. Received: " + tag);
      }
      case  190: {
        if ("layout/signup_location_permission_screen_0".equals(tag)) {
          return new EmailToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_location_permission_screen is invalid. Received: " + tag);
      }
      case  191: {
        if ("layout/signup_screen_4_0".equals(tag)) {
          return new ForgotPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for signup_screen_4 is invalid. Received: " + tag);
      }
      case  192: {
        if ("layout/sort_popup_layout_0".equals(tag)) {
          return new LabeledTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sort_popup_layout is invalid. Received: " + tag);
      }
      case  193: {
        if ("layout/start_up_1_screen_0".equals(tag)) {
          return new VideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for start_up_1_screen is invalid. Received: " + tag);
      }
      case  194: {
        if ("layout/start_up_2_screen_0".equals(tag)) {
          return new VideoBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for start_up_2_screen is invalid. Received: " + tag);
      }
      case  195: {
        if ("layout/start_up_3_screen_0".equals(tag)) {
          return new VideoViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for start_up_3_screen is invalid. Received: " + tag);
      }
      case  196: {
        if ("layout/sub_ribbons_screen_0".equals(tag)) {
          return new WebViewPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sub_ribbons_screen is invalid. Received: " + tag);
      }
      case  197: {
        if ("layout/success_status_screen_0".equals(tag)) {
          return new PaymentResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for success_status_screen is invalid. Received: " + tag);
      }
      case  198: {
        if ("layout/sync_information_screen_0".equals(tag)) {
          return new TodayEarnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sync_information_screen is invalid. Received: " + tag);
      }
      case  199: {
        if ("layout/tap_to_pay_optional_panel_0".equals(tag)) {
          return new AmountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tap_to_pay_optional_panel is invalid. Received: " + tag);
      }
      // Number 200 closes this block: (200 - 1) / 50 is 3, so it is not sent to the last method.
      case  200: {
        if ("layout/terms_condition_screen_0".equals(tag)) {
          return new GiftCardWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for terms_condition_screen is invalid. Received: " + tag);
      }
      // Reached only by a direct call with a number outside 151 to 200.
      default:
        return null;
    }
  }

  /**
   * Handles local numbers 201 to 213, the top of the table, so it has 13 cases instead of 50. A
   * new layout numbered above 213 would need a case here, and above 250 a new block branch in
   * getDataBinder as well.
   */
  public final ViewDataBinding createBinding201To213(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // Numbers 214 to 250 still divide into block 4 and would arrive here, but no value in the
    // table falls in that range.
    switch(localizedLayoutId) {
      // Number 201 is the first value that (201 - 1) / 50 sends to this method.
      case  201: {
        if ("layout/text_input_layout_with_image_0".equals(tag)) {
          return new IconInputBinding(component, view);
        }
        // As in the other range methods, the tag is compared exactly, so a tag whose suffix
        // differs from "_0" is rejected even when the layout name matches.
        throw new IllegalArgumentException("The tag for text_input_layout_with_image is invalid. Received: " + tag);
      }
      // Shares ToolbarBinding2 with login_toolbar, number 80, so both toolbars are bound through
      // one class.
      case  202: {
        if ("layout/toolbar_0".equals(tag)) {
          return new ToolbarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
      }
      case  203: {
        if ("layout/ups2_discount_panel_layout_0".equals(tag)) {
          return new DiscountItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ups2_discount_panel_layout is invalid. Received: " + tag);
      }
      case  204: {
        if ("layout/ups2_panel_parent_layout_0".equals(tag)) {
          return new BoxLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ups2_panel_parent_layout is invalid. Received: " + tag);
      }
      case  205: {
        if ("layout/ups2_quantity_panel_layout_0".equals(tag)) {
          return new QuantityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ups2_quantity_panel_layout is invalid. Received: " + tag);
      }
      case  206: {
        if ("layout/ups_earn_ribbons_panel_0".equals(tag)) {
          return new ItemCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ups_earn_ribbons_panel is invalid. Received: " + tag);
      }
      case  207: {
        if ("layout/ups_item_panel_0".equals(tag)) {
          return new ItemTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ups_item_panel is invalid. Received: " + tag);
      }
      case  208: {
        if ("layout/ups_spend_prepaid_panel_0".equals(tag)) {
          return new PaymentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ups_spend_prepaid_panel is invalid. Received: " + tag);
      }
      case  209: {
        if ("layout/ups_spend_ribbons_panel_0".equals(tag)) {
          return new PaymentOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ups_spend_ribbons_panel is invalid. Received: " + tag);
      }
      // Shares UserIconInputBinding with added_new_passcode_popup, number 5, in the first range
      // method.
      case  210: {
        if ("layout/user_input_layout_0".equals(tag)) {
          return new UserIconInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_input_layout is invalid. Received: " + tag);
      }
      case  211: {
        if ("layout/verify_mobile_otp_signup_screen_0".equals(tag)) {
          return new MobileNumberBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for verify_mobile_otp_signup_screen is invalid. Received: " + tag);
      }
      case  212: {
        if ("layout/view_divider_0".equals(tag)) {
          return new DividerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_divider is invalid. Received: " + tag);
      }
      // Number 213 is the highest in layoutIdMap and the last case any range method handles.
      case  213: {
        if ("layout/view_order_screen_0".equals(tag)) {
          return new CheckoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_order_screen is invalid. Received: " + tag);
      }
      // Catches any number other than 201 to 213; from getDataBinder that means 214 to 250, which
      // no table entry produces.
      default:
        return null;
    }
  }
}
