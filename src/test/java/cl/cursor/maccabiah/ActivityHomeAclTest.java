/*
 * Robolectric tests of the account screen. fill builds a fresh activity with the three fields set.
 * answer clicks a button, waits for the alert and returns "title: message". The tests cover a
 * sign-in that stores the user and finishes, a refused sign-in, registration followed by sign-in,
 * password recovery, and the empty-field guards.
 */
package cl.cursor.maccabiah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ActivityHomeAclTest extends AppTestBase {

    static ActivityHomeAcl fill(String email, String password, String codigo) {
        // setup() runs onCreate, so the fields and click listeners exist before the text is set.
        ActivityHomeAcl activity = Robolectric.buildActivity(ActivityHomeAcl.class).setup().get();
        ((EditText) activity.findViewById(R.id.acl_email)).setText(email);
        ((EditText) activity.findViewById(R.id.acl_password)).setText(password);
        ((EditText) activity.findViewById(R.id.acl_codigo)).setText(codigo);
        return activity;
    }

    static String answer(ActivityHomeAcl activity, int button) {
        activity.findViewById(button).performClick();
        // The request is asynchronous, so the alert appears only after its callback; waitFor polls
        // until one is shown.
        waitFor(() -> alertShown() != null);
        return shadowOf(alertShown()).getTitle() + ": " + shadowOf(alertShown()).getMessage();
    }

    @Test
    public void loginOverHttpsStoresUserAndReturns() throws IOException {
        // With plain http closed the sign-in still goes through: the credentials travel over https.
        closeProxy("http");
        try {
            ActivityHomeAcl activity = fill("ana@maccabiah.cl", "ana123", "");
            activity.findViewById(R.id.acl_btn_ingresar).performClick();
            // Success is observed through finish(), which the activity calls only after committing
            // the preferences, so the reads below see the stored values.
            waitFor(activity::isFinishing);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            assertTrue(prefs.getBoolean("userLogged", false));
            assertEquals(1L, prefs.getLong("userId", 0));
            assertEquals("ana@maccabiah.cl", prefs.getString("userName", ""));
        } finally {
            // In finally so it runs even when an assertion above fails.
            serverUp();
        }
    }

    @Test
    public void refusedLoginSaysSoAndStoresNothing() {
        ActivityHomeAcl activity = fill("ana@maccabiah.cl", "otra", "");
        assertEquals("Error: Email o contraseña incorrectos", answer(activity, R.id.acl_btn_ingresar));
        // A refused sign-in keeps the screen open.
        assertFalse(activity.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("userLogged", false));
    }

    @Test
    public void registrationWithCodeThenLogin() {
        ActivityHomeAcl activity = fill("nuevo@maccabiah.cl", "clave1", "MAC-101");
        assertEquals("Informacion: Usuario registrado", answer(activity, R.id.acl_btn_registrarse));
        // Signing in with the same fields right after registering shows the new account works at
        // once.
        activity.findViewById(R.id.acl_btn_ingresar).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void lostPasswordAnswersFromServer() {
        ActivityHomeAcl activity = fill("carla@maccabiah.cl", "", "");
        assertEquals("Informacion: Se enviaron las instrucciones a carla@maccabiah.cl", answer(activity, R.id.acl_btn_recuperar));
    }

    @Test
    public void emptyFieldsSendNothing() {
        // Every click below misses at least one required field. Sign-in and registration lack
        // e-mail and password, and recovery lacks the e-mail. After the e-mail is filled, sign-in
        // still lacks the password; after the code is cleared, registration lacks the code.
        ActivityHomeAcl activity = fill("", "", "MAC-102");
        activity.findViewById(R.id.acl_btn_ingresar).performClick();
        activity.findViewById(R.id.acl_btn_registrarse).performClick();
        activity.findViewById(R.id.acl_btn_recuperar).performClick();
        ((EditText) activity.findViewById(R.id.acl_email)).setText("david@maccabiah.cl");
        activity.findViewById(R.id.acl_btn_ingresar).performClick();
        ((EditText) activity.findViewById(R.id.acl_password)).setText("david123");
        ((EditText) activity.findViewById(R.id.acl_codigo)).setText("");
        activity.findViewById(R.id.acl_btn_registrarse).performClick();
        settle();
        // A null latest dialog means not even the progress dialog appeared, so no click got past
        // its guard.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
