/*
 * Shows one list of friend items of four kinds: pending requests, friends, sent requests and
 * headers. getViewTypeCount and getItemViewType give each kind its own recycling pool, so a
 * recycled row passed to getView always has its kind's layout, and its tag holds the matching
 * holder. Pending rows carry accept and reject buttons, and the choice is sent to the server
 * through ServerApiClient. The buttons are locked while the call runs and unlocked if it fails.
 * Friends and sent requests share one layout that shows the email, and any other kind is a header
 * row.
 */
package cl.cursor.maccabiah.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cl.cursor.maccabiah.R;
import cl.cursor.maccabiah.SegmentedGroup;
import cl.cursor.maccabiah.models.FriendHeader;
import cl.cursor.maccabiah.models.FriendInfo;
import cl.cursor.maccabiah.models.FriendInterface;
import cl.cursor.maccabiah.models.FriendsRequests;
import cl.cursor.maccabiah.ws.ResponseStatus;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendRequestsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; add appends to the caller's list.
	 */
	private List<FriendInterface> values;

	public FriendRequestsAdapter (Context context, List<FriendInterface> values) {
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		FriendsRequests.RequestPendiente pfr;
		FriendInfo pfri;
		FriendsRequests.RequestEnviadas pfre;

		View vi = convertView;

		FriendInterface item = values.get(position);

		if (item.getType() == FriendInterface.ItemType.PENDING) {

			if (vi == null) {
				final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
				vi = inflater.inflate(R.layout.listitem_amigo_request, null);

				holder = new ViewHolder();
				holder.email = (TextView) vi.findViewById(R.id.item_amigo_email);
				holder.opciones = (SegmentedGroup) vi.findViewById(R.id.item_amigo_group_options);

				vi.setTag(holder);

			} else {
				holder = (ViewHolder) vi.getTag();
			}

			// Looked up on each bind rather than kept in the holder. The listener captures these
			// buttons, so they must belong to the row being bound.
			final RadioButton rbAceptar = (RadioButton) vi.findViewById(R.id.item_amigo_aceptar);
			final RadioButton rbRechazar = (RadioButton) vi.findViewById(R.id.item_amigo_rechazar);

			pfr = (FriendsRequests.RequestPendiente) item;
			holder.email.setText(pfr.email);

			if (holder.opciones == null)
				Log.d("REQ", "opciones es null");

			/*
			Listener que envía la respuesta de la solicitud
			 */
			final FriendsRequests.RequestPendiente pfr_post = pfr;

			// A reused row may still show the answer given to another request: it is cleared first,
			// which the listener below takes as no answer, then enabled again.
			holder.opciones.clearCheck();
			rbAceptar.setEnabled(true);
			rbRechazar.setEnabled(true);
			holder.opciones.setEnabled(true);

			// Replaces the listener left by the previous bind, so the row answers only for its
			// current request.
			holder.opciones.setOnCheckedChangeListener(
					new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup rg, int radioID) {

							// Clearing a row calls this with its old id while it is still disabled, then
							// with -1. Neither is an answer.
							if (radioID == -1 || !rg.isEnabled())
								return;

							boolean aceptado = false;
							// Any other id sends "reject".
							if (radioID == R.id.item_amigo_aceptar)
								aceptado = true;

							// Passed as the action to resolveFriendRequest.
							String accion =  aceptado ? "accept" : "reject";

							// Success is only logged. A failure is shown and the row is offered again.
							ServerApiClient.getServerApiClient(context).resolveFriendRequest(pfr_post.id, accion, new Callback<ResponseStatus>() {
								@Override
								public void failure(RetrofitError error) {
									// The dialog needs an Activity context. clearCheck runs while
									// the group is still disabled, so the listener ignores it;
									// only after that are the buttons and group enabled.
									new AlertDialog.Builder(context).setTitle("Error").setMessage(error.getMessage())
											.setPositiveButton("Aceptar", null).show();
									rg.clearCheck();
									rbAceptar.setEnabled(true);
									rbRechazar.setEnabled(true);
									rg.setEnabled(true);
								}

								@Override
								public void success(ResponseStatus data, Response resp) {
									Log.d("WS", data.toString());
								}
							});

							// The server call is asynchronous and returns at once, so the row is
							// locked before either callback runs. The disabled group is also what
							// makes the listener ignore later clears.
							rbAceptar.setEnabled(false);
							rbRechazar.setEnabled(false);
							rg.setEnabled(false);
						}
					}
			);
		} else if (item.getType() == FriendInterface.ItemType.FRIEND) {
			if (vi == null) {
				final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
				vi = inflater.inflate(R.layout.listitem_amigo_friend, null);

				holder = new ViewHolder();
				holder.email = (TextView) vi.findViewById(R.id.item_amigo_email);

				vi.setTag(holder);

			} else {
				holder = (ViewHolder) vi.getTag();
			}

			// Friend and sent rows use the same layout, but they are separate view types, so each
			// is recycled only among its own kind.
			pfri = (FriendInfo) item;
			holder.email.setText(pfri.email);
		} else if (item.getType() == FriendInterface.ItemType.SENDED) {
			if (vi == null) {
				final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
				vi = inflater.inflate(R.layout.listitem_amigo_friend, null);

				holder = new ViewHolder();
				holder.email = (TextView) vi.findViewById(R.id.item_amigo_email);


				vi.setTag(holder);

			} else {
				holder = (ViewHolder) vi.getTag();
			}

			pfre = (FriendsRequests.RequestEnviadas)item;
			holder.email.setText(pfre.email);
		} else {
			if (vi == null) {
				final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
				vi = inflater.inflate(R.layout.listitem_amigo_header, null);

				holder = new ViewHolder();
				// In header rows, the holder's email field points at the title view.
				holder.email = (TextView) vi.findViewById(R.id.item_amigo_titulo);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			// Header rows take no clicks and no focus, so they only label a section.
			vi.setOnClickListener(null);
			vi.setFocusable(false);

			FriendHeader headerItem = (FriendHeader)item;
			holder.email.setText(headerItem.titulo);
		}

		return vi;

	}

	/**
	 * Each row kind has its own layout, so the list hands a row back only to a row of its kind.
	 */
	@Override
	public int getViewTypeCount() {
		// Follows the enum's size, so a kind added to ItemType gets its own pool.
		return FriendInterface.ItemType.values().length;
	}

	@Override
	public int getItemViewType(int pos) {
		// The ordinal lies between 0 and getViewTypeCount() - 1, the range the list requires.
		return values.get(pos).getType().ordinal();
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public FriendInterface getItem(int pos) {
		return values.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position serves as the id, so ids shift when items are inserted before it.
		return pos;
	}

	public void add (FriendInterface item) {
		values.add(item);
	}

	static class ViewHolder {
		TextView email;
		SegmentedGroup opciones;
	}
}
