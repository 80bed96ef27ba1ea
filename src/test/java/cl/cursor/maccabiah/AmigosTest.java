/*
 * Tests of the Amigos section in MainActivity, each run after login(id, email) sets the signed-in
 * user. rows reads each row's header or e-mail, friends opens the section and waits for it to
 * fill, and answer checks one choice on the first pending request. The tests cover sending a
 * request by e-mail, answers moving rows between the pending, sent and friends sections, a failed
 * answer re-enabling its row, and recycled rows answering the request they currently show.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AmigosTest extends AppTestBase {

    /** The rows' texts: section titles and e-mails. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            // Section header rows carry item_amigo_titulo, while request and friend rows carry
            // only item_amigo_email; this check picks which text to read.
            texts.add(text(row, row.findViewById(R.id.item_amigo_titulo) != null ? R.id.item_amigo_titulo : R.id.item_amigo_email));
        }
        return texts;
    }

    static ListView friends(MainActivity activity) {
        ListView list = (ListView) openSection(activity, "Amigos").getView().findViewById(R.id.amigos_friendlist);
        // The list fills after an HTTP reply, so an empty list means it has not loaded yet.
        waitFor(() -> count(list) > 0);
        return list;
    }

    @Test
    public void sectionsAndRequestByEmail() {
        login(2, "benjamin@maccabiah.cl");
        MainActivity activity = launch();
        ListView list = friends(activity);
        assertEquals(List.of("Solicitudes Pendientes", "david@maccabiah.cl", "Amigos", "ana@maccabiah.cl"), rows(list));

        View screen = current(activity).getView();
        screen.findViewById(R.id.btn_solicitar_amistad).performClick();
        // With the e-mail field empty the click sends nothing, so no alert follows.
        settle();
        assertNull(alertShown());

        ((EditText) screen.findViewById(R.id.amigo_email)).setText("carla@maccabiah.cl");
        screen.findViewById(R.id.btn_solicitar_amistad).performClick();
        waitFor(() -> alertShown() != null);
        assertEquals("Informacion", shadowOf(alertShown()).getTitle());
        assertEquals("Solicitud enviada a carla@maccabiah.cl", shadowOf(alertShown()).getMessage().toString());

        // Reopening the section reloads it. The new request now has its own sent section between
        // pending and friends.
        assertEquals(List.of("Solicitudes Pendientes", "david@maccabiah.cl", "Solicitudes Enviadas", "carla@maccabiah.cl",
                "Amigos", "ana@maccabiah.cl"), rows(friends(activity)));
    }

    /** Answers the pending request in the row and returns the list shown afterwards. */
    static List<String> answer(MainActivity activity, int radioId) {
        ListView list = friends(activity);
        // Position 0 is the pending-requests header, so position 1 is the first request.
        View request = row(list, 1);
        RadioButton choice = (RadioButton) request.findViewById(radioId);
        choice.setChecked(true);
        // Both options are disabled as soon as one is checked, which blocks a second answer while
        // the request runs.
        assertFalse(((RadioButton) request.findViewById(R.id.item_amigo_aceptar)).isEnabled());
        assertFalse(((RadioButton) request.findViewById(R.id.item_amigo_rechazar)).isEnabled());
        settle();
        return rows(friends(activity));
    }

    @Test
    public void acceptingMakesFriends() {
        login(1, "ana@maccabiah.cl");
        // This user has one pending request. After accepting it the pending section is gone and
        // the friends section gains the sender.
        assertEquals(List.of("Amigos", "benjamin@maccabiah.cl", "carla@maccabiah.cl"), answer(launch(), R.id.item_amigo_aceptar));
    }

    @Test
    public void rejectingDropsRequest() {
        login(3, "carla@maccabiah.cl");
        List<String> after = answer(launch(), R.id.item_amigo_rechazar);
        assertFalse(after.contains("david@maccabiah.cl"));
    }

    /** Scrolls the list, made one row high, to this row and returns the view that shows it. */
    static View scrollTo(ListView list, int position) {
        list.setSelection(position);
        // setSelection takes effect on layout, hence the looper idling before the child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A single child confirms the list shows exactly one row, so getChildAt(0) is the row at
        // that position.
        assertEquals(1, list.getChildCount());
        return list.getChildAt(0);
    }

    static int checked(View request) {
        return ((RadioGroup) request.findViewById(R.id.item_amigo_group_options)).getCheckedRadioButtonId();
    }

    @Test
    public void aFailedAnswerCanBeRetriedAndReusedRowsAnswerTheirOwnRequest() throws IOException {
        login(5, "elena@maccabiah.cl");
        MainActivity activity = launch();
        ListView list = friends(activity);
        assertEquals(List.of("Solicitudes Pendientes", "david@maccabiah.cl", "carla@maccabiah.cl", "felipe@maccabiah.cl"), rows(list));
        // The rows are shown anew in a list one row high, so each scroll hands on the row left.
        list.getLayoutParams().height = 2;
        // Setting the same adapter again makes the list lay out anew at its new height.
        list.setAdapter(list.getAdapter());
        // Scrolling to 0 and then 1 puts the first request into the single visible row.
        scrollTo(list, 0);
        View david = scrollTo(list, 1);

        // With the server down, the rejection below fails.
        serverDown();
        try {
            ((RadioButton) david.findViewById(R.id.item_amigo_rechazar)).setChecked(true);
            assertFalse(david.findViewById(R.id.item_amigo_rechazar).isEnabled());
            waitFor(() -> alertShown() != null);
            assertEquals("Error", shadowOf(alertShown()).getTitle());
            assertTrue(david.findViewById(R.id.item_amigo_rechazar).isEnabled());
            // The failure re-enables the row and clears it; -1 is RadioGroup's value for none
            // checked, so the request can be answered again.
            assertEquals(-1, checked(david));
            settle();
            // Exactly one non-progress dialog shows the error alert appeared once, not once per
            // callback.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count());
        } finally {
            serverUp();
        }

        scrollTo(list, 3);
        View carla = scrollTo(list, 2);
        // assertSame proves the view was recycled, so its listener must act on the request it
        // shows now, not the one it showed before.
        assertSame(david, carla);
        assertEquals("carla@maccabiah.cl", text(carla, R.id.item_amigo_email));
        ((RadioButton) carla.findViewById(R.id.item_amigo_aceptar)).setChecked(true);
        scrollTo(list, 3);
        // Returning to the first request with the same view must show that request's own state,
        // enabled and unchecked, even though the view last carried an acceptance.
        View davidAgain = scrollTo(list, 1);
        assertSame(carla, davidAgain);
        assertEquals("david@maccabiah.cl", text(davidAgain, R.id.item_amigo_email));
        assertTrue(davidAgain.findViewById(R.id.item_amigo_aceptar).isEnabled());
        assertEquals(-1, checked(davidAgain));
        settle();
        // Only the second request was answered: it moved to friends while the first and third stay
        // pending.
        assertEquals(List.of("Solicitudes Pendientes", "david@maccabiah.cl", "felipe@maccabiah.cl", "Amigos", "carla@maccabiah.cl"),
                rows(friends(activity)));
    }
}
