/*
 * Shows the photos of one album in a grid and opens a full-screen viewer when a photo is tapped.
 * The album id comes from the "albumId" argument, so this fragment must be created with that
 * argument set, as FragmentFotosAlbums does; without it, getArguments() returns null. Loading
 * starts in onCreateView, so it runs each time the view is created rather than on every start. The
 * click listener set in onStart sends the whole photo list and the tapped position to
 * ActivityFullImage.
 */
package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cl.cursor.maccabiah.adapter.FBAlbumPhotosAdapter;
import cl.cursor.maccabiah.models.FBAlbum;
import cl.cursor.maccabiah.ws.FacebookApiClient;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentFotosGallery extends Fragment {
    private FBAlbumPhotosAdapter adapter;
    private GridView gridGallery;
    private ProgressDialog pgDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fotosvideos_album, container, false);
        gridGallery = (GridView) root.findViewById(R.id.grid_album);
        // The adapter is new for each view, so the photos added later are appended to an empty
        // list and never duplicated.
        adapter = new FBAlbumPhotosAdapter(getActivity(),new ArrayList<FBAlbum.Photo>());
        gridGallery.setAdapter(adapter);

        pgDialog = new ProgressDialog(getActivity());
        pgDialog.setIndeterminate(true);
        pgDialog.setMessage("Cargando");
        // The progress dialog is shown here because the request starts during view creation,
        // before onStart.
        pgDialog.show();
        FacebookApiClient.getFacebookApiClient(getActivity()).getPhotosFromAlbum(getArguments().getString("albumId"), new Callback<FBAlbum>() {
            @Override
            public void failure(RetrofitError error) {
                pgDialog.dismiss();
                // isAdded keeps the error dialog from being built once the fragment is no longer
                // attached to an activity.
                if (isAdded())
                    new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(error.getMessage())
                            .setPositiveButton("Aceptar", null).show();
            }

            @Override
            public void success(FBAlbum fbAlbumsProfile, Response response) {
                pgDialog.dismiss();
                // The photos are added in the order the response's data list gives them, and that
                // order is the grid order.
                for(FBAlbum.Photo albumPhotos : fbAlbumsProfile.data){
                    adapter.add(albumPhotos);
                }
                adapter.notifyDataSetChanged();
            }
        });

        return root;
    }

    @Override
    public void onStart(){
        super.onStart();

        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's values are copied into an ArrayList, the type sent as the extra,
                // so the viewer receives every photo of the album.
                ArrayList<FBAlbum.Photo> lista = new ArrayList<FBAlbum.Photo>(adapter.getValues());
                Intent intent = new Intent(getActivity(), ActivityFullImage.class);
                // The tapped photo's source URL is sent on its own, alongside the full list and
                // its index. The viewer must read the keys exactly as written here: "imageUrl",
                // "imagesList" and "statingIndex".
                intent.putExtra("imageUrl",adapter.getItem(position).source);
                intent.putExtra("imagesList",lista);
                intent.putExtra("statingIndex",position);
                startActivity(intent);
            }
        });
    }

}
