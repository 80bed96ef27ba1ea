/*
 * Lists the latest news. When the view is created, it requests ten items for the stored user name
 * and appends them to an adapter that starts out empty. Tapping an item opens NoticiaActivity with
 * that item's id. On start, and only for a logged-in user, it connects a Google Play services
 * location client. When that client connects, sendLocation posts the last known position to the
 * server and disconnects, so each start sends at most one position.
 */
package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cl.cursor.maccabiah.adapter.NoticiasRecientesAdapter;
import cl.cursor.maccabiah.models.Noticia;
import cl.cursor.maccabiah.ws.ResponseStatus;
import cl.cursor.maccabiah.ws.ServerApiClient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentNoticias extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private ListView listNoticiasRecientes;
    private NoticiasRecientesAdapter adapter;
    private ProgressDialog pgDialog;

    /**
     * Set to true once the news request succeeds.
     */
    private Boolean noticiasLoaded = false;
    private SharedPreferences userPrefs;
    /**
     * Built in onCreateView and connected in onStart only when the "userLogged" preference is
     * true. sendLocation disconnects it again.
     */
    private GoogleApiClient mGoogleApiClient;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inicio, container, false);
        listNoticiasRecientes =  (ListView) root.findViewById(R.id.inicio_ultimas_noticias_list);
        adapter = new NoticiasRecientesAdapter(getActivity(), new ArrayList<Noticia>());
        listNoticiasRecientes.setAdapter(adapter);

        // The client must exist before onStart, which may connect it.
        buildGoogleApiClient();

        pgDialog = new ProgressDialog(getActivity());
        pgDialog.setIndeterminate(true);
        pgDialog.setMessage("Cargando");
        pgDialog.show();

        userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The request is made in onCreateView, so it runs once per view creation, not on every
        // start. Without a stored name, "invitado" is sent.
        ServerApiClient.getServerApiClient(getActivity()).getLastNoticias(10, userPrefs.getString("userName", "invitado"), new Callback<ArrayList<Noticia>>() {
            @Override
            public void failure(RetrofitError error) {
                pgDialog.dismiss();

                AlertDialog alertErr = new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage(error.getMessage())
                        .setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int pos) {
                                dialog.dismiss();
                            }
                        })
                        .create();

                alertErr.show();

            }

            @Override
            public void success(ArrayList<Noticia> data, Response response) {
                pgDialog.dismiss();
                noticiasLoaded = true;

                // Items are appended in the order the server sends them, after whatever the
                // adapter already holds.
                for (Noticia n : data){
                    adapter.add(n);
                }

                adapter.notifyDataSetChanged();
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set on every start; each call replaces the previous listener.
        listNoticiasRecientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(FragmentNoticias.this.getActivity(), NoticiaActivity.class);
                // pos indexes the adapter directly, so the extra carries the id of the item that
                // was tapped.
                intent.putExtra("NOTICIA_ID", adapter.getItem(pos).id);
                startActivity(intent);
            }
        });

        // The preference defaults to false, so a user who never logged in triggers no location
        // work.
        if (userPrefs.getBoolean("userLogged", false)) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Reads the fused last known location, which can be null. In that case nothing is sent, but
     * the client is still disconnected. The position travels through ServerApiClient, not through
     * the Google client.
     */
    protected void sendLocation() {
        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Location location = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);

        if (location != null) {
            // Builds "latitude,longitude" with the comma as separator. For example, -33.45 and
            // -70.66 give "-33.45,-70.66".
            String position = String.format(
                    "%s,%s",
                    String.valueOf(location.getLatitude()).replace(",", "."),
                    String.valueOf(location.getLongitude()).replace(",", ".")
            );

            ServerApiClient.getServerApiClient(getActivity()).sendUserPosition(
                    userPrefs.getLong("userId", 0l),
                    position,
                    new Callback<ResponseStatus>() {
                        @Override
                        public void failure(RetrofitError error) {

                        }

                        @Override
                        public void success(ResponseStatus data, Response resp) {
                            Log.d("SENDPOS", data.toString());
                        }
                    }
            );
        }
        // The send is asynchronous and does not use the Google client, so the client can be
        // disconnected as soon as the request is queued.
        mGoogleApiClient.disconnect();
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Connection happens only from onStart, for a logged-in user, so this runs once per such
        // start.
        sendLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
