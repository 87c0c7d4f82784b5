/*
 * Runs Robolectric tests of the wallet tab's loyalty cards: the tile grid, the enlarged card popup
 * and zoom, reordering, editing and deleting, adding a card through the name form, barcode entry
 * and two image captures, and sharing a card image from a home panel. Cards are created directly
 * on the backend with the user's bearer token, and pushCardsChanged delivers a LoyaltyCards
 * API_CALL message so the app shows them. Results are checked by reading /loyaltycards/v1/cards
 * back and by building grid tiles from the adapter. captureAndCrop relies on the class-level
 * camera shadow.
 */
package app.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.os.Bundle;
import com.google.firebase.messaging.RemoteMessage;
import com.valterix.valterix.MyFirebaseMessagingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import androidx.fragment.app.Fragment;
import app.card.detail.EnlargeLoyaltyCardFragment;
import app.loyalty.edit.EditFragment;
import app.loyalty.rearrange.CardListAdapter;
import app.loyalty.rearrange.RearrangeFragment;
import app.loyalty.zoom.CardZoomFragment;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.Test;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import java.io.ByteArrayOutputStream;
import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.EditText;
import androidx.databinding.DataBindingUtil;
import app.loyalty.cards.SelectCardFragment;
import app.loyalty.othercard.OtherCardFragment;
import app.loyalty.popup.PopupFragment;
import app.receipt.camera.CameraFragment;
import app.ui.binding.CardOverlayBinding;
import app.ui.binding.FrameImageTextBinding;
import com.valterix.valterix.receiptscan.ReceiptScanTest;
import loyalty.scanner.LoyaltyCardScannerFragment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.Robolectric;

/** Issue 8: the loyalty cards of the wallet tab (the device camera takes a JPEG of a page, as in ReceiptScanTest). */
@Config(shadows = ReceiptScanTest.PhotoCamera.class)
public class LoyaltyCardsTest extends AppTest {
    /**
     * Set by startSignedIn or the share test; the helpers reach the grid, fragments and toolbar
     * through it.
     */
    private MainScreenActivity main;
    /**
     * Needed by addCard and get for the bearer token and the image path, so it must be set before
     * either is called.
     */
    private String userId;

    /**
     * The Firebase uid links the backend user to the signed-in account before the app starts.
     */
    private void startSignedIn() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
    }

    /** Adds a card on the backend as the app's create call does. */
    private String addCard(String name, String barcode) throws Exception {
        // Requires userId to be set. The front image URL points at the backend's /s3 path in the
        // user's folder, and the returned CardId is what the rearrange test checks against.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/loyaltycards/v1/cards").openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("Authorization", "Bearer " + backend.accessToken(userId));
        http.setDoOutput(true);
        http.getOutputStream().write(new JSONObject().put("Name", name).put("CardType", "Other").put("Barcode", barcode)
                .put("BarcodeType", "CODE_128").put("Color", "#336699")
                .put("FrontImageUrl", backend.url() + "/s3/valterix-live-data/patron/" + userId + "/Front_1.jpg").toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("CardId");
    }

    /** The backend's push that the user's cards changed, as Firebase Cloud Messaging delivers it. */
    private void pushCardsChanged() throws Exception {
        Bundle data = new Bundle();
        data.putString("MessageType", "API_CALL");
        // MetaData is itself a JSON string, and it names the API whose data changed.
        data.putString("MetaData", "{\"MessageData\":{\"ApiName\":\"LoyaltyCards\"}}");
        // The message goes through the app's messaging service just as a real delivery would;
        // settle() then lets the wallet pick up the new cards.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        settle();
    }

    private GridView openWallet() throws Exception {
        ((android.view.ViewGroup) main.navigationFragment.binding.navigation.getChildAt(0)).getChildAt(1).performClick();
        settle();
        return main.findViewById(R.id.gridView);
    }

    private View tile(GridView grid, int position) {
        // Builds a fresh, unrecycled tile from the adapter, so it reflects the adapter data even
        // for positions the grid hasn't laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private String tileText(GridView grid, int position) {
        View tile = tile(grid, position);
        TextView name = tile.findViewById(R.id.txtBrandNameOnCard);
        // Joins the two labels as "name on card|brand", for example "Coffee Club|Other" for a user
        // card of type Other.
        return name.getText() + "|" + ((TextView) tile.findViewById(R.id.txtBrandName)).getText();
    }

    @Test
    public void gridShowsDefaultCardUserCardsAndTiles() throws Exception {
        startSignedIn();
        addCard("Coffee Club", "123456");
        pushCardsChanged();
        GridView grid = openWallet();
        // One user card gives four tiles: the default card at 0, the user card at 1, then Add card
        // and Rearrange card.
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(tileText(grid, 0).endsWith("|Stampwise"));
        assertEquals("Coffee Club|Other", tileText(grid, 1));
        assertTrue(tileText(grid, 2).endsWith("|Add card"));
        assertTrue(tileText(grid, 3).endsWith("|Rearrange card"));
        // A child count of 4 shows that the grid has laid out every tile, not just that the
        // adapter reports them.
        assertEquals(4, grid.getChildCount());
    }

    @Test
    public void openCardShowsBarcodeAndImageFullScreen() throws Exception {
        startSignedIn();
        addCard("Coffee Club", "123456");
        pushCardsChanged();
        tile(openWallet(), 1).performClick();
        settle();
        main.onBackPressed();
        settle();
        // Backing out of the opened card must keep the activity alive and off the main fragment
        // before the card is opened a second time.
        assertTrue(!main.isFinishing() && !main.isMainFragmentShowing());
        tile(openWallet(), 1).performClick();
        settle();
        EnlargeLoyaltyCardFragment popup = (EnlargeLoyaltyCardFragment) main.mainFragment;
        // The front image, fetched from the card's backend URL, must have loaded as a bitmap.
        assertTrue(popup.binding.leftImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, popup.binding.bannerImage.getVisibility());
        popup.binding.bannerImage.performClick();
        settle();
        Fragment zoom = main.getSupportFragmentManager().findFragmentById(main.mainContainer.getId());
        assertTrue(zoom instanceof CardZoomFragment);
        assertEquals("Front Image", main.getCurrentTitle());
    }

    @Test
    public void rearrangeSavesNewOrderAndBackAsksFirst() throws Exception {
        startSignedIn();
        String first = addCard("Coffee Club", "123456");
        String second = addCard("Book Club", "654321");
        pushCardsChanged();
        // Two user cards shift the tiles to default, two cards, Add card and Rearrange, so
        // Rearrange is at index 4.
        tile(openWallet(), 4).performClick();
        settle();
        RearrangeFragment rearrange = (RearrangeFragment) main.getSupportFragmentManager().findFragmentById(main.mainContainer.getId());
        ((CardListAdapter) rearrange.binding.recyclerView.getAdapter()).onItemMoved(0, 1);
        main.onBackPressed();
        settle();
        // Back with an unsaved order asks first; the negative button dismisses the question, and
        // Done then saves.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("YES", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        main.toolbar.getMenu().performIdentifierAction(R.id.menuAddDone, 0);
        settle();
        settle();
        JSONArray cards = new JSONObject(get("/loyaltycards/v1/cards")).getJSONArray("Items");
        // The saved order on the backend must now put the second card first, and grid tile 1 must
        // follow it.
        assertEquals(second, cards.getJSONObject(0).getString("CardId"));
        assertEquals(first, cards.getJSONObject(1).getString("CardId"));
        assertTrue(tileText(main.findViewById(R.id.gridView), 1).startsWith("Book Club|"));
    }

    private String get(String path) throws Exception {
        // Sends a GET with the bearer token and returns the body text; an error status makes
        // getInputStream throw.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        http.setRequestProperty("Authorization", "Bearer " + backend.accessToken(userId));
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void editSavesNameAndDescriptionAndDeleteRemovesCard() throws Exception {
        startSignedIn();
        addCard("Coffee Club", "123456");
        pushCardsChanged();
        tile(openWallet(), 1).performClick();
        settle();
        EnlargeLoyaltyCardFragment popup = (EnlargeLoyaltyCardFragment) main.mainFragment;
        assertEquals(View.VISIBLE, popup.binding.leftPanel.getVisibility());
        popup.binding.leftPanel.performClick();
        settle();
        EditFragment edit = (EditFragment) main.getSupportFragmentManager().findFragmentById(main.mainContainer.getId());
        // The bottom section's input holds the name and the middle section's the description, as
        // the saved fields confirm.
        edit.binding.bottomSection.contentView.inputEdit.setText("Coffee House");
        edit.binding.middleSection.contentView.inputEdit.setText("Ground floor");
        main.toolbar.getMenu().performIdentifierAction(R.id.menuAddDone, 0);
        settle();
        settle();
        JSONObject saved = new JSONObject(get("/loyaltycards/v1/cards")).getJSONArray("Items").getJSONObject(0);
        assertEquals("Coffee House", saved.getString("Name"));
        assertEquals("Ground floor", saved.getString("Description"));
        assertTrue(tileText(openWallet(), 1).contains("Coffee House"));
        tile(openWallet(), 1).performClick();
        settle();
        ((EnlargeLoyaltyCardFragment) main.mainFragment).binding.leftPanel.performClick();
        settle();
        edit = (EditFragment) main.getSupportFragmentManager().findFragmentById(main.mainContainer.getId());
        // Tapping the title starts the delete, and the dialog's positive button confirms it.
        edit.binding.titleText.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        settle();
        assertEquals(0, new JSONObject(get("/loyaltycards/v1/cards")).getJSONArray("Items").length());
        // With no user cards left, the grid falls back to two tiles.
        assertEquals(2, openWallet().getAdapter().getCount());
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(main.mainContainer.getId());
    }

    /** The wallet's Add card tile, then the card type at {@code position} of the list (0 is Other). */
    private void pickCardType(int position) throws Exception {
        // Taps every tile whose brand label is Add card, then builds the row view at position so
        // that performItemClick has a view to pass to the list's listener.
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (tileText(grid, i).endsWith("|Add card")) {
                tile(grid, i).performClick();
            }
        }
        settle();
        SelectCardFragment select = (SelectCardFragment) screen();
        select.listView.performItemClick(select.listView.getAdapter().getView(position, null, select.listView), position, 0);
        settle();
    }

    /** Other: the popup's OK and the name form. */
    private OtherCardFragment openOtherCardForm() throws Exception {
        openWallet();
        pickCardType(0);
        ((PopupFragment) main.getSupportFragmentManager().findFragmentByTag("PopupFragment")).binding.actionButton.performClick();
        settle();
        return (OtherCardFragment) screen();
    }

    /** Types the barcode into the scanner's manual entry and presses Done. */
    private void typeBarcode(String code) throws Exception {
        ((LoyaltyCardScannerFragment) screen()).skipButton.performClick();
        android.app.Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.etQRCode)).setText(code);
        entry.findViewById(R.id.txtDone).performClick();
        settle();
    }

    /** On the capture screen: a preview frame, the shutter, then Done on the crop screen. */
    private void captureAndCrop() throws Exception {
        // The capture screen's binding gives the overlay frame, whose child is the camera
        // fragment.
        CardOverlayBinding capture = DataBindingUtil.getBinding(screen().getView());
        CameraFragment camera = (CameraFragment) screen().getChildFragmentManager().findFragmentById(capture.overlayFrame.getId());
        // Reporting a 480x640 surface lets the camera start its preview, then one 16-byte preview
        // frame is fed before the shutter is tapped.
        camera.mPreviewView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        shadowOf(camera.mCamera).invokePreviewCallback(new byte[16]);
        capture.iconImage.performClick();
        settle();
        ((FrameImageTextBinding) DataBindingUtil.getBinding(screen().getView())).image.performClick();
        settle();
    }

    @Test
    public void addCardWithBarcodeAndImagesAppearsInGrid() throws Exception {
        // A camera at id 0, CAMERA permission and mounted storage are all needed before capture
        // works.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startSignedIn();
        OtherCardFragment form = openOtherCardForm();
        form.nameField.setText("Gym Club");
        form.okButton.performClick();
        settle();
        typeBarcode("12345678");
        captureAndCrop();
        // Two captures, one for each side, matching the FrontImageUrl and BackImageUrl checks
        // below.
        captureAndCrop();
        settle();
        JSONObject card = new JSONObject(get("/loyaltycards/v1/cards")).getJSONArray("Items").getJSONObject(0);
        assertEquals("Gym Club|12345678", card.getString("Name") + "|" + card.getString("Barcode"));
        // The image URLs are absolute, so the backend base is stripped to get a path for get().
        assertTrue(get(card.getString("FrontImageUrl").substring(backend.url().length())).length() > 0);
        assertTrue(get(card.getString("BackImageUrl").substring(backend.url().length())).length() > 0);
        // The type at position 2 goes straight to the barcode scanner, with no popup or name form.
        pickCardType(2);
        typeBarcode("5550001234");
        captureAndCrop();
        captureAndCrop();
        settle();
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals("Gym Club|Other", tileText(grid, 1));
        // The second card takes both labels from the chosen type instead of from a typed name.
        assertEquals("Flybuys|Flybuys", tileText(grid, 2));
        // No "Please try again" alert may still be showing after either add.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d instanceof AlertDialog
                && "Please try again".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))));
        // Tiles 1 and 2 must each open a popup showing their own name; the right image is tapped
        // before moving on.
        for (int i = 1; i <= 2; i++) {
            tile(grid, i).performClick();
            settle();
            EnlargeLoyaltyCardFragment popup = (EnlargeLoyaltyCardFragment) main.mainFragment;
            assertTrue(find(popup.getView(), i == 1 ? "Gym Club" : "Flybuys") != null);
            popup.binding.rightImage.performClick();
            settle();
        }
    }

    @Test
    public void addCardRejectsBlankNameAndUndrawableBarcode() throws Exception {
        startSignedIn();
        OtherCardFragment form = openOtherCardForm();
        form.okButton.performClick();
        settle();
        // OK with an empty name keeps the form open and shows an alert instead of going to the
        // scanner.
        assertEquals("please enter a card name", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        form.nameField.setText("Gym Club");
        form.okButton.performClick();
        settle();
        typeBarcode("Gym \u20ac");
        assertEquals("Invalid qrcode", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A barcode text the app cannot draw gives an alert and keeps the scanner screen open.
        assertTrue(screen() instanceof LoyaltyCardScannerFragment);
    }

    /** A home panel's element that shares the card's image: a tap opens the chooser with the image. */
    @Test
    public void shareCardImageOpensChooserWithTheImage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 30x20 bitmap compressed as JPEG is stored at the same path that the element's ImageUrl
        // names, so the shared bytes can be compared exactly.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        backend.addImage("valterix-live-data/patron/" + userId + "/Front_1.jpg", jpeg.toByteArray());
        // Id 7041 becomes the element's view id, which is how the test finds it in the top layout.
        JSONObject element = new JSONObject().put("Id", 7041).put("Width", 200).put("Height", 100).put("XPosition", 10).put("YPosition", 10)
                .put("ScreenName", "NATIVESHARING").put("ScreenData", new JSONObject().put("ShareType", "image").put("ShareSubject", "My card")
                        .put("ImageUrl", backend.url() + "/s3/valterix-live-data/patron/" + userId + "/Front_1.jpg").toString())
                .put("Content", new JSONObject().put("Type", "text").put("Content", "Share my card").toString());
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/_local/panels/ribbons").openConnection();
        http.setDoOutput(true);
        // Display, Scale and Elements are JSON strings nested inside the panel's JSON.
        http.getOutputStream().write(new JSONObject().put("DalroRiaId", "41").put("PanelName", "Share").put("Row", 1).put("Position", "top")
                .put("BoxWidth", 300).put("BoxHeight", 150).put("ContentType", "").put("Display", new JSONObject().put("DalroRiaType", "panel")
                        .put("DisplayFrequency", "force").put("Scale", "{\"Width\":300,\"Height\":150}").toString())
                .put("Elements", new JSONArray().put(element).toString()).toString().getBytes(StandardCharsets.UTF_8));
        // The body is never read, so getResponseCode() both sends the request and confirms the
        // panel was accepted.
        assertEquals(200, http.getResponseCode());
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        main.navigationFragment.homeFragment.content.topLayout.findViewById(7041).performClick();
        settle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // No progress indicator may be left showing once the chooser has started.
        assertFalse(progressShowing());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*|My card", send.getType() + "|" + send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must resolve to exactly the stored JPEG bytes, so the image is shared
        // unchanged.
        assertTrue(java.util.Arrays.equals(jpeg.toByteArray(), main.getContentResolver().openInputStream(image).readAllBytes()));
    }
}
