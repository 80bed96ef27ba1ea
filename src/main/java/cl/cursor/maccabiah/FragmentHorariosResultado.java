/*
 * Runs one schedule search from the form's arguments and shows the results grouped by sport: a
 * spinner lists each returned sport name, and choosing one fills the list with that sport's
 * categories. The request starts in onCreateView behind a non-cancelable progress dialog, which
 * success, failure and onDestroyView each dismiss.
 */
package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import cl.cursor.maccabiah.adapter.HorariosResultadosAdapter;
import cl.cursor.maccabiah.models.BusquedaHorario;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentHorariosResultado extends Fragment {

    private static final String TAG = FragmentHorariosResultado.class.getName();
    private ListView listResultados;
    private Spinner spinnerDeporte;
    private ProgressDialog progressDialog;

    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Set only when the search succeeds; it is in the same order as the spinner entries, so a
     * spinner position indexes it directly.
     */
    private ArrayList<BusquedaHorario> horarios;
    private HorariosResultadosAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_horarios_resultado, container, false);

        listResultados = (ListView) root.findViewById(R.id.horarios_resultado_list);
        spinnerDeporte = (Spinner) root.findViewById(R.id.horarios_resultado_spinner_deporte);

        // Starts empty and holds only the categories of the sport currently chosen in the spinner.
        adapter = new HorariosResultadosAdapter( getActivity() , new ArrayList<BusquedaHorario.ItemCategoria>());
        listResultados.setAdapter(adapter);

        spinnerAdapter = new ArrayAdapter<>( getActivity() , R.layout.item_selected_spinner );
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerDeporte.setAdapter(spinnerAdapter);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Cargando");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Bundle args = getArguments();

        // Expects the arguments Bundle to carry all four keys, as the form sets them; hyphens in
        // the category become underscores, so "A-B" is sent as "A_B".
        String categorias = args.getString("categorias").replaceAll("-", "_");

        Log.d(TAG , "/s/encuentro/" + args.getString("pais") + "/" + args.getString("deportes") + "/" + categorias + "/" + args.getString("fechas"));

        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // "invitado" is sent as the user name when none is stored in the default preferences.
        ServerApiClient.getServerApiClient(getActivity()).buscaHorarioPaisDeporteCategoriaFecha(
                args.getString("pais"),
                args.getString("deportes"),
                categorias,
                args.getString("fechas") ,
                userPrefs.getString("userName","invitado"),
                new Callback<ArrayList<BusquedaHorario>>() {
                @Override
                public void success(ArrayList<BusquedaHorario> result, Response response) {
                    horarios = result;
                    // Once the names are added the spinner selects position 0, which fires the
                    // listener registered in onStart and shows the first sport's categories.
                    for(BusquedaHorario h : result) {
                        spinnerAdapter.add(h.deporteNombre);
                    }
                    spinnerAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();

                    // An empty result is reported and the screen pops back to the form, unless the
                    // user has already left it.
                    if(result.isEmpty() && isAdded()) {
                        Toast.makeText(getActivity(), "Sin resultados", Toast.LENGTH_LONG).show();
                        getFragmentManager().popBackStack();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG , error.getMessage());
                    progressDialog.dismiss();
                    if (isAdded())
                        new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(error.getMessage())
                                .setPositiveButton("Aceptar", null).show();
                }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        spinnerDeporte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clearing first makes switching sport replace the list rather than append to it.
                adapter.clear();

                adapter.setDeporteTipo(horarios.get(position).deporteTipo);

                // The category objects are the ones held in horarios, so the sport name is written
                // onto them in place before each is added.
                for(BusquedaHorario.ItemCategoria cat : horarios.get(position).categorias) {
                    cat.deporteNombre = horarios.get(position).deporteNombre;
                    adapter.add(cat);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog if the view goes away before the request returns; dismissing a dialog
        // that is no longer showing has no effect.
        progressDialog.dismiss();
    }
}
