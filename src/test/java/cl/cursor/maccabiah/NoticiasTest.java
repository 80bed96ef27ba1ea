/*
 * Covers the news features: the home list of latest news, the NoticiaActivity article screen, the
 * position a signed-in user sends at start, and the error alerts shown when the server cannot be
 * reached. Positions are checked indirectly: the test sets the app's last known GPS location,
 * launches as user 2, then asks the server for user 1's friends through ServerApiClient and reads
 * user 2's stored coordinates. The failure test points both proxies at a closed port with
 * serverDown and restores them with serverUp in a finally block, so later tests reach the server
 * again.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;

import cl.cursor.maccabiah.models.FriendLocation;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticiasTest extends AppTestBase {

    /**
     * Finds the home list and waits until its first answer fills it.
     */
    private static ListView loadedNews(MainActivity activity) {
        ListView news = (ListView) activity.findViewById(R.id.inicio_ultimas_noticias_list);
        waitFor(() -> count(news) > 0);
        return news;
    }

    @Test
    public void homeListsTenNewestWithPreviewAndDateAndOpensArticle() {
        MainActivity activity = launch();
        ListView news = loadedNews(activity);

        // The list shows ten rows, newest first: row 0 is dated 05/01/2016 and row 9 27/12/2015.
        assertEquals(10, count(news));
        assertEquals("Gracias, Santiago", text(row(news, 0), R.id.item_noticia_titulo));
        assertEquals("05/01/2016", text(row(news, 0), R.id.item_noticia_fecha));
        // A long body is cut to a 200-character preview, while the short body of row 1 is shown
        // whole.
        assertEquals(200, text(row(news, 0), R.id.item_noticia_subtitulo).length());
        assertTrue(text(row(news, 0), R.id.item_noticia_subtitulo).startsWith("Balance final de los juegos"));
        assertEquals("La ceremonia de clausura será en el Estadio Nacional.", text(row(news, 1), R.id.item_noticia_subtitulo));
        assertEquals("27/12/2015", text(row(news, 9), R.id.item_noticia_fecha));

        news.performItemClick(row(news, 0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticiaActivity.class.getName(), opened.getComponent().getClassName());
        // The article opens by id through the NOTICIA_ID extra, 12 for the newest row.
        assertEquals(12L, opened.getLongExtra("NOTICIA_ID", -1));
    }

    @Test
    public void articleShowsTitleDateTextImageAndUpGoesHome() {
        // Article 4 is built directly with its id extra, without going through the home list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticiaActivity.class).putExtra("NOTICIA_ID", 4L);
        NoticiaActivity activity = Robolectric.buildActivity(NoticiaActivity.class, intent).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.noticia_image);
        // The image arrives last, so its drawable marks that loading is done before the title and
        // text are read.
        waitFor(() -> image.getDrawable() != null);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Fútbol: Chile campeón ante Argentina", toolbar.getTitle());
        // The article subtitle shows the date as the server gives it, not in the dd/MM/yyyy form
        // of the home list.
        assertEquals("2015-12-28", toolbar.getSubtitle());
        assertEquals("La selección chilena ganó la final por 3 a 1 en Santa Laura.", text(activity.getWindow().getDecorView(), R.id.noticia_texto));

        // Up is handled (returns true), and MainActivity is the parent that NavUtils resolves.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(activity));
    }

    /**
     * Stamps the location with the current time, so it is fresh when the app reads it.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void setPosition(Location location) {
        // Robolectric's LocationManager shadow hands this location to the app as the last known
        // GPS position.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Benjamin's position as his friend Ana's map would get it. */
    private static List<FriendLocation> anasFriends() {
        final List<FriendLocation> found = new ArrayList<>();
        // Uses the app's own client, so the request goes through the same proxy settings. The
        // empty failure callback leaves found empty, and waitFor then fails with "timed out".
        ServerApiClient.getServerApiClient(RuntimeEnvironment.getApplication()).getFriendsLocations(1L, new Callback<ArrayList<FriendLocation>>() {
            @Override
            public void success(ArrayList<FriendLocation> data, Response response) {
                found.addAll(data);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        // Waits until success has filled the list before returning it.
        waitFor(() -> !found.isEmpty());
        return found;
    }

    @Test
    public void signedInStartSendsLastKnownPosition() {
        login(2, "benjamin@maccabiah.cl");
        setPosition(fix(-33.41, -70.58));
        loadedNews(launch());
        // The position may be stored after the news has loaded, so the lookup is repeated inside
        // waitFor until latitude -33.41 appears; each check sends a fresh request.
        waitFor(() -> anasFriends().get(0).lat == -33.41);
        assertEquals(-70.58, anasFriends().get(0).lng, 0);
    }

    @Test
    public void guestStartSendsNoPosition() {
        // Only userId is stored, without "userLogged", so the app sees a guest; the file name
        // matches the one that PreferenceManager's default preferences use.
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putLong("userId", 2).commit();
        setPosition(fix(-20.5, -69.5));
        loadedNews(launch());
        settle();
        // After settle, user 2's stored latitude must differ from -20.5, so the guest start sent
        // no position.
        assertNotEquals(-20.5, anasFriends().get(0).lat, 0);
    }

    @Test
    public void serverFailureShowsErrorAlertsAndMedalleroDismissesItsDialog() throws Exception {
        MainActivity activity = launch();
        loadedNews(activity);
        // The server goes down only after the news has loaded, so launch succeeds and only the
        // later requests fail.
        serverDown();
        try {
            // A fresh FragmentNoticias sends its request against the closed port.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new FragmentNoticias()).commitNow();
            waitFor(() -> alertShown() != null);
            assertEquals("Error", shadowOf(alertShown()).getTitle());
            assertFalse(shadowOf(alertShown()).getMessage().toString().isEmpty());
            // Each alert is dismissed so that the next waitFor does not see it again.
            alertShown().dismiss();

            openSection(activity, "Medallero");
            waitFor(() -> alertShown() != null);
            assertEquals("Error", shadowOf(alertShown()).getTitle());
            // On failure, Medallero must close its progress dialog, so no ProgressDialog is left
            // showing.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse(shown instanceof ProgressDialog && shown.isShowing());
            }
            alertShown().dismiss();

            Intent article = new Intent(RuntimeEnvironment.getApplication(), NoticiaActivity.class).putExtra("NOTICIA_ID", 4L);
            // The article screen also shows an error alert when its load fails.
            Robolectric.buildActivity(NoticiaActivity.class, article).setup();
            waitFor(() -> alertShown() != null);
            assertEquals("Error", shadowOf(alertShown()).getTitle());
        } finally {
            // Restores the server even when an assertion above fails.
            serverUp();
        }
    }
}
