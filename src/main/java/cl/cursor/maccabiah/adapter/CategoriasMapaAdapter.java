/*
 * Fills a list of categories, with one title per row taken from each category's nombrecategoria. A
 * row passed in for recycling is reused through the holder kept in its tag; otherwise a new row is
 * inflated and its title view found once. The context must be an Activity for the inflater cast.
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

public class CategoriasMapaAdapter extends ArrayAdapter<Categoria> {
	private Context context;
	private List<Categoria> values;


	public CategoriasMapaAdapter(Context context, List<Categoria> values) {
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

		// Despite its name, this is the whole Categoria at this position.
		Categoria detalle = this.values.get(position);
		holder.titulo.setText(detalle.nombrecategoria);

		return vi;

	}

	static class ViewHolder {
		TextView titulo;
	}
}
