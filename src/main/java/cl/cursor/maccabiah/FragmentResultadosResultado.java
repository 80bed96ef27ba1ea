/*
 * Shows the results of one search. In onCreateView it reads the four string arguments from the
 * form, sends them with the stored user name to the server and appends the results to the list. An
 * empty result pops back to the form. The loading dialog is dismissed on success, on failure and
 * when the view is destroyed.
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
import android.widget.ListView;
import android.widget.Toast;

import cl.cursor.maccabiah.adapter.ResultadosAdapter;
import cl.cursor.maccabiah.models.Resultado;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentResultadosResultado extends Fragment {

    private static final String TAG = FragmentResultadosResultado.class.getName();
    private ListView listResultados;
    private ResultadosAdapter adapter;
    private ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_resultados_resultado, container, false);
        listResultados = (ListView) root.findViewById(R.id.resultados_resultado_list);

        adapter = new ResultadosAdapter(getActivity(), new ArrayList<Resultado>());
        listResultados.setAdapter(adapter);

        // The fragment must be created with arguments. A missing Bundle or "categorias" value
        // makes the calls below throw.
        Bundle args = getArguments();

        progress = new ProgressDialog(getActivity());
        progress.setIndeterminate(true);
        progress.setMessage("Cargando...");
        progress.show();

        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Dashes in the category become underscores before sending, so "A-B" is sent as "A_B".
        String categorias = args.getString("categorias").replaceAll("-", "_");

        ServerApiClient.getServerApiClient(getActivity()).buscaResultadoPaisDeporteCategoriaFecha(
                args.getString("pais"),
                args.getString("deportes"),
                categorias,
                args.getString("fechas"),
                userPrefs.getString("userName", "invitado"),
                new Callback<ArrayList<Resultado>>() {
            @Override
            public void success(ArrayList<Resultado> result, Response resp) {


                // Results are appended in the order the server returns them.
                for (Resultado r : result) {
                    adapter.add(r);
                    Log.d(TAG, r.deporteNombre);
                }

                adapter.notifyDataSetChanged();
                progress.dismiss();

                // An empty result shows a short notice and pops this screen, returning to the
                // search form, unless the user has already left it.
                if (result.isEmpty() && isAdded()) {
                    Toast.makeText(getActivity(), "Sin resultados", Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list stays empty, and the user is told why.
                Log.e(TAG, error.getMessage());
                progress.dismiss();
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from staying on screen after the view is gone, for
        // example when Back is pressed before the request finishes.
        progress.dismiss();
    }
}
