/*
 * Renders each match result as a row with the sport, a line of category, sex, match type and date,
 * and a result text. For INDIVIDUAL sports the result lists every participant as place and
 * country, one per line. Otherwise it shows the first two participants as country and score joined
 * by a dash, with each score made bold through spans on a SpannableStringBuilder.
 */
package cl.cursor.maccabiah.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cl.cursor.maccabiah.R;
import cl.cursor.maccabiah.models.Resultado;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

public class ResultadosAdapter extends ArrayAdapter<Resultado> {

	private Context							context;
	private List<Resultado> 		values;

	public ResultadosAdapter(Context context, List<Resultado> values) {
		super(context, R.layout.listitem_puntajes_form_ultimos, values);
		this.context = context;
		this.values = values;
	}

	static class ViewHolder {
		TextView deporte;
		TextView deportetipo;
		TextView resultado;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ViewHolder holder;

		if (item == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			item = inflater.inflate(R.layout.listitem_resultados_resultado, null);

			// well set up the ViewHolder
			holder = new ViewHolder();
			holder.deporte = (TextView) item.findViewById(R.id.item_resultado_deporte);
			holder.deportetipo = (TextView) item.findViewById(R.id.item_resultado_deportetipo);
			holder.resultado = (TextView) item.findViewById(R.id.item_resultado_resultado);

			// store the holder with the view.
			item.setTag(holder);
		} else {
			// we've just avoided calling findViewById() on resource every time
			// just use the viewHolder
			holder = (ViewHolder) item.getTag();
		}

		// object item based on the position
		Resultado value = values.get(position);
		String part1 = null, part2 = null;
		// Bold ranges are offsets within each part alone; the second part's offsets are shifted
		// later by the length of part1 plus the three-character separator.
		int boldStartPart1 = 0, boldStartPart2 = 0, boldEndPart1 = 0, boldEndPart2 = 0;
		CharSequence sequence = null;
		Joiner joiner = Joiner.on("\n");

		String texto = null;
		// deporteTipo decides the layout: only the exact string INDIVIDUAL gets the ranked list,
		// and any other value, null included, gets the two-sided score.
		if ("INDIVIDUAL".equals(value.deporteTipo)) {
			List<String> paises = new ArrayList<String>();
			for (Resultado.Participante part : value.participantes) {
				paises.add(part.lugar+". "+part.pais);
			}
			texto = joiner.join(paises);
			Log.d("ADAPTER", texto);

		} else {
			if (value.participantes.size() > 0) {
				part1 = String.format("%s %s", value.participantes.get(0).pais, value.participantes.get(0).resultado);
				// The bold range starts right after the country name, so it covers the space and
				// the result; for example, CHI 3 bolds characters 3 to 5.
				boldStartPart1 = value.participantes.get(0).pais.length();
				boldEndPart1 = part1.length();
			}
			if (value.participantes.size() > 1) {
				part2 = String.format("%s %s", value.participantes.get(1).pais, value.participantes.get(1).resultado);
				boldStartPart2 = value.participantes.get(1).pais.length();
				boldEndPart2 = part2.length();
			}
			if (part1 == null) part1 = "";
			if (part2 == null) part2 = "";
			// Missing sides become empty strings. With only one participant, texto ends in the
			// dash and the second span has zero length at the end of the text.
			texto = String.format("%s - %s", part1, part2);

			// offset of part2 within texto (part1 plus " - ")
			int largoTextoPart1 = part1.length() + 3;

			Log.d("SPANNABLE", "BS1:"+boldStartPart1+" BE1:"+boldEndPart1+" BS2:"+boldStartPart2+" BE2:"+boldEndPart2+" largoPar1:"+largoTextoPart1);

			SpannableStringBuilder sb = new SpannableStringBuilder(texto);
			sequence = sb;
			StyleSpan bold_1 = new StyleSpan(Typeface.BOLD);
			sb.setSpan(bold_1, boldStartPart1, boldEndPart1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			StyleSpan bold_2 = new StyleSpan(Typeface.BOLD);
			// Tracing CHI 3 and ARG 1: texto is CHI 3 - ARG 1 and largoTextoPart1 is 8, so the
			// second span runs from 3+8=11 to 5+8=13, bolding the score 1 with its leading space.
			sb.setSpan(bold_2, boldStartPart2+largoTextoPart1, boldEndPart2+largoTextoPart1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}


		holder.deporte.setText(value.deporteNombre);
		holder.deportetipo.setText(value.categoriaEncuentro+" - "+value.sexoEncuentro+" - "+value.tipoEncuentro+" - "+value.fecha);
		// sequence is set only in the team branch, so individual results fall back to the plain
		// joined string.
		holder.resultado.setText(sequence != null ? sequence : texto);

		return item;
	}

}
