/*
 * Shows an emergency screen with a map and a police call button. When the view is built, the maps
 * library and MapView are set up and a location client is created; onStart connects that client,
 * and once it is connected the camera moves to the last known position. A tap reads the map's
 * camera target and the stored user id, posts them to the server in the background, and then dials
 * straight away without waiting for a reply. The MapView receives the fragment's create, resume
 * and pause events by hand.
 */
package cl.cursor.maccabiah;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import cl.cursor.maccabiah.ws.ResponseStatus;
import cl.cursor.maccabiah.ws.ServerApiClient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentSOS extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        View.OnClickListener {
    /**
     * Only this button gets a click listener, in onStart.
     */
    private ImageButton callBtnPolicia;
    private ImageButton callBtnInfo;
    private ImageButton callBtnMedico;
    /**
     * Built in onCreateView, connected in onStart and disconnected in onStop, so it is connected
     * only while the fragment is started.
     */
    private GoogleApiClient mGoogleApiClient;
    private MapView gMapView;
    /**
     * Null when the map service was not ready; every use in this class checks for that.
     */
    private GoogleMap gMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_sos, container, false);

        callBtnPolicia = (ImageButton) root.findViewById(R.id.callBtn_policia);

        try {
            // Must run before the MapView and CameraUpdateFactory are used; a failure is only
            // printed and the screen is built anyway.
            MapsInitializer.initialize(getActivity());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        gMapView = (MapView) root.findViewById(R.id.map);
        // MapView needs its lifecycle passed on by hand, starting with onCreate here and going on
        // in onResume and onPause.
        gMapView.onCreate(savedInstanceState);
        gMap = gMapView.getMap();
        // getMap() gives null while the map service is missing or not ready. The screen then has
        // no map, but the police button still works.
        if (gMap != null) {
            gMap.setMyLocationEnabled(true);
            gMap.getUiSettings().setZoomControlsEnabled(false);
        }
        // Must happen here because onStart calls connect on this client.
        buildGoogleApiClient();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();

        callBtnPolicia.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Called from onConnected, because getLastLocation needs a connected client. With no last
     * location it keeps the fixed fallback coordinate and shows the GPS alert toast, then animates
     * the camera to zoom level 15 if there is a map.
     */
    private void centerMapToCurrent() {
        Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        LatLng center = new LatLng(-33.4727879, -70.6298313);
        if (currentLocation != null) {
            center = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        } else {
            Toast.makeText(this.getActivity(), R.string.gps_alert_toast, Toast.LENGTH_LONG).show();
        }
        if (gMap != null)
            gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
    }

    @Override
    public void onResume() {
        super.onResume();
        gMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        gMapView.onPause();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        centerMapToCurrent();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onClick(View v) {
        // Stays empty for any view other than the police button. With a camera target of -33.47,
        // -70.63, centerPos becomes "-33.47,-70.63".
        String telefono = "";
        // The reported position is the camera target, not the GPS fix, so if the user has panned
        // the map, the panned point is sent. Without a map there is no position to report.
        String centerPos = gMap == null ? null : String.format("%s,%s",
                String.valueOf(gMap.getCameraPosition().target.latitude).replace(",", "."),
                String.valueOf(gMap.getCameraPosition().target.longitude).replace(",", "."));
        String motivo = "";
        // Stays "0" unless the userLogged flag is true; a logged user with no stored id also gives
        // "0".
        String userId = "0";
        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (userPrefs.getBoolean("userLogged", false)) {
            userId = String.valueOf(userPrefs.getLong("userId", 0));
        }

        switch (v.getId()) {
            case R.id.callBtn_policia:
                motivo = "POLICIA";
                telefono = "+56200000000";
                break;
            default:
                break;
        }
        // The post is asynchronous, so the call below starts without waiting for it. With no map
        // nothing is posted, but the call is still placed.
        if (centerPos != null) {
            ServerApiClient.getServerApiClient(getActivity()).sendSOSPosition(userId, motivo, centerPos, new Callback<ResponseStatus>() {
                @Override
                public void success(ResponseStatus responseStatus, Response response) {
                    Log.d("WS", responseStatus.msg);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // The call still goes ahead; the toast says the position was not sent.
                    Toast.makeText(callBtnPolicia.getContext(), "No se pudo enviar su posición", Toast.LENGTH_LONG).show();
                }
            });
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + telefono));
        startActivity(intent);
    }

    /**
     * Registers this fragment for both connection callbacks and adds the location API that
     * getLastLocation needs.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
}
