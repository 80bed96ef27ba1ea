/*
 * Shows an album's photos as a grid of thumbnails. getView reuses the cell passed in, keeping its
 * ImageView in the tag, and gives the photo's picture address to Picasso, which loads it into that
 * view. getValues exposes the same list the adapter draws from.
 */
package cl.cursor.maccabiah.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cl.cursor.maccabiah.R;
import cl.cursor.maccabiah.models.FBAlbum;

import com.squareup.picasso.Picasso;

import java.util.List;

public class FBAlbumPhotosAdapter extends ArrayAdapter<FBAlbum.Photo> {
	private Context context;
	private List<FBAlbum.Photo> values;


	public FBAlbumPhotosAdapter (Context context, List<FBAlbum.Photo> values) {
		super(context, R.layout.griditem_foto, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		View vi = convertView;
		if (vi == null) {
			final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			vi = inflater.inflate(R.layout.griditem_foto, null);

			holder = new ViewHolder();
			holder.photo = (ImageView) vi.findViewById(R.id.item_fbphoto);
			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}

		final FBAlbum.Photo photo = this.values.get(position);

		// Scaled to fill 120 by 120 and then cropped from the centre, so every cell has the same
		// size whatever the photo's shape. Picasso loads asynchronously, and a new load into a
		// recycled view replaces the earlier request for it.
		Picasso.with(context)
				.load(photo.picture)
				.resize(120, 120)
				.centerCrop()
				.into(holder.photo);

		return vi;

	}

	/**
	 * Returns the live list, not a copy, so changes made through it alter what the grid draws.
	 */
	public List<FBAlbum.Photo> getValues() {
		return this.values;
	}

	static class ViewHolder {
		ImageView photo;
	}
}
