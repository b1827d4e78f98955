/*
 * Shows the signed-in user's profile screen: a collapsing header with the user's avatar and
 * nickname, a panel for the bound partner, and actions to edit the nickname, change or clear the
 * avatar, open couple statistics before unbinding, and log out. onCreate registers an avatar
 * broadcast receiver and then builds the screen in the order initView, addListener, initValue,
 * because the later two use the views that initView looks up. The app bar's scroll offset drives
 * toolbar styling and the floating edit button, and the last offset and total range are kept to
 * place the nickname editor overlay over the title. Network work runs as IOController tasks whose
 * callbacks post back to the UI thread, and most of them return early once the activity has
 * finished. Server-pushed user data changes arrive through a message listener and refresh the
 * title, avatar and partner panel.
 */
package com.ralnebex.lovestar.setting.myself;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.primitives.Chars;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetCoupleRelatedInfoPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;
import com.ralnebex.lovestar.message.SendBoxManager;
import com.ralnebex.lovestar.setting.crop.CropPhotoUtils;
import com.ralnebex.lovestar.setting.myself.unbind.CoupleTimeInfo;
import com.ralnebex.lovestar.setting.myself.unbind.LoverRecordActivity;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.Logout;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.edittext.MaterialEditText;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.util.Collections;

/**
 * 个人资料页，有变形效果（CollapsingToolbarLayout）
 * 调用顺序：initView->addListener->initValue
 *
 */
public class MySelfActivity extends ShanLiaoActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, PopListDialogClickListener {
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout ctlTopBarLayout;
    private Toolbar toolbar;
    private NestedScrollView nestedScrollView;
    private ImageView ivImage;
    private String userName;
    private PopListDialogMenu menuPopup;
    private Uri changedUriFromAlbum;
    /**
     * Total scroll range of the app bar in pixels, read on the first offset callback and kept
     * while it is non-zero; it is the divisor for the collapse percentage and the base for the
     * editor's top margin.
     */
    private int maxScrollSize;
    private ImageButton edtViewBack;
    private ImageButton editViewBtnSave;
    private TextView edtViewSaveTextView;
    private MaterialEditText edtViewEditText;
    private EditText edtKitkatLowVersion;
    private RelativeLayout edtViewRoot;
    private FloatingActionButton flbEditName;
    /**
     * Records whether the edit button has been scaled out, so each crossing of the show threshold
     * starts one animation instead of one per offset event.
     */
    private boolean isHiddenFloatBtn;
    /**
     * True only while the editor text differs from userName; a save click is ignored while it is
     * false.
     */
    private boolean isAllowClickSaveNickNameBtn;
    /**
     * Values passed as item ids when the avatar menu is built and compared again in
     * onPopListItemClick.
     */
    private static final int PHOTOGRAPH = 0;
    private static final int CHOOSE_FROM_ALBUM = 1;
    private static final int CLEAN_PORTRAIT = 2;
    /**
     * Collapse percentages: from 20 the edit button hides, from 76 the toolbar drops its shadow
     * backgrounds and switches to the dark back icon.
     */
    private static final int PERCENTAGE_TO_SHOW_FLOAT = 20;
    private static final int PERCENTAGE_TO_CLEAN_TOOLBAR_BG = 76;
    private View bottomShadow;
    private InputMethodManager inputManager;
    /**
     * True while the nickname overlay is attached; onKeyDown uses it so Back closes the overlay
     * instead of the screen.
     */
    private boolean isEditViewShowing;

    /**
     * The extra defaults to true when absent, so only portrait broadcasts that explicitly carry
     * false reload the avatar from Me.
     */
    private BroadcastReceiver updateAvatarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean travel = intent.getBooleanExtra("UPDATE_PROTRAIT_STATES", true);
            if (Strings.equals(intent.getAction(), ("com.ralnebex.lovestarbankactivity.update_portrait")) && !travel) {
                mineAvatarUrl = Me.get().getAvatarUrl();
                setMineAvatar(mineAvatarUrl);
            }
        }
    };
    /**
     * Absolute value of the last vertical offset in pixels, 0 when the header is fully expanded.
     */
    private int currentOffset;
    private View editNameView;
    private RelativeLayout rlBoundInfo;
    private TextView tvOtherName;
    private TextView tvLogOut;
    private TextView tvReleaseBound;
    /**
     * Last avatar URL shown; empty means the default face is shown, and it decides whether the
     * clear option is offered in the menu.
     */
    private String mineAvatarUrl;
    CustomRoundImage otherAvatar;
    /**
     * Cached animator listeners, each created lazily by one of the getters below and reused by
     * later animations.
     */
    private ViewPropertyAnimatorListenerAdapter showListener;
    private ViewPropertyAnimatorListenerAdapter dismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is built so the receiver covers the whole lifetime;
        // onDestroy unregisters it.
        registerUpdateAvatarReceiver();
        setContentView(R.layout.activity_myself);
        setContentViewFullScreenMode(true);
        // Order matters: addListener and initValue dereference views that initView assigns.
        initView();
        addListener();
        initValue();
    }

    @Override
    protected void setStatusBarTranslucent() {
        CommonFunc.setTransparentForStatusBarBackGround(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterUpdateAvatarReceiver();
    }

    //一定要在onDestory中注销广播
    private void unregisterUpdateAvatarReceiver() {
        if (updateAvatarReceiver != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(updateAvatarReceiver);
        }
    }

    //注册广播
    private void registerUpdateAvatarReceiver() {
        // The filter uses the same action string that onReceive checks before reloading the
        // avatar.
        final IntentFilter updateAvatarFilter = new IntentFilter("com.ralnebex.lovestarbankactivity.update_portrait");
        updateAvatarFilter.setPriority(-100);
        updateAvatarFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(updateAvatarReceiver, updateAvatarFilter);
    }

    //对于KitKat（19）添加一个占位View，来达到CollapsingToolbarLayout能够穿过StatusBar的效果
    private void addFakeStatusBarView() {
        // Below KitKat nothing is added; otherwise a view as tall as the status bar is pinned to
        // the top of the decor view and painted with the screen's status bar color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        final View fakeStatusBarView = new View(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtilities.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        fakeStatusBarView.setLayoutParams(params);
        decorView.addView(fakeStatusBarView);
        fakeStatusBarView.setBackgroundColor(ViewUtils.colors(R.color.my_self_activity_status_bar));

    }

    private void initView() {
        addFakeStatusBarView();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
        ctlTopBarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        otherAvatar = (CustomRoundImage) findViewById(R.id.otherAvatar);
        tvOtherName = (TextView) findViewById(R.id.tvOtherName);
        tvReleaseBound = (TextView) findViewById(R.id.tvReleaseBound);
        tvLogOut = (TextView) findViewById(R.id.tvLogOut);
        flbEditName = (FloatingActionButton) findViewById(R.id.flbEditName);
        bottomShadow = findViewById(R.id.bottomShadow);
        rlBoundInfo = (RelativeLayout) findViewById(R.id.rlBoundInfo);

        // The button's bottom margin depends on the API level: 12dp from Lollipop up, minus 12dp
        // below it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flbEditName.getLayoutParams();
        FrameLayout ivInnerImage = ViewUtils.findViewById(this, R.id.ivInnerImage);
        //对于5.0以上版本，适当调整FloatButton和Toolbar的边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setFitsSystemWindows(true);
            ivInnerImage.setFitsSystemWindows(true);
            layoutParams.bottomMargin = ViewUtils.dip2px(12);
        } else {
            toolbar.setFitsSystemWindows(false);
            ivInnerImage.setFitsSystemWindows(false);
            layoutParams.bottomMargin = ViewUtils.dip2px(-12);
        }
        flbEditName.setLayoutParams(layoutParams);
        //对于4.4以上版本，调整toolbar的高度，使其穿过StatusBar
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // From KitKat up the toolbar is pushed down by the status bar height so its content does
        // not sit under the status bar strip added above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.topMargin = AndroidUtilities.getStatusBarHeight();
            ctlTopBarLayout.setExpandedTitleTextAppearance(R.style.CollapsingTextAppearanceInverse);
        } else {
            params.topMargin = 0;
            ctlTopBarLayout.setExpandedTitleTextAppearance(R.style.CollapsingTextAppearanceKITKATLoW);
        }
    }

    private void addListener() {
        // The navigation icon acts like the system Back action.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Every app bar offset change is delivered to onOffsetChanged below.
        appBarLayout.addOnOffsetChangedListener(this);

        tvReleaseBound.setOnClickListener(this);
        flbEditName.setOnClickListener(this);
        tvLogOut.setOnClickListener(this);
        ivImage.setOnClickListener(this);
    }

    private void initValue() {
        toolbar.setNavigationIcon(R.drawable.top_bar_back_white);
        // userName is also what the text watcher compares against to decide whether saving is
        // allowed.
        userName = Me.get().getNickname();
        ctlTopBarLayout.setTitle(userName);
        ctlTopBarLayout.setExpandedTitleColor(Color.WHITE);
        ctlTopBarLayout.setCollapsedTitleTextColor(ViewUtils.colors(R.color.black));
        nestedScrollView.setSmoothScrollingEnabled(true);
        nestedScrollView.setNestedScrollingEnabled(true);
        mineAvatarUrl = Me.get().getAvatarUrl();
        setMineAvatar(mineAvatarUrl);
        setBoundUserInfo();
    }

    /**
     * Shows the partner panel only when MeFacade reports a bound user; handleDataChanged calls
     * this again so the panel appears or hides when the binding changes.
     */
    private void setBoundUserInfo() {
        if (null != MeFacade.INSTANCE.getBoundUser()) {
            rlBoundInfo.setVisibility(View.VISIBLE);
            GeneralUser generalUser = MeFacade.INSTANCE.getBoundUser();
            otherAvatar.loadImage(generalUser.getAvatarUrl(), generalUser.getNickname());
            // The partner nickname is written into the text view through LiaoEmoji.parse rather
            // than setText.
            LiaoEmoji.parse(generalUser.getNickname(), tvOtherName);
        } else {
            rlBoundInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before initView has found the image view. A null or empty URL clears the image
     * and shows the default face as background; any other value is loaded with Glide after
     * CoreUtil.addResourcePrefix, using the default face as placeholder and on error, a zoom-in
     * animation and full disk caching.
     */
    private void setMineAvatar(String mineAvatarUrl) {
        if (ivImage == null) {
            return;
        }
        if (Strings.isNullOrEmpty(mineAvatarUrl)) {
            ivImage.setImageDrawable(null);
            ViewUtils.setBackgroundDrawable(ViewUtils.getDrawableResource(R.drawable.setting_user_defaultface), ivImage);
            ivImage.requestLayout();
        } else {
            Glide.with(getContext())
                    .load(CoreUtil.addResourcePrefix(mineAvatarUrl))
                    .placeholder(ViewUtils.getDrawableResource(R.drawable.setting_user_defaultface))
                    .error(ViewUtils.getDrawableResource(R.drawable.setting_user_defaultface))
                    .animate(R.anim.zoom_in)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // The range is read once here rather than in initView, since it is known only after
        // layout.
        if (maxScrollSize == 0) {
            maxScrollSize = appBarLayout.getTotalScrollRange();
        }
        currentOffset = Math.abs(verticalOffset);
        int percentage = (Math.abs(verticalOffset)) * 100 / maxScrollSize;
        if (percentage >= PERCENTAGE_TO_CLEAN_TOOLBAR_BG) {
            ViewUtils.setBackgroundDrawable(ViewUtils.getDrawableResource(R.color.transparent), toolbar);
            ViewUtils.setBackgroundDrawable(ViewUtils.getDrawableResource(R.color.transparent), bottomShadow);
            toolbar.setNavigationIcon(R.drawable.top_bar_back_black);
        } else {
            ViewUtils.setBackgroundDrawable(ViewUtils.getDrawableResource(R.drawable.toolbar_shadow_top), toolbar);
            ViewUtils.setBackgroundDrawable(ViewUtils.getDrawableResource(R.drawable.toolbar_shadow_bottom), bottomShadow);
            toolbar.setNavigationIcon(R.drawable.top_bar_back_white);
        }

        // The flag makes the scale animation run once per crossing of the threshold, not on every
        // offset event in the same range.
        if (percentage >= PERCENTAGE_TO_SHOW_FLOAT) {
            if (!isHiddenFloatBtn) {
                isHiddenFloatBtn = true;
                ViewCompat.animate(flbEditName).scaleY(0).scaleX(0).setListener(getFloatBtnDismissListener()).start();
            }
        } else {
            if (isHiddenFloatBtn) {
                isHiddenFloatBtn = false;
                ViewCompat.animate(flbEditName).scaleY(1).scaleX(1).setListener(getFloatBtnShowListener()).start();
            }
        }
    }

    /**
     * Returns the listener for the scale-up animation; making the button visible at the start
     * undoes the GONE set when the scale-down ended.
     */
    private ViewPropertyAnimatorListenerAdapter getFloatBtnShowListener() {
        if (dismissListener == null) {
            dismissListener = new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    super.onAnimationStart(view);
                    flbEditName.setVisibility(View.VISIBLE);
                }
            };
        }
        return dismissListener;
    }

    /**
     * Returns the listener for the scale-down animation; it removes the button from layout once it
     * has shrunk to zero.
     */
    private ViewPropertyAnimatorListenerAdapter getFloatBtnDismissListener() {
        if (showListener == null) {
            showListener = new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    super.onAnimationEnd(view);
                    flbEditName.setVisibility(View.GONE);
                }
            };
        }
        return showListener;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * One handler serves the screen views and, once addEditViewListener has run, the editor
     * overlay views; tapping the overlay root or its back button closes the editor without saving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReleaseBound:
                unBindCoupleActivity();
                break;
            case R.id.tvLogOut:
                logoutApp();
                break;
            case R.id.flbEditName:
                editMineName();
                break;
            case R.id.ivImage:
                changMyAvatar();
                break;
            case R.id.edtViewBack:
            case R.id.edtViewRoot:
                dismissEditNameView();
                break;
            case R.id.editViewBtnSave:
                // Save first applies the name and then closes the overlay, and does nothing while
                // the text still equals the current name.
                if (isAllowClickSaveNickNameBtn) {
                    changeNickName();
                    dismissEditNameView();
                }
                break;
        }
    }

    /**
     * Reads the trimmed editor text. An empty or invalid name restores the nickname from Me and
     * shows a tip; a valid one is queued to the server, and on failure the callback restores the
     * title and userName from Me.
     */
    private void changeNickName() {
        String temp;
        temp = getCurrentVersionEditText().getText().toString().trim();
        userName = temp;
        if (Strings.isNullOrEmpty(userName) || !validateNickName(userName)) {
            userName = Me.get().getNickname();
            ToastUtil.show(getContext(), getString(R.string.myself_edit_card_tips_1));
        } else {
            IOController.get().queueExecuteJavaBehindTask(() -> UserFacade.INSTANCE.sendChangeMyNicknameRequest(data -> UiHandlers.post(() -> {
                if (isActivityFinished()) {
                    return;
                }
                if (data.isOperationSuccessful()) {
                    ToastUtil.show(getContext(), getString(R.string.nick_name_edit_success));
                } else {
                    userName = Me.get().getNickname();
                    ctlTopBarLayout.setTitle(userName);
                    ToastUtil.show(getContext(), getString(R.string.nick_name_edit_fails));
                }
            }), temp));
        }
        // Runs in both branches: it shows the restored name after a rejection, or the new name
        // right away before the server has answered.
        ctlTopBarLayout.setTitle(userName);
    }

    /**
     * Weighs each UTF-16 char: Chars.toByteArray is big-endian, so a zero first byte means a value
     * below 256, which counts 1, and any other char counts 2. Example: "ab" weighs 2 and fails,
     * "abc" weighs 3 and passes, ten CJK characters weigh 20 and pass, eleven weigh 22 and fail; a
     * surrogate pair counts as two chars, 4 in all.
     */
    private boolean validateNickName(String userName) {
        char[] chars = userName.toCharArray();
        int n = 0;
        for (char aChar : chars) {
            if (Chars.toByteArray(aChar)[0] == 0) {
                n++;
            } else {
                n += 2;
            }
        }
        return n >= 3 && n <= 20;
    }

    /**
     * The menu object is created once but its items are rebuilt on every open, so the clear option
     * follows the current mineAvatarUrl.
     */
    private void changMyAvatar() {
        if (menuPopup == null)
            menuPopup = new PopListDialogMenu(this);
        menuPopup.removeAllItem();
        menuPopup.addItem(PopListItemType.NORMAL, getString(R.string.message_chat_plugin_paizhao), PHOTOGRAPH);
        menuPopup.addItem(PopListItemType.NORMAL, getString(R.string.myself_details_choose_from_album), CHOOSE_FROM_ALBUM);
        if (!Strings.isNullOrEmpty(mineAvatarUrl)) {
            menuPopup.addItem(PopListItemType.NORMAL, getString(R.string.clean_portrait), CLEAN_PORTRAIT);
        }
        menuPopup.setItemListener(this);
        menuPopup.show();
    }

    /**
     * Switches the header into edit mode: the button shrinks, the collapsing title is turned off
     * and the toolbar is blanked so the overlay's own controls show instead.
     */
    private void editMineName() {
        isEditViewShowing = true;
        ViewCompat.animate(flbEditName).scaleY(0).scaleX(0).start();
        ctlTopBarLayout.setTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(ViewUtils.getDrawableResource(R.color.transparent));
        ViewUtils.setBackgroundDrawable(ViewUtils.getDrawableResource(R.color.transparent), toolbar);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The overlay is inflated and its views looked up only the first time; later calls detach
        // it if still attached and add the same view again, so listeners are attached once.
        if (editNameView == null) {
            editNameView = ViewUtils.inflateView(LayoutInflater.from(this), R.layout.my_proile_edt_name);
            getRoot().addView(editNameView, layoutParams);
            edtViewRoot = (RelativeLayout) findViewById(R.id.edtViewRoot);
            RelativeLayout edtViewTopLayout = (RelativeLayout) findViewById(R.id.topLayout);
            edtViewBack = (ImageButton) findViewById(R.id.edtViewBack);
            editViewBtnSave = (ImageButton) findViewById(R.id.editViewBtnSave);
            edtViewSaveTextView = (TextView) findViewById(R.id.edtViewSaveTextView);
            edtViewEditText = (MaterialEditText) findViewById(R.id.edtViewEditText);
            edtKitkatLowVersion = (EditText) findViewById(R.id.edtKitkatLowVersion);
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Pushes the overlay's top bar below the status bar on KitKat and up, like the toolbar
            // in initView.
            if (edtViewTopLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) edtViewTopLayout.getLayoutParams();
                params.topMargin = AndroidUtilities.getStatusBarHeight();
                edtViewTopLayout.setLayoutParams(params);
            }
            addEditViewListener();
        } else {
            if (editNameView.getParent() != null) {
                getRoot().removeView(editNameView);
            }
            getRoot().addView(editNameView, layoutParams);
        }

        RelativeLayout.LayoutParams editViewEditTextLayoutParams = (RelativeLayout.LayoutParams) getCurrentVersionEditText().getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Places the field over the title: range minus 20dp, minus the current offset, minus
            // 48dp. Example: range 600px, offset 0 and density 3 give 600 - 60 - 0 - 144 = 396px;
            // a collapsed header moves the field up by the offset.
            editViewEditTextLayoutParams.topMargin = maxScrollSize - ViewUtils.dip2px(20) - currentOffset - ViewUtils.dip2px(48);
            edtKitkatLowVersion.setVisibility(View.GONE);
            edtViewEditText.setVisibility(View.VISIBLE);
        } else {
            edtKitkatLowVersion.setVisibility(View.VISIBLE);
            edtViewEditText.setVisibility(View.GONE);
            editViewEditTextLayoutParams.topMargin = maxScrollSize - ViewUtils.dip2px(20) - currentOffset - ViewUtils.dip2px(48);
        }
        // Prefills the current nickname with the cursor at the end, then focuses the field.
        getCurrentVersionEditText().setText(Me.get().getNickname());
        getCurrentVersionEditText().setSelection(getCurrentVersionEditText().getText().toString().length());
        getCurrentVersionEditText().requestFocus();
        getCurrentVersionEditText().setLayoutParams(editViewEditTextLayoutParams);
        // Reset after setText, which has already run the text watcher; the save label returns to
        // the dimmed color.
        isAllowClickSaveNickNameBtn = false;
        edtViewSaveTextView.setTextColor(ViewUtils.colors(R.color.white70));
        showSoftInput();
    }

    /**
     * Called once, after the first inflate, because the overlay views are reused. The watcher
     * compares the untrimmed text with userName, enabling save and brightening its label only when
     * they differ.
     */
    private void addEditViewListener() {
        edtViewBack.setOnClickListener(this);
        editViewBtnSave.setOnClickListener(this);
        edtViewRoot.setOnClickListener(this);
        getCurrentVersionEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!(s.toString()).equals(userName)) {
                    edtViewSaveTextView.setTextColor(ViewUtils.colors(R.color.font_color_white));
                    isAllowClickSaveNickNameBtn = true;
                    editViewBtnSave.setEnabled(true);
                }  else {
                    edtViewSaveTextView.setTextColor(ViewUtils.colors(R.color.white70));
                    isAllowClickSaveNickNameBtn = false;
                    editViewBtnSave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Below KitKat the plain EditText is used, otherwise the MaterialEditText; all editor code
     * goes through this so it reads the field that editMineName made visible.
     */
    private EditText getCurrentVersionEditText() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return edtKitkatLowVersion;
        } else {
            return edtViewEditText;
        }
    }

    /**
     * Reverses editMineName: it hides the keyboard, detaches the overlay, restores the button and
     * collapsing title, and resets the toolbar to the white icon and top shadow until the next
     * offset event restyles it.
     */
    private void dismissEditNameView() {
        isEditViewShowing = false;
        hideSoftInput();
        getRoot().removeView(editNameView);
        ViewCompat.animate(flbEditName).scaleY(1).scaleX(1).start();
        ctlTopBarLayout.setTitleEnabled(true);
        toolbar.setNavigationIcon(ViewUtils.getDrawableResource(R.drawable.top_bar_back_white));
        ViewUtils.setBackgroundDrawable(ViewUtils.getDrawableResource(R.drawable.toolbar_shadow_top), toolbar);
    }

    /**
     * The show call is posted to the field's queue so it runs after the focus request has been
     * processed; inputManager is set on the first inflate, so this and hideSoftInput need
     * editMineName to have run first.
     */
    private void showSoftInput() {
        getCurrentVersionEditText().requestFocus();
        getCurrentVersionEditText().post(() -> inputManager.showSoftInput(getCurrentVersionEditText(), 0));
    }

    private void hideSoftInput() {
        inputManager.hideSoftInputFromWindow(getCurrentVersionEditText().getWindowToken(), 0);

    }

    /**
     * 解除情侣关系
     */
    private void unBindCoupleActivity() {
        // A loading dialog stays up until the couple-info reply arrives on the UI thread.
        LoadingProgressDialog.show(getContext());
        IOController.get().queueExecuteJavaBehindTask(() -> MiscFacade.INSTANCE.sendGetCoupleRelatedInfoRequest(
                data -> UiHandlers.post(new UiRunnable((Activity) getContext()) {
                    @Override
                    public void run() {
                        LoadingProgressDialog.hide();
                        // Replies of any other type only hide the dialog.
                        if (data instanceof HttpInboundGetCoupleRelatedInfoPacketData) {
                            HttpInboundGetCoupleRelatedInfoPacketData d = (HttpInboundGetCoupleRelatedInfoPacketData) data;
                            int res = data.getResult();
                            switch (res) {
                                // Result 0 copies the counters into CoupleTimeInfo and opens
                                // LoverRecordActivity with it under the extra "COUPLE_INFO"; 40003
                                // means no bound user, and every other result goes to the default
                                // error handler.
                                case 0:
                                    CoupleTimeInfo mInfo = new CoupleTimeInfo(d.getKissCount(), d.getMomentPicCount(), d.getLoveListCount(),
                                            d.getLoveLetterCount(), d.getScheduleCount(), d.getVideoDuration(), d.getVoiceDuration(),
                                            d.getGameCount(), d.getMessageCount());
                                    Intent intent = new Intent(MySelfActivity.this.getContext(), LoverRecordActivity.class);
                                    intent.putExtra("COUPLE_INFO", mInfo);
                                    // From Lollipop up the partner avatar is a shared element
                                    // named "ivImageBindUserAvatar", so the opened screen must use
                                    // the same transition name for the animation to match.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        Bundle options = ActivityOptions.makeSceneTransitionAnimation(MySelfActivity.this, otherAvatar, "ivImageBindUserAvatar").toBundle();
                                        ContextCompat.startActivity(MySelfActivity.this.getContext(), intent, options);
                                    } else {
                                        MySelfActivity.this.startActivity(intent);
                                    }
                                    break;
                                case 40003:
                                    ToastUtil.show(MySelfActivity.this.getContext(), R.string.no_bound_user);
                                    break;
                                default:
                                    ResponseErrorCtrl.ResponseDefaultError(MySelfActivity.this.getContext(), data);
                                    break;
                            }
                        }
                    }
                })
        ));
    }

    /**
     * Asks for confirmation first; only the positive button stops audio playback and starts the
     * logout request.
     */
    private void logoutApp() {
        ShanLiaoAlertDialogOKCancelWithTitle alertDialog =  new ShanLiaoAlertDialogOKCancelWithTitle(this);
        alertDialog.setTitle(getString(R.string.activity_myself_check_quit_account_title));
        alertDialog.setMessageRes(R.string.logout_tips_msg);
        alertDialog.getPositiveButton().setText(R.string.quit);
        alertDialog.getNegativeButton().setTextColor(Color.parseColor("#666666"));
        alertDialog.setOnClickPositiveButtonListener(v -> {
            AudioBallViewController.get().stopAudio();
            logout();
        });
        alertDialog.show();
    }

    /**
     * Shows a spinner while the request runs; success clears the local session through Logout and
     * marks the app offline, failure leaves the user signed in and shows a toast.
     */
    private void logout() {
        SpotsDialog.Show(this);
        IOController.get().queueExecuteJavaBehindTask(() -> MiscFacade.INSTANCE.sendLogoutRequest(data -> UiHandlers.post(() -> {
            if (isActivityFinished()) {
                return;
            }
            SpotsDialog.Hide();
            if (data.isOperationSuccessful()) {
                Logout.logout();
                ApplicationStatusManager.getIns().setOffLine();
            } else {
                ToastUtil.show(this, getString(R.string.exit_failer));
            }
        })));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 302 and 202 are the request codes passed in onPopListItemClick for camera and album; 102
        // carries the cropped image, ignored when no data came back.
        switch (requestCode) {
            case 302:       //读取相机中的图片
                CropPhotoUtils.getInstance(this).readCameraImage();
                break;
            case 202:        //读取本地（文件夹）的图片
                CropPhotoUtils.getInstance(this).readLocalImage(data);
                break;
            case 102:
                if (data == null) {
                    return;
                }
                // The cropped image is shown at once from its local Uri and queued for upload
                // under task type 1824 with the user's id, nickname and file path; keeping the Uri
                // lets handleDataChanged skip reloading when the server URL arrives.
                changedUriFromAlbum = CropPhotoUtils.getInstance(this).readCropImage(data);
                setMineAvatar(changedUriFromAlbum.toString());
                SendBoxManager.get().startTask(1824, Me.get().getUserId(), Me.get().getNickname(),
                        null, Collections.singletonList(changedUriFromAlbum.getPath()), null);
                break;
        }
    }

    @Override
    public void onPopListItemClick(int postition, PopListDialogItem item, int anchorPosition) {
        CropPhotoUtils instance = CropPhotoUtils.getInstance(getContext());
        switch (postition) {
            case PHOTOGRAPH:
                instance.getCameraImage(302);
                break;
            case CHOOSE_FROM_ALBUM:
                // Passes 30 * 1024 = 30720 and 360, 360 to CropPhotoUtils along with request code
                // 202.
                instance.getLocalImage(202, 30 * 1024, 360, 360);
                break;
            case CLEAN_PORTRAIT:
                // Removes queued tasks of type 1824, the type used for cropped uploads, before the
                // avatar is cleared on screen and on the server.
                SendBoxManager.get().deleteAllTask(1824, Me.get().getUserId());
                mineAvatarUrl = "";
                setMineAvatar(mineAvatarUrl);
                clearAvatar();
                break;
        }
    }

    /**
     * Sends an empty avatar URL; on failure it shows a toast and restores the avatar that Me still
     * holds.
     */
    private void clearAvatar() {
        IOController.get().queueExecuteJavaBehindTask(() -> UserFacade.INSTANCE.sendChangeMyAvatarRequest(
                data -> UiHandlers.post(() -> {
                    if (isActivityFinished()) {
                        return;
                    }
                    if (!data.isOperationSuccessful()) {
                        ToastUtil.show(R.string.avatar_edit_fail);
                        mineAvatarUrl = Me.get().getAvatarUrl();
                        setMineAvatar(mineAvatarUrl);
                    }
                }), ""));
    }

    @Override
    protected MessageListener getDataListener() {
        return new UserDataChangedListener();
    }

    /**
     * Returns early if the views are not built yet. Otherwise reloads the nickname, avatar and
     * partner panel from Me.
     */
    private void handleDataChanged() {
        if (ctlTopBarLayout == null) {
            return;
        }

        userName = Me.get().getNickname();
        ctlTopBarLayout.setTitle(userName);
        String avatarUrl = Me.get().getAvatarUrl();
        // 更改了头像,尽可能减少图片加载
        if (!Strings.equals(avatarUrl, mineAvatarUrl) && changedUriFromAlbum != null) {
            mineAvatarUrl = avatarUrl;
            changedUriFromAlbum = null;
        } else {
            mineAvatarUrl = avatarUrl;
            setMineAvatar(mineAvatarUrl);
        }
        setBoundUserInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the nickname overlay first; only when it is hidden does the key reach the
        // activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isEditViewShowing) {
            dismissEditNameView();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Forwards user-data events to handleDataChanged on the UI thread through UiRunnable tied to
     * this activity.
     */
    private class UserDataChangedListener extends EmptyMessageListener {
        @Override
        public void onOfflineMessages(SocketInboundHmPacketData packet) {
            super.onOfflineMessages(packet);
            // Offline messages refresh the screen only when they carry changed user data or the
            // user's own data.
            if (packet.getChangedUserData() != null ||
                    packet.getMeData() != null) {
                UiHandlers.post(new UiRunnable(MySelfActivity.this) {
                    @Override
                    public void run() {
                        handleDataChanged();
                    }
                });
            }
        }

        @Override
        public void onDataChanged(SocketInboundDataChangedPacketData packet) {
            super.onDataChanged(packet);

            // Only these two change types refresh the screen; other types are ignored.
            switch (packet.getType()) {
                case USER_DATA_CHANGED:
                case MY_USER_DATA_CHANGED:
                    UiHandlers.post(new UiRunnable(MySelfActivity.this) {
                        @Override
                        public void run() {
                            handleDataChanged();
                        }
                    });
                    break;
            }
        }
    }
}
