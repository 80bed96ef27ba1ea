/*
 * Checks that the date and sport list pickers show their titled dialogs and pass the user's choice
 * to the callback given at construction. show and accept each idle the main Looper after acting,
 * so the fragment transaction, the dialog and the click's callback have all run before a test
 * asserts.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import cl.cursor.maccabiah.models.Deporte;
import cl.cursor.maccabiah.pickers.DateListPicker;
import cl.cursor.maccabiah.pickers.DeportesListPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PickersTest extends AppTestBase {

    static AlertDialog show(MainActivity activity, DialogFragment picker) {
        picker.show(activity.getSupportFragmentManager(), "picker");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) picker.getDialog();
    }

    static void accept(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateListReportsChosenDateOrFirst() {
        MainActivity activity = launch();
        List<String> fechas = Arrays.asList("26/12/2015", "27/12/2015", "28/12/2015");
        List<String> chosen = new ArrayList<>();

        AlertDialog dialog = show(activity, new DateListPicker(fechas, chosen::add));
        assertEquals(activity.getString(R.string.subtitulo_seleccion_fecha), shadowOf(dialog).getTitle());
        // Accepting with no tap reports the first date, 26/12/2015.
        accept(dialog);
        assertEquals(List.of("26/12/2015"), chosen);

        // The same chosen list is reused, so the second accept appends to it rather than replacing
        // it.
        dialog = show(activity, new DateListPicker(fechas, chosen::add));
        // Position 2 is the third entry, 28/12/2015.
        dialog.getListView().performItemClick(null, 2, 2);
        accept(dialog);
        assertEquals(List.of("26/12/2015", "28/12/2015"), chosen);
    }

    @Test
    public void sportsListReportsCheckedInTapOrder() {
        MainActivity activity = launch();
        List<Deporte> deportes = new ArrayList<>();
        for (String nombre : new String[]{"Atletismo", "Fútbol", "Natación"}) {
            Deporte d = new Deporte();
            d.nombre = nombre;
            deportes.add(d);
        }
        List<List<Deporte>> reported = new ArrayList<>();

        AlertDialog dialog = show(activity, new DeportesListPicker(deportes, reported::add));
        assertEquals(activity.getString(R.string.subtitulo_seleccion_deporte), shadowOf(dialog).getTitle());
        // Taps go 2, 0, 1, 0, so item 0 is checked and then unchecked. What stays checked is
        // Natación, then Fútbol, in the order they were tapped rather than list order.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getListView().performItemClick(null, 0, 0);
        accept(dialog);
        assertEquals(List.of(deportes.get(2), deportes.get(1)), reported.get(0));

        // A new picker starts with nothing checked, and accepting it still reports, with an empty
        // list.
        dialog = show(activity, new DeportesListPicker(deportes, reported::add));
        accept(dialog);
        assertTrue(reported.get(1).isEmpty());
    }
}
