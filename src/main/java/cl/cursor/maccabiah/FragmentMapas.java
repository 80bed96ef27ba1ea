/*
 * Map of one category. onCreateView initializes Maps and attaches the MapView to the fragment's
 * lifecycle. It adds a titled marker for each Categoria.Detalle in the "categoria" argument and
 * fills a list with the same details in the same order. Because of that order, a list position
 * indexes straight into detalleCategoria to move the camera. onResume and onPause forward to the
 * MapView, which needs these lifecycle calls to draw.
 */
package cl.cursor.maccabiah;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cl.cursor.maccabiah.adapter.CategoriaMapaAdapter;
import cl.cursor.maccabiah.models.Categoria;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map of one category, passed under "categoria": a marker per place and the list of places.
 * Tapping a place centers the map on it.
 */
public class FragmentMapas extends Fragment {
    private MapView gMapView;
    private GoogleMap gMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mapas, container, false);

        // A failed initialization is only logged; the code goes on to getMap regardless.
        try {
            MapsInitializer.initialize(getActivity());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        gMapView = (MapView) root.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is called.
        gMapView.onCreate(savedInstanceState);
        gMap = gMapView.getMap();

        final Categoria categoria = (Categoria) getArguments().getSerializable("categoria");
        // The adapter below shows this same list, and the click handler indexes it by position, so
        // the two must stay in the same order.
        for (Categoria.Detalle detalle : categoria.detalleCategoria) {
            gMap.addMarker(new MarkerOptions()
                    .position(new LatLng(detalle.latitud, detalle.longitud))
                    .title(detalle.nombredetalle));
        }

        ListView listLugares = (ListView) root.findViewById(R.id.list_lugares_mapa);
        listLugares.setAdapter(new CategoriaMapaAdapter(getActivity(), categoria.detalleCategoria));
        listLugares.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Categoria.Detalle detalle = categoria.detalleCategoria.get(position);
                // Uses a fixed zoom of 15 whatever the current zoom is, centered on the tapped
                // place.
                gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(detalle.latitud, detalle.longitud), 15));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super so the map resumes together with the fragment.
        gMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        gMapView.onPause();
    }
}
