/*
 * Lists the schedule of each category as a row with a title, a men/women spinner and a table of
 * events, built in getView. Picking a spinner entry clears the table below its header row and
 * calls addRow once per event of the chosen list, after copying the category's sport name into
 * each event. Each row added by addRow opens a detail dialog when tapped and holds a button that
 * sends a calendar insert intent for that event. Both listeners read the same ItemEvento captured
 * when the row is built.
 */
package cl.cursor.maccabiah.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cl.cursor.maccabiah.R;
import cl.cursor.maccabiah.models.BusquedaHorario;

import com.google.common.base.Joiner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HorariosResultadosAdapter extends ArrayAdapter<BusquedaHorario.ItemCategoria> {

	private final String	TAG	= HorariosResultadosAdapter.class.getName();
	private Context							context;
	private List<BusquedaHorario.ItemCategoria> 		values;
	private String							deporteTipo;

	/**
	 * The context is kept for inflating rows and starting activities, so it must be an Activity:
	 * getView casts it and would throw ClassCastException otherwise.
	 */
	public HorariosResultadosAdapter(Context context, List<BusquedaHorario.ItemCategoria> values) {
		super(context, R.layout.listitem_horarios_resultado_categoria, values);
		this.context = context;
		this.values = values;
	}

	public void setDeporteTipo (String deporteTipo) {
		this.deporteTipo = deporteTipo;
	}

	/**
	 * Caches the views found in a freshly inflated row so that recycled rows, passed back as
	 * convertView, skip the findViewById lookups; it is stored as the row's tag.
	 */
	static class ViewHolder {
		TextView 	categoria;
		TextView	fecha;
		Spinner		spinner;
		TableLayout table;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ViewHolder holder;
		if (item == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			item = inflater.inflate(R.layout.listitem_horarios_resultado_categoria, null);

			// well set up the ViewHolder
			holder = new ViewHolder();
			holder.categoria = (TextView) item.findViewById(R.id.item_horario_resultado_categoria);
			holder.spinner = (Spinner) item.findViewById(R.id.item_horario_resultado_spinner);
			holder.table = (TableLayout) item.findViewById(R.id.item_horario_resultado_table);

			// store the holder with the view.
			item.setTag(holder);
		} else {
			// we've just avoided calling findViewById() on resource every time
			// just use the viewHolder
			holder = (ViewHolder) item.getTag();
		}

		// object item based on the position
		final BusquedaHorario.ItemCategoria horario = values.get(position);

		holder.categoria.setText(context.getString(R.string.format_categoria, horario.categoria));

		final ViewHolder holderF = holder;
		// A new two-entry adapter and listener are set on every call, recycled rows included, so a
		// reused spinner is rebound to this position's category; position 0 maps to the men's
		// events and 1 to the women's in the listener below.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item,
				new String[]{"Hombres","Mujeres"});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		holder.spinner.setAdapter(adapter);
		holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// keep the header row, drop the previous event rows
				int hijos = holderF.table.getChildCount();
				// Index 0 is the header row from the layout, so removing the count minus one
				// starting at index 1 leaves only it; for example, 1 header plus 4 events gives
				// removeViews(1, 4).
				holderF.table.removeViews(1, hijos - 1);

				if (position == 0) {
					for (BusquedaHorario.ItemEvento ev : horario.eventos_hombre) {
						// The sport name lives on the category, so it is copied onto each event
						// before addRow, whose calendar button puts it in the event title.
						ev.deporteNombre = horario.deporteNombre;
						addRow(context, holderF.table, ev);
					}
				} else {
					for (BusquedaHorario.ItemEvento ev : horario.eventos_mujer) {
						ev.deporteNombre = horario.deporteNombre;
						addRow(context, holderF.table, ev);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}
		});

		return item;
	}

	/**
	 * Builds one table row of three cells from the event (date and start time, participants, a
	 * scheduling button), appends it to tl and attaches both click listeners.
	 */
	private void addRow (Context ctx, TableLayout tl, final BusquedaHorario.ItemEvento ev) {
		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT, 1f);
		TableRow.LayoutParams lpHorario = new TableRow.LayoutParams(45,
				TableRow.LayoutParams.WRAP_CONTENT, 1f);

		// Margins, padding and button height are given in dp and converted to pixels with the
		// display metrics, so they scale with screen density; for example, 5 dp at a density of
		// 2.0 becomes 10 px.
		lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ctx.getResources().getDisplayMetrics());
		lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ctx.getResources().getDisplayMetrics());

		lpHorario.topMargin = lp.topMargin;
		lpHorario.bottomMargin = lp.bottomMargin;

		int dp3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, ctx.getResources().getDisplayMetrics());
		float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, ctx.getResources().getDisplayMetrics());
		float fontSize_agendar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, ctx.getResources().getDisplayMetrics());

		// skipNulls drops null participants instead of throwing, so a list holding a null still
		// joins to one name per line.
		Joiner joiner = Joiner.on("\n").skipNulls();
		TextView txtHorario = new TextView(ctx);
		txtHorario.setLayoutParams(lp);
		txtHorario.setPadding(dp3, dp3, dp3, dp3);
		txtHorario.setGravity(Gravity.CENTER);
		txtHorario.setTextSize(fontSize);
		txtHorario.setLines(2);
		txtHorario.setMaxLines(2);
		// substring(0,5) keeps the hours and minutes of a time such as 18:30:00 and needs
		// horaInicio to have at least five characters, or it throws
		// StringIndexOutOfBoundsException.
		txtHorario.setText(ev.fecha+"\n"+ev.horaInicio.substring(0,5));

		TextView txtEquipos = new TextView(ctx);
		txtEquipos.setLayoutParams(lp);
		txtEquipos.setPadding(dp3, dp3, dp3, dp3);
		txtEquipos.setGravity(Gravity.CENTER);
		txtEquipos.setTextSize(fontSize);
		txtEquipos.setLines(2);
		txtEquipos.setMaxLines(3);
		txtEquipos.setText(joiner.join(ev.participantes));

		Button btnAgendar = new Button(ctx);
		TableRow.LayoutParams lpBtn = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, ctx.getResources().getDisplayMetrics()));
		lpBtn.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ctx.getResources().getDisplayMetrics());
		lpBtn.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ctx.getResources().getDisplayMetrics());

		btnAgendar.setLayoutParams(lpBtn);
		btnAgendar.setPadding(dp3, dp3, dp3, dp3);
		btnAgendar.setGravity(Gravity.CENTER);
		btnAgendar.setTextSize(fontSize_agendar);
		btnAgendar.setText("Agendar");

		TableRow tr = new TableRow(ctx);
		tr.addView(txtHorario);
		tr.addView(txtEquipos);
		tr.addView(btnAgendar);
		tl.addView(tr);

		// The whole row opens the detail dialog, while the button handles its own clicks through
		// its separate listener.
		tr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Joiner joiner = Joiner.on("<br/>\n").skipNulls();
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
				alertBuilder.setTitle("Evento");

				// Html.fromHtml renders the bold labels and br tags, so the place and participant
				// names are inserted as HTML text into the message.
				alertBuilder.setMessage(Html.fromHtml("<b>Fecha:</b> "+ev.fecha+" "+ev.horaInicio.substring(0,5)+"<br/>\n"+
						"<b>Lugar:</b> "+ev.lugar+"<br/>\n"+
						"<b>Participantes:</b><br/>\n"+
						joiner.join(ev.participantes)
				));

				alertBuilder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				alertBuilder.create().show();
			}
		});

		btnAgendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dates are expected as day/month/year with a 24-hour clock. If either parse
				// fails, the stack trace is printed and that date keeps the current time it was
				// initialized with, so the intent is still sent.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				Date dInicio = new Date();
				Date dFin = new Date();


				try {
					dInicio = sdf.parse(ev.fecha + " " + ev.horaInicio.substring(0, 5));
					dFin = sdf.parse(ev.fecha + " " + ev.horaTermino.substring(0, 5));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Joiner joiner = Joiner.on("\n").skipNulls();
				// The insert intent carries begin and end in epoch milliseconds and a title built
				// from the sport name copied in getView. It also carries the participants one per
				// line and the venue, and marks the event busy and private.
				Intent intent = new Intent(Intent.ACTION_INSERT)
						.setType("vnd.android.cursor.item/event")
						.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dInicio.getTime())
						.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dFin.getTime())
						.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
						.putExtra(CalendarContract.Events.TITLE, "Maccabiah: "+ev.deporteNombre)
						.putExtra(CalendarContract.Events.DESCRIPTION, "Participantes:\n" + joiner.join(ev.participantes))
						.putExtra(CalendarContract.Events.EVENT_LOCATION, ev.lugar)
						.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
						.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);

				// From ICE_CREAM_SANDWICH on, the intent targets the CalendarContract events URI;
				// older versions keep only the event item MIME type.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					intent.setData(CalendarContract.Events.CONTENT_URI);
				} else {
					intent.setType("vnd.android.cursor.item/event");
				}
				// Started from the adapter's context, which getView already requires to be an
				// Activity.
				context.startActivity(intent);
			}
		});
	}
}
