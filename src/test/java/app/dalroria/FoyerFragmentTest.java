/*
 * Stores welcome panels and images on the local backend, then starts the app at the splash screen,
 * which leads to the sign-in activity's FoyerFragment. Each test checks which panels the
 * fragment's ViewPager holds. welcome builds each panel with one image element whose view id is
 * the panel id times 100 plus 1, which is how the tests find it. Every upload goes through post,
 * which requires HTTP 200.
 */
package app.dalroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.viewpager.widget.ViewPager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Issue 7: the foyer's welcome panels from the backend. Images are decoded for real (native graphics); Fresco's
 * native memory library is built for devices, so here it keeps images in Java memory.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoyerFragmentTest extends AppTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Test
    public void welcomePanelShowsOnlyOnceItsImagesLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // Only welcome.png is uploaded, so panel 82's missing.png is never stored.
        post("/_local/images/welcome.png", Base64.getDecoder().decode(PNG));
        post("/_local/panels/foyer", welcome(81, "welcome.png").getBytes(StandardCharsets.UTF_8));
        post("/_local/panels/foyer", welcome(82, "missing.png").getBytes(StandardCharsets.UTF_8));
        LoginSignUpActivityN login = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        settle();

        FoyerFragment foyer = (FoyerFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        ViewPager pager = foyer.getBinding().pager;
        // Two pages are expected: the default screen plus panel 81. Panel 82, whose image cannot
        // load, is left out.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        settle();
        // Page 1 is panel 81, and 8101 is its element id (81 * 100 + 1). hasImage checks that the
        // decoded PNG reached the view.
        SimpleDraweeView image = pager.findViewById(8101);
        assertTrue(image.isShown());
        assertTrue(image.getHierarchy().hasImage());
    }

    @Test
    public void panelSharingAnImageWithAnotherShowsOnceItsOwnMainImageLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        byte[] png = Base64.getDecoder().decode(PNG);
        post("/_local/images/welcome.png", png);
        // answerOnce serves one image reply from its own socket, which the try block closes at the
        // end. Panel 83's main image comes from that socket's port.
        try (ServerSocket slow = answerOnce(3000, ("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8), png)) {
            // Panel 83's main image comes last, after both requests for the image that it shares with panel 84.
            post("/_local/panels/foyer", new JSONObject(welcome(83, "welcome.png")).put("ContentType", "image")
                    .put("Content", "http://127.0.0.1:" + slow.getLocalPort() + "/main.png").toString().getBytes(StandardCharsets.UTF_8));
            // Panel 84 keeps the image element but adds a Delay of 1 to its Display record.
            post("/_local/panels/foyer", new JSONObject(welcome(84, "welcome.png")).put("Display", new JSONObject()
                    .put("DalroRiaType", "welcome").put("DisplayFrequency", "force").put("Delay", 1).toString()).toString().getBytes(StandardCharsets.UTF_8));
            LoginSignUpActivityN login = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
            for (int i = 0; i < 6; i++) {
                settle();
            }

            // Each panel once, after the default screen.
            ViewPager pager = ((FoyerFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)).getBinding().pager;
            // Three pages are expected: the default screen, then panels 83 and 84. With page 2
            // selected, both element ids, 8301 and 8401, should be in the pager's view tree.
            assertEquals(3, pager.getAdapter().getCount());
            pager.setCurrentItem(2);
            settle();
            assertNotNull(pager.findViewById(8301));
            assertNotNull(pager.findViewById(8401));
        }
    }

    /**
     * The panel is 300 by 150 and its element is 200 by 100. Content, Display and Elements are
     * JSON text inside string fields, and the id is sent as a string through "" + id.
     */
    private String welcome(int id, String image) throws Exception {
        JSONObject element = new JSONObject().put("Id", id * 100 + 1).put("Width", 200).put("Height", 100)
                .put("Content", new JSONObject().put("Type", "image").put("Content", backend.url() + "/images/" + image).toString());
        return new JSONObject().put("DalroRiaId", "" + id).put("PanelName", "Welcome " + id).put("BoxWidth", 300)
                .put("BoxHeight", 150).put("ContentType", "")
                .put("Display", new JSONObject().put("DalroRiaType", "welcome").put("DisplayFrequency", "force").toString())
                .put("Elements", new JSONArray().put(element).toString()).toString();
    }

    /**
     * Sends raw bytes, so the PNG and the JSON panels use the same upload. getResponseCode makes
     * the request happen and must return 200.
     */
    private void post(String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body);
        assertEquals(200, connection.getResponseCode());
    }
}
