/*
 * Dialog that shows date strings as single-choice items and passes the chosen one to a callback
 * when Aceptar is pressed. The first item starts selected and each tap replaces the stored choice,
 * so pressing Aceptar without tapping returns the first date.
 */
package cl.cursor.maccabiah.pickers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cl.cursor.maccabiah.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class DateListPicker extends DialogFragment {

    private String seleccionado;
    private OnDialogAcepted listener;
    private List<String> values;

    @SuppressLint("ValidFragment")
    public DateListPicker(List<String> items, OnDialogAcepted listener) {
        values = items;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] arrValues = values.toArray(new String[values.size()]);
        // Matches the preselected index 0 below; an empty list throws
        // ArrayIndexOutOfBoundsException here.
        seleccionado = arrValues[0];
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.subtitulo_seleccion_fecha)
                .setSingleChoiceItems(arrValues, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads from the list, which has the same order as the array shown, so
                        // index which gives the same string the user tapped.
                        seleccionado = values.get(which);
                    }
                })
        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onAceptedDialog(seleccionado);
                dialog.dismiss();
            }
        });

        return builder.create();
    }


    public interface OnDialogAcepted{
        void onAceptedDialog(String seleccion);
    }



}
