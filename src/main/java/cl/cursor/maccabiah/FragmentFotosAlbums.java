/*
 * Lists the photo albums of a fixed profile name and opens one album's photos when it is tapped.
 * On each start the fragment shows a progress dialog and requests the albums through
 * FacebookApiClient. On success the adapter is refilled from the response's data list; on failure
 * the dialog is simply closed. A tap replaces the fragment in R.id.container with a
 * FragmentFotosGallery, passing the tapped album's id under "albumId", the key the gallery reads.
 */
package cl.cursor.maccabiah;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cl.cursor.maccabiah.adapter.FBAlbumsAdapter;
import cl.cursor.maccabiah.models.FBAlbumsProfile;
import cl.cursor.maccabiah.ws.FacebookApiClient;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentFotosAlbums extends Fragment {
    private ProgressDialog pgDialog;
    private ListView listAlbums;
    private FBAlbumsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fotosvideos, container, false);
        listAlbums = (ListView) root.findViewById(R.id.list_fb_albums);
        // The list begins empty, and the rows arrive only when the album request started in
        // onStart succeeds.
        adapter = new FBAlbumsAdapter(getActivity(),new ArrayList<FBAlbumsProfile.AlbumName>());
        listAlbums.setAdapter(adapter);
        return root;
    }

    @Override
    public void onStart(){
        super.onStart();
        pgDialog = new ProgressDialog(getActivity());
        pgDialog.setIndeterminate(true);
        pgDialog.setMessage("Cargando");
        pgDialog.show();
        // The request is made from onStart, so every return to this screen, including coming back
        // from the gallery, loads the albums again.
        FacebookApiClient.getFacebookApiClient(getActivity()).getAlbumsProfile("MaccabiGamesChile2015", new Callback<FBAlbumsProfile>() {
            @Override
            public void failure(RetrofitError error) {
                // On failure the list keeps whatever it showed before and no message is displayed.
                pgDialog.dismiss();
            }

            @Override
            public void success(FBAlbumsProfile fbAlbumsProfile, Response response) {
                pgDialog.dismiss();
                // The view and adapter outlive a stop, so the albums of an earlier start go first.
                adapter.clear();
                for(FBAlbumsProfile.AlbumName album : fbAlbumsProfile.data){
                    adapter.add(album);
                }
                adapter.notifyDataSetChanged();
            }
        });

        listAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentFotosGallery fragmentGallery = new FragmentFotosGallery();
                Bundle bnd = new Bundle();
                // Only the tapped album's id is handed over; the gallery fetches that album's
                // photos itself.
                bnd.putString("albumId",adapter.getItem(position).id);
                fragmentGallery.setArguments(bnd);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Adding the transaction to the back stack under "albums" lets the back button
                // return from the gallery to this list.
                fragmentManager.beginTransaction().replace( R.id.container,fragmentGallery).addToBackStack("albums").commit();
            }
        });
    }
}
