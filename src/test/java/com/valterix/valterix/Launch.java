/*
 * Starts the activity named by launch.activity under Robolectric with native graphics, optionally
 * signed in as launch.user, and follows the screens it opens. Each of ten rounds sleeps 300 ms,
 * drains the main looper, and replaces the current activity with any explicit activity it started.
 * It then prints the visible view tree of the final screen, draws its decor view into a bitmap and
 * writes that bitmap as a PNG to launch.png.
 */
package com.valterix.valterix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.LocalBackend;
import com.google.firebase.auth.FirebaseAuth;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import android.os.Looper;

/**
 * Not a unit test (surefire only picks *Test classes): a command-line "launcher" that starts the app
 * inside Robolectric with the local backend replacement running, follows the screens it opens, prints
 * the last one's view tree and writes a screenshot. Run with:  mvn -q test-compile exec:exec@launch
 * (-Dlaunch.activity=fully.qualified.Activity, -Dlaunch.user=email to start signed in, -Dlaunch.png=path)
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // Unlike AppTest, nothing here resets the backend or signs out first.
        LocalBackend.startShared();
        String user = System.getProperty("launch.user", "");
        if (!user.isEmpty()) {
            FirebaseAuth.getInstance().signIn(user, "", "password");
        }
        // launch.activity has no default and must name an Activity subclass.
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(System.getProperty("launch.activity"));
        Activity activity = Robolectric.buildActivity(start).setup().visible().get();
        // Ten rounds of 300 ms follow screens for about three seconds; intents without a component
        // are not followed, and each round follows at most one started screen.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(300);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            android.content.Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                        .setup().visible().get();
            }
        }
        System.out.println("screen " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
        // height, as on a view that hasn't been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launch.png", "target/launch.png"));
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    /**
     * Prints one line per visible view, two spaces deeper per level, with quoted text for
     * TextViews; a view that isn't VISIBLE is skipped together with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
