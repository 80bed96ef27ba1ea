/*
 * Checks MainActivity's shell: the toolbar title, the ten drawer rows in order, the news screen
 * shown first and the floating SOS button. Drawer taps replace the content container, hiding the
 * SOS button only on the SOS screen, while Autenticación starts ActivityHomeAcl instead. A user
 * signed in through the default shared preferences before launch gets a profile row at index 0.
 * The last test drags the SOS button and checks that its margins follow the touch, survive into
 * the next launch, and that a tap right after the drag is ignored.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cl.cursor.maccabiah.adapter.DrawerMenuAdapter;
import cl.cursor.maccabiah.models.DrawerOption;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchShowsToolbarDrawerNewsAndSosButton() {
        MainActivity activity = launch();
        final ListView news = (ListView) activity.findViewById(R.id.inicio_ultimas_noticias_list);
        waitFor(() -> count(news) > 0);

        assertEquals("Maccabiah", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        DrawerMenuAdapter drawer = (DrawerMenuAdapter) ((ListView) activity.findViewById(R.id.navigation_drawer)).getAdapter();
        String[] titles = {"Noticias", "Búsqueda", "Horarios", "Resultados", "Medallero", "Mapas", "Fotos", "Amigos", "SOS", "Autenticación"};
        // Without a signed-in user there is no profile row, so the drawer holds exactly these ten
        // rows.
        assertEquals(titles.length, drawer.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], drawer.getItem(i).getTitle());
        }
        assertTrue(current(activity) instanceof FragmentNoticias);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_btn_sos).getVisibility());
    }

    @Test
    public void signedInUserHasProfileRowOnTop() {
        login(1, "ana@maccabiah.cl");
        MainActivity activity = launch();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // The profile row shifts every other row down by one, but openSection matches by title and
        // still finds Medallero.
        DrawerOption first = ((DrawerMenuAdapter) drawer.getAdapter()).getItem(0);
        assertEquals(DrawerOption.DrawerType.PROFILE, first.getTipo());
        assertEquals("ana@maccabiah.cl", text(row(drawer, 0), R.id.item_drawer_username));
        assertTrue(openSection(activity, "Medallero") instanceof FragmentMedallero);
    }

    @Test
    public void drawerRowsReplaceContentAndSosRowHidesButton() {
        MainActivity activity = launch();
        View sos = activity.findViewById(R.id.main_btn_sos);

        assertTrue(openSection(activity, "Búsqueda") instanceof FragmentBusqueda);
        assertEquals(View.VISIBLE, sos.getVisibility());
        assertTrue(openSection(activity, "SOS") instanceof FragmentSOS);
        assertEquals(View.GONE, sos.getVisibility());
        assertTrue(openSection(activity, "Fotos") instanceof FragmentFotosAlbums);
        assertEquals(View.VISIBLE, sos.getVisibility());
        // Three section taps leave a single back stack entry, so section changes do not pile up on
        // the stack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        openSection(activity, "Autenticación");
        assertEquals(ActivityHomeAcl.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dragMovesSosButtonAndTapRightAfterDragIsIgnored() throws InterruptedException {
        MainActivity activity = launch();
        Button sos = (Button) activity.findViewById(R.id.main_btn_sos);
        // Half the button height, used together with the screen height to predict the top margin.
        int half = sos.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_MOVE at x 150, y 300 stands for the whole drag.
        sos.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 300, 0));

        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams moved = (LinearLayout.LayoutParams) sos.getLayoutParams();
        // The button is centred on the touch, offset by the screen height. For example, width 100,
        // height 60 and screen height 800 give leftMargin 150 - 50 = 100 and topMargin 300 - 30 -
        // 800 = -530.
        assertEquals(150 - sos.getWidth() / 2, moved.leftMargin);
        assertEquals(300 - half - screenHeight, moved.topMargin);

        // A tap this soon after the move is ignored, so the news screen stays.
        sos.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof FragmentNoticias);

        // A second launch reads back the saved margins, showing that the drag position outlives
        // the activity.
        MainActivity restarted = launch();
        LinearLayout.LayoutParams restored = (LinearLayout.LayoutParams) restarted.findViewById(R.id.main_btn_sos).getLayoutParams();
        assertEquals(moved.leftMargin, restored.leftMargin);
        assertEquals(moved.topMargin, restored.topMargin);

        // After 600 ms the same tap counts, opens FragmentSOS on the first activity and hides the
        // button.
        Thread.sleep(600);
        sos.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof FragmentSOS);
        assertEquals(View.GONE, sos.getVisibility());
    }
}
