/*
 * Drives the results section through the app's screens. It covers the search form turning its
 * picks into fragment arguments, result lists built from the server's answers and the medal table.
 * It also covers an answer that is empty or that arrives after the user has left. The tests share
 * the helpers of AppTestBase.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ResultadosTest extends AppTestBase {

    /**
     * Opens a results screen for the four filters and waits until a toast has appeared or the list
     * holds at least one row, since an empty answer shows a toast instead of rows. It gives null
     * when the fragment has no view by then.
     */
    static ListView resultsFor(MainActivity activity, String pais, String deportes, String categorias, String fechas) {
        Fragment results = showResults(activity, new FragmentResultadosResultado(), pais, deportes, categorias, fechas);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || (results.getView() != null
                && count((ListView) results.getView().findViewById(R.id.resultados_resultado_list)) > 0));
        return results.getView() == null ? null : (ListView) results.getView().findViewById(R.id.resultados_resultado_list);
    }

    @Test
    public void formOpensResultsWithChosenFilters() {
        MainActivity activity = launch();
        openSection(activity, "Resultados");
        // Picks entry 1 of the country spinner, 2 of the sport list, 1 of the category list and 3
        // of the date list, then presses search. The arguments checked below are what those picks
        // become.
        Fragment results = search(activity, new int[]{R.id.resultados_form_spinner_pais, R.id.resultados_form_btn_deporte,
                R.id.resultados_form_btn_categoria, R.id.resultados_form_btn_fecha}, new int[]{1, 2, 1, 3},
                R.id.resultados_form_btn_buscar);
        assertTrue(results instanceof FragmentResultadosResultado);
        assertEquals("CHI", results.getArguments().getString("pais"));
        assertEquals("2", results.getArguments().getString("deportes"));
        assertEquals("OPEN", results.getArguments().getString("categorias"));
        // The date argument uses dashes. The server's filter turns a stored date's slashes into
        // dashes before comparing, so this matches a result stored as 28/12/2015.
        assertEquals("28-12-2015", results.getArguments().getString("fechas"));
        ListView list = (ListView) results.getView().findViewById(R.id.resultados_resultado_list);
        waitFor(() -> count(list) == 1);
        assertEquals("Fútbol", text(row(list, 0), R.id.item_resultado_deporte));
    }

    @Test
    public void restartLoadsCountriesAndSportsOnce() {
        assertArrayEquals(new int[]{9, 5},
                countsAfterRestart("Resultados", R.id.resultados_form_spinner_pais, R.id.resultados_form_btn_deporte));
    }

    @Test
    public void searchWithoutSportsSearchesAllSports() throws IOException {
        Bundle filters = searchWithoutSports("Resultados", R.id.resultados_form_spinner_pais,
                R.id.resultados_form_btn_deporte, R.id.resultados_form_btn_buscar, 1);
        assertEquals("CHI", filters.getString("pais"));
        assertEquals("all", filters.getString("deportes"));
    }

    @Test
    public void leavingBeforeTheAnswerArrivesIsSafe() {
        MainActivity activity = launch();
        FragmentManager screens = activity.getSupportFragmentManager();
        // Medallero and then Noticias are committed at once, so Noticias is the screen that the
        // two results screens are pushed over and popped back to.
        screens.beginTransaction().replace(R.id.container, new FragmentMedallero()).commitNow();
        screens.beginTransaction().replace(R.id.container, new FragmentNoticias()).commitNow();
        showResults(activity, new FragmentResultadosResultado(), "MEX", "all", "all", "all");
        screens.executePendingTransactions();
        // Each results screen is popped before settle lets any server answer through, so the
        // answers land on a screen that is gone. The asserts then require that those answers
        // change neither the current screen nor the toast.
        screens.popBackStackImmediate();
        showResults(activity, new FragmentHorariosResultado(), "URY", "1", "all", "all");
        screens.executePendingTransactions();
        screens.popBackStackImmediate();
        settle();
        assertTrue(current(activity) instanceof FragmentNoticias);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void individualResultsListPlacesAndTeamResultsBoldScores() {
        MainActivity activity = launch();
        // Only results with sport 1, category OPEN and date 26-12-2015 come back. The row shows
        // the date with slashes and the category as Open.
        ListView atletismo = resultsFor(activity, "all", "1", "OPEN", "26-12-2015");
        assertEquals(2, count(atletismo));
        assertEquals("1. Chile\n2. Argentina\n3. Brasil", text(row(atletismo, 0), R.id.item_resultado_resultado));
        assertEquals("Open - MASCULINO - Final 100 m - 26/12/2015", text(row(atletismo, 0), R.id.item_resultado_deportetipo));

        ListView futbol = resultsFor(activity, "CHI", "2", "all", "all");
        assertEquals(1, count(futbol));
        CharSequence marcador = ((TextView) row(futbol, 0).findViewById(R.id.item_resultado_resultado)).getText();
        assertEquals("Chile 3 - Argentina 1", marcador.toString());
        Spanned spans = (Spanned) marcador;
        StyleSpan[] bold = spans.getSpans(0, marcador.length(), StyleSpan.class);
        // Only the two scores are bold, and each span starts at the space before its number, so
        // the covered texts are " 3" and " 1".
        assertEquals(2, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(" 3", marcador.subSequence(spans.getSpanStart(bold[0]), spans.getSpanEnd(bold[0])).toString());
        assertEquals(" 1", marcador.subSequence(spans.getSpanStart(bold[1]), spans.getSpanEnd(bold[1])).toString());
    }

    @Test
    public void emptyResultToastsAndGoesBack() {
        MainActivity activity = launch();
        // Mexico has no results, so the list stays empty. The screen toasts and goes back to
        // Noticias, and the returned list is not needed.
        resultsFor(activity, "MEX", "all", "all", "all");
        settle();
        assertEquals("Sin resultados", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof FragmentNoticias);
    }

    @Test
    public void medalTableHasOneRowPerCountryInServerOrder() {
        MainActivity activity = launch();
        TableLayout table = (TableLayout) openSection(activity, "Medallero").getView().findViewById(R.id.medallero_tabla);
        waitFor(() -> table.getChildCount() > 0);

        // Rows follow the server's ranking by gold, then silver, then bronze, not by total.
        // Argentina has four medals but no gold, so it comes after Israel with one. The columns
        // are the numbered name, gold, silver, bronze and total.
        String[][] expected = {
                {"1. Chile", "2", "2", "0", "4"},
                {"2. Estados Unidos", "2", "1", "0", "3"},
                {"3. Brasil", "1", "0", "1", "2"},
                {"4. Israel", "1", "0", "0", "1"},
                {"5. Argentina", "0", "3", "1", "4"},
                {"6. Italia", "0", "0", "1", "1"}};
        // Italia is expected with no flag, and a missing drawable is compared as 0.
        int[] flags = {R.drawable.flag_chi, R.drawable.flag_usa, R.drawable.flag_bra, R.drawable.flag_isr, R.drawable.flag_arg, 0};
        assertEquals(expected.length, table.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            TableRow tr = (TableRow) table.getChildAt(i);
            Drawable flag = ((ImageView) tr.getChildAt(0)).getDrawable();
            assertEquals(flags[i], flag == null ? 0 : shadowOf(flag).getCreatedFromResId());
            for (int c = 0; c < 5; c++) {
                assertEquals(expected[i][c], ((TextView) tr.getChildAt(c + 1)).getText().toString());
            }
        }
    }
}
