/*
 * Builds the rows of a drawer menu from a list of options. Options of type NORMAL get a row with
 * an icon and a title. Every other type gets a user row that shows only the title. A fresh row is
 * inflated on each call, and the context must be an Activity because the inflater comes from it.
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
import cl.cursor.maccabiah.models.DrawerOption;

import java.util.ArrayList;

public class DrawerMenuAdapter extends ArrayAdapter<DrawerOption>  {
    private final Context context;
    private final ArrayList<DrawerOption> values;

    public DrawerMenuAdapter(Context context, ArrayList<DrawerOption> values) {
        super(context, R.layout.itemlist_drawer, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public void add (DrawerOption option) {
        this.values.add(option);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;

        final DrawerOption option = this.values.get(position);

        final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();

        // Only NORMAL is checked, so any other type falls to the user layout.
        if (option.getTipo() == DrawerOption.DrawerType.NORMAL) {
            rowView = inflater.inflate(R.layout.itemlist_drawer, null);

            final ImageView icon = (ImageView) rowView.findViewById(R.id.drawer_icon);
            final TextView item = (TextView) rowView.findViewById(R.id.drawer_title);

            item.setText(option.getTitle());
            // getImageIcon is used as a drawable resource id.
            icon.setImageResource(option.getImageIcon());

        } else {
            rowView = inflater.inflate(R.layout.itemlist_drawer_user, null);
            final TextView item = (TextView) rowView.findViewById(R.id.item_drawer_username);
            item.setText(option.getTitle());

        }
        return rowView;
    }

    public static class ViewHolder {
        ImageView imagen;
        TextView texto;
    }
}
