/*
 * Shows recent news items, one row per Noticia, with the title, a text preview capped at 200
 * characters and the date converted from year-month-day to day/month/year. getView reuses rows
 * through a ViewHolder stored as the view tag.
 */
package cl.cursor.maccabiah.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cl.cursor.maccabiah.R;
import cl.cursor.maccabiah.models.Noticia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticiasRecientesAdapter extends ArrayAdapter<Noticia> {

	private Context							context;
	private List<Noticia> 		values;

	public NoticiasRecientesAdapter(Context context, List<Noticia> values) {
		super(context, R.layout.listitem_noticias_recientes, values);
		this.context = context;
		this.values = values;
	}

	static class ViewHolder {
		TextView titulo;
		TextView subtitulo;
		TextView fecha;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ViewHolder holder;

		if (item == null) {
			// The context must be an Activity for this cast to succeed.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			item = inflater.inflate(R.layout.listitem_noticias_recientes, null);

			// well set up the ViewHolder
			holder = new ViewHolder();
			holder.titulo = (TextView) item.findViewById(R.id.item_noticia_titulo);
			holder.subtitulo = (TextView) item.findViewById(R.id.item_noticia_subtitulo);
			holder.fecha = (TextView) item.findViewById(R.id.item_noticia_fecha);

			// store the holder with the view.
			item.setTag(holder);
		} else {
			// we've just avoided calling findViewById() on resource every time
			// just use the viewHolder
			holder = (ViewHolder) item.getTag();
		}

		// object item based on the position
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// A date that fails to parse is logged and left null, and the row then shows an empty date
		// instead of throwing.
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
		Noticia noticia = values.get(position);
		Date fechaParsed = null;
		try {
			fechaParsed = sdf.parse(noticia.getFecha());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String fechaFormateada = "";
		if (fechaParsed != null)
			fechaFormateada = sdf2.format(fechaParsed);

		holder.titulo.setText(noticia.getTitulo());
		String text = noticia.getTexto();
		// Texts longer than 200 characters are cut to their first 200, so a 350-character text
		// shows characters 0 to 199, while shorter ones are shown whole; getTexto returning null
		// would throw here.
		holder.subtitulo.setText(text.length() > 200 ? text.substring(0, 200) : text);

		holder.fecha.setText(fechaFormateada);

		return item;
	}

}
