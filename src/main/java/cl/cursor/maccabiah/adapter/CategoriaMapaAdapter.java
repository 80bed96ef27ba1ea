/*
 * Fills a list of category details, with one title per row taken from each detail's nombredetalle.
 * getView reuses the recycled row when the list passes one in and reads the title view from the
 * holder in its tag. Only when no row is given does it inflate one, find the title once and store
 * the holder. The context must be an Activity, since the inflater is taken from it.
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
import cl.cursor.maccabiah.models.Categoria;

import java.util.List;

public class CategoriaMapaAdapter extends ArrayAdapter<Categoria.Detalle> {
	private Context context;
	private List<Categoria.Detalle> values;


	public CategoriaMapaAdapter(Context context, List<Categoria.Detalle> values) {
		super(context, R.layout.listitem_noticias_recientes, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		View vi = convertView;
		if (vi == null) {
			final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			vi = inflater.inflate(R.layout.listitem_categoria_mapa, null);

			holder = new ViewHolder();
			holder.titulo = (TextView) vi.findViewById(R.id.item_title);

			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Read from the same list that was handed to the base adapter in the constructor.
		Categoria.Detalle detalle = this.values.get(position);
		holder.titulo.setText(detalle.nombredetalle);

		return vi;

	}

	static class ViewHolder {
		TextView titulo;
	}
}
