/*
 * Shows and edits the current user's profile from Me: nickname, gender, birthday, interests, a
 * masked phone number and the avatar, plus a row for the bound partner when MeFacade has one.
 * onCreate binds the views, fills them from Me and MeFacade, then attaches click handlers that
 * open dialogs or other activities. Edits go out as UserFacade requests. Their callbacks update
 * the matching TextView on success, or fall back to the value in Me on failure. Avatar changes go
 * through CropPhotoUtils and onActivityResult into a SendBoxManager upload, and socket data-change
 * events call handleDataChanged on the UI thread to refresh the avatar and partner row.
 */
package com.ralnebex.lovestar.setting.myself;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.google.common.base.Optional;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Interest;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.EditMyInformationResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetCoupleRelatedInfoPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.dialog.DatePickerDialog;
import com.ralnebex.lovestar.dialog.TimerPickerDialog;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.message.SendBoxManager;
import com.ralnebex.lovestar.setting.ScrollUtils;
import com.ralnebex.lovestar.setting.crop.CropPhotoUtils;
import com.ralnebex.lovestar.setting.myself.unbind.CoupleTimeInfo;
import com.ralnebex.lovestar.setting.myself.unbind.LoverRecordActivity;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves as the callback for the sex dialog (selected), the time picker listener and the avatar
 * popup listener (onPopListItemClick), for dialogs it creates itself.
 */
public class MeInfoActivity extends ShanLiaoActivityWithBack implements ChoseDialog.SexChoseDialogCallBack,
        TimerPickerDialog.OnDateSetListener, PopListDialogClickListener {
    /**
     * Tags for the avatar popup items that onPopListItemClick switches on; CLEAN_PORTRAIT is only
     * added while mineAvatarUrl is non-empty.
     */
    private static final int PHOTOGRAPH = 0;
    private static final int CHOOSE_FROM_ALBUM = 1;
    private static final int CLEAN_PORTRAIT = 2;
    /**
     * Separator placed after each interest name by getInterest, which strips the trailing one.
     */
    private final String INTERESTTAG = "\u3001";
    /**
     * Interest ids currently shown: filled from Me in showMySelf, sent as strings to
     * MyInterestActivity in showInterest, and replaced by its result in onActivityResult.
     */
    private ArrayList<Long> mInterestIdList = new ArrayList<>();
    private TextView mTvNickName;
    private TextView mTvSex;
    private TextView mTvBirthDay;
    private TextView mTvInterest;
    private TextView mTvPhoneNum;
    private CustomRoundImage mMyHeadIcon;
    private RelativeLayout rlNickName;
    private RelativeLayout rlSex;
    private RelativeLayout rlBirthDay;
    private RelativeLayout rlInterest;
    /**
     * Date last picked in the birthday dialog, with the month 1-based; the request callback reads
     * these to build the padded label.
     */
    private int mBirthdayYear;
    private int mBirthdayMonth;
    private int mBirthdayDay;
    private String mMyNickName;
    private TextView mBounderName;
    private RelativeLayout mRlBounderLayout;
    CustomRoundImage mBounderHeadIcon;
    private TextView mTvGotoDetail;
    /**
     * Local URI of the cropped avatar shown while its upload runs; non-null tells
     * handleDataChanged to keep that local image instead of reloading from the server URL.
     */
    private Uri changedUriFromAlbum;
    private PopListDialogMenu menuPopup;
    /**
     * Avatar URL last known from Me, or empty after clearing; decides whether the clear option is
     * offered and what to reload when a clear fails.
     */
    private String mineAvatarUrl;
    private DatePicker datePicker;
    /**
     * Width of the date dialog, recorded once its first NumberPicker has been laid out.
     */
    private int numberWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initView();
        showView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMyNickName = Me.get().getNickname();
        LiaoEmoji.parse(mMyNickName, mTvNickName);
    }

    @Override
    public void selected(int nResultCode) {
        int sex;
        if (nResultCode == 1) {
            sex = Gender.FEMALE.getValue();
        } else {
            sex = Gender.MALE.getValue();
        }

        Gender gender = Gender.Companion.from(sex);
        UserFacade.INSTANCE.sendChangeMyGenderRequest(packetData -> {
            if (packetData.isOperationSuccessful()) {
                Gender requestedGender = ((EditMyInformationResponseData) packetData).getRequestData().getGender();
                if (requestedGender != null) {
                    if (requestedGender.getValue() == Gender.MALE.getValue()) {
                        setTextValue(mTvSex, getString(R.string.male));
                    } else {
                        setTextValue(mTvSex, getString(R.string.female));
                    }
                } else {
                    // With no gender in the echoed request, the label shows the choose prompt and
                    // keeps its current color.
                    mTvSex.setText(R.string.choose);
                }
            } else {
                ToastUtil.show(MeInfoActivity.this, getString(R.string.set_fails));
                if (Me.get().getGender() == Gender.UNKNOWN) {
                    setDefaultText(mTvSex);
                } else if (Me.get().getGender() == Gender.MALE) {
                    setTextValue(mTvSex, getString(R.string.male));
                } else {
                    setTextValue(mTvSex, getString(R.string.female));
                }
            }
        }, gender);
    }

    @Override
    protected MessageListener getDataListener() {
        return new UserDataChangedListener();
    }

    private void initView() {
        mTvNickName = findViewById(R.id.tvNickName);
        mTvSex = findViewById(R.id.tvSex);
        mTvBirthDay = findViewById(R.id.tvBrithDay);
        mTvInterest = findViewById(R.id.tvInterestDay);
        mTvPhoneNum = findViewById(R.id.tvPhoneNumber);
        mMyHeadIcon = findViewById(R.id.imgHeadIcon);
        rlNickName = findViewById(R.id.rlNickNameLayout);
        rlSex = findViewById(R.id.rlSexLayout);
        rlBirthDay = findViewById(R.id.rlBirthDayLayout);
        rlInterest = findViewById(R.id.rlInterestLayout);
        mBounderName = findViewById(R.id.tvBounderName);
        mBounderHeadIcon = findViewById(R.id.otherAvatar);
        mRlBounderLayout = findViewById(R.id.rlBounderLayout);
        mTvGotoDetail = findViewById(R.id.tvSeeDetail);
        setShanliaoTitle(getContext().getResources().getString(R.string.label_user_info));
        // Read once here; handleDataChanged and the avatar menu actions keep it current
        // afterwards.
        mineAvatarUrl = Me.get().getAvatarUrl();
    }

    private void showView() {
        showMySelf();
        showBounder();
    }

    /**
     * Shows the partner row only when MeFacade reports a bound user, and reports each visibility
     * change to VdsAgent. handleDataChanged calls it again, so a bind or unbind that arrives over
     * the socket updates the row.
     */
    private void showBounder() {
        if (MeFacade.INSTANCE.getBoundUser() != null) {
            mRlBounderLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRlBounderLayout, View.VISIBLE);
            GeneralUser boundUser = MeFacade.INSTANCE.getBoundUser();
            mBounderHeadIcon.loadImage(boundUser.getAvatarUrl(), boundUser.getNickname());
            LiaoEmoji.parse(boundUser.getNickname(), mBounderName);
        } else {
            mRlBounderLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlBounderLayout, View.GONE);
        }
    }

    /**
     * Fills each profile row from Me. An unknown gender or a missing or non-positive birthday
     * shows the gray prompt instead of a value.
     */
    private void showMySelf() {
        String url = Me.get().getAvatarUrl();
        mMyNickName = Me.get().getNickname();
        LiaoEmoji.parse(mMyNickName, mTvNickName);
        mMyHeadIcon.loadImage(url, mMyNickName);
        if (Me.get().getGender() == Gender.UNKNOWN) {
            setDefaultText(mTvSex);
        } else if (Me.get().getGender() == Gender.MALE) {
            setTextValue(mTvSex, getString(R.string.male));
        } else {
            setTextValue(mTvSex, getString(R.string.female));
        }
        // A null birthday becomes 0 and so takes the prompt branch; positive millis are formatted
        // as yyyy-MM-dd in the default time zone.
        long birthday = Optional.fromNullable(Me.get().getBirthday()).or(0L);
        if (birthday > 0) {
            setTextValue(mTvBirthDay, getDateByTime(birthday));
        } else {
            setDefaultText(mTvBirthDay);
        }
        List<Long> interests = Me.get().getInterestId();
        // Cleared first so repeated calls don't append duplicates; with no interests, the now
        // empty list yields the prompt.
        mInterestIdList.clear();
        if (interests != null && interests.size() > 0) {
            mInterestIdList.addAll(interests);
            setInterestText(interests);
        } else {
            setInterestText(mInterestIdList);
        }
        MobileNumber mobileNumber = Me.get().getMobileNumber();
        // Without a mobile number, the phone row keeps whatever text the layout gave it.
        if (mobileNumber != null) {
            mTvPhoneNum.setText(ViewUtils.getSecretPhoneNumber(String.valueOf(mobileNumber.getNumber())));
        }
    }

    /**
     * Gray prompt style for an unset field. setTextValue is the dark style for a real value, and
     * label updates switch between the two.
     */
    private void setDefaultText(TextView tv) {
        tv.setTextColor(ViewUtils.colors(R.color.A9A9A9));
        tv.setText(getString(R.string.chose));
    }

    private void setTextValue(TextView tv, String text) {
        tv.setTextColor(ViewUtils.colors(R.color.color_493b41));
        tv.setText(text);
    }

    private void setInterestText(List<Long> interests) {
        if (interests.size() == 0) {
            setDefaultText(mTvInterest);
        } else {
            String interest = getInterest(interests);
            setTextValue(mTvInterest, interest);
        }
    }

    /**
     * Turns ids into names by scanning the MiscFacade catalog once per id, keeping the order of
     * ids and skipping ids with no catalog entry. For ids [3, 7], where 3 is Music and 7 is
     * Travel, it builds Music, separator, Travel, separator, then drops the last separator. A null
     * catalog or no matches gives an empty string, which setInterestText still shows in value
     * style.
     */
    private String getInterest(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        List<Interest> interest = MiscFacade.INSTANCE.getInterestList();
        if (interest != null) {
            for (int i = 0; i < ids.size(); i++) {
                for (int j = 0; j < interest.size(); j++) {
                    if (ids.get(i).longValue() == interest.get(j).getInterestId()) {
                        sb.append(interest.get(j).getInterestName() + INTERESTTAG);
                        break;
                    }
                }
            }
        }
        String temp = sb.toString();
        // The string ends with the separator here, so lastIndexOf trims only that final one.
        if (temp.endsWith(INTERESTTAG)) {
            temp = temp.substring(0, temp.lastIndexOf(INTERESTTAG));
        }
        return temp;
    }

    /**
     * Each handler reports the click to VdsAgent first, then opens the editor for its row.
     */
    private void setListener() {

        rlNickName.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            editNickName();
        });
        rlSex.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showSexChose();
        });

        rlBirthDay.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showBirthDayPicker();
        });
        rlInterest.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showInterest();
        });
        mMyHeadIcon.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            changMyAvatar();
        });
        mTvGotoDetail.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            gotoBounderDetail();
        });
    }

    /**
     * Formats epoch millis as zero-padded yyyy-MM-dd in the default time zone; 0 gives a date near
     * the epoch, so callers test for a positive value before showing it.
     */
    private String getDateByTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return format.format(date);
    }

    // 0表示年 1表示月 2表示日
    private int getBirthDayValue(String birthDayTime, int pos) {

        // Expects the yyyy-MM-dd text from getDateByTime. For 1995-03-07, pos 0 gives 1995, pos 1
        // gives 3 and any other pos gives 7, since parseInt accepts the leading zero.
        String values[] = birthDayTime.split("-");
        if (pos == 0) {
            return Integer.parseInt(values[0]);
        } else if (pos == 1) {
            return Integer.parseInt(values[1]);
        } else {
            return Integer.parseInt(values[2]);
        }
    }

    /**
     * Pre-selects by reading the label back, so the dialog starts from what is displayed rather
     * than from Me.
     */
    private void showSexChose() {
        ChoseDialog sexDialog = new ChoseDialog(this, getCurSexValue(), this);
        sexDialog.show();
        VdsAgent.showDialog(sexDialog);
    }

    /**
     * Returns 1 only when the label equals the female string; male, the prompt and any other text
     * give 0.
     */
    private int getCurSexValue() {
        String mSex = mTvSex.getText().toString();
        if (mSex.equals(getString(R.string.female))) {
            return 1;
        } else {
            return 0;
        }
    }

    private void showBirthDayPicker() {
        showOwnerDatePicker();
    }

    /**
     * Opens the interest editor for a result, which onActivityResult reads under the same request
     * code.
     */
    private void showInterest() {
        Intent intent = new Intent();
        intent.setClass(this, MyInterestActivity.class);
        // Ids travel as strings under "INTEREST_LIST", the same key read back under request code
        // RESULT_FOR_INTEREST. With no ids, the extra is omitted.
        if (mInterestIdList.size() > 0) {
            ArrayList<String> idsString = new ArrayList<>();
            for (int i = 0; i < mInterestIdList.size(); i++) {
                idsString.add(String.valueOf(mInterestIdList.get(i)));
            }
            intent.putStringArrayListExtra("INTEREST_LIST", idsString);
        }
        startActivityForResult(intent, Definition.RESULT_FOR_INTEREST);
    }

    /**
     * Opens the birthday dialog preset to the stored date, or to 18 years before the current year
     * when none is set. A picked date is converted to local-midnight millis and sent through
     * UserFacade. The response callback then updates the label, or restores the value captured
     * when the dialog opened.
     */
    private void showOwnerDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        final long birthday = Me.get().getBirthday();
        String birthdayTime = getDateByTime(birthday);
        int yearValue, monthValue, dayValue;
        if (birthday > 0) {
            yearValue = getBirthDayValue(birthdayTime, 0);
            // The dialog takes a 0-based month, so 03 in the text becomes 2; the pick callback
            // adds 1 back.
            monthValue = getBirthDayValue(birthdayTime, 1) - 1;
            dayValue = getBirthDayValue(birthdayTime, 2);
        } else {
            yearValue = calendar.get(Calendar.YEAR) - 18;
            monthValue = 1;
            dayValue = 14;
        }

        DatePickerDialog dialog = new DatePickerDialog(
                this, R.style.dateChooseStyle,
                (view, year, monthOfYear, dayOfMonth) -> {
                    mBirthdayYear = year;
                    mBirthdayMonth = monthOfYear + 1; // 0-11
                    mBirthdayDay = dayOfMonth;
                    // Built without zero padding, e.g. 1995-3-7; the yyyy-MM-dd pattern still
                    // parses it because a numeric field followed by a dash accepts fewer digits.
                    String timeStamp = mBirthdayYear + "-" + mBirthdayMonth + "-"
                            + mBirthdayDay;
                    // Stays 0 if parsing throws, and the exception is only printed.
                    long curDateToLong = 0;
                    try {
                        curDateToLong = stringToLong(timeStamp, "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    UserFacade.INSTANCE.sendChangeMyBirthdayRequest(packetData -> {
                        if (packetData.isOperationSuccessful()) {
                            // Pads month and day to two digits so the label matches getDateByTime,
                            // e.g. 3 and 7 become 03 and 07.
                            String month = String.valueOf(mBirthdayMonth);
                            String day = String.valueOf(mBirthdayDay);
                            if (mBirthdayMonth < 10) {
                                month = "0" + month;
                            }
                            if (mBirthdayDay < 10) {
                                day = "0" + day;
                            }
                            String birthdayText = mBirthdayYear + "-" + month + "-" + day;
                            setTextValue(mTvBirthDay, birthdayText);
                        } else {
                            ToastUtil.show(MeInfoActivity.this, getString(R.string.set_fails));
                            // birthday was read when the dialog opened, so a failed change
                            // restores that date, or the prompt if none was set.
                            if (birthday > 0) {
                                setTextValue(mTvBirthDay, getDateByTime(birthday));
                            } else {
                                setDefaultText(mTvBirthDay);
                            }
                        }
                    }, curDateToLong);
                }, yearValue, monthValue, dayValue, "", true);
        // Kept in a field; its first NumberPicker is used below to learn when the dialog has been
        // laid out.
        datePicker = dialog.getDatePicker();
        // The window animation and myShow only run when the dialog has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.datepickerdialogWindowAnim);
            dialog.myShow();
        }
        NumberPicker numP = (NumberPicker) ViewUtils.findNumberPicker(datePicker).get(0);
        // Stores the dialog width in numberWidth once that picker lays out.
        ScrollUtils.addOnGlobalLayoutListener(numP, () -> numberWidth = dialog.getDialogWidth());
    }

    private void editNickName() {
        Intent intent = new Intent();
        intent.setClass(this, ChangeNickNameActivity.class);
        startActivity(intent);
    }

    /**
     * The popup is created once and reused. Its items are removed and rebuilt on each open so the
     * clear option follows the current mineAvatarUrl. Item tags are the PHOTOGRAPH,
     * CHOOSE_FROM_ALBUM and CLEAN_PORTRAIT constants, which come back through onPopListItemClick.
     */
    private void changMyAvatar() {
        if (menuPopup == null) {
            menuPopup = new PopListDialogMenu(this);
        }
        menuPopup.removeAllItem();
        menuPopup.addItem(PopListItemType.NORMAL, getString(R.string.message_chat_plugin_paizhao), PHOTOGRAPH);
        menuPopup.addItem(PopListItemType.NORMAL, getString(R.string.myself_details_choose_from_album), CHOOSE_FROM_ALBUM);
        if (!Strings.isNullOrEmpty(mineAvatarUrl)) {
            menuPopup.addItem(PopListItemType.NORMAL, getString(R.string.clean_portrait), CLEAN_PORTRAIT);
        }
        menuPopup.setItemListener(this);
        menuPopup.show();
    }

    @Override
    public void onPopListItemClick(int tag, PopListDialogItem popListDialogItem, int index) {
        CropPhotoUtils cropPhotoUtils = CropPhotoUtils.getInstance(getContext());
        switch (tag) {
            case PHOTOGRAPH:
                final int REQUEST_PHOTOGRAPH = 302;// 启动拍照时 返回的requestCode
                cropPhotoUtils.getCameraImage(REQUEST_PHOTOGRAPH);
                break;
            case CHOOSE_FROM_ALBUM:
                final int OUTPUT_X = 360;
                final int OUTPUT_Y = 360;
                final int REQUEST_CHOOSE_PHOTO = 202;// 启动图库时 返回的requestCode
                // maxFileSize is 1024 * 30 = 30720, passed together with a 360 by 360 output size.
                final long maxFileSize = 1024 * 30;
                cropPhotoUtils.getLocalImage(REQUEST_CHOOSE_PHOTO, maxFileSize, OUTPUT_X, OUTPUT_Y);
                break;
            case CLEAN_PORTRAIT:
                // Cancels any pending upload that startTask queued under the same 1824 and user
                // id, then blanks the image at once. clearAvatar sends the request and reloads the
                // image from Me if it fails.
                SendBoxManager.get().deleteAllTask(1824, Me.get().getUserId());
                mineAvatarUrl = "";
                setMineAvatar(mineAvatarUrl);
                clearAvatar();
                break;
        }
    }

    /**
     * Skips when the view isn't bound yet; requestLayout asks for a fresh measure and layout pass
     * after the image changes.
     */
    private void setMineAvatar(String url) {
        if (mMyHeadIcon == null) {
            return;
        }
        mMyHeadIcon.loadImage(url, mMyNickName);
        mMyHeadIcon.requestLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 223:
                break;
            case CropPhotoUtils.REQ_CODE_PHOTO_CROP:
                if (data != null) {
                    Uri origin = CropPhotoUtils.getInstance(MeInfoActivity.this).readCropImage(data);
                    // Kept so that handleDataChanged can tell the coming server URL change belongs
                    // to this upload and leave the local image in place.
                    changedUriFromAlbum = origin;
                    setMineAvatar(changedUriFromAlbum.toString());
                    // Queues an upload of the cropped file path under 1824 and the user id, the
                    // same pair that CLEAN_PORTRAIT cancels.
                    SendBoxManager.get().startTask(1824, Me.get().getUserId(), Me.get().getNickname(), null, Collections.singletonList(changedUriFromAlbum.getPath()), null);
                }
                break;
            case 202:
                CropPhotoUtils.getInstance(MeInfoActivity.this).readLocalImage(data);
                break;
            case 302:
                CropPhotoUtils.getInstance(MeInfoActivity.this).readCameraImage();
                break;
            case Definition.RESULT_FOR_INTEREST:
                if (data != null) {
                    // Ids come back as strings, and each must parse as a long. A missing extra
                    // clears the list, which shows the prompt; a null Intent leaves the list
                    // unchanged.
                    ArrayList<String> ids = data.getStringArrayListExtra("INTEREST_LIST");
                    mInterestIdList.clear();
                    if (ids != null) {
                        for (int i = 0; i < ids.size(); i++) {
                            mInterestIdList.add(Long.parseLong(ids.get(i)));
                        }
                    }
                    setInterestText(mInterestIdList);
                }

                break;
        }
    }

    /**
     * Runs on the UI thread after a user-data event. If Me's URL differs from the last known one
     * while a cropped local image is pending, it only records the new URL and drops the local URI,
     * keeping the image already shown. Otherwise it reloads the avatar from Me's URL. The partner
     * row is refreshed in both cases.
     */
    private void handleDataChanged() {
        String url = Me.get().getAvatarUrl();
        if (!Strings.equals(url, mineAvatarUrl) && changedUriFromAlbum != null) {
            mineAvatarUrl = url;
            changedUriFromAlbum = null;
        } else {
            mineAvatarUrl = url;
            setMineAvatar(mineAvatarUrl);
        }
        showBounder();
    }

    /**
     * Sends an empty avatar URL through UserFacade on the IO queue, and the response is posted to
     * the UI thread and ignored once the activity is finished. Success needs no work because the
     * image was already blanked; failure shows a toast and reloads the URL still held by Me.
     */
    private void clearAvatar() {
        IOController.get()
                .queueExecuteJavaBehindTask(
                        () -> UserFacade.INSTANCE
                                .sendChangeMyAvatarRequest(
                                        success -> UiHandlers.post(() -> {
                                            if (!isActivityFinished()) {
                                                if (!success.isOperationSuccessful()) {
                                                    ToastUtil.show(R.string.avatar_edit_fail);
                                                    mineAvatarUrl = Me.get().getAvatarUrl();
                                                    setMineAvatar(mineAvatarUrl);
                                                }
                                            }
                                        }), ""));
    }

    /**
     * Shows a loading dialog, fetches couple statistics on the IO queue and handles the response
     * on the UI thread, hiding the dialog first. Result 0 packs the counts into CoupleTimeInfo for
     * LoverRecordActivity. Result 40003 shows the no-bound-user toast, and any other result goes
     * to the default error handling. A response of another type only hides the dialog.
     */
    private void gotoBounderDetail() {
        LoadingProgressDialog.show(getContext());
        IOController.get()
                .queueExecuteJavaBehindTask(
                        () -> MiscFacade.INSTANCE
                                .sendGetCoupleRelatedInfoRequest(
                                        responsePacketData -> {
                                            UiHandlers.post(new UiRunnable((Activity) getContext()) {
                                                @Override
                                                public void run() {
                                                    LoadingProgressDialog.hide();
                                                    if (responsePacketData instanceof HttpInboundGetCoupleRelatedInfoPacketData) {
                                                        HttpInboundGetCoupleRelatedInfoPacketData response
                                                                = (HttpInboundGetCoupleRelatedInfoPacketData) responsePacketData;
                                                        switch (responsePacketData.getResult()) {
                                                            case 0:
                                                                CoupleTimeInfo coupleTimeInfo = new CoupleTimeInfo(
                                                                        response.getKissCount(),
                                                                        response.getMomentPicCount(),
                                                                        response.getLoveListCount(),
                                                                        response.getLoveLetterCount(),
                                                                        response.getScheduleCount(),
                                                                        response.getVideoDuration(),
                                                                        response.getVoiceDuration(),
                                                                        response.getGameCount(),
                                                                        response.getMessageCount());
                                                                Intent intent = new Intent(getContext(), LoverRecordActivity.class);
                                                                intent.putExtra("COUPLE_INFO", coupleTimeInfo);
                                                                // On Lollipop and later the partner avatar is the
                                                                // shared element; the target screen needs a view
                                                                // with the transition name ivImageBindUserAvatar for
                                                                // the animation to pair up.
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MeInfoActivity.this, mBounderHeadIcon, "ivImageBindUserAvatar");
                                                                    Bundle bundle = options.toBundle();
                                                                    ContextCompat.startActivity(getContext(), intent, bundle);
                                                                } else {
                                                                    startActivity(intent);
                                                                }
                                                                break;
                                                            default:
                                                                // no bound user
                                                                if (response.getResult() == 40003) {
                                                                    ToastUtil.show(getContext(), R.string.no_bound_user);
                                                                } else {
                                                                    ResponseErrorCtrl.ResponseDefaultError(getContext(), responsePacketData);
                                                                }
                                                                break;
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                ));
    }

    private Date stringToDate(String str, String pattern) throws ParseException {
        DateFormat format = new SimpleDateFormat(pattern);
        return format.parse(str);
    }

    /**
     * Returns local millis for the parsed date, or 0 if parse returns null; a ParseException
     * propagates to the caller.
     */
    private long stringToLong(String strDate, String pattern) throws ParseException {
        Date date = stringToDate(strDate, pattern);
        if (date == null) {
            return 0L;
        } else {
            return dateToLong(date);
        }
    }

    private long dateToLong(Date date) {
        return date.getTime();
    }

    @Override
    public void onDateSet(TimePicker view, int hourOfDay, int minute) {

    }

    /**
     * Both callbacks post handleDataChanged through a UiRunnable bound to this activity rather
     * than touching views directly.
     */
    private class UserDataChangedListener extends EmptyMessageListener {
        @Override
        public void onOfflineMessages(SocketInboundHmPacketData data) {
            super.onOfflineMessages(data);
            // An offline batch triggers a refresh only when it carries changed user data or the
            // current user's own data.
            if (data.getChangedUserData() != null || data.getMeData() != null) {
                UiHandlers.post(new UiRunnable(MeInfoActivity.this) {
                    @Override
                    public void run() {
                        handleDataChanged();
                    }
                });
            }
        }

        @Override
        public void onDataChanged(SocketInboundDataChangedPacketData data) {
            super.onDataChanged(data);
            // Only the two user-data change types trigger a refresh; any other type passes through
            // the switch with no action.
            switch (data.getType()) {
                case USER_DATA_CHANGED:
                case MY_USER_DATA_CHANGED:
                    UiHandlers.post(new UiRunnable(MeInfoActivity.this) {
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
