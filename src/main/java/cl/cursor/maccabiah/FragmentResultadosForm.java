package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import cl.cursor.maccabiah.models.Deporte;
import cl.cursor.maccabiah.models.Pais;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentResultadosForm extends Fragment {

    private Button btnBuscar;
    private Spinner fechaSpinner;
    private Spinner paisSpinner;
    private Spinner deporteSpinner;
    private Spinner categoriaSpinner;

    private ArrayAdapter<String> spinnerDeporteAdapter;
    private ArrayAdapter<String> spinnerPaisAdapter;
    private ArrayAdapter<String> spinnerFechaAdapter;

    /**
     * After the countries arrive, index i matches position i of paisSpinner. Index 0 is the added
     * entry whose sigla is "all".
     */
    protected ArrayList<Pais> paises = new ArrayList<>();
    /**
     * After the sports arrive, index i matches position i of deporteSpinner. Index 0 is the added
     * entry with id -1.
     */
    protected ArrayList<Deporte> deportes = new ArrayList<>();

    private List<Long> deportesIdSelected = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_resultados_form, container, false);

        btnBuscar = (Button) root.findViewById(R.id.resultados_form_btn_buscar);
        fechaSpinner = (Spinner) root.findViewById(R.id.resultados_form_btn_fecha);
        paisSpinner = (Spinner) root.findViewById(R.id.resultados_form_spinner_pais);
        deporteSpinner = (Spinner) root.findViewById(R.id.resultados_form_btn_deporte);
        categoriaSpinner = (Spinner) root.findViewById(R.id.resultados_form_btn_categoria);

        // Both remote adapters start empty, and the callbacks in onStart fill them.
        spinnerPaisAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<String>());
        spinnerPaisAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paisSpinner.setAdapter(spinnerPaisAdapter);

        spinnerDeporteAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<String>());
        spinnerDeporteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deporteSpinner.setAdapter(spinnerDeporteAdapter);

        spinnerFechaAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<String>());
        spinnerFechaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The search sends this first entry as "all"; the other entries are sent with "/" turned
        // into "-".
        spinnerFechaAdapter.add("Todos");
        spinnerFechaAdapter.add("26/12/2015");
        spinnerFechaAdapter.add("27/12/2015");
        spinnerFechaAdapter.add("28/12/2015");
        spinnerFechaAdapter.add("29/12/2015");
        spinnerFechaAdapter.add("30/12/2015");
        spinnerFechaAdapter.add("31/12/2015");
        spinnerFechaAdapter.add("01/01/2016");
        spinnerFechaAdapter.add("02/01/2016");
        spinnerFechaAdapter.add("03/01/2016");
        spinnerFechaAdapter.add("04/01/2016");
        spinnerFechaAdapter.add("05/01/2016");
        fechaSpinner.setAdapter(spinnerFechaAdapter);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("Resultados");

        ServerApiClient.getServerApiClient(getActivity()).getPaises(new Callback<ArrayList<Pais>>() {
            @Override
            public void success(ArrayList<Pais> paisesGet, Response resp) {
                paises = paisesGet;
                Pais todos = new Pais();
                todos.nombre = "Todos";
                todos.sigla = "all";
                paises.add(0, todos);

                // The adapter outlives a stop, so the names of an earlier start go first.
                spinnerPaisAdapter.clear();
                // Because paisesGet is the same list as paises, spinner position i names
                // paises.get(i).
                for (Pais p : paisesGet) {
                    spinnerPaisAdapter.add(p.nombre);
                }
                spinnerPaisAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded())
                    new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(error.getMessage())
                            .setPositiveButton("Aceptar", null).show();
            }
        });

        ServerApiClient.getServerApiClient(getActivity()).getDeportes(new Callback<ArrayList<Deporte>>() {
            @Override
            public void success(final ArrayList<Deporte> depsGet, Response resp) {
                deportes = depsGet;
                Deporte dp = new Deporte();
                dp.id = -1l;
                dp.nombre = "Todos";
                deportes.add(0, dp);

                spinnerDeporteAdapter.clear();
                for (Deporte dep : depsGet) {
                    spinnerDeporteAdapter.add(dep.nombre);
                }
                spinnerDeporteAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        // Set on every start, replacing the previous listener.
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is -1 while the spinner has no items, that is before the countries
                // arrive. Then an alert is shown instead of searching.
                if (paisSpinner.getSelectedItemPosition() >= 0) {
                    Bundle bnd = new Bundle();
                    bnd.putString("pais", paises.get(paisSpinner.getSelectedItemPosition()).sigla);

                    // This relies on categoriaSpinner listing its entries in the same order as
                    // accordion_categorias_list, because the position indexes that array. Position
                    // 0 means "all".
                    int posCategoria = categoriaSpinner.getSelectedItemPosition();
                    String[] arrCategorias = getResources().getStringArray(R.array.accordion_categorias_list);
                    if (posCategoria > 0) {
                        // For example, "Juvenil/Youth" is sent as "YOUTH", and any other entry is
                        // sent uppercased as it stands.
                        if (arrCategorias[posCategoria].equals("Juvenil/Youth")) {
                            bnd.putString("categorias", "Youth".toUpperCase());
                        } else {
                            bnd.putString("categorias", arrCategorias[posCategoria].toUpperCase());
                        }
                    } else {
                        bnd.putString("categorias", "all");
                    }

                    // Until the sports arrive there is no position (-1), and all sports are searched.
                    long dpId = deporteSpinner.getSelectedItemPosition() < 0 ? -1l : deportes.get(deporteSpinner.getSelectedItemPosition()).id;
                    if (dpId == -1l) {
                        bnd.putString("deportes", "all");
                    } else {
                        bnd.putString("deportes", String.valueOf(dpId));
                    }

                    String fechas = (String) fechaSpinner.getSelectedItem();
                    if (fechas.equalsIgnoreCase("todos")) {
                        fechas = "all";
                    }

                    bnd.putString("fechas", fechas.replace("/","-"));

                    // The keys pais, categorias, deportes and fechas are the ones
                    // FragmentResultadosResultado reads.
                    Fragment frg = new FragmentResultadosResultado();
                    frg.setArguments(bnd);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                    // Putting the transaction on the back stack lets the results screen pop back
                    // here. The form's onStart then runs again and fetches both lists anew.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, frg)
                            .addToBackStack("resultados")
                            .commit();

                } else {
                    AlertDialog alertError = new AlertDialog.Builder(getActivity())
                                                .setMessage("Debe seleccionar al menos el pais para buscar horarios disponibles")
                                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int pos) {
                                                        dialog.dismiss();
                                                    }
                                                }).create();
                    alertError.show();
                }
            }
        });
    }
}
