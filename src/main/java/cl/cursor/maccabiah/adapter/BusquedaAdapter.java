/*
 * Builds the rows of a mixed search-result list from items that each report their kind: schedule,
 * result, news or, for any other kind, a header. getView inflates a fresh row from the layout of
 * the item's kind on every call, casts the item to the matching model and fills its text views;
 * the ViewHolder only groups the lookups made within that call. The list is held by reference, so
 * add and clear change the caller's list in place. The context must be an Activity, since each
 * branch casts it to get the inflater.
 */
package cl.cursor.maccabiah.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cl.cursor.maccabiah.R;
import cl.cursor.maccabiah.models.BusquedaGeneral;
import cl.cursor.maccabiah.models.FriendHeader;
import cl.cursor.maccabiah.models.HorarioEnBusqueda;
import cl.cursor.maccabiah.models.Noticia;
import cl.cursor.maccabiah.models.Resultado;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter para resultados de búsqueda en general
 */
public class BusquedaAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; getView, getItem and getCount all read it by position.
	 */
	private List<BusquedaGeneral.BusquedaInterface> values;


	public BusquedaAdapter (Context context, List<BusquedaGeneral.BusquedaInterface> values) {
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BusquedaGeneral.BusquedaInterface resultBusqueda = values.get(position);

		View v;

		if (resultBusqueda.getTipoResultadoBusqueda() == BusquedaGeneral.BusquedaTipo.HORARIO) {
			final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			v = inflater.inflate(R.layout.listitem_busqueda_horario, null);

			final ViewHolder holder = new ViewHolder();
			holder.horario_deporte = (TextView) v.findViewById(R.id.item_horario_deporte);
			holder.horario_tipo = (TextView) v.findViewById(R.id.item_horario_tipo);
			holder.horario_fechahora = (TextView) v.findViewById(R.id.item_horario_fechahora);
			holder.horario_lugar = (TextView) v.findViewById(R.id.item_horario_lugar);


			HorarioEnBusqueda horario = (HorarioEnBusqueda)resultBusqueda;

			holder.horario_deporte.setText(horario.deporteNombre);
			holder.horario_tipo.setText(horario.deporteCategoria + "/" + horario.sexo);
			holder.horario_fechahora.setText(horario.fecha + ", " + horario.horaInicio);
			holder.horario_lugar.setText(horario.lugar);

		} else if (resultBusqueda.getTipoResultadoBusqueda() == BusquedaGeneral.BusquedaTipo.RESULTADO) {
			final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			v = inflater.inflate(R.layout.listitem_resultados_resultado, null);

			final ViewHolder holder = new ViewHolder();
			holder.resultado_deporte = (TextView) v.findViewById(R.id.item_resultado_deporte);
			holder.resultado_deportetipo = (TextView) v.findViewById(R.id.item_resultado_deportetipo);
			holder.resultado_resultado = (TextView) v.findViewById(R.id.item_resultado_resultado);

			Resultado resultado = (Resultado) resultBusqueda;

			Joiner joiner = Joiner.on("\n");

			String lugar;
			SpannableStringBuilder ssb = null;

			// Individual sports list every participant as "lugar. pais" on its own line, e.g. "1.
			// Chile\n2. Israel". ssb stays null, so plain text is shown.
			if ("INDIVIDUAL".equals(resultado.deporteTipo)) {

				List<String> paises = new ArrayList<>();

				for (Resultado.Participante part : resultado.participantes)
					paises.add(part.lugar + ". " + part.pais);

				lugar = joiner.join(paises);

			} else {

				String part1 = null;
				String part2 = null;
				int boldStartPart1 = 0;
				int boldStartPart2 = 0;
				int boldEndPart1 = 0;
				int boldEndPart2 = 0;

				// Other sports show at most the first two participants, each as "pais resultado",
				// on either side of " - ". A missing side stays empty. Each bold range starts at
				// the end of the country name, so it covers the space and the score.
				if (resultado.participantes.size() > 0) {
					part1 = String.format("%s %s", resultado.participantes.get(0).pais, resultado.participantes.get(0).resultado);

					boldStartPart1 = resultado.participantes.get(0).pais.length();
					boldEndPart1 = part1.length();
				}

				if (resultado.participantes.size() > 1) {
					part2 = String.format("%s %s", resultado.participantes.get(1).pais, resultado.participantes.get(1).resultado);

					boldStartPart2 = resultado.participantes.get(1).pais.length();
					boldEndPart2 = part2.length();
				}

				if (part1 == null) {
					part1 = "";
				}

				if (part2 == null) {
					part2 = "";
				}

				lugar = String.format("%s - %s", part1, part2);

				// The 3 is the length of the " - " separator, so adding it moves the second part's
				// offsets into the joined text. Example: "Chile 3" and "Israel 1" give "Chile 3 -
				// Israel 1"; part1 is bold from 5 to 7, largoTextoPart1 is 10, and part2 is bold
				// from 16 to 18, the " 1".
				int largoTextoPart1 = part1.length() + 3;

				ssb = new SpannableStringBuilder(lugar);
				ssb.setSpan(
						new StyleSpan(Typeface.BOLD),
						boldStartPart1, // start
						boldEndPart1, // end
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(
						new StyleSpan(Typeface.BOLD),
						largoTextoPart1 + boldStartPart2, // start
						largoTextoPart1 + boldEndPart2, // end
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			holder.resultado_deporte.setText(resultado.deporteNombre);
			// Meta line: the match's category, sex, type and date, joined with " - ".
			holder.resultado_deportetipo.setText(resultado.categoriaEncuentro + " - " + resultado.sexoEncuentro + " - " + resultado.tipoEncuentro + " - " + resultado.fecha);
			// ssb is built only for non-individual sports; otherwise the plain joined string is
			// shown.
			holder.resultado_resultado.setText(ssb == null ? lugar : ssb);

		} else if (resultBusqueda.getTipoResultadoBusqueda() == BusquedaGeneral.BusquedaTipo.NOTICIA) {
			final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			v = inflater.inflate(R.layout.listitem_noticias_recientes, null);

			final ViewHolder holder = new ViewHolder();
			holder.noticia_titulo = (TextView) v.findViewById(R.id.item_noticia_titulo);
			holder.noticia_subtitulo = (TextView) v.findViewById(R.id.item_noticia_subtitulo);
			holder.noticia_fecha = (TextView) v.findViewById(R.id.item_noticia_fecha);

			Noticia noticia = (Noticia)resultBusqueda;

			holder.noticia_titulo.setText(noticia.getTitulo());
			String texto = noticia.getTexto();
			// Shows at most the first 200 characters. Math.min keeps substring in range, so a
			// shorter text is shown whole.
			holder.noticia_subtitulo.setText(texto.substring(0, Math.min(200, texto.length())));
			holder.noticia_fecha.setText(noticia.getFecha());

		} else {
			// Any other kind is cast to FriendHeader. Its row gets no click listener and cannot
			// take focus, so it acts only as a section title.
			final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			v = inflater.inflate(R.layout.listitem_amigo_header, null);
			TextView titulo = (TextView) v.findViewById(R.id.item_amigo_titulo);
			v.setOnClickListener(null);
			v.setFocusable(false);

			FriendHeader headerItem = (FriendHeader) resultBusqueda;
			titulo.setText(headerItem.titulo);
		}

		return v;

	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public BusquedaGeneral.BusquedaInterface getItem(int pos) {
		return values.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position itself is the id, so an item's id changes when items are added or removed
		// before it.
		return pos;
	}

	/**
	 * Both change the shared list in place; no change notification is sent from here.
	 */
	public void add (BusquedaGeneral.BusquedaInterface item) {
		this.values.add(item);
	}
	public void clear() {
		this.values.clear();
	}

	/**
	 * Fields for all three detail layouts; each getView branch fills only those of its own layout.
	 */
	static class ViewHolder {
		TextView noticia_titulo;
		TextView noticia_subtitulo;
		TextView noticia_fecha;

		TextView resultado_deporte;
		TextView resultado_deportetipo;
		TextView resultado_resultado;

		TextView horario_deporte;
		TextView horario_tipo;
		TextView horario_fechahora;
		TextView horario_lugar;
	}
}
