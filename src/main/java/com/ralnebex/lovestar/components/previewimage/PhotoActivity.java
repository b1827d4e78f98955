package com.ralnebex.lovestar.components.previewimage;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Full-screen pager of photos (PhotoFragment pages). The photo opened first grows out of its
 * thumbnail; leaving shrinks the current photo back. Extras: "images" (paths or URLs),
 * "bounds" (their thumbnails' screen rectangles), "position" (the page to open).
 */
public class PhotoActivity extends FragmentActivity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_BOUNDS = "bounds";
    public static final String EXTRA_POSITION = "position";

    private final ArrayList<PhotoFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private boolean leaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        ArrayList<Rect> bounds = getIntent().getParcelableArrayListExtra(EXTRA_BOUNDS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (images == null) {
            images = new ArrayList<>();
        }
        for (int i = 0; i < images.size(); i++) {
            Bundle args = new Bundle();
            args.putString(PhotoFragment.KEY_PATH, images.get(i));
            Rect rect = bounds != null && i < bounds.size() ? bounds.get(i) : new Rect();
            args.putParcelable(PhotoFragment.KEY_START_BOUND, rect);
            args.putInt(PhotoFragment.KEY_WIDTH, rect.width());
            args.putInt(PhotoFragment.KEY_HEIGHT, rect.height());
            args.putBoolean(PhotoFragment.KEY_TRANS_PHOTO, i == position);
            PhotoFragment fragment = new PhotoFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }

        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        setContentView(viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                return fragments.get(index);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setCurrentItem(position);
        viewPager.post(() -> {
            PhotoFragment current = currentFragment();
            if (current != null) {
                current.transformIn();
            }
        });
    }

    private PhotoFragment currentFragment() {
        int index = viewPager.getCurrentItem();
        return index < fragments.size() ? fragments.get(index) : null;
    }

    /** Shrinks the current photo back into its thumbnail and closes. */
    public void transformOut() {
        if (leaving) {
            return;
        }
        leaving = true;
        PhotoFragment current = currentFragment();
        if (current == null || current.getPhotoView() == null) {
            finish();
            return;
        }
        current.changeBg(Color.TRANSPARENT);
        current.transformOut(status -> {
            finish();
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }
}
