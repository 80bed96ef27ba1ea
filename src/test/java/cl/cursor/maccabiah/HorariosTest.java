/*
 * Tests the Horarios flow. FragmentHorariosForm fills four spinners from the server and, on
 * Buscar, replaces itself with FragmentHorariosResultado carrying four string filters. The results
 * screen fetches schedules for those filters and fills a sport spinner, a per-category list and
 * per-sex event tables. resultsFor skips the form by calling showResults directly, and choose
 * calls the selection listener itself so the screen reacts before the next assertion. Other tests
 * cover a restart, a failing sports request, a tap before countries load and an empty answer.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HorariosTest extends AppTestBase {

    /** Shows FragmentHorariosResultado as the form would, with these filters. */
    static Fragment resultsFor(MainActivity activity, String pais, String deportes, String categorias, String fechas) {
        // showResults puts the results on the back stack under "form", which is what lets an empty
        // answer pop back to the screen shown before.
        Fragment results = showResults(activity, new FragmentHorariosResultado(), pais, deportes, categorias, fechas);
        // Either outcome ends the wait: a toast for an empty answer, or at least one sport in the
        // results spinner. The null check keeps the spinner from being read before the view
        // exists.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                || (results.getView() != null && ((Spinner) results.getView().findViewById(R.id.horarios_resultado_spinner_deporte)).getCount() > 0));
        return results;
    }

    static void choose(Spinner spinner, int position) {
        // The listener is invoked directly with position as both position and id, so the rows that
        // depend on the spinner are rebuilt synchronously.
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void formSendsChosenFiltersToResults() {
        MainActivity activity = launch();
        openSection(activity, "Horarios");
        int[] spinners = {R.id.horarios_form_spinner_pais, R.id.horarios_form_btn_deporte,
                R.id.horarios_form_btn_categoria, R.id.horarios_form_btn_fecha};
        Bundle todos = search(activity, spinners, new int[]{0, 0, 0, 0}, R.id.horarios_form_btn_buscar).getArguments();
        assertEquals("all", todos.getString("pais"));
        assertEquals("all", todos.getString("deportes"));
        assertEquals("all", todos.getString("categorias"));
        assertEquals("all", todos.getString("fechas"));

        // Popping rebuilds the form's view, so its spinners are looked up again and waited on
        // until the server's lists arrive.
        activity.getSupportFragmentManager().popBackStackImmediate();
        View root = current(activity).getView();
        Spinner paises = (Spinner) root.findViewById(R.id.horarios_form_spinner_pais);
        Spinner deportes = (Spinner) root.findViewById(R.id.horarios_form_btn_deporte);
        waitFor(() -> paises.getCount() > 1 && deportes.getCount() > 1);
        assertEquals("Todos", paises.getItemAtPosition(0));
        assertEquals("Israel", paises.getItemAtPosition(5));
        assertEquals("Todos", deportes.getItemAtPosition(0));
        assertEquals("Atletismo", deportes.getItemAtPosition(1));
        assertEquals("Todos", ((Spinner) root.findViewById(R.id.horarios_form_btn_categoria)).getItemAtPosition(0));
        assertEquals("Todos", ((Spinner) root.findViewById(R.id.horarios_form_btn_fecha)).getItemAtPosition(0));

        // Israel, Atletismo, the third category and the third date: the form sends the country
        // code ISR, sport id 1, category YOUTH and the date as dd-MM-yyyy.
        Fragment results = search(activity, spinners, new int[]{5, 1, 2, 2}, R.id.horarios_form_btn_buscar);
        assertTrue(results instanceof FragmentHorariosResultado);
        Bundle args = results.getArguments();
        assertEquals("ISR", args.getString("pais"));
        assertEquals("1", args.getString("deportes"));
        assertEquals("YOUTH", args.getString("categorias"));
        assertEquals("27-12-2015", args.getString("fechas"));
        Spinner found = (Spinner) results.getView().findViewById(R.id.horarios_resultado_spinner_deporte);
        // The results spinner lists only the sports found in the answer, so a single-sport filter
        // leaves exactly one entry.
        waitFor(() -> found.getCount() == 1);
        assertEquals("Atletismo", found.getItemAtPosition(0));
    }

    @Test
    public void restartLoadsCountriesAndSportsOnce() {
        assertArrayEquals(new int[]{9, 5},
                countsAfterRestart("Horarios", R.id.horarios_form_spinner_pais, R.id.horarios_form_btn_deporte));
    }

    @Test
    public void searchWithoutSportsSearchesAllSports() throws IOException {
        // Position 5 is Israel; with the sports list left empty, the form still searches and sends
        // "all" for sports.
        Bundle filters = searchWithoutSports("Horarios", R.id.horarios_form_spinner_pais,
                R.id.horarios_form_btn_deporte, R.id.horarios_form_btn_buscar, 5);
        assertEquals("ISR", filters.getString("pais"));
        assertEquals("all", filters.getString("deportes"));
    }

    @Test
    public void searchBeforeCountriesArriveShowsAlert() {
        MainActivity activity = launch();
        // The form is added with commitNow and tapped at once, before its country request can
        // answer, so no country is selected yet.
        FragmentHorariosForm form = new FragmentHorariosForm();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, form).commitNow();
        form.getView().findViewById(R.id.horarios_form_btn_buscar).performClick();
        assertEquals("Debe seleccionar al menos el pais para buscar horarios disponibles",
                shadowOf(alertShown()).getMessage().toString());
        // The alert keeps the form on screen instead of opening results.
        assertTrue(current(activity) instanceof FragmentHorariosForm);
    }

    @Test
    public void resultsListCategoriesAndEventsWithDetailsAndCalendar() throws Exception {
        MainActivity activity = launch();
        // With every filter "all", the answer holds four sports, Fútbol at position 1.
        Fragment results = resultsFor(activity, "all", "all", "all", "all");
        Spinner sports = (Spinner) results.getView().findViewById(R.id.horarios_resultado_spinner_deporte);
        assertEquals(4, sports.getCount());
        assertEquals("Fútbol", sports.getItemAtPosition(1));

        choose(sports, 1);
        ListView categorias = (ListView) results.getView().findViewById(R.id.horarios_resultado_list);
        // Fútbol has two categories, and each row holds its own sex spinner and event table.
        assertEquals(2, count(categorias));
        View open = row(categorias, 0);
        assertEquals("Categoría Open", text(open, R.id.item_horario_resultado_categoria));

        Spinner sexo = (Spinner) open.findViewById(R.id.item_horario_resultado_spinner);
        TableLayout table = (TableLayout) open.findViewById(R.id.item_horario_resultado_table);
        // Choosing sex 1 rebuilds the table, which then has two rows; the event is read from the
        // second.
        choose(sexo, 1);
        assertEquals(2, table.getChildCount());
        TableRow evento = (TableRow) table.getChildAt(1);
        // Cell 0 holds the date and time and cell 1 both teams, each pair split over two lines.
        assertEquals("29/12/2015\n18:00", ((android.widget.TextView) evento.getChildAt(0)).getText().toString());
        assertEquals("Brasil\nEstados Unidos", ((android.widget.TextView) evento.getChildAt(1)).getText().toString());
        // Switching back to sex 0 rebuilds the table with that sex's match, Chile against
        // Argentina, rather than keeping the earlier rows.
        choose(sexo, 0);
        assertEquals(2, table.getChildCount());
        evento = (TableRow) table.getChildAt(1);
        assertEquals("Chile\nArgentina", ((android.widget.TextView) evento.getChildAt(1)).getText().toString());

        evento.performClick();
        assertEquals("Evento", shadowOf(alertShown()).getTitle());
        assertTrue(shadowOf(alertShown()).getMessage().toString().contains("Lugar: Estadio Santa Laura"));

        // Cell 2 is the calendar button. The insert intent's begin time is the match start and its
        // end time 1 h 45 min later (16:00 to 17:45), both parsed in the default time zone as the
        // app's times are.
        evento.getChildAt(2).performClick();
        Intent agendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, agendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, agendar.getData());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        assertEquals(sdf.parse("28/12/2015 16:00").getTime(), agendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(sdf.parse("28/12/2015 17:45").getTime(), agendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Maccabiah: Fútbol", agendar.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void categoryDashIsSentAsUnderscore() {
        MainActivity activity = launch();
        // With category SUB-16 passed as given, the answer holds one sport, Fútbol.
        Fragment results = resultsFor(activity, "all", "all", "SUB-16", "all");
        Spinner sports = (Spinner) results.getView().findViewById(R.id.horarios_resultado_spinner_deporte);
        assertEquals(1, sports.getCount());
        assertEquals("Fútbol", sports.getItemAtPosition(0));
    }

    @Test
    public void emptyResultToastsAndGoesBack() {
        MainActivity activity = launch();
        // Uruguay with sport 1 has no match, so the screen toasts "Sin resultados" and pops back
        // past the "form" entry to the news screen that launch showed; settle lets the pop finish.
        resultsFor(activity, "URY", "1", "all", "all");
        settle();
        assertEquals("Sin resultados", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof FragmentNoticias);
    }
}
