/*
 * Runs a global search for the typed text and lists what comes back, grouped into news, results
 * and schedules. onCreateView binds an empty BusquedaAdapter, and onStart wires the search button
 * and the row taps. Each search clears the adapter and calls globalSearch with the text and the
 * "userName" preference, which defaults to "invitado". The callback then appends header rows and
 * items in a fixed order. Schedule data nested by sport, category and men's or women's events is
 * flattened into one HorarioEnBusqueda row per event. Tapping a news row opens NoticiaActivity;
 * other rows are ignored.
 */
package cl.cursor.maccabiah;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cl.cursor.maccabiah.adapter.BusquedaAdapter;
import cl.cursor.maccabiah.models.BusquedaGeneral;
import cl.cursor.maccabiah.models.BusquedaHorario;
import cl.cursor.maccabiah.models.FriendHeader;
import cl.cursor.maccabiah.models.HorarioEnBusqueda;
import cl.cursor.maccabiah.models.Noticia;
import cl.cursor.maccabiah.models.Resultado;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentBusqueda extends Fragment {
    private EditText                searchText;
    private Button                  btnSearch;
    private BusquedaAdapter         adapter;
    private ProgressDialog          pgDialog;
    private ListView                listResultados;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_busqueda, container, false);

        listResultados = (ListView) root.findViewById(R.id.searchResultList);
        searchText = (EditText) root.findViewById(R.id.searchText);
        btnSearch = (Button) root.findViewById(R.id.btnSearch);
        adapter = new BusquedaAdapter(getActivity(),new ArrayList<>());
        listResultados.setAdapter(adapter);

        return root;
    }

    @Override
    public void onStart(){
        super.onStart();

        // A new progress dialog is created on each start and is shared by the search callbacks.
        pgDialog = new ProgressDialog(getActivity());
        pgDialog.setIndeterminate(true);
        pgDialog.setMessage("Cargando");

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query returns before the dialog shows or the list is cleared, so the
                // previous results stay on screen.
                if(searchText.getText().length() == 0)
                    return;
                pgDialog.show();
                // The list is cleared before the request, so earlier results are gone even if this
                // search then fails.
                adapter.clear();
                String busqueda = searchText.getText().toString();
                SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // A user with no stored "userName" searches under the default "invitado".
                ServerApiClient.getServerApiClient(getActivity()).globalSearch(busqueda, userPrefs.getString("userName", "invitado"), new Callback<BusquedaGeneral>() {
                    @Override
                    public void failure(RetrofitError error) {
                        // A failure is only logged and the dialog closed. The list stays empty
                        // because it was cleared above.
                        Log.e("WS",error.getMessage());
                        pgDialog.dismiss();
                    }

                    @Override
                    public void success(BusquedaGeneral busquedaGeneral, Response response) {
                        pgDialog.dismiss();
                        // As on the friends screen, a header is added only for a non-empty group.
                        // With 0 news, 1 result and 0 schedules, the list gets 2 rows:
                        // "Resultados" and the result.
                        if(busquedaGeneral.noticias.size() > 0)
                            adapter.add(new FriendHeader("Noticias"));
                        for(Noticia newsItem : busquedaGeneral.noticias){
                            adapter.add(newsItem);
                        }
                        if(busquedaGeneral.resultados.size() > 0)
                            adapter.add(new FriendHeader("Resultados"));
                        for(Resultado result : busquedaGeneral.resultados){
                            adapter.add(result);
                        }
                        if(busquedaGeneral.horarios.size() > 0)
                            adapter.add(new FriendHeader("Horarios"));
                        // Every event becomes its own row. One sport with 2 categories, each
                        // holding 1 men's and 2 women's events, yields 6 rows, with the men's
                        // events before the women's within each category.
                        for(BusquedaHorario busqHor : busquedaGeneral.horarios){
                            for(BusquedaHorario.ItemCategoria cat : busqHor.categorias) {
                                for (BusquedaHorario.ItemEvento evHombre : cat.eventos_hombre) {
                                    HorarioEnBusqueda horario = new HorarioEnBusqueda();
                                    // Sport-level fields are copied into every row; note that
                                    // deporteTipo is stored as tipoEncuentro.
                                    horario.deporteNombre = busqHor.deporteNombre;
                                    horario.tipoEncuentro = busqHor.deporteTipo;
                                    // The sex label is not read from the event. It is set by which
                                    // list, eventos_hombre or eventos_mujer, the event came from.
                                    horario.sexo = "MASCULINO";
                                    horario.fecha = evHombre.fecha;
                                    horario.horaInicio = evHombre.horaInicio;
                                    horario.horaTermino = evHombre.horaTermino;
                                    horario.deporteCategoria = cat.categoria;
                                    horario.lugar = evHombre.lugar;
                                    adapter.add(horario);
                                }
                                for (BusquedaHorario.ItemEvento evMujer : cat.eventos_mujer) {
                                    HorarioEnBusqueda horario = new HorarioEnBusqueda();
                                    horario.deporteNombre = busqHor.deporteNombre;
                                    horario.tipoEncuentro = busqHor.deporteTipo;
                                    horario.sexo = "FEMENINO";
                                    horario.fecha = evMujer.fecha;
                                    horario.horaInicio = evMujer.horaInicio;
                                    horario.horaTermino = evMujer.horaTermino;
                                    horario.deporteCategoria = cat.categoria;
                                    horario.lugar = evMujer.lugar;
                                    adapter.add(horario);
                                }
                            }
                        }

                        // The list is redrawn once, after all three groups have been appended.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        listResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item reports its own kind through getTipoResultadoBusqueda, and only
                // NOTICIA rows react. Taps on headers, results and schedule rows fall through with
                // no action.
                BusquedaGeneral.BusquedaTipo tipoResult = adapter.getItem(position).getTipoResultadoBusqueda();
                if(tipoResult == BusquedaGeneral.BusquedaTipo.NOTICIA){
                    Noticia noticia = (Noticia) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(),NoticiaActivity.class);
                    // Only the news id is passed, under the extra key "NOTICIA_ID".
                    intent.putExtra("NOTICIA_ID",noticia.id);
                    startActivity(intent);
                }
            }
        });
    }

}
