/*
 * Tests of MaccabiahApplication and of API calls that no screen makes. The tracker must be created
 * once and reused. getLastResultados, getFriendsLocations and getPhotoDetail each get answers that
 * are checked field by field through the Answer collector.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import cl.cursor.maccabiah.models.FBAlbum;
import cl.cursor.maccabiah.models.FriendLocation;
import cl.cursor.maccabiah.models.Resultado;
import cl.cursor.maccabiah.ws.FacebookApiClient;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppTest extends AppTestBase {

    @Test
    public void applicationMakesOneTracker() {
        MaccabiahApplication app = (MaccabiahApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getTracker());
        // Two calls returning the same object show the tracker is built once and kept.
        assertSame(app.getTracker(), app.getTracker());
    }

    /** Collects a callback's answer. */
    static class Answer<T> implements Callback<T> {
        /**
         * Filled by success; get polls it until the first answer arrives.
         */
        final List<T> got = new ArrayList<>();

        @Override
        public void success(T data, Response response) {
            got.add(data);
        }

        @Override
        public void failure(RetrofitError error) {
            // A failure becomes an AssertionError carrying Retrofit's message, and nothing is
            // added to got.
            throw new AssertionError(error.getMessage());
        }

        T get() {
            // Only the first answer is returned; any later ones are ignored.
            waitFor(() -> !got.isEmpty());
            return got.get(0);
        }
    }

    @Test
    public void apiCallsNoScreenUsesAreAnswered() {
        ServerApiClient.ServerApiInterface api = ServerApiClient.getServerApiClient(RuntimeEnvironment.getApplication());

        Answer<ArrayList<Resultado>> last = new Answer<>();
        api.getLastResultados(2, last);
        // Asking for 2 gives exactly 2 results, and the dates checked below put the later one
        // first.
        assertEquals(2, last.get().size());
        assertEquals("02/01/2016", last.get().get(0).fecha);
        assertEquals("Básquetbol", last.get().get(0).deporteNombre);
        assertEquals("31/12/2015", last.get().get(1).fecha);

        Answer<ArrayList<FriendLocation>> friends = new Answer<>();
        api.getFriendsLocations(1L, friends);
        assertEquals("benjamin@maccabiah.cl", friends.get().get(0).email);

        Answer<FBAlbum.Photo> photo = new Answer<>();
        FacebookApiClient.getFacebookApiClient(RuntimeEnvironment.getApplication()).getPhotoDetail("1003", photo);
        assertEquals("1003", photo.get().id);
        // height is a boxed Integer, hence the comparison with Integer.valueOf.
        assertEquals(Integer.valueOf(640), photo.get().height);
        assertEquals("http://sportsapp.example/img/fotos/1003.png", photo.get().source);
    }
}
