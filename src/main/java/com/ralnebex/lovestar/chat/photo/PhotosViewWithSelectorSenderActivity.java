/*
 * Shows a swipeable media preview where the user picks items to send, with a top bar (back,
 * selection toggle, caption edit button) and a bottom bar (original-size toggle, send button).
 * Selection, the original-size flag and per-URL captions all live in the ImageSelectCtrl
 * singleton. Every handler finds the current item by parsing lstUUidList at the pager's current
 * index into an integer id, then reads or writes the controller for that id. Captions are edited
 * in a lazily created EmotionDialog, during which the screen is locked to portrait. The activity
 * registers with the controller in initView and unregisters in onDestroy.
 */
package com.ralnebex.lovestar.chat.photo;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.chat.emoji.EditPictureView;
import com.ralnebex.lovestar.chat.emoji.EmotionDialog;
import com.ralnebex.lovestar.chat.emoji.OnlyUseEmotionWidget;
import com.ralnebex.lovestar.widget.imageview.ImageViewWithSelector;

import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer only so it can register with ImageSelectCtrl; update does nothing here.
 */
public class PhotosViewWithSelectorSenderActivity extends PhotosViewActivity implements Observer {

    /**
     * Starts as true and is replaced by the "is_sender_key" extra when present; it is passed to
     * the helpers that format the selected-count labels.
     */
    private boolean m_bIsSender = true;

    protected View m_vTopBar;
    protected View m_vBottomBar;
    protected TextView m_tvSendBtn;
    protected ImageViewWithSelector m_ivSelector;
    protected TextView tvPreviewSelected;
    protected ImageView m_ivBack_top;
    protected ImageView m_ivBack_bottom;
    protected ImageOriginalSelector m_ImageOriginalSelector;
    /**
     * Read from an extra that defaults to true, so the original-size toggle stays hidden unless
     * the caller passes false.
     */
    private boolean isHideOriginal;

    private EmotionDialog emotionDialog;
    private TextView tvShowResult;

    /**
     * One-shot flag from the intent; autoShowEditMode clears it after it opens the editor once.
     */
    private boolean autoShowEditMode = false;
    private boolean activityIsLandscapeWhenOnCreate = false;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_photosview_with_selector_sender;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Width greater than height counts as landscape, e.g. 1920x1080 gives true and 1080x1920
        // gives false; a square display gives false.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //记录最开始进入时的横竖屏
        activityIsLandscapeWhenOnCreate = dm.widthPixels > dm.heightPixels;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The top bar goes first because initEditImageDescriptionViews assigns llEditImageView,
        // and initOriginalSelector in the bottom bar step may hide that view.
        initTopBar();
        initBottomBar();
        ImageSelectCtrl.getInstance().registerObserver(this);
    }

    @Override
    protected void showChildViewIfNeed() {
        //以横屏进入时，隐藏一次图片编辑按钮
        if (llEditImageView != null && activityIsLandscapeWhenOnCreate) {
            activityIsLandscapeWhenOnCreate = false;
            llEditImageView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llEditImageView, View.GONE);
        }
    }

    private void initTopBar() {
        m_vTopBar = findViewById(R.id.rlTopBar);
        initBackButton();
        initSelectorButton();
        initEditImageDescriptionViews();
    }

    private void initEditImageDescriptionViews() {
        llEditImageView = (EditPictureView) findViewById(R.id.llEditImageView);
        tvShowResult = (TextView) findViewById(R.id.tvShowResult);

        llEditImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showTopAndBottomBar(false);
                tvShowResult.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvShowResult, View.GONE);

                // Listeners are attached only when the dialog is created, so reopening it does not
                // add them again; a dialog that is already showing is dismissed before show is
                // called again.
                if (emotionDialog == null) {
                    emotionDialog = new EmotionDialog(PhotosViewWithSelectorSenderActivity.this);
                    createEmotionListener();
                } else if (emotionDialog.isShowing()) {
                    emotionDialog.dismiss();
                }
                emotionDialog.show();
                // Prefills the editor with the saved caption for the current page's URL, or with
                // empty text when none is stored.
                String des = ImageSelectCtrl.getInstance().getPictureDescriptionByUrl(m_lsPhotoUrls.get(m_vpPhotoView.getCurrentItem()));
                if (Strings.isNullOrEmpty(des)) {
                    emotionDialog.setText("");
                } else {
                    emotionDialog.setText(des);
                }
            }
        });
    }

    /**
     * Wires the dialog's dismiss, save and hide callbacks to this activity's bars, selection and
     * caption overlay.
     */
    private void createEmotionListener() {
        emotionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //关闭编辑对话框后将当前activity方向设置为自动，否则当前activity不会旋转
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                //处理一下底部按钮显示控制
                showTopAndBottomBar(true);

                // The overlay was hidden when the editor opened, so it is rebuilt from the stored
                // caption for the current page.
                checkCurrentImageHasDescription(m_vpPhotoView.getCurrentItem());
            }
        });
        emotionDialog.setEditViewListener(new OnlyUseEmotionWidget.OnlyUseEmotionWidgetListener() {
            @Override
            public void onClickSave(String showText) {
                // After trimming, whitespace-only input counts as empty: "  hi " is stored as
                // "hi", and "   " is stored as "" with the button switched to no-content mode.
                showText = showText.trim();
                //处理一下底部按钮显示控制
                showTopAndBottomBar(true);

                // Integer.parseInt throws NumberFormatException if the stored uuid is not a
                // decimal integer.
                int id = Integer.parseInt(lstUUidList.get(m_vpPhotoView.getCurrentItem()));
                //判别当前的图片是否处于选中状态，不处于选中状态就自动将图片变成选中状态
                if (!isItemSelected(id)) {
                    // Saving a caption selects the image through the selector view, so the image
                    // is counted among the items to send.
                    m_ivSelector.performSelectorClick();
                }
                if (showText.length() > 0) {
                    llEditImageView.setChangedToHasContentMode();
                    tvShowResult.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvShowResult, View.VISIBLE);
                    LiaoEmoji.parse(showText, tvShowResult);
                } else {
                    llEditImageView.setChangedToNoContentMode();
                }
                final String url = m_lsPhotoUrls.get(m_vpPhotoView.getCurrentItem());
                // Stored under the URL even when empty, so clearing the text replaces any earlier
                // caption.
                ImageSelectCtrl.getInstance().addPictureDescriptionToMap(url, showText);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
                // After 100 ms the dialog is dismissed only if it is still showing, so a dialog
                // that has already closed is not dismissed again.
                UiHandlers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (emotionDialog.isShowing()) {
                            emotionDialog.dismiss();
                            //处理一下底部按钮显示控制
                            showTopAndBottomBar(true);
                        }
                    }
                }, 100L);
            }
        });
    }

    private void initBottomBar() {
        m_vBottomBar = findViewById(R.id.rlBottomBar);
        initOriginalSelector();
        initSendButton();
    }

    /**
     * Both back buttons go back; only the top one is shown, and the bottom one is INVISIBLE, so it
     * still takes up layout space.
     */
    private void initBackButton() {
        m_ivBack_top = (ImageView) findViewById(R.id.ivBack_top);
        m_ivBack_bottom = (ImageView) findViewById(R.id.ivBack_bottom);
        m_ivBack_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });

        m_ivBack_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });

        m_ivBack_top.setVisibility(View.VISIBLE);
        m_ivBack_bottom.setVisibility(View.INVISIBLE);
    }

    private void initOriginalSelector() {
        // This flag and the edit-button flag default to true (hidden), and auto edit mode defaults
        // to false, when the extras are absent.
        isHideOriginal = getIntent().getBooleanExtra("hide_originalimage_button", true);
        isHideEditPictureBtn = getIntent().getBooleanExtra("IS_HIDE_EDIT_PICTURE_BUTTON", true);
        autoShowEditMode = getIntent().getBooleanExtra("AUTO_SHOW_EDIT_MODE", false);
        m_ImageOriginalSelector = (ImageOriginalSelector) this.findViewById(R.id.ImageOriginalSelector);
        if (isHideOriginal || isFormSend) {
            m_ImageOriginalSelector.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(m_ImageOriginalSelector, View.GONE);
        }
        // In form-send mode both the original-size toggle and the edit button are hidden, whatever
        // the intent flags say.
        if (isFormSend) {
            m_ImageOriginalSelector.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(m_ImageOriginalSelector, View.GONE);
            llEditImageView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llEditImageView, View.GONE);
        }
    }

    @Override
    protected void initUIListener() {
        super.initUIListener();
        // No listener is attached when the original-size selector view was not found.
        if (m_ImageOriginalSelector == null) return;
        m_ImageOriginalSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                int position = m_vpPhotoView.getCurrentItem();
                int id = Integer.parseInt(lstUUidList.get(position));
                // Checking shows the current item's size and selects that item if needed;
                // unchecking only restores the default label.
                if (isChecked) {
                    m_ImageOriginalSelector.setImageSize(ImageSelectCtrl.getInstance().getImageSizeString(id));
                    m_ImageOriginalSelector.setCheckBoxSizeText();

                    //判别当前的图片是否处于选中状态，不处于选中状态就自动将图片变成选中状态
                    if (!isItemSelected(id)) {
                        ImageSelectCtrl.getInstance().onClickItemSelector(PhotosViewWithSelectorSenderActivity.this, m_ivSelector, id);
                    }
                } else {
                    m_ImageOriginalSelector.setDefaultTxt();
                }
                // One flag covers all selected images, not just the current one, and it is written
                // on both check and uncheck.
                ImageSelectCtrl.getInstance().setSelectedImageIsOriginal(isChecked);
            }
        });
    }

    private void initSendButton() {
        // The current value (true) is kept when the extra is missing.
        m_bIsSender = getIntent().getBooleanExtra("is_sender_key", m_bIsSender);

        m_tvSendBtn = (TextView) findViewById(R.id.tvSendBtn);
        m_tvSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickSendButton();
            }
        });
        // Sets the initial count label; in form-send mode the text is then replaced by the OK
        // string.
        AlbumPhotoCommonFunc.updateSelectCountNumberInPhotoView(m_tvSendBtn, m_bIsSender);
        if (isFormSend) {
            String text = getResources().getString(R.string.ok);
            m_tvSendBtn.setText(text);
        }
    }

    /**
     * A selector tap goes to ImageSelectCtrl.onClickItemSelector with the current id, and its
     * result is returned to the view; the controller's callback then refreshes the check mark and
     * the count labels.
     */
    private void initSelectorButton() {

        m_ivSelector = (ImageViewWithSelector) this.findViewById(R.id.ivSelector);
        m_ivSelector.setListener(new ImageViewWithSelector.OnImgViewAndSelectorListener() {
            @Override
            public void onClickImageView(View v) {
            }

            @Override
            public boolean onClickSelector(View v) {
                int position = m_vpPhotoView.getCurrentItem();
                int id = Integer.parseInt(lstUUidList.get(position));
                return ImageSelectCtrl.getInstance().onClickItemSelector(PhotosViewWithSelectorSenderActivity.this, v, id);
            }

        });
        ImageSelectCtrl.getInstance().setOnClickItemSelectorListener(new ImageSelectCtrl.OnClickItemSelectorListener() {
            @Override
            public void onClickItemSelector(View v, int index, int id) {
                // Uses the index-and-id form of the selected check that the controller passes
                // back, not the current pager position.
                m_ivSelector.setSelectedWithSelector(isItemSelected(index, id));
                AlbumPhotoCommonFunc.updateSelectCountNumber(tvPreviewSelected, m_tvSendBtn, m_bIsSender);
                if (isFormSend) {
                    String text = getResources().getString(R.string.ok);
                    m_tvSendBtn.setText(text);
                }
            }
        });
        initSelector();
    }

    /**
     * Sets the selector's visibility and check state for the page given by the "index" extra
     * before any page-change event.
     */
    private void initSelector() {
        int position = -1;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is missing, so position is 0 whenever the
            // intent has extras but no "index", and -1 only when there are no extras.
            position = getIntent().getExtras().getInt("index");
        }
        int id = -1;
        // size - 1 >= position accepts 0..2 for three uuids; an index of 5 leaves id at -1, which
        // is still passed to isErrorPhoto and isItemSelected.
        if (lstUUidList != null && position >= 0 && lstUUidList.size() - 1 >= position) {
            id = Integer.parseInt(lstUUidList.get(position));
        }
        m_ivSelector.showSelectorView(!ImageSelectCtrl.getInstance().isErrorPhoto(id));
        m_ivSelector.setSelectedWithSelector(isItemSelected(id));
    }

    @Override
    protected void isShowOriginalSelector(boolean isShow) {
        if (isFormSend) {
            m_ImageOriginalSelector.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(m_ImageOriginalSelector, View.GONE);
        } else {
            // Shown only when the base class asks for it and the intent did not hide it; in
            // form-send mode it is always gone.
            int visibility = isShow && !isHideOriginal ? View.VISIBLE : View.GONE;
            m_ImageOriginalSelector.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(m_ImageOriginalSelector, visibility);
        }
    }

    @Override
    protected boolean isVideo(String url, int position) {
        // The url is ignored; an item counts as a video when the controller holds video info for
        // its id.
        int id = Integer.parseInt(lstUUidList.get(position));
        return ImageSelectCtrl.getInstance().getVideoInfo(id) != null;
    }

    protected void onClickSendButton() {
        int position = m_vpPhotoView.getCurrentItem();
        int id = Integer.parseInt(lstUUidList.get(position));

        // 当未选中图片时，自动选中
        if (ImageSelectCtrl.getInstance().getSelectedCount() <= 0) {
            if (ImageSelectCtrl.getInstance().isErrorPhoto(id)) {
                return;
            }
            ImageSelectCtrl.getInstance().changeItemSelectedState(id, isVideo("", position) ? MediaType.VIDEO : MediaType.IMAGE);
        }

        // A false result from the helper keeps the screen open; only a true result closes it.
        if (!AlbumPhotoCommonFunc.onSendButtonClick(this, isFormSend)) {
            return;
        }

        onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After restore, the selector is synced again with whatever page the pager shows.
        int position = m_vpPhotoView.getCurrentItem();
        int id = Integer.parseInt(lstUUidList.get(position));
        m_ivSelector.showSelectorView(!ImageSelectCtrl.getInstance().isErrorPhoto(id));
        m_ivSelector.setSelectedWithSelector(isItemSelected(id));
    }

    @Override
    protected void onItemViewTap() {
        // Toggles the bars based on the bottom bar's current visibility; the caption overlay is
        // hidden on every tap and comes back only on a page change or when the dialog is
        // dismissed.
        showTopAndBottomBar(m_vBottomBar.getVisibility() != View.VISIBLE);
        tvShowResult.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvShowResult, View.GONE);
        super.onItemViewTap();
    }

    @Override
    protected void onPhotoViewPageSelected(int position) {
        super.onPhotoViewPageSelected(position);
        // The id-based updates are skipped when the position is past the uuid list, but the
        // original-size check state is still set from the shared flag.
        if (lstUUidList != null && position < lstUUidList.size()) {
            int id = Integer.parseInt(lstUUidList.get(position));

            m_ivSelector.showSelectorView(!ImageSelectCtrl.getInstance().isErrorPhoto(id));
            m_ivSelector.setSelectedWithSelector(isItemSelected(id));
            m_ImageOriginalSelector.setImageSize(ImageSelectCtrl.getInstance().getImageSizeString(id));
        }
        m_ImageOriginalSelector.setChecked(ImageSelectCtrl.getInstance().getSelectedImageIsOriginal());

        checkCurrentImageHasDescription(position);

    }

    private void checkCurrentImageHasDescription(int position) {
        // Only the upper bound is checked; the caption is read from the controller for the page's
        // URL.
        if (position < m_lsPhotoUrls.size()) {
            String des = ImageSelectCtrl.getInstance().getPictureDescriptionByUrl(m_lsPhotoUrls.get(position));
            if (Strings.isNullOrEmpty(des)) {
                tvShowResult.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvShowResult, View.GONE);
                llEditImageView.setChangedToNoContentMode();
            } else {
                tvShowResult.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvShowResult, View.VISIBLE);
                llEditImageView.setChangedToHasContentMode();
                LiaoEmoji.parse(ImageSelectCtrl.getInstance().getPictureDescriptionByUrl(
                        m_lsPhotoUrls.get(position)), tvShowResult);
            }
        }
    }

    protected boolean isItemSelected(int id) {
        return ImageSelectCtrl.getInstance().isItemSelected(id);
    }

    protected boolean isItemSelected(int index, int id) {
        return ImageSelectCtrl.getInstance().isItemSelected(index, id);
    }

    @Override
    protected void showTopAndBottomBar(boolean show) {
        // Acts only when the bottom bar's visibility actually changes, so repeated calls do not
        // replay the slide animations; the top bar follows the bottom bar, and nothing happens
        // while the bottom bar is null.
        if (m_vBottomBar != null && show && m_vBottomBar.getVisibility() != View.VISIBLE) {
            m_vBottomBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(m_vBottomBar, View.VISIBLE);
            m_vBottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_pullup));
            m_vTopBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(m_vTopBar, View.VISIBLE);
            m_vTopBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_pulldown));

        } else if (m_vBottomBar != null && !show && m_vBottomBar.getVisibility() == View.VISIBLE) {
            m_vBottomBar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(m_vBottomBar, View.GONE);
            m_vBottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_down));
            m_vTopBar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(m_vTopBar, View.GONE);
            m_vTopBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_pullup));
        }
    }

    @Override
    protected void initIntent() {
        super.initIntent();
    }

    @Override
    protected void autoShowEditMode() {
        // After 300 ms the editor is opened once by a simulated click on the edit button if the
        // flag is set and the button is visible; clearing the flag stops later calls from
        // reopening it.
        UiHandlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (autoShowEditMode && llEditImageView.getVisibility() == View.VISIBLE && llEditImageView != null) {
                    llEditImageView.performClick();
                    autoShowEditMode = false;
                }
            }
        }, 300);
    }

    @Override
    public void onOpenMenu(boolean isFromCamera, boolean needEdit, Bitmap bitmap) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; the dialog is cleaned up only if it was ever
        // created.
        ImageSelectCtrl.getInstance().removeObserver(this);
        if (emotionDialog != null) {
            emotionDialog.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait brings back a hidden edit button unless form-send mode or the intent hides it.
        // Landscape always hides it.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // A hidden edit button comes back in portrait only when it is hidden because of an
                // earlier landscape switch, not because of form-send mode or the intent flag.
                if (llEditImageView.getVisibility() == View.GONE && !isFormSend && !isHideEditPictureBtn) {
                    llEditImageView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(llEditImageView, View.VISIBLE);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                llEditImageView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llEditImageView, View.GONE);
                break;
        }
    }
}
