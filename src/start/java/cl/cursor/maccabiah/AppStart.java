/*
 * Starts the backend with StandInServer and launches whichever activity the manifest marks as
 * launcher, under Robolectric. It waits until the home screen's news list has rows, then prints
 * the toolbar title, each drawer row and each news row. Finally it draws the window into
 * target/start.png. It only prints and writes the image; it asserts nothing.
 */
package cl.cursor.maccabiah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the app from the manifest's launcher intent in Robolectric,
 * against the backend stand-in, prints the first screen and writes target/start.png.
 * Not part of the test run (run it with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The value returned by start() is printed as the port after the host.
        System.out.println("Backend stand-in on 127.0.0.1:" + StandInServer.start());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class comes from the intent rather than being named, so the run follows the
        // manifest.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so the views
        // exist and are laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView news = (ListView) activity.findViewById(R.id.inicio_ultimas_noticias_list);
        // Polls for up to 100 rounds. Each round sleeps 50 ms of real time for the HTTP reply and
        // advances the main looper by 100 ms so its callback runs, giving at most about 5 seconds.
        // The loop stops at the first row; if none arrive, printing goes on with zero news rows.
        for (int i = 0; i < 100 && news.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row per position, so rows off
            // screen are printed too.
            View row = drawer.getAdapter().getView(i, null, drawer);
            System.out.println("Drawer: " + ((TextView) row.findViewById(R.id.drawer_title)).getText());
        }
        for (int i = 0; i < news.getAdapter().getCount(); i++) {
            View row = news.getAdapter().getView(i, null, news);
            System.out.println("News: " + ((TextView) row.findViewById(R.id.item_noticia_fecha)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.item_noticia_titulo)).getText());
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor size. The config qualifiers set 360x640 dp at xhdpi,
        // which is 720x1280 pixels.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
