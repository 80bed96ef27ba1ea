/*
 * Drives the Búsqueda screen through the base class helpers: it types a query, taps the search
 * button and idles the main looper until the result list fills. Results arrive as one list in
 * which FriendHeader rows open each group, and the rows after a header belong to that group.
 * Tapping a news row starts NoticiaActivity, while tapping a header starts nothing. A second test
 * checks that an empty query neither fills the list nor shows a dialog.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import cl.cursor.maccabiah.models.BusquedaGeneral;
import cl.cursor.maccabiah.models.FriendHeader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BusquedaTest extends AppTestBase {

    @Test
    public void searchListsNewsResultsAndSchedulesAndOpensNews() {
        MainActivity activity = launch();
        Fragment busqueda = openSection(activity, "Búsqueda");
        ListView list = (ListView) busqueda.getView().findViewById(R.id.searchResultList);
        ((EditText) busqueda.getView().findViewById(R.id.searchText)).setText("uruguay");
        busqueda.getView().findViewById(R.id.btnSearch).performClick();
        waitFor(() -> count(list) > 0);

        // Uruguay is named in one schedule only, a men's Sub-16 football match.
        assertEquals(2, count(list));
        // Row 0 is the group header and row 1 the single match, so a count of 2 means one group
        // holding one schedule.
        assertEquals("Horarios", ((FriendHeader) list.getAdapter().getItem(0)).titulo);
        assertEquals("Fútbol", text(row(list, 1), R.id.item_horario_deporte));
        assertEquals("Sub-16/MASCULINO", text(row(list, 1), R.id.item_horario_tipo));
        assertEquals("30/12/2015, 11:00:00", text(row(list, 1), R.id.item_horario_fechahora));

        ((EditText) busqueda.getView().findViewById(R.id.searchText)).setText("chile");
        busqueda.getView().findViewById(R.id.btnSearch).performClick();
        // The list still holds the Uruguay rows until the new answer arrives, so waiting only for
        // a non-empty list would pass at once; waiting for a first header of "Noticias" ensures
        // the chile results have replaced them.
        waitFor(() -> count(list) > 0 && ((FriendHeader) list.getAdapter().getItem(0)).titulo.equals("Noticias"));
        String[] headers = {"Noticias", "Resultados", "Horarios"};
        int header = 0;
        // Counts only header rows, so the groups must come in exactly this order however many rows
        // each holds; header reaches 3 only if every group is present.
        for (int i = 0; i < count(list); i++) {
            if (list.getAdapter().getItem(i) instanceof FriendHeader) {
                assertEquals(headers[header++], ((FriendHeader) list.getAdapter().getItem(i)).titulo);
            }
        }
        assertEquals(3, header);
        assertEquals(BusquedaGeneral.BusquedaTipo.NOTICIA,
                ((BusquedaGeneral.BusquedaInterface) list.getAdapter().getItem(1)).getTipoResultadoBusqueda());

        // Row 1 is the first item under the Noticias header, and its id travels as the NOTICIA_ID
        // extra.
        list.performItemClick(row(list, 1), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticiaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2L, opened.getLongExtra("NOTICIA_ID", -1));

        // A header row must start no activity, so the next started intent stays null.
        list.performItemClick(row(list, 0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyQueryDoesNothing() {
        MainActivity activity = launch();
        Fragment busqueda = openSection(activity, "Búsqueda");
        busqueda.getView().findViewById(R.id.btnSearch).performClick();
        // settle gives any request a chance to answer before the checks, since there is nothing to
        // wait for.
        settle();
        assertEquals(0, count((ListView) busqueda.getView().findViewById(R.id.searchResultList)));
        assertNull(alertShown());
        // Checks the latest dialog of any kind, which also covers the progress dialogs that
        // alertShown leaves out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
