/*
 * Account screen. Each of the three buttons reads the text fields and returns early when a
 * required one is empty. Otherwise it shows the shared progress dialog and calls ServerApiClient
 * asynchronously. Every Retrofit callback dismisses that dialog first, then either shows an alert
 * or, for an accepted sign-in, writes the user to the default SharedPreferences and finishes.
 * showFailure and showAlert are the common end points of the replies, and onCreate must have run
 * before any click, since it sets the fields and the dialog.
 */
package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

import cl.cursor.maccabiah.models.LoginResponse;
import cl.cursor.maccabiah.models.RegistroResponse;
import cl.cursor.maccabiah.ws.ResponseStatus;
import cl.cursor.maccabiah.ws.ServerApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sign in, registration with a registration code, and lost password. A successful login stores
 * userLogged, userId and userName (the e-mail) in the default preferences and closes the screen.
 * A form with an empty field sends nothing.
 */
public class ActivityHomeAcl extends ActionBarActivity {
    /**
     * Looked up once in onCreate and read again on every click, so each request sends the current
     * text.
     */
    private EditText email;
    private EditText password;
    private EditText codigo;
    /**
     * One dialog shared by the three requests; every success and failure path dismisses it before
     * showing a result.
     */
    private ProgressDialog pgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_acl);

        email = (EditText) findViewById(R.id.acl_email);
        password = (EditText) findViewById(R.id.acl_password);
        codigo = (EditText) findViewById(R.id.acl_codigo);

        // Indeterminate because the requests report only completion, not progress.
        pgDialog = new ProgressDialog(this);
        pgDialog.setIndeterminate(true);
        pgDialog.setMessage("Cargando");

        findViewById(R.id.acl_btn_ingresar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks length only, so a field holding just spaces counts as filled and is sent.
                if (email.getText().length() == 0 || password.getText().length() == 0)
                    return;
                pgDialog.show();
                // Captured before the call so the stored userName is the address that was sent,
                // even if the field is edited while the request runs.
                final String emailLogin = email.getText().toString();
                ServerApiClient.getServerApiClient(ActivityHomeAcl.this).loginUsuario(emailLogin,
                        password.getText().toString(), new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse data, Response response) {
                        pgDialog.dismiss();
                        // A reply with logged false is a refused sign-in rather than a transport
                        // failure. It gets its own message and stores nothing.
                        if (!data.logged) {
                            showAlert("Error", "Email o contraseña incorrectos");
                            return;
                        }
                        // commit writes synchronously before finish, so whichever screen resumes
                        // next reads the new values. For example, the drawer's fillRows reads
                        // userLogged and userName on resume.
                        PreferenceManager.getDefaultSharedPreferences(ActivityHomeAcl.this).edit()
                                .putBoolean("userLogged", true)
                                .putLong("userId", data.user.id)
                                .putString("userName", emailLogin)
                                .commit();
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showFailure(error);
                    }
                });
            }
        });

        findViewById(R.id.acl_btn_registrarse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration needs all three fields non-empty.
                if (email.getText().length() == 0 || password.getText().length() == 0
                        || codigo.getText().length() == 0)
                    return;
                pgDialog.show();
                ServerApiClient.getServerApiClient(ActivityHomeAcl.this).registroUsuario(email.getText().toString(),
                        password.getText().toString(), codigo.getText().toString(), new Callback<RegistroResponse>() {
                    @Override
                    public void success(RegistroResponse data, Response response) {
                        pgDialog.dismiss();
                        // The server's message is shown either way; only the title depends on
                        // registered. The screen stays open, so the same fields can be used to
                        // sign in next.
                        showAlert(data.registered ? "Informacion" : "Error", data.msg);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showFailure(error);
                    }
                });
            }
        });

        findViewById(R.id.acl_btn_recuperar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovery needs only the e-mail; password and code are ignored.
                if (email.getText().length() == 0)
                    return;
                pgDialog.show();
                ServerApiClient.getServerApiClient(ActivityHomeAcl.this).lostPassword(email.getText().toString(),
                        new Callback<ResponseStatus>() {
                    @Override
                    public void success(ResponseStatus data, Response response) {
                        pgDialog.dismiss();
                        showAlert(data.status ? "Informacion" : "Error", data.msg);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showFailure(error);
                    }
                });
            }
        });
    }

    /**
     * Shared by all three failure callbacks. Network and HTTP errors end here, with Retrofit's
     * message as the alert text.
     */
    private void showFailure(RetrofitError error) {
        pgDialog.dismiss();
        showAlert("Error", error.getMessage());
    }

    /**
     * An alert whose single button only dismisses it; used for both error and information titles.
     */
    private void showAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
