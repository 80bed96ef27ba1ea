/*
 * Full-screen photo pager. onCreate reads the serialized photo list and the start index from the
 * launching intent. It then builds a black ViewPager whose adapter creates an ImageView for a page
 * only when the pager asks for it, and loads that photo's source URL into it with Picasso. The
 * pager itself becomes the whole content view.
 */
package cl.cursor.maccabiah;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cl.cursor.maccabiah.models.FBAlbum;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the album's photos full size, starting at "statingIndex" of "imagesList"; swiping moves
 * to the other photos.
 */
public class ActivityFullImage extends ActionBarActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked because the extra comes back as a plain Serializable. The intent
        // must carry this extra, since getCount calls size() on it.
        final ArrayList<FBAlbum.Photo> photos =
                (ArrayList<FBAlbum.Photo>) getIntent().getSerializableExtra("imagesList");

        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // its key only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ActivityFullImage.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Picasso loads in the background, so the view is added to the container before
                // the image arrives and stays empty until it does.
                Picasso.with(ActivityFullImage.this).load(photos.get(position).source).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem; without it, pages the pager drops would
                // stay in the container.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index refers to existing pages. A missing extra starts at
        // the first photo.
        pager.setCurrentItem(getIntent().getIntExtra("statingIndex", 0));
        setContentView(pager);
    }
}
