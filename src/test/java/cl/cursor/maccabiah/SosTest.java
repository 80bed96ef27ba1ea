/*
 * Checks where the SOS map centers: on the last known position when the platform has one, and
 * otherwise on fixed coordinates with a toast. It also checks the call that the police button
 * starts.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SosTest extends AppTestBase {

    static GoogleMap sosMap(MainActivity activity) {
        Fragment sos = openSection(activity, "SOS");
        return MapasTest.map(sos);
    }

    @Test
    public void mapCentersOnLastKnownPositionAndPoliceCalls() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.44);
        fix.setLongitude(-70.65);
        // The fix is registered before launch so that it is in place when the SOS screen asks for
        // the last known location.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity activity = launch();
        GoogleMap map = sosMap(activity);
        assertEquals(-33.44, map.getCameraPosition().target.latitude, 0);
        assertEquals(-70.65, map.getCameraPosition().target.longitude, 0);
        // The map is expected at zoom 15, with no toast, because a position was found.
        assertEquals(15, map.getCameraPosition().zoom, 0);
        assertNull(ShadowToast.getTextOfLatestToast());

        current(activity).getView().findViewById(R.id.callBtn_policia).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The police button starts ACTION_CALL, which calls its number directly rather than
        // opening the dialer.
        assertEquals("tel:+56200000000", call.getDataString());
    }

    @Test
    public void withoutPositionMapUsesFallbackAndSaysSo() {
        // No fix is set, so the map falls back to fixed coordinates and shows the gps_alert_toast
        // text.
        GoogleMap map = sosMap(launch());
        assertEquals(-33.4727879, map.getCameraPosition().target.latitude, 0);
        assertEquals(-70.6298313, map.getCameraPosition().target.longitude, 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gps_alert_toast), ShadowToast.getTextOfLatestToast());
    }
}
