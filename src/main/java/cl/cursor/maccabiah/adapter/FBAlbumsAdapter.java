/*
 * Lists albums, each row showing the album's name and a cover image. Rows are recycled through the
 * holder kept in the view tag. Picasso fetches the cover from the Graph API picture endpoint for
 * the album's cover photo id. The context must be an Activity for the inflater cast.
 */
package cl.cursor.maccabiah.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cl.cursor.maccabiah.R;
import cl.cursor.maccabiah.models.FBAlbumsProfile;

import com.squareup.picasso.Picasso;

import java.util.List;

public class FBAlbumsAdapter  extends ArrayAdapter<FBAlbumsProfile.AlbumName> {
	private Context context;
	private List<FBAlbumsProfile.AlbumName> values;


	public FBAlbumsAdapter(Context context, List<FBAlbumsProfile.AlbumName> values) {
		super(context, R.layout.listitem_fbalbum, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		View vi = convertView;
		if (vi == null) {
			final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			vi = inflater.inflate(R.layout.listitem_fbalbum, null);

			holder = new ViewHolder();
			holder.cover = (ImageView)vi.findViewById(R.id.item_fbalbum_cover);
			holder.titulo = (TextView) vi.findViewById(R.id.item_fbalbum_title);

			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}

		FBAlbumsProfile.AlbumName album = this.values.get(position);
		holder.titulo.setText(album.name);

		// No resize is applied, so the image's fit depends only on the layout's ImageView. The
		// load is asynchronous, and a recycled view's earlier request is replaced.
		Picasso.with(this.context)
				.load("https://graph.facebook.com/"+album.cover_photo+"/picture")
				.into(holder.cover);

		return vi;

	}

	static class ViewHolder {
		TextView titulo;
		ImageView cover;
	}
}
