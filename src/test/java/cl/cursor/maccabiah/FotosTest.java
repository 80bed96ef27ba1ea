/*
 * Checks the Fotos section end to end. The album list loads from the server, and cover images
 * arrive on later passes of the main looper. An album tap replaces the screen with
 * FragmentFotosGallery for that album, and a grid tap starts ActivityFullImage with the tapped
 * photo's URL, its index and the whole photo list. A restart test makes sure the album list gains
 * no duplicates across a stop and start, and the last test builds ActivityFullImage from a
 * hand-made intent to check its pager.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cl.cursor.maccabiah.models.FBAlbum;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FotosTest extends AppTestBase {

    @Test
    public void albumsOpenTheirGalleryAndPhotoTapOpensFullImage() {
        MainActivity activity = launch();
        ListView albums = (ListView) openSection(activity, "Fotos").getView().findViewById(R.id.list_fb_albums);
        waitFor(() -> count(albums) > 0);
        assertEquals(2, count(albums));
        View atletismo = row(albums, 1);
        assertEquals("Atletismo", text(atletismo, R.id.item_fbalbum_title));
        // The cover is set after the row already exists, so the test waits for a drawable rather
        // than checking at once.
        waitFor(() -> ((ImageView) atletismo.findViewById(R.id.item_fbalbum_cover)).getDrawable() != null);

        albums.performItemClick(row(albums, 1), 1, 1);
        // The item click commits a fragment transaction, and idling the main looper runs it before
        // current() reads the container.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment gallery = current(activity);
        assertTrue(gallery instanceof FragmentFotosGallery);
        // Row 1 is the Atletismo album, so the gallery's albumId argument is that album's id from
        // the server, "102".
        assertEquals("102", gallery.getArguments().getString("albumId"));
        GridView grid = (GridView) gallery.getView().findViewById(R.id.grid_album);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(3, grid.getAdapter().getCount());

        // Tapping index 1 of three photos sends that photo's source, the position 1 under the
        // "statingIndex" key, and all 3 photos.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFullImage.class.getName(), full.getComponent().getClassName());
        assertEquals("http://sportsapp.example/img/fotos/1004.png", full.getStringExtra("imageUrl"));
        assertEquals(1, full.getIntExtra("statingIndex", -1));
        assertEquals(3, ((ArrayList<?>) full.getSerializableExtra("imagesList")).size());
    }

    @Test
    public void restartShowsEachAlbumOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView albums = (ListView) openSection(controller.get(), "Fotos").getView().findViewById(R.id.list_fb_albums);
        waitFor(() -> count(albums) > 0);
        // Runs the whole pause, stop, restart, start, resume cycle; any count other than 2 would
        // mean the reload added rows to those already shown.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(2, count(albums));
    }

    @Test
    public void fullImageStartsAtTappedPhotoAndSwipesThroughAlbum() {
        ArrayList<FBAlbum.Photo> photos = new ArrayList<>();
        for (String id : new String[]{"1003", "1004", "1005"}) {
            FBAlbum.Photo photo = new FBAlbum.Photo();
            photo.id = id;
            photo.source = "http://sportsapp.example/img/fotos/" + id + ".png";
            photos.add(photo);
        }
        // Start index 2 with the third photo's URL matches what a grid tap on the last photo
        // sends.
        Intent intent = new Intent().putExtra("imageUrl", photos.get(2).source)
                .putExtra("imagesList", photos).putExtra("statingIndex", 2);
        ActivityFullImage activity = Robolectric.buildActivity(ActivityFullImage.class, intent).setup().get();
        // The pager has no id to look it up by, so it is read as the first child of the content
        // view.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Waits until a page's image has loaded, so the pager has built its pages before it is
        // moved.
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable() != null);

        // Moving to position 0 checks that paging works back toward pages before the starting one.
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }
}
