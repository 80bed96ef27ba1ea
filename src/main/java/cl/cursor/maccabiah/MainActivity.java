/*
 * Hosts the main screen: a toolbar, a navigation drawer, a content container and a floating SOS
 * button that can be dragged. onCreate shows FragmentNoticias first, links the drawer to the
 * toolbar and restores the button's saved position. A drawer selection passes its fragment to the
 * drawer fragment, or opens ActivityHomeAcl for the entry whose title matches the authentication
 * string. Dragging the button saves its position in the default shared preferences. A tap that
 * does not come right after a drag hides the button, clears the back stack and shows FragmentSOS.
 */
package cl.cursor.maccabiah;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cl.cursor.maccabiah.adapter.DrawerMenuAdapter;

import java.util.Date;

public class MainActivity extends ActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    private Toolbar mToolbar;
    private Button btnSOS;

    /* Handling touch and click events */
    private Date lastDragged = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnSOS = (Button) findViewById(R.id.main_btn_sos);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        mTitle = getTitle();

        // Load first fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Runs on every onCreate, including when saved state exists, so the container always
        // starts with news.
        fragmentManager.beginTransaction()
                .replace(R.id.container, new FragmentNoticias())
                .commit();

        // Set up the drawer.
        setSupportActionBar(mToolbar);
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                mToolbar);

        SharedPreferences prefMng = PreferenceManager.getDefaultSharedPreferences(this);
        // 0 means no saved position. Saved values always have left above 0 and a negative top, so
        // a stored pair is never read as missing.
        int leftMargin = prefMng.getInt("maccabiah_sos_btn_left", 0);
        int topMargin = prefMng.getInt("maccabiah_sos_btn_top", 0);
        if (leftMargin != 0 && topMargin != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnSOS.getLayoutParams();
            // Only the left and top margins are restored; right and bottom are set to 0.
            params.setMargins(leftMargin, topMargin, 0, 0);
            btnSOS.setLayoutParams(params);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both listeners are registered again on each onStart and replace the earlier ones.
        btnSOS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                if (me.getAction() == MotionEvent.ACTION_MOVE) {
                    Point size = new Point();
                    getWindowManager().getDefaultDisplay().getSize(size);
                    Resources resources = getResources();
                    int resourceId = resources.getIdentifier("navigation_bar_height",
                            "dimen", "android");
                    int navBarH = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
                    // Centres the button on the finger. top is measured from the bottom of the
                    // display and so is negative: on a 1920-pixel display, rawY 1500 and a button
                    // height of 100 give 1450 - 1920 = -470.
                    int left = (int) me.getRawX() - (v.getWidth() / 2);
                    int top = (int) (me.getRawY() - (v.getHeight() / 2)) - size.y;
                    // The button moves only if it stays fully inside the width and its centre sits
                    // more than a third of its height plus the navigation bar above the bottom.
                    // With navBarH 144, -470 passes because 470 > 33 + 144. Otherwise the button
                    // stays put, but lastDragged is still updated.
                    if (left > 0 && left < size.x - v.getWidth() && top * -1 > v.getHeight() / 3 + navBarH) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getWidth(), v.getHeight());
                        params.setMargins(left, top, 0, 0);
                        v.setLayoutParams(params);
                        SharedPreferences prefMng = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        SharedPreferences.Editor editor = prefMng.edit();
                        editor.putInt("maccabiah_sos_btn_left", left);
                        editor.putInt("maccabiah_sos_btn_top", top);
                        // commit writes synchronously on every accepted move, so the last position
                        // is stored when the activity is recreated.
                        editor.commit();
                    }
                    lastDragged = new Date();
                }
                // Returning false lets the click listener still receive the gesture, which is why
                // taps are filtered by lastDragged.
                return false;
            }
        });
        btnSOS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date now = new Date();
                if (now.getTime() - lastDragged.getTime() > 500) {
                    btnSOS.setVisibility(View.GONE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // A null name with the inclusive flag pops the whole back stack before the SOS
                    // fragment is pushed, so Back from SOS undoes only this replace.
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new FragmentSOS())
                            .addToBackStack("drawer")
                            .commit();
                }
            }
        });
    }

    /**
     * Items with a fragment go to the drawer fragment, and the SOS button is hidden when that
     * fragment's class name contains "SOS". Items without a fragment open ActivityHomeAcl only
     * when their title matches the authentication string, ignoring case. Any other item does
     * nothing.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        if (mNavigationDrawerFragment != null) {
            DrawerMenuAdapter adapter = mNavigationDrawerFragment.getAdapter();
            if (adapter != null) {
                Fragment frg = adapter.getItem(position).getFrg();
                if (frg != null) {
                    if (adapter.getItem(position).getFrg().getClass().getSimpleName().contains("SOS")) {
                        btnSOS.setVisibility(View.GONE);
                    } else {
                        btnSOS.setVisibility(View.VISIBLE);
                    }
                    mNavigationDrawerFragment.setNewFragment(frg);
                } else if (adapter.getItem(position).getTitle().equalsIgnoreCase(getString(R.string.txt_autenticacion))) {
                    Log.d("MAIN", "title:" + adapter.getItem(position).getTitle() + " ->" + getString(R.string.txt_autenticacion));
                    Intent intent = new Intent(this, ActivityHomeAcl.class);
                    startActivity(intent);
                }
            }

        }
    }

        /**
         * Shows mTitle, the activity title read in onCreate.
         */
        public void restoreActionBar() {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(mTitle);
        }


        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            Log.d("MAIN", "onCreateOptionsMenu llamada");
            // With the drawer closed, no menu is inflated and true is returned after restoring the
            // title. With the drawer open, the default handling decides.
            if (!mNavigationDrawerFragment.isDrawerOpen()) {
                // Only show items in the action bar relevant to this screen
                // if the drawer is not showing. Otherwise, let the drawer
                // decide what to show in the action bar.
                restoreActionBar();
                return true;
            }
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return super.onOptionsItemSelected(item);
        }
    }
