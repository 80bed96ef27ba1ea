/*
 * Lists map categories fetched from the server and opens FragmentMapas for the tapped one, passing
 * the Categoria as a serializable argument. When the stored "userLogged" flag is true, a synthetic
 * "Amigos" category is put first; tapping it first fetches the friends' locations, appends them as
 * details of that category and only then opens the map. The adapter, progress dialog and request
 * are rebuilt on every onStart, so the list is reloaded each time the screen becomes visible
 * again.
 */
package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cl.cursor.maccabiah.adapter.CategoriasMapaAdapter;
import cl.cursor.maccabiah.models.Categoria;
import cl.cursor.maccabiah.models.UserPosition;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentMapasCategorias extends Fragment {

    /**
     * Replaced in each onStart by a fresh, empty adapter, so a reload starts from an empty list.
     */
    private CategoriasMapaAdapter adapter;

    private ListView listCategorias;
    /**
     * Shared by the category load and the friends request; the friends request assigns a new
     * dialog, and each callback dismisses whichever one the field holds at that moment.
     */
    private ProgressDialog progress;

    public FragmentMapasCategorias() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_mapas_categorias, container, false);

        listCategorias = (ListView) root.findViewById(R.id.list_categorias_mapas);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        adapter = new CategoriasMapaAdapter(getActivity(), new ArrayList<Categoria>());
        listCategorias.setAdapter(adapter);

        progress = new ProgressDialog(getActivity());
        progress.setIndeterminate(true);
        progress.setMessage("Cargando...");
        progress.show();

        ServerApiClient.getServerApiClient(getActivity()).getCategoriasFull(new Callback<ArrayList<Categoria>>() {
            @Override
            public void success(ArrayList<Categoria> data, Response res) {

                // agrega amigos si usuario esta loggeado
                if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("userLogged" , false))
                    adapter.add(new Categoria(0 , "Amigos" , new ArrayList<Categoria.Detalle>()));

                for(Categoria cat : data)
                    adapter.add(cat);

                adapter.notifyDataSetChanged();
                progress.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                if (isAdded())
                    new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(error.getMessage())
                            .setPositiveButton("Aceptar", null).show();
            }
        });

        listCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                final Categoria categoria = adapter.getItem(position);

                //  si se seleccion amigos
                if (position == 0 && PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("userLogged" , false)){

                    // recuperamos todos los amigos
                    progress = new ProgressDialog(getActivity());
                    progress.setIndeterminate(true);
                    progress.setMessage("Cargando...");
                    progress.show();

                    SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

                    // The stored user id defaults to 0 when none is saved.
                    ServerApiClient.getServerApiClient(getActivity()).getFriendLocations(userPrefs.getLong("userId", 0), new Callback<ArrayList<UserPosition>>() {
                        @Override
                        public void success(ArrayList<UserPosition> data, Response res) {
                            progress.dismiss();

                            // amigos a detalle categoria
                            for (UserPosition user : data)
                                categoria.detalleCategoria.add(new Categoria.Detalle(user.id, user.email, user.lat, user.lng));

                            Bundle arguments = new Bundle();
                            // categoria is final so this callback can still reach it after the
                            // request returns.
                            arguments.putSerializable("categoria", categoria);

                            FragmentMapas frgMapa = new FragmentMapas();
                            frgMapa.setArguments(arguments);

                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.container, frgMapa).addToBackStack("mapa").commit();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progress.dismiss();
                            if (isAdded())
                                new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(error.getMessage())
                                        .setPositiveButton("Aceptar", null).show();
                        }
                    });
                }
                // si se seleciona una categoria normal
                else{
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("categoria", categoria);

                    FragmentMapas frgMapa = new FragmentMapas();
                    frgMapa.setArguments(arguments);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.container, frgMapa).addToBackStack("mapa").commit();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
