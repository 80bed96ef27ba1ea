/*
 * Dialog that lists sports by name as multi-choice items and, when Aceptar is pressed, hands the
 * checked Deporte objects to a callback. Checked indices are kept while the dialog is open and are
 * mapped back to the sports list on accept, so the names shown must stay in the same order as that
 * list.
 */
package cl.cursor.maccabiah.pickers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cl.cursor.maccabiah.R;
import cl.cursor.maccabiah.models.Deporte;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DeportesListPicker extends DialogFragment {

    private OnDialogAcepted listener;
    private List<Deporte> values;

    @SuppressLint("ValidFragment")
    public DeportesListPicker(List<Deporte> items, OnDialogAcepted listener) {
        values = items;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Indices are kept in tap order, so the callback receives sports in the order they were
        // checked, not list order; for example, checking 2 and then 0 yields values[2] and then
        // values[0].
        final List<Integer> mSelectedItems = new ArrayList<>();
        List<String> arrValues = new ArrayList<>();
        for (Deporte dep : values){
            arrValues.add(dep.nombre);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.subtitulo_seleccion_deporte)
                .setMultiChoiceItems(arrValues.toArray(new String[values.size()]), null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            mSelectedItems.add(which);
                        } else if (mSelectedItems.contains(which)) {
                            // Integer.valueOf makes remove drop the matching value; remove(which)
                            // with an int would instead remove the element at that position.
                            mSelectedItems.remove(Integer.valueOf(which));
                        }
                    }
                })
        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                List<Deporte> seleccionados = new ArrayList<>();
                for (Integer index : mSelectedItems){
                    seleccionados.add(values.get(index));
                }
                listener.onAceptedDialog(seleccionados);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    public interface OnDialogAcepted{
        void onAceptedDialog(List<Deporte> seleccionados);
    }



}
