/*
 * Shows one news article whose id comes from the launching intent. onCreate reads the id and sets
 * up the toolbar with an Up arrow. onStart asks the server for the article; on success it loads
 * the image with Picasso and fills the title, the getFecha value as subtitle, and the text. A
 * failure shows an error dialog unless the activity is finishing, and Up returns to the parent
 * activity.
 */
package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import cl.cursor.maccabiah.models.Noticia;
import cl.cursor.maccabiah.ws.ServerApiClient;

import com.squareup.picasso.Picasso;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticiaActivity extends ActionBarActivity {
    /**
     * Stays 0 when the intent has no extras; getLong also returns 0 when the key is missing.
     */
    private long idNoticia;
    private TextView texto;
    private ImageView image;
    /**
     * Kept so the anonymous callback can reach the activity, since this inside the callback refers
     * to the callback.
     */
    private ActionBarActivity activity = this;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticia);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            idNoticia = extras.getLong("NOTICIA_ID");

        texto = (TextView) findViewById(R.id.noticia_texto);
        image = (ImageView) findViewById(R.id.noticia_image);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The id is narrowed from long to int for this call, and results arrive through the
        // callback below.
        ServerApiClient.getServerApiClient(this).getNoticia((int) idNoticia, new retrofit.Callback<Noticia>() {
            @Override
            public void failure(RetrofitError error) {
                // The user is told why the article is missing. It is fetched again on the next start.
                if (!isFinishing())
                    new AlertDialog.Builder(activity).setTitle("Error").setMessage(error.getMessage())
                            .setPositiveButton("Cerrar", null).show();
            }

            @Override
            public void success(Noticia noticia, Response response) {
                String urlImagen;
                // Relative image paths are served from the backend host
                if (noticia.getImagen().startsWith("http")) urlImagen = noticia.getImagen();
                else urlImagen = "http://news-server.example" + noticia.getImagen();
                Log.d("IMAGE", urlImagen);
                // Picasso loads the image asynchronously and sets it on the ImageView when it is
                // ready.
                Picasso.with(getApplicationContext()).load(urlImagen).into(image);

                getSupportActionBar().setTitle(noticia.titulo);
                getSupportActionBar().setSubtitle(noticia.getFecha());
                texto.setText(noticia.getTexto());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Starts the parent activity declared for this one and finishes this one.
                NavUtils.navigateUpFromSameTask(this);
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }
        return toReturn;
    }

}
