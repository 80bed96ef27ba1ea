package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.StandInServer;
import cl.cursor.maccabiah.adapter.DrawerMenuAdapter;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the backend stand-in once for the run and drives the app as its user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final ProxySelector PROXY_SETTINGS = ProxySelector.getDefault();
    private static String tunnelPort;

    @BeforeClass
    public static void startServer() throws IOException {
        StandInServer.start();
        if (tunnelPort == null) tunnelPort = System.getProperty("https.proxyPort");
    }

    /** Runs the main looper, letting the server's answers and Picasso's images arrive, until done. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets pending answers arrive when nothing is expected to show. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void login(long userId, String email) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("userLogged", true).putLong("userId", userId).putString("userName", email).commit();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the drawer row with this title and returns the screen it shows. */
    static Fragment openSection(MainActivity activity, String title) {
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        DrawerMenuAdapter rows = (DrawerMenuAdapter) drawer.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i).getTitle().equals(title)) {
                drawer.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return current(activity);
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** The latest alert shown, leaving out progress dialogs. */
    static AlertDialog alertShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog || dialog == null || !dialog.isShowing() ? null : dialog;
    }

    /** Shows a results screen as its form would, with these filters, and returns it. */
    static <F extends Fragment> F showResults(MainActivity activity, F results, String pais, String deportes,
                                             String categorias, String fechas) {
        Bundle args = new Bundle();
        args.putString("pais", pais);
        args.putString("deportes", deportes);
        args.putString("categorias", categorias);
        args.putString("fechas", fechas);
        results.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, results).addToBackStack("form").commit();
        return results;
    }

    /** Waits for a search form's countries, picks country, sport, category and date, taps Buscar. */
    static Fragment search(MainActivity activity, int[] spinnerIds, int[] positions, int buscarId) {
        View root = current(activity).getView();
        waitFor(() -> ((Spinner) root.findViewById(spinnerIds[0])).getCount() > 1
                && ((Spinner) root.findViewById(spinnerIds[1])).getCount() > 1);
        for (int i = 0; i < spinnerIds.length; i++) {
            ((Spinner) root.findViewById(spinnerIds[i])).setSelection(positions[i]);
        }
        root.findViewById(buscarId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return current(activity);
    }

    /** Opens a search form, lets the app stop and start again, and returns its country and sport counts. */
    static int[] countsAfterRestart(String section, int paisId, int deporteId) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View root = openSection(controller.get(), section).getView();
        Spinner paises = (Spinner) root.findViewById(paisId);
        Spinner deportes = (Spinner) root.findViewById(deporteId);
        waitFor(() -> paises.getCount() > 1 && deportes.getCount() > 1);
        controller.pause().stop().restart().start().resume();
        settle();
        return new int[]{paises.getCount(), deportes.getCount()};
    }

    /** With the sports request failing, picks a country on a search form, taps Buscar and returns the results' filters. */
    static Bundle searchWithoutSports(String section, int paisId, int deporteId, int buscarId, int pais) throws IOException {
        failPath("/deportes");
        try {
            MainActivity activity = launch();
            View root = openSection(activity, section).getView();
            Spinner paises = (Spinner) root.findViewById(paisId);
            waitFor(() -> paises.getCount() > 1);
            settle();
            assertEquals(0, ((Spinner) root.findViewById(deporteId)).getCount());
            paises.setSelection(pais);
            root.findViewById(buscarId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return current(activity).getArguments();
        } finally {
            serverUp();
        }
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Points the app's proxy for "http" or "https" at a closed port, so those requests fail. */
    static void closeProxy(String scheme) throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
        System.setProperty(scheme + ".proxyPort", String.valueOf(port));
    }

    /** Points the app at a closed port, so each request fails as when the server is down. */
    static void serverDown() throws IOException {
        closeProxy("http");
        closeProxy("https");
    }

    /** Makes only the requests under this path fail, as when the network drops just those. */
    static void failPath(String path) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getPath().startsWith(path)) throw new IllegalStateException("no route to " + uri);
                return PROXY_SETTINGS.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    static void serverUp() throws IOException {
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.start()));
        System.setProperty("https.proxyPort", tunnelPort);
        ProxySelector.setDefault(PROXY_SETTINGS);
    }
}
