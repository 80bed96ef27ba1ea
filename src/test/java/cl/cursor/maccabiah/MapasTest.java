/*
 * Exercises the Mapas section. A category list loads from the server, and a category tap replaces
 * it with FragmentMapas, whose MapView gets one marker per place and whose place list recenters
 * the camera. A signed-in user gets an extra "Amigos" category first, whose map shows friend
 * positions titled by email.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.Test;

public class MapasTest extends AppTestBase {

    /**
     * Opens Mapas and waits until the category list has rows, which both tests need before
     * tapping.
     */
    static ListView categories(MainActivity activity) {
        ListView list = (ListView) openSection(activity, "Mapas").getView().findViewById(R.id.list_categorias_mapas);
        waitFor(() -> count(list) > 0);
        return list;
    }

    static GoogleMap map(Fragment mapas) {
        return ((MapView) mapas.getView().findViewById(R.id.map)).getMap();
    }

    @Test
    public void categoryShowsItsPlacesAndTapCentersMap() {
        MainActivity activity = launch();
        ListView list = categories(activity);
        assertEquals(2, count(list));
        assertEquals("Recintos deportivos", text(row(list, 0), R.id.item_title));

        list.performItemClick(row(list, 0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mapas = current(activity);
        assertTrue(mapas instanceof FragmentMapas);
        GoogleMap map = map(mapas);
        // Recintos deportivos has three places, each with one marker in list order.
        assertEquals(3, map.getMarkers().size());
        assertEquals("Estadio Santa Laura", map.getMarkers().get(1).getTitle());
        assertEquals(-33.4058, map.getMarkers().get(1).getPosition().latitude, 0);

        ListView places = (ListView) mapas.getView().findViewById(R.id.list_lugares_mapa);
        assertEquals("Centro Acuático", text(row(places, 2), R.id.item_title));
        // Tapping place 2 moves the camera to that place's coordinates at zoom 15.
        places.performItemClick(row(places, 2), 2, 2);
        assertEquals(-33.4662, map.getCameraPosition().target.latitude, 0);
        assertEquals(-70.6085, map.getCameraPosition().target.longitude, 0);
        assertEquals(15, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void signedInUserGetsFriendsFirstWithTheirPositions() {
        login(1, "ana@maccabiah.cl");
        MainActivity activity = launch();
        ListView list = categories(activity);
        // The two public categories plus Amigos at index 0.
        assertEquals(3, count(list));
        assertEquals("Amigos", text(row(list, 0), R.id.item_title));

        list.performItemClick(row(list, 0), 0, 0);
        // Waits until FragmentMapas is current rather than idling once, because the friend
        // positions come from a request first.
        waitFor(() -> current(activity) instanceof FragmentMapas);
        GoogleMap map = map(current(activity));
        // Only one friend of user 1 has a stored position, so there is a single marker titled with
        // that friend's email.
        assertEquals(1, map.getMarkers().size());
        assertEquals("benjamin@maccabiah.cl", map.getMarkers().get(0).getTitle());
    }
}
