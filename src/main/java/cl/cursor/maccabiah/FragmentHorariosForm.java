package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class FragmentHorariosForm extends Fragment {

    private Button btnBuscar;
    private Spinner fechaSpinner;
    private Spinner paisSpinner;
    private Spinner depSpinner;
    private Spinner catSpinner;

    /**
     * The adapters are created once per view and kept, so the asynchronous callbacks in onStart
     * can refill them in place.
     */
    private ArrayAdapter<String> spinnerPaisAdapter;
    private ArrayAdapter<String> spinnerFechaAdapter;
    private ArrayAdapter<String> spinnerDeporteAdapter;

    /**
     * Both lists start empty rather than null, so the listeners can read them before the server
     * replies; each success callback then replaces the list with the fetched one.
     */
    private List<Pais> paises = new ArrayList<>();
    private List<Deporte> deportes = new ArrayList<>();

    public FragmentHorariosForm() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_horarios_form, container, false);

        btnBuscar = (Button) root.findViewById(R.id.horarios_form_btn_buscar);

        fechaSpinner = (Spinner) root.findViewById(R.id.horarios_form_btn_fecha);
        paisSpinner = (Spinner) root.findViewById(R.id.horarios_form_spinner_pais);
        depSpinner = (Spinner) root.findViewById(R.id.horarios_form_btn_deporte);
        catSpinner = (Spinner) root.findViewById(R.id.horarios_form_btn_categoria);

        // The adapter starts empty and only the getPaises callback fills it, so until that reply
        // arrives the country spinner has no selected item.
        spinnerPaisAdapter = new ArrayAdapter<>(getActivity() , android.R.layout.simple_spinner_item , new ArrayList<String>());
        spinnerPaisAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paisSpinner.setAdapter(spinnerPaisAdapter);

        spinnerDeporteAdapter = new ArrayAdapter<>(getActivity() , android.R.layout.simple_spinner_item , new ArrayList<String>());
        spinnerDeporteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        depSpinner.setAdapter(spinnerDeporteAdapter);

        spinnerFechaAdapter = new ArrayAdapter<>(getActivity() , android.R.layout.simple_spinner_item , new ArrayList<String>());
        spinnerFechaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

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

        spinnerFechaAdapter.notifyDataSetChanged();
        fechaSpinner.setAdapter(spinnerFechaAdapter);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The cast assumes the fragment is hosted by MainActivity, whose support action bar is
        // retitled on every start.
        MainActivity mainActivity = (MainActivity) getActivity();
        android.support.v7.app.ActionBar actionBar = mainActivity.getSupportActionBar();
        actionBar.setTitle("Horarios");

        // The two requests run independently and may finish in either order; each callback touches
        // only its own list and adapter.
        ServerApiClient.getServerApiClient(getActivity()).getPaises(new Callback<ArrayList<Pais>>() {
            @Override
            public void success(ArrayList<Pais> paisesGet, Response response) {
                paises = paisesGet;

                Pais todos = new Pais();
                todos.nombre="Todos";
                todos.sigla="all";
                paises.add(0 , todos );

                // The adapter outlives a stop, so the names of an earlier start go first.
                spinnerPaisAdapter.clear();
                for(Pais p : paisesGet) {
                    spinnerPaisAdapter.add(p.nombre);
                }
                spinnerPaisAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // The reply can arrive after the fragment is detached, when getActivity() could
                // not host a dialog.
                if (isAdded())
                    new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(error.getMessage())
                            .setPositiveButton("Aceptar", null).show();
            }
        });

        ServerApiClient.getServerApiClient(getActivity()).getDeportes(new Callback<ArrayList<Deporte>>() {
            @Override
            public void success(ArrayList<Deporte> depsGet, Response response) {
                deportes = depsGet;

                Deporte dp = new Deporte();
                // An id of -1 marks the catch-all entry; the search button turns it into "all".
                dp.id=-1;
                dp.nombre="Todos";
                deportes.add(0 , dp);

                spinnerDeporteAdapter.clear();
                for (Deporte dep : depsGet) {
                    spinnerDeporteAdapter.add(dep.nombre);
                }
                spinnerDeporteAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {}
        });


        // Only logs the chosen sigla; the size check avoids indexing paises while it is still
        // empty.
        paisSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(paises!=null && paises.size()>0)
                    Log.d("DEPORTE", "pos: " + position + ", sigla:" + paises.get(position).sigla);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        fechaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(paisSpinner.getSelectedItemPosition() >= 0) {

                    Bundle bnd = new Bundle();
                    bnd.putString("pais" , paises.get(paisSpinner.getSelectedItemPosition()).sigla);

                    int posCategoria = catSpinner.getSelectedItemPosition();
                    // The category spinner's position is looked up in this resource array, so the
                    // array must list the same entries in the same order as that spinner shows.
                    String[] arrCategorias = getResources().getStringArray(R.array.accordion_categorias_list);

                    // Position 0 sends "all"; "Juvenil/Youth" is sent as "YOUTH"; any other entry
                    // is sent upper-cased, so an entry "Senior" would give "SENIOR".
                    if(posCategoria > 0)
                        if(arrCategorias[posCategoria].equals("Juvenil/Youth"))
                            bnd.putString("categorias" , "Youth".toUpperCase() );
                        else
                            bnd.putString("categorias" , arrCategorias[posCategoria].toUpperCase() );
                    else
                        bnd.putString("categorias" , "all");

                    // The spinner position indexes deportes, so both must stay in the same order
                    // with the -1 entry first. Until the sports arrive there is no position (-1),
                    // and all sports are searched.
                    long dpId = depSpinner.getSelectedItemPosition() < 0 ? -1 : deportes.get(depSpinner.getSelectedItemPosition()).id;

                    if(dpId==-1)
                        bnd.putString("deportes" , "all");
                    else
                        bnd.putString("deportes" , String.valueOf(dpId));

                    String fechas = (String) fechaSpinner.getSelectedItem();
                    if(fechas.equalsIgnoreCase("todos"))
                        fechas = "all";

                    bnd.putString("fechas", fechas.replace("/","-"));

                    // addToBackStack lets the back button, and the result screen's popBackStack on
                    // an empty result, return to this form with its selections.
                    FragmentHorariosResultado frg = new FragmentHorariosResultado();
                    frg.setArguments(bnd);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, frg)
                            .addToBackStack("horarios")
                            .commit();
                }else {
                    // Reached only when no country can be selected yet, since every position from
                    // 0 up is accepted above.
                    AlertDialog alertError = new AlertDialog.Builder(getActivity())
                            .setMessage("Debe seleccionar al menos el pais para buscar horarios disponibles")
                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();

                    alertError.show();

                }
            }
        });

    }

}
