package com.ralnebex.lovestar.imagepreview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pager of full-screen images (ImageDetailFragment pages), entered with a shared-element
 * transition from the tapped image. Extras: "urls" (the images) and "position" (the one tapped).
 */
public class ImagePreviewActivity extends FragmentActivity {
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS) != null
                ? getIntent().getStringArrayListExtra(EXTRA_URLS) : new ArrayList<>();
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), urls.size() - 1));
        final String initUrl = urls.isEmpty() ? null : urls.get(position);
        // Waits until the tapped image is loaded; its page starts the transition.
        supportPostponeEnterTransition();

        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                return ImageDetailFragment.newInstance(urls.get(index), initUrl);
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        viewPager.setCurrentItem(position);
        if (urls.isEmpty()) {
            finish();
        }
    }
}
