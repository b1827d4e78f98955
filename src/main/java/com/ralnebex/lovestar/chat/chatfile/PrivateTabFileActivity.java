/*
 * Fills the three tabs of the chat-file screen with fragments for a private chat, all built from
 * the activity's room id. The right-bar button turns choose mode on or off for whichever page is
 * showing, but only if that page has content. Selecting another page turns choose mode off on the
 * fragment now shown.
 */
package com.ralnebex.lovestar.chat.chatfile;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ToastUtil;

public class PrivateTabFileActivity extends TabFileActivity {

    @Override
    protected ChatPhotosFragment getChatPhotoFragment() {
        return PrivateChatPhotosFragment.newInstance(roomId);
    }

    @Override
    protected ChatFileFragment getChatFileFragment() {
        return PrivateChatFileFragment.newInstance(roomId);
    }

    @Override
    protected ChatLinkFragment getChatLinkFragment() {
        return PrivateChatLinkFragment.newInstance(roomId);
    }

    @Override
    protected void onRightButtonClick() {
        // Pages 0, 1 and 2 are photos, files and links, in the order SectionsPagerAdapter.getItem
        // builds them, which keeps each cast below valid.
        ChatFileBaseFragment currentFragment = getFragmentByPage(viewPager.getCurrentItem());
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                PrivateChatPhotosFragment photosFragment = (PrivateChatPhotosFragment) currentFragment;
                // With nothing to select, the user gets a toast and choose mode stays as it was.
                if (photosFragment.gridBaseAdapter.isEmpty()) {
                    ToastUtil.show(this, R.string.not_have_photos_or_video);
                    return;
                }
                // The shared isChooseMode flag decides the toggle; setCancelModel and
                // setChooseModel each flip it.
                if (isChooseMode) {
                    setCancelModel(photosFragment);
                } else {
                    setChooseModel(photosFragment);
                }
                photosFragment.gridBaseAdapter.notifyDataSetChanged();
                break;
            case 1:
                PrivateChatFileFragment fileFragment = (PrivateChatFileFragment) currentFragment;
                // The file and link adapters are checked for null before the emptiness test,
                // unlike the photo grid adapter.
                if (fileFragment.adapter == null || fileFragment.adapter.isEmpty()) {
                    ToastUtil.show(this, R.string.not_have_file_info);
                    return;
                }
                if (isChooseMode) {
                    setCancelModel(fileFragment);
                } else {
                    setChooseModel(fileFragment);
                }
                fileFragment.adapter.notifyDataSetChanged();
                break;
            case 2:
                PrivateChatLinkFragment linkFragment = (PrivateChatLinkFragment) currentFragment;
                if (linkFragment.adapter == null || linkFragment.adapter.isEmpty()) {
                    ToastUtil.show(this, R.string.not_have_link_info);
                    return;
                }
                if (isChooseMode) {
                    setCancelModel(linkFragment);
                } else {
                    setChooseModel(linkFragment);
                }
                linkFragment.adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void tabChanged(int position) {
        // Called from onPageSelected, so the current item is already the new page; choose mode is
        // reset there and its selection cleared.
        ChatFileBaseFragment chatFileBaseFragment = getFragmentByPage(viewPager.getCurrentItem());
        setCancelModel(chatFileBaseFragment);
    }

}
