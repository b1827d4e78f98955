/*
 * Hosts a three-page ViewPager of photos, files and links for one chat room, with a tab bar above
 * it and a right-bar button. Subclasses supply the three fragments and decide what tab changes and
 * the right button do. They reach live fragments through getFragmentByPage, which looks them up by
 * the tag FragmentPagerAdapter gives them. Choose mode is one flag for the whole activity:
 * setChooseModel shows a page's bottom bar and sets it, and setCancelModel hides that bar, clears
 * the selection and resets it.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;

import java.util.Locale;

public abstract class TabFileActivity extends ShanLiaoActivityWithCreate {

    protected ViewPager viewPager;
    /**
     * Read by subclasses to decide whether the right button enters or leaves choose mode.
     */
    protected boolean isChooseMode;       //是否选择模式
    /**
     * Passed to every page fragment; it is 0 when the intent carries no room id.
     */
    protected long roomId;

    /**
     * 滑动返回时，只有第一个界面可以滑动
     */
    private boolean isSupportSlideBackWithCurrentView = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_file);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With three pages, an offscreen limit of 2 keeps every page's fragment alive, so the tag
        // lookup can find any of them.
        viewPager.setOffscreenPageLimit(2);
        // Runs before the adapter is set, so roomId is ready when the subclass factories build
        // fragments.
        initExtra();
        viewPager.setAdapter(sectionsPagerAdapter);
        viewPager.setCurrentItem(0);
        FileTabLayout tabLayout = (FileTabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // On API 19 and below, the tab bar gets the navigation-bar colour set directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            @ColorInt int i = getResources().getColor(R.color.navigation_bar_bg);
            tabLayout.setBackgroundColor(i);
        }
        setTabListener(tabLayout);
    }

    private void initExtra() {
        Intent intent = getIntent();
        roomId = intent.getLongExtra("INTENT_KEY_ROOM_ID", 0);
    }

    private void setTabListener(FileTabLayout tabLayout) {
        tabLayout.setTabListener(new FileTabLayout.TabListener() {
            @Override
            public void onTabChanged(int position) {
                // A new tab shows the right button only if its fragment has content, and only the
                // first tab allows slide-back.
                rightBarIsVisible(getFragmentByPage(viewPager.getCurrentItem()));
                isSupportSlideBackWithCurrentView = (position == 0);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page selection from swiping or tapping is handed to the subclass.
                tabChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.chat_file);
    }


    /**
     * 获取指定页面的Fragment对象
     */
    protected ChatFileBaseFragment getFragmentByPage(int page) {
        // FragmentPagerAdapter tags fragments as android:switcher:<viewId>:<position>;
        // findFragmentByTag gives null for a page not created yet.
        return (ChatFileBaseFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
    }

    /**
     * 取消选择模式
     */
    protected void setCancelModel(ChatFileBaseFragment chatFileBaseFragment) {
        // Resets the flag, restores the choose label, hides the bottom bar, reports the change to
        // VdsAgent, redraws the list and clears the checked items.
        isChooseMode = false;
        setRightBarText(R.string.choose);
        chatFileBaseFragment.llBottomBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(chatFileBaseFragment.llBottomBar, View.GONE);
        chatFileBaseFragment.getAdapter().notifyDataSetChanged();
        chatFileBaseFragment.resetCheckList();
    }


    /**
     * 设置选择模式页面
     */
    protected void setChooseModel(ChatFileBaseFragment chatFileBaseFragment) {
        // Slides the bottom bar in, switches the label to cancel, sets the flag, redraws so items
        // show selection controls, then lets the fragment refresh its selection state.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
        chatFileBaseFragment.llBottomBar.setAnimation(animation);
        animation.start();
        chatFileBaseFragment.llBottomBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(chatFileBaseFragment.llBottomBar, View.VISIBLE);
        animation.start();
        setRightBarText(R.string.cancel);
        isChooseMode = true;
        chatFileBaseFragment.getAdapter().notifyDataSetChanged();
        chatFileBaseFragment.checkSelectEmpty();
    }

    /**
     * 右上角按钮是否显示
     */
    protected void rightBarIsVisible(ChatFileBaseFragment chatFileBaseFragment) {
        // The right button is hidden whenever the given fragment reports no items.
        if (chatFileBaseFragment.isEmpty()) {
            setRightBarVisibel(false);
        } else {
            setRightBarVisibel(true);
        }
    }

    /**
     * 选择卡片监听
     */
    protected abstract void tabChanged(int position);

    @Override
    public boolean supportSlideBack() {
        // True only while the first tab is selected, as set by the tab listener.
        return isSupportSlideBackWithCurrentView;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to the three subclass factories; any other position gives null.
            switch (position) {
                case 0:
                    return getChatPhotoFragment();
                case 1:
                    return getChatFileFragment();
                case 2:
                    return getChatLinkFragment();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased using the device's default locale.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.image).toUpperCase(l);
                case 1:
                    return getString(R.string.file).toUpperCase(l);
                case 2:
                    return getString(R.string.link).toUpperCase(l);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases getItem and getPageTitle handle.
            return 3;
        }
    }

    protected abstract ChatPhotosFragment getChatPhotoFragment();

    protected abstract ChatFileFragment getChatFileFragment();

    protected abstract ChatLinkFragment getChatLinkFragment();
}
