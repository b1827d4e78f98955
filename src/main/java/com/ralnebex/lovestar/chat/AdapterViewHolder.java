/*
 * Plain holder for the child views of one chat list row, so a row's views can be looked up once
 * and then reused. It has no constructor logic and no behaviour of its own: every field starts
 * null and is assigned and read by outside code. Any field that nobody assigns stays null, so
 * callers must check a view before using it. Apart from bubble, all fields are public and accessed
 * directly.
 */
package com.ralnebex.lovestar.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.lovestar.chat.cells.LinkView;
import com.ralnebex.lovestar.chat.cells.SoundMessageSeekBar;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.personal.personalinfo.AudioDisplayView;
import com.ralnebex.lovestar.widget.GifMovieView;
import com.ralnebex.lovestar.widget.RoundedImageView;
import com.ralnebex.lovestar.widget.UploadGifView;
import com.ralnebex.lovestar.widget.UploadImageView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

public class AdapterViewHolder {

    /**
     * Assigned from outside; nothing in this class reads or writes these fields.
     */
    public LinearLayout messageStatusLayout;
    public CheckBox selectorCheckbox;
    public TextView artist;
    public RoundProgressBar imageLoading;
    public TextView number;
    public View flHeaderLayout;
    public CustomRoundImage customHeadPortrait;
    public LinearLayout llLeaderBoardRoot;
    public TextView tvGameLeaderBoard;
    public TextView tvGameShare;

    public TextView tvGameStatus;
    public TextView tvGameConnectStatus;
    public TextView tvGameName;
    public ImageView ivGameIcon;
    public RelativeLayout llGameIconRoot;
    public View flGifContainer;
    public GifMovieView gifMovieView;
    public UploadGifView toGifView;
    public RoundedImageView fromPictureView;
    public UploadImageView toPictureView;
    public TextView videoDurationText;
    public LinearLayout videoDurationLinearLayout;
    public ImageView destructVideo;
    public RelativeLayout locationRoot;
    public RoundedImageView mapView;
    public LinkView linkView;
    public View llAudioLayout;
    public ImageView statusIcon;
    public ImageView ivLetterReader;
    public AutoLinkTextView imageTxt;
    public AudioDisplayView audioDisplayView;
    public ProgressBar progressBar;
    public ImageView pokeView;
    public LinearLayout chatContainer;
    /*
     * special ui component
     */
    public ImageView ivGreetingIcon;
    /**
     * Like every public field here, this holds whatever reference the caller last stored, with no
     * checks.
     */
    public ImageView vibrationIcon;
    public LinearLayout llTease;
    public RoundedImageView bannerImageView;
    public AutoLinkTextView text;
    //file
    public CustomRoundImage fileIcon;
    public TextView fileTitle;
    public TextView fileInformation;
    public RoundProgressBar fileLoading;
    public ImageView sendFailedIcon;
    public LinearLayout llContentFrame;
    public GifMovieView gifTease;
    public LinearLayout llBottomShortCutParent;
    public TextView tvShare;
    public TextView duration;
    public TextView tvDataOrder;
    /**
     * 阅读数据
     */
    public TextView chatMessageReadNumber;
    /**
     * 阅读 时间
     */
    public TextView chatMessageDetailedTime;
    public TextView title;
    public SoundMessageSeekBar soundMessageSeekBar;
    public TextView tvAudioMessageContentDescription;
    public TextView tvLocationTitle;
    public TextView tvLocationDesc;
    public TextView tvShortCutWakeUp;
    public TextView tvShortCutCallWakeUp;
    public TextView tvShortCutSweetDream;

    /**
     * The only field wrapped in accessors; both pass the reference straight through, so a stored
     * null is returned as null.
     */
    public View getBubble() {
        return bubble;
    }

    public void setBubble(View bubble) {
        this.bubble = bubble;
    }

    /**
     * Declared after its accessors; its place in the class has no effect on behaviour.
     */
    private View bubble;
}
