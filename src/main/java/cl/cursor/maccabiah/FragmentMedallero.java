/*
 * Shows the medal table. Each time the screen starts, it clears the table, shows a loading dialog
 * and asks the server client for the standings. On success it adds one TableRow per entry through
 * addRowMedallero, taking each flag from the static flagPaises lookup. The dialog is dismissed on
 * both success and failure. Rows are built only while the fragment is still attached to an
 * activity.
 */
package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cl.cursor.maccabiah.models.Medallero;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentMedallero extends Fragment {

    /**
     * The loading dialog for the current request. A new one is created on every start, and both
     * callbacks dismiss whichever dialog this field holds when they run.
     */
    private ProgressDialog progress;
    /**
     * Bound in onCreateView. onStart and the success callback rely on it, so it must be set before
     * the first start.
     */
    private TableLayout tablaMedallero;

    /**
     * Maps the country code (Medallero.paisSigla) to its flag drawable. A code without an entry
     * gets a row with no flag.
     */
    private static HashMap<String, Integer> flagPaises = new HashMap<>();

    static {
        // Runs once, when the class loads. The map is static, so every instance of the fragment
        // shares it.
        flagPaises.put("ARG", R.drawable.flag_arg);
        flagPaises.put("AUS", R.drawable.flag_aus);
        flagPaises.put("BOL", R.drawable.flag_bol);
        flagPaises.put("BRA", R.drawable.flag_bra);
        flagPaises.put("CAN", R.drawable.flag_can);
        flagPaises.put("CHI", R.drawable.flag_chi);
        flagPaises.put("COL", R.drawable.flag_col);
        flagPaises.put("CRC", R.drawable.flag_crc);
        flagPaises.put("CUB", R.drawable.flag_cub);
        flagPaises.put("ENG", R.drawable.flag_gbr);
        flagPaises.put("ISR", R.drawable.flag_isr);
        flagPaises.put("MEX", R.drawable.flag_mex);
        flagPaises.put("PAN", R.drawable.flag_pan);
        flagPaises.put("PAR", R.drawable.flag_par);
        flagPaises.put("PER", R.drawable.flag_per);
        flagPaises.put("SUD", R.drawable.flag_sud);
        flagPaises.put("USA", R.drawable.flag_usa);
        flagPaises.put("VEN", R.drawable.flag_ven);
        flagPaises.put("ECU", R.drawable.flag_ecu);
        flagPaises.put("ESP", R.drawable.flag_esp);
        flagPaises.put("FIN", R.drawable.flag_fin);
        flagPaises.put("GER", R.drawable.flag_ger);
        flagPaises.put("GUA", R.drawable.flag_gua);
        flagPaises.put("HUN", R.drawable.flag_hun);
        flagPaises.put("PRC", R.drawable.flag_prc);
        flagPaises.put("SAL", R.drawable.flag_sal);
        flagPaises.put("URY", R.drawable.flag_ury);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_medallero, container, false);
        this.tablaMedallero = (TableLayout) root.findViewById(R.id.medallero_tabla);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("Medallero");

        // The dialog is indeterminate because the request reports no progress, only completion.
        progress = new ProgressDialog(getActivity());
        progress.setIndeterminate(true);
        progress.setMessage("Cargando...");
        progress.show();

        // The table is emptied before the request, so coming back to the screen rebuilds it
        // instead of adding a second copy of every row.
        tablaMedallero.removeAllViews();

        ServerApiClient.getServerApiClient(getActivity()).getMedallero(new Callback<ArrayList<Medallero>>() {
            @Override
            public void success(ArrayList<Medallero> result, Response response) {

                // Rows are added in the order the server sends them. The position shown comes from
                // med.position, not from this loop index. Once the user has left the screen there
                // is no context to build them with.
                if (isAdded())
                    for (Medallero med : result) {
                        addRowMedallero(getActivity(),tablaMedallero,med);
                    }

                // The dialog is dismissed even when the fragment is detached and no rows were
                // added.
                progress.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog is dismissed before the isAdded check, so it closes even when no
                // error dialog can be shown.
                progress.dismiss();
                if (isAdded())
                    new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(error.getMessage())
                            .setPositiveButton("Aceptar", null).show();
            }
        });
    }

    /**
     * Builds one row of six cells. In column order they are flag, "position. country", gold,
     * silver, bronze and total. The three medal cells share one LayoutParams, while the flag and
     * total cells use the total width and the medal height.
     */
    private void addRowMedallero(Context ctx, TableLayout tl, Medallero med) {
        // This single instance is set on all three medal cells, so any change to it resizes all
        // three together.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(ctx.getResources().getDimensionPixelSize(R.dimen.medallero_ancho_medalla),
                ctx.getResources().getDimensionPixelSize(R.dimen.medallero_alto_medalla));

        // Converts 3 dp to pixels for the cell padding. At density 2.0 this gives 6.0, cast to 6.
        // At density 1.5 it gives 4.5, which the cast truncates to 4.
        int dp3 = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, ctx.getResources().getDisplayMetrics());

        ImageView imgFlag = new ImageView(ctx);
        // The flag cell uses the total column's width, so the first and last columns come out the
        // same size.
        imgFlag.setLayoutParams(new TableRow.LayoutParams(ctx.getResources().getDimensionPixelSize(R.dimen.medallero_ancho_total),
                ctx.getResources().getDimensionPixelSize(R.dimen.medallero_alto_medalla)));
        // The check is needed because get returns a null Integer for an unknown code, and unboxing
        // that null into setImageResource would throw. An unknown code gets an empty flag cell
        // instead.
        if (flagPaises.containsKey(med.paisSigla))
            imgFlag.setImageResource(flagPaises.get(med.paisSigla));
        imgFlag.setScaleType(ImageView.ScaleType.FIT_CENTER);


        TextView txtPais = new TextView(ctx);
        // The weight of 1 lets the country column take all the width the fixed-size cells leave
        // over.
        txtPais.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));
        txtPais.setPadding(dp3,dp3,dp3,dp3);
        txtPais.setGravity(Gravity.LEFT);
        // getDimensionPixelSize already returns pixels, so the unit is PX. Any other unit would
        // scale the value a second time.
        txtPais.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medallero_row_text_size));
        // For example, position 3 and pais "Chile" produce "3. Chile".
        txtPais.setText(med.position + ". " + med.pais);

        TextView txtOro = new TextView(ctx);
        txtOro.setLayoutParams(lp);
        txtOro.setPadding(dp3,dp3,dp3,dp3);
        txtOro.setGravity(Gravity.CENTER);
        txtOro.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medallero_row_text_size));
        txtOro.setText(String.valueOf(med.oro));

        TextView txtPlata = new TextView(ctx);
        txtPlata.setLayoutParams(lp);
        txtPlata.setPadding(dp3,dp3,dp3,dp3);
        txtPlata.setGravity(Gravity.CENTER);
        txtPlata.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medallero_row_text_size));
        txtPlata.setText(String.valueOf(med.plata));

        TextView txtBronce = new TextView(ctx);
        txtBronce.setLayoutParams(lp);
        txtBronce.setPadding(dp3,dp3,dp3,dp3);
        txtBronce.setGravity(Gravity.CENTER);
        txtBronce.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medallero_row_text_size));
        txtBronce.setText(String.valueOf(med.bronce));

        TextView txtTotal = new TextView(ctx);
        txtTotal.setLayoutParams(new TableRow.LayoutParams(ctx.getResources().getDimensionPixelSize(R.dimen.medallero_ancho_total),
                ctx.getResources().getDimensionPixelSize(R.dimen.medallero_alto_medalla)));
        txtTotal.setPadding(dp3,dp3,dp3,dp3);
        txtTotal.setGravity(Gravity.CENTER);
        txtTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medallero_row_text_size));
        txtTotal.setText(String.valueOf(med.total));

        TableRow tr = new TableRow(ctx);

        // The order of these addView calls sets the column order of the row.
        tr.addView(imgFlag);
        tr.addView(txtPais);
        tr.addView(txtOro);
        tr.addView(txtPlata);
        tr.addView(txtBronce);
        tr.addView(txtTotal);

        tl.addView(tr);
    }
}
