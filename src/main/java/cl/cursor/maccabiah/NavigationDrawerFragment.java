package cl.cursor.maccabiah;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cl.cursor.maccabiah.adapter.DrawerMenuAdapter;
import cl.cursor.maccabiah.models.DrawerOption;

import java.util.ArrayList;

/**
 * The navigation drawer: one row per section, plus the signed-in user's row on top. A row tap
 * closes the drawer and calls the activity back with the row's position.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the activity that hosts the drawer.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private DrawerMenuAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listDrawer = new ListView(getActivity());
        listDrawer.setBackgroundColor(Color.WHITE);
        adapter = new DrawerMenuAdapter(getActivity(), new ArrayList<DrawerOption>());
        listDrawer.setAdapter(adapter);
        listDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(mFragmentContainerView);
                }
                mCallbacks.onNavigationDrawerItemSelected(position);
                fillRows();
            }
        });
        return listDrawer;
    }

    /**
     * The rows are rebuilt on every resume, so the user's row shows right after signing in.
     */
    @Override
    public void onResume() {
        super.onResume();
        fillRows();
    }

    /**
     * Each row gets a new fragment, so a row tapped again never re-adds the fragment on screen.
     */
    private void fillRows() {
        adapter.clear();
        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (userPrefs.getBoolean("userLogged", false)) {
            adapter.add(new DrawerOption(R.drawable.ic_drawer_amigos, userPrefs.getString("userName", ""),
                    DrawerOption.DrawerType.PROFILE));
        }
        adapter.add(new DrawerOption(R.drawable.ic_drawer_noticias, "Noticias", new FragmentNoticias()));
        adapter.add(new DrawerOption(R.drawable.ic_drawer_busqueda, "Búsqueda", new FragmentBusqueda()));
        adapter.add(new DrawerOption(R.drawable.ic_drawer_horarios, "Horarios", new FragmentHorariosForm()));
        adapter.add(new DrawerOption(R.drawable.ic_drawer_resultados, "Resultados", new FragmentResultadosForm()));
        adapter.add(new DrawerOption(R.drawable.ic_drawer_medallero, "Medallero", new FragmentMedallero()));
        adapter.add(new DrawerOption(R.drawable.ic_drawer_mapas, "Mapas", new FragmentMapasCategorias()));
        adapter.add(new DrawerOption(R.drawable.ic_drawer_fotos, "Fotos", new FragmentFotosAlbums()));
        adapter.add(new DrawerOption(R.drawable.ic_drawer_amigos, "Amigos", new FragmentAmigos()));
        adapter.add(new DrawerOption(R.drawable.ic_drawer_sos, "SOS", new FragmentSOS()));
        adapter.add(new DrawerOption(R.drawable.ic_drawer_autenticacion, getString(R.string.txt_autenticacion)));
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the drawer toggle on the toolbar, so it opens and closes the drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public DrawerMenuAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows frg in the content area the way the SOS button does: the back stack is popped first,
     * so sections do not pile up, and Back returns to the first screen.
     */
    public void setNewFragment(Fragment frg) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.container, frg)
                .addToBackStack("drawer")
                .commit();
    }
}
