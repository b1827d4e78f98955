/*
 * Shows one voice message as a tappable bubble with a play icon, a time label, a seek bar and a
 * download progress ring, and drives it through the AudioDisplayViewState states from taps,
 * download callbacks and playback callbacks. Data enters through setAudioFile, loadUrl or
 * setNoneStatus, which clear the fields, map an http address to a DownloadManager cache path and
 * let refresh pick a state from whether that file is prepared; refreshUI then draws that state.
 * onClick starts, cancels or queues downloads through DownloadManager, or starts and stops
 * playback through AudioController. Start and completion callbacks are posted to a Handler, and
 * completion passes control to AudioContinuePlayManager to play the next unlistened message. The
 * static m_intentFilename and the manager's per-uuid AudioProperty map are shared by all
 * instances, so one view can change the state of another view that shows a different message.
 */
package com.ralnebex.lovestar.personal.personalinfo;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.utils.NetworkChecker;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.audio.controller.AudioTrackManualSettingController;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.audio.AudioCallback;
import com.ralnebex.lovestar.chat.audio.AudioContinuePlayManager;
import com.ralnebex.lovestar.chat.audio.NextUnPlayAudio;
import com.ralnebex.lovestar.chat.cells.SoundMessageSeekBar;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.AudioProperty;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import im.chaoxin.chat.audio.AudioManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimeZone;

/**
 * The class listens for clicks on the play icon and the loading ring, for seek bar drags through
 * setSeekTo, and for playback events through AudioCallback; the recording and volume callbacks
 * have empty bodies.
 */
public class AudioDisplayView extends RelativeLayout implements View.OnClickListener, SoundMessageSeekBar.TrackingTouchCallback, AudioCallback {

    /**
     * Static, so one value is shared by every instance; setDownloadSuccess auto-plays only the
     * view whose audioFilename equals it, and playAudio sets it back to null.
     */
    private static String m_intentFilename; // 点击时，记下正在加载的文件名

    /**
     * IsRecording is not assigned anywhere in this class except through setState; refreshUI draws
     * it like IsPlaying, and the completion handler leaves it untouched.
     */
    public enum AudioDisplayViewState {
        None,
        ReadyForDownloading,
        ReadyForPlay,
        IsDownloading,
        FailDownloading,
        IsPlaying,
        IsRecording
    }

    private Context context;
    private String audioFilename;
    private String audioUrl;
    private String audioUuid;
    private long recordStartTime;
    /**
     * Length in seconds, because setTimeToText multiplies by 1000; -1 means unknown, and negative
     * values leave the time label unchanged.
     */
    private int audioDuration = -1;
    private AudioDisplayViewState m_state = AudioDisplayViewState.None;
    /**
     * The download task for audioUrl, or null when no task was found or started; it stays set
     * across reset.
     */
    private HttpOperation m_operation;
    /**
     * Download percentage given to the loading ring; -1 until the first setProgress call.
     */
    private int m_progress = -1;
    private int m_bgResid = 0;
    private int m_playResWhiteId = 0;
    private int m_playAnimResWhiteId = 0;
    /**
     * A pixel size read from style attribute index 0; when it is above zero it overrides the
     * auto-resized font in refreshUI.
     */
    private int m_nTextSize = -1;
    /**
     * These four fields cache the last auto-resized font size and the width, height and text it
     * was computed for, so refreshUI recomputes only when one of them changes.
     */
    private float m_autoResizeTextSize = -1;
    private int m_autoResizeWidth = -1;
    private int m_autoResizeHeight = -1;
    private String m_autoResizeText = null;
    /**
     * False until the first onLayout, which runs refreshUI again because the label has no size
     * before layout and font fitting is skipped.
     */
    private boolean isInitLayout = false;
    /**
     * Top margin for the audio content area, applied by setImgLayoutMargin; -1 leaves the margin
     * as it is.
     */
    private int contentTop = -1;

    private Timer recordTimer;
    private boolean playOver = false;
    private boolean downNextOver = false;
    // 主动停止播放的标记
    private boolean mStop = false;
    /**
     * Must be set through setTargetMessage before playAudio or setTargetViewInVisible runs,
     * because both read it without a null check.
     */
    private ChatMessage targetMessage;
    private long roomId;
    /**
     * True while a download waits for the network with no HttpOperation yet; it makes the loading
     * ring show and makes loadUrl report IsDownloading.
     */
    private boolean pretendDownloading = false;
    private boolean isNextUrlDownloadSuccess = false;
    /**
     * Null means the direction is not known; icon and colour helpers then fall back to the
     * outgoing style and white text.
     */
    private Boolean mIsInFromChatRow = null;

    private RelativeLayout rlRecorderLayout;
    private TextView tvForwardFrom;
    private RelativeLayout rlImg;
    private TextView tvMessage;
    private ImageView m_playIcon;
    private RoundProgressBar audioLoading;

    private final ImageView ivAudioReader;
    private SoundMessageSeekBar soundMessageSeekBar;

    /**
     * Inflates the layout, looks up the child views and reads the styled attributes; only the play
     * icon and the loading ring get this view as click listener.
     */
    public AudioDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Default bubble background, kept unless style attribute index 5 gives another resource.
        m_bgResid = R.drawable.bg_plaza_trend_tietie_sound;
        m_bgResdrawable = context.getResources().getDrawable(m_bgResid);
        setClickable(true);

        LayoutInflater.from(context).inflate(R.layout.audio_display_view, this, true);
        rlRecorderLayout = (RelativeLayout) findViewById(R.id.rlRecorderLayout);
        tvForwardFrom = (TextView) findViewById(R.id.tvForwardFrom);
        rlImg = (RelativeLayout) findViewById(R.id.audioContent);
        tvMessage = (TextView) findViewById(R.id.tvMessageTime);
        m_playIcon = (ImageView) findViewById(R.id.ivMessagePlay);
        audioLoading = (RoundProgressBar) findViewById(R.id.audioLoading);
        ivAudioReader = (ImageView) findViewById(R.id.ivAudioReader);
        //soundMessageSeekBar 播放进度条
        soundMessageSeekBar = (SoundMessageSeekBar) findViewById(R.id.soundMessageProgressBar);
        soundMessageSeekBar.setTrackingTouchCallback(this);

        // The ring stays hidden until a download that was started by a click, or a download
        // waiting for the network, shows it.
        ViewUtils.setViewHide(audioLoading);

        // 获取自定义属性和默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShanliaoRecordPlayView);
        m_bgResid = typedArray.getResourceId(5, m_bgResid);
        m_bgResdrawable = context.getResources().getDrawable(m_bgResid);
        m_nTextSize = typedArray.getDimensionPixelSize(0, m_nTextSize);
        rlRecorderLayout.setBackgroundDrawable(m_bgResdrawable);
        m_playIcon.setOnClickListener(this);
        audioLoading.setOnClickListener(this);
        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle();
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    // 把秒数显示在文本当中
    private void setTimeToText(long l) {
        // Formats whole seconds as m:ss in UTC, so the device time zone does not shift the value;
        // for example 75 becomes 75000 ms and shows "1:15".
        if (tvMessage != null && l >= 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("m:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String str=sdf.format(l*1000);
            tvMessage.setText(str);
        }
    }

    /**
     * time 进度值（0-10000）
     */
    @Override
    public void setSeekTo(int time) {
        // The time label takes audioDuration * time / 10000 with integer division; for a 30-second
        // clip and time 5000 it shows "0:15", and the raw 0–10000 value goes to the controller.
        initPlayStartTime((int) (audioDuration * time * 0.1));
        AudioController.get().seekTo(audioFilename, time);
        setTimeToText(audioDuration * time / 10000);
    }

    private void initPlayStartTime(int time) {
        long new_time = System.currentTimeMillis();//当前时间精确到毫秒
    }

    /**
     * Clears only the fields tied to the bound audio; targetMessage, roomId, mStop, m_operation
     * and the bubble style survive, and nothing is redrawn, so every caller follows with
     * refresh(true).
     */
    public void reset() {
        m_state = AudioDisplayViewState.None;
        audioDuration = -1;
        audioFilename = null;
        audioUuid = null;
        audioUrl = null;
        urlDuration = -1;
        m_progress = -1;
        m_autoResizeTextSize = -1;
        m_autoResizeWidth = -1;
        m_autoResizeHeight = -1;
        m_message = "";
        pretendDownloading = false;
    }
    
    // 开始播放时把状态切换为IsPlaying
    private void startPlayRefresh() {
        // Marks this file and uuid as current in the controller, so a later refresh(true) on a
        // rebound view can recognise that its clip is still playing; the observer registration
        // feeds onPlayProgress.
        AudioController.get().setCurrentPlayingAudioUuid(audioUuid);
        AudioController.get().setCurrentPlayFileName(audioFilename);
        AudioController.get().addObserver(this, context);
        m_state = AudioDisplayViewState.IsPlaying;
        refreshUI();
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * Works out the state again from scratch: a prepared local or cached file gives ReadyForPlay,
     * a remote URL that is not cached gives ReadyForDownloading, and anything else gives None. The
     * cleared auto-resize fields force the font to be fitted again.
     */
    public void refresh(boolean needResetSeekBar) {
        m_autoResizeTextSize = -1;
        m_autoResizeWidth = -1;
        m_autoResizeHeight = -1;
        if (isPrepared()) {
            m_state = AudioDisplayViewState.ReadyForPlay;
        } else if(audioUrl!=null) {
            m_state = AudioDisplayViewState.ReadyForDownloading;
        } else {
            m_state = AudioDisplayViewState.None;
        }

        boolean isAudioMessage = needResetSeekBar;

        // 需要重置SeekBar
        if (isAudioMessage) {
            // 正在播放当前音频时恢复 SeekBar 播放状态
            if (AudioManager.get().isPlaying()) {
                // Both the file name and the uuid must match, because two messages can share one
                // cached file; the uuid getter gives a default when no uuid is held.
                if (AudioController.get().getCurrentPlayFileName() != null && AudioController.get().getCurrentPlayFileName().equals(audioFilename) && ((String) AudioController.get().getCurrentPlayingAudioUuid().or("")).equals(audioUuid)) {
                    m_state = AudioDisplayViewState.IsPlaying; // 重新设置状态
                    AudioController.get().addObserver(this, context);
                }else {
                    resetSeekBar();
                }
            }else {
                resetSeekBar();
            }
        } else {
            // After a stop or a completion, the bar is reset for the clip that just played or when
            // nothing is current, unless the user paused (mStop), in which case the position stays
            // unless it is within one second of the end.
            if (!mStop && AudioController.get().getPrePlayingUUid() != null && AudioController.get().getPrePlayingUUid().equals(audioUuid)) {
                resetSeekBar();
            }
            if (!mStop && AudioController.get().getCurrentPlayFileName() == null) {
                resetSeekBar();
            }
            resetWhenSpecialStatus(true);
        }
        refreshUI();
    }

    private void setSeekBarStyle() {
        if(soundMessageSeekBar!=null){
            Resources resources=getResources();
            // Thumb and track drawables depend on the direction; the old track bounds are copied
            // onto the new drawable so the track keeps its size without waiting for the next
            // layout.
            soundMessageSeekBar.setThumb(resources.getDrawable(isInFromChatRow() ? R.drawable.from_sound_seekbar_thumb:R.drawable.sender_sound_seekbar_thumb));
            Rect oldBounds=soundMessageSeekBar.getProgressDrawable().getBounds();
            soundMessageSeekBar.setProgressDrawable(resources.getDrawable(isInFromChatRow() ? R.drawable.from_sound_progress_seekbar:R.drawable.sender_sound_progress_seekbar));
            soundMessageSeekBar.getProgressDrawable().setBounds(oldBounds);
        }
    }

    public TextView getTvForwardFrom() {
        return tvForwardFrom;
    }

    /**
     * Queues the message after this one for continued play and, if its http file is not cached and
     * auto-download is on, downloads it at once or once the network is back. Progress and success
     * go to the other message's own view, not to this one.
     */
    private void autoDownAndPlay(String audioUrl, AudioProperty property){
        if (!Strings.isNullOrEmpty(audioUrl) && property != null && property.audiodispView != null) {
            getContinueManager().setNextPlayUrl(new NextUnPlayAudio(property.chatMessage.getUuid(), audioUrl));
            if (audioUrl.startsWith("http") && !AudioController.get().isPrepared(DownloadManager.get().getCachePath(audioUrl))
                    && CommonFunc.isAutoDownloadSoundMsg()) {
                // When offline, the Runnable runs after the network returns and clears
                // pretendDownloading once it has started the load.
                if (NetworkChecker.isNetworkConnected()) {
                    DownloadManager.get().loadAudio(audioUrl, property.audiodispView, false, roomId);
                } else {
                    DownloadManager.get().startMediaDownloadTaskWhenNetworkConnected(audioUrl, new Runnable() {
                        @Override
                        public void run() {
                            DownloadManager.get().loadAudio(audioUrl, property.audiodispView, false, roomId);
                            pretendDownloading = false;
                        }
                    });
                    pretendDownloading = true;
                }
            } else {
                // A local file, an already cached file or auto-download switched off means nothing
                // needs fetching, so the next clip is treated as ready.
                downNextOver = true;
            }
        }
    }

    @Override
    public void onPlayProgress(float progress, String fileName, String uuid) {
        // Progress is applied only when both the file name and the uuid match this view, so other
        // observers' clips are ignored.
        if (fileName != null && fileName.equals(audioFilename) && uuid != null && uuid.equals(audioUuid)) {
            if (progress >= 0 && progress <= 1) {
                // Progress from 0 to 1 maps to seconds for the label and to 0–10000 for the bar;
                // with a 20-second clip, 0.25 gives "0:05" and bar value 2500.
                int position = (int) (audioDuration * progress);
                if (position <= audioDuration) {
                    setTimeToText(position);
                    int currentPosition = (int) (progress * 10000);
                    soundMessageSeekBar.setProgress(currentPosition);
                }
            }
        }
    }

    /**
     * With updateUI true (a tap, or a download finishing for this view) it plays only from
     * ReadyForPlay, starting at the seek bar's position. With updateUI false it plays the cached
     * file of a message in the unlistened map, if that map entry is ReadyForPlay. In both branches
     * the next unlistened clip is queued.
     */
    public void playAudio(String audioUrl,String uuid, boolean updateUI) {
        getContinueManager().clearNextPlayUrl();
        // Must run before setTargetViewInVisible, which marks the message as listened; playNext
        // later uses this flag to decide whether to continue with the next clip.
        getContinueManager().setCurrentMsgIsFirstListen(!targetMessage.isListened());
        getContinueManager().setHasAudioPlayingNow(AudioManager.get().isPlaying());
        setTargetViewInVisible(audioUrl,uuid);
        // The search starts from this view's own uuid, not from the uuid argument.
        ChatMessage nextUnPlayMsg= getCurrentMsgCompletePlayNextUnPlayMsg(audioUuid);
        if (m_state == AudioDisplayViewState.ReadyForPlay && updateUI) {
            if (nextUnPlayMsg != null) {
                String nextUrl = nextUnPlayMsg.getAudioUrl();
                String currentUuid=nextUnPlayMsg.getUuid();
                AudioProperty audioProperty=getContinueManager().getUnListenAudioMsgMapByUUid().get(currentUuid);
                autoDownAndPlay(nextUrl,audioProperty);
            }
            m_state = AudioDisplayViewState.IsPlaying;
            // Clearing the shared intent stops a later download success for this file from
            // starting playback a second time.
            m_intentFilename = null; // 点击后，恢复成null值，防止点击后播放再次开始播放
            AudioController.get().addObserver(this, context);
            // The bar's current position is passed as the start point, so a clip paused with the
            // play button resumes where the bar stands.
            AudioController.get().play(audioUrl, audioFilename, soundMessageSeekBar.getCurrentPlayProgress(), audioUuid);
            if (uuid != null && uuid.equals(audioUuid)) {
                refreshUI();
            }
        }
        if (!updateUI && getContinueManager().hasUnListenByUUid(uuid)) {
            if (getContinueManager().getUnListenAudioMsgMapByUUid().get(uuid).state == AudioDisplayViewState.ReadyForPlay) {
                AudioController.get().play(audioUrl, DownloadManager.get().getCachePath(audioUrl), audioUuid);
            }
            if (nextUnPlayMsg != null) {
                String nextUrl = nextUnPlayMsg.getAudioUrl();
                String currentUuid=nextUnPlayMsg.getUuid();
                AudioProperty audioProperty=getContinueManager().getUnListenAudioMsgMapByUUid().get(currentUuid);
                autoDownAndPlay(nextUrl,audioProperty);
            }
        }
    }

    private AudioContinuePlayManager getContinueManager() {
        return AudioContinuePlayManager.get();
    }

    public void stopAudio() {
        // refresh(false) then works out the state again, normally ReadyForPlay, and mStop decides
        // whether the bar keeps its position.
        AudioController.get().stopPlay();
        refresh();
    }

    public void stopDisplayRecord() {
        refresh();
    }
    
    /**
     * The duration fills both urlDuration and audioDuration; refresh(true) restores the playing
     * look if this clip is the one still playing.
     */
    public void setAudioFile(String filename, int duration, String audioUuid) {
        reset();
        setFileName(filename);
        setAudioUuid(audioUuid);
        urlDuration = duration;
        audioDuration = duration;
        refresh(true);
        return;
    }

    private void setFileName(String filename) {
        // An http address is kept as audioUrl and the playable file becomes its DownloadManager
        // cache path, so isPrepared checks the downloaded copy; any other value is taken as a
        // local path and audioUrl stays null after reset.
        if (!Strings.isNullOrEmpty(filename) && filename.startsWith("http")) {
            this.audioUrl = filename;
            audioFilename = DownloadManager.get().getCachePath(filename);
        } else {
            audioFilename = filename;
        }
    }

    public void setAudioUuid(String uuid) {
        audioUuid = uuid;
    }

    /**
     * Without a duration, audioDuration stays -1, so the time label is left as it was.
     */
    public void setAudioFile(String filename) {
        reset();
        setFileName(filename);
        refresh(true);
        return;
    }

    // 离开窗口时取消下载任务
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any download task for this URL is cancelled when the view leaves the window, and the
        // flag is cleared so the ring is not drawn for it later.
        DownloadManager.get().cancelMediaDownloadTask(audioUrl);
        pretendDownloading = false;
    }

    // url 对应音频的时长
    private int urlDuration;

    /**
     * Binds like setAudioFile, then attaches to a download already running for the URL; if one
     * exists or one is waiting for the network, the view shows IsDownloading instead of the
     * derived state.
     */
    public void loadUrl(String audioUrl, int duration, String audioUuid) {
        reset();

        setFileName(audioUrl);
        setAudioUuid(audioUuid);
        urlDuration = duration;
        audioDuration = duration;

        refresh(true);

        m_operation = DownloadManager.get().observeAudioTask(audioUrl, this);
        if (m_operation != null || pretendDownloading) {
            m_state = AudioDisplayViewState.IsDownloading;
            refreshUI();
        }
    }

    public void setProgress(String url, int progress) {
        // Progress for this view's own URL moves the ring; progress for another URL is handed to
        // the views of unlistened messages with that URL.
        if (Strings.equalsIgnoreCase(url, audioUrl) == true) {
            m_progress = progress;
            m_state = AudioDisplayViewState.IsDownloading;
            setAudioLoadingView();
        } else {
            updateState(url, AudioDisplayViewState.IsDownloading, true);
        }
    }

    /**
     * Only downloads marked as started by a click show the ring; background auto-downloads stay
     * hidden.
     */
    private boolean isShowLoading(){
        return m_operation!=null && m_operation.isClickDownLoad();
    }

    private void setAudioLoadingView(){
        if(isShowLoading() || pretendDownloading){
            // Boolean.TRUE.equals keeps a null direction from being unboxed, so it falls back to
            // the outgoing colour.
            int color = Boolean.TRUE.equals(isInFromChatRow()) ? context.getResources().getColor(R.color.from_audio_downloading_color_bg) :
                    context.getResources().getColor(R.color.to_audio_downloading_color_bg);
            audioLoading.setCentreColor(color);
            audioLoading.setIconSize(ViewUtils.dip2px(16));
            audioLoading.setCancelIcon();
            ViewUtils.setViewShow(audioLoading);
            audioLoading.setProgress(m_progress);
        }else{
            ViewUtils.setViewHide(audioLoading);
        }
    }

    /**
     * Walks the manager's records in order and returns the first message after the given uuid that
     * is not yet listened. With records A (listened), B (the given uuid), C (listened) and D
     * (unlistened) it returns D; it returns null if the uuid is absent or nothing unlistened
     * follows.
     */
    private ChatMessage getCurrentMsgCompletePlayNextUnPlayMsg(String nextAudioUuid){
        List<ChatMessage> list= getContinueManager().getChatMessagesRecords();
        boolean next=false;
        if(list.size()> 0) {
            for (int i=0;i<list.size();i++) {
                if(next && !list.get(i).isListened()){
                    return list.get(i);
                }
                if(Strings.equalsIgnoreCase(nextAudioUuid,list.get(i).getUuid())){
                    next=true;
                }
            }
        }
        return null;
    }

    /**
     * Custom text for the None state; an empty value shows the invalid-sound string resource
     * instead.
     */
    private String m_message = "";

    /**
     * reset clears both the URL and the file name, so refresh normally lands in None and shows
     * this message.
     */
    public void setNoneStatus(String message) {
        reset();
        m_message = message;
        refresh(true);
    }

    public boolean isPrepared(){
       return AudioController.get().isPrepared(audioFilename);
    }
    
    private int getAudioDurationText() {
        if (audioDuration == -1) {
            return -1;
        }
        return audioDuration;
    }
    public int getAudioDuration(){
        return audioDuration;
    }

    /**
     * Does nothing until all three child views exist. Each state sets the icon animation, the ring
     * and icon visibility, and the label alignment and text; after that the font is fitted to the
     * label and the view asks for layout.
     */
    private void refreshUI() {
        if (rlRecorderLayout == null || m_playIcon == null || tvMessage == null) {
            return;
        }

        switch (m_state) {
            case None:
                stopSoundAnimate();
                rlRecorderLayout.setBackgroundDrawable(m_bgResdrawable);
                audioLoading.setVisibility(View.GONE);
                m_playIcon.setVisibility(View.VISIBLE);
                tvMessage.setGravity(Gravity.CENTER);
                String text = TextUtils.isEmpty(m_message) ? getResources().getString(R.string.sound_message_invalid) : m_message;
                tvMessage.setText(text);
                setMessageTextColor();
                break;

            case ReadyForPlay:
                stopSoundAnimate();
                rlRecorderLayout.setBackgroundDrawable(m_bgResdrawable);
                m_playIcon.setVisibility(View.VISIBLE);
                audioLoading.setVisibility(View.GONE);
                tvMessage.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                // While paused by the user, the label and bar keep the paused position instead of
                // jumping back to the full length.
                if (!mStop) {
                    setTimeToText(getAudioDurationText());
                    soundMessageSeekBar.setSoundDuration(audioDuration);
                }
                setMessageTextColor();
                break;

            case ReadyForDownloading:
                stopSoundAnimate();
                audioLoading.setVisibility(View.GONE);
                m_playIcon.setVisibility(View.VISIBLE);
                rlRecorderLayout.setBackgroundDrawable(m_bgResdrawable);
                setMessageTextColor();
                // A remote message with no known length is hidden entirely until its state
                // changes.
                if (urlDuration > 0) {
                    setTimeToText(urlDuration);
                    soundMessageSeekBar.setSoundDuration(urlDuration);
                    setVisibility(VISIBLE);
                } else {
                    setTimeToText(-1);
                    resetSeekBar();
                    setVisibility(GONE);
                }
                break;

            case IsDownloading:
                stopSoundAnimate();
                m_playIcon.setVisibility(View.VISIBLE);
                rlRecorderLayout.setBackgroundDrawable(m_bgResdrawable);
                setTimeToText(-1);
                resetSeekBar();
                // The ring appears only for a download started by a click or one waiting for the
                // network; otherwise only the cleared label and bar show.
                setAudioLoadingView();
                break;
                
            case FailDownloading:
                stopSoundAnimate();
                audioLoading.setVisibility(View.GONE);
                m_playIcon.setVisibility(View.VISIBLE);
                rlRecorderLayout.setBackgroundDrawable(m_bgResdrawable);
                setTimeToText(-1);
                resetSeekBar();
                break;

            case IsPlaying:
            case IsRecording:
                startSoundAnimate();
                rlRecorderLayout.setBackgroundDrawable(m_bgResdrawable);
                m_playIcon.setVisibility(View.VISIBLE);
                audioLoading.setVisibility(View.GONE);
                tvMessage.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                setMessageTextColor();
                break;
        }

        int viewWidth = tvMessage.getWidth() - tvMessage.getPaddingLeft() - tvMessage.getPaddingRight();
        // Only half of the label's height, minus vertical padding, is offered to the font fitter.
        int viewHeight = tvMessage.getHeight() / 2 - tvMessage.getPaddingTop() - tvMessage.getPaddingBottom();
        String text = tvMessage.getText().toString();
        // The size is fitted again only when no size is cached yet or the width, height or text
        // changed.
        if (m_autoResizeTextSize == -1 || viewWidth != m_autoResizeWidth || viewHeight != m_autoResizeHeight || !text.equals(m_autoResizeText)) {
            // Skipped before layout, when sizes are zero; the first onLayout calls refreshUI
            // again.
            if (viewWidth > 0 && viewHeight > 0 && !TextUtils.isEmpty(text)) {
                // The shared memory cache key joins width, height and text, for example
                // "120/20/0:15", so views with the same label size and text reuse one fitted size.
                String key = viewWidth + "/" + viewHeight + "/" + text;
                String str = MemCacheManager.get().getStringFromMemCache(key);
                if (str != null) {
                    m_autoResizeTextSize = Float.valueOf(str);
                } else {
                    float textSize = tvMessage.getPaint().getTextSize();
                    m_autoResizeTextSize = AvqUtils.context.autoResizeFont(textSize, text, viewWidth, viewHeight);
                    MemCacheManager.get().addStringToMemCache(key, String.valueOf(m_autoResizeTextSize));
                }
                m_autoResizeWidth = viewWidth;
                m_autoResizeHeight = viewHeight;
                m_autoResizeText = text;
            }
        }

        // A fixed size from the style attribute takes precedence; the auto-fitted size is used
        // only when none was given.
        if (m_nTextSize > 0) {
            tvMessage.setTextSize(m_nTextSize);
            tvMessage.getPaint().setTextSize(m_nTextSize);
        } else if (m_autoResizeTextSize != -1) {
            tvMessage.getPaint().setTextSize(m_autoResizeTextSize);
        }

        requestLayout();
    }

    /**
     * A null direction and outgoing messages use white; incoming messages use the incoming time
     * colour.
     */
    private void setMessageTextColor() {
        int textColor;
        if(mIsInFromChatRow==null){
            textColor=getResources().getColor(R.color.white);
        } else{
            textColor= isInFromChatRow() ? getResources().getColor(R.color.chat_message_from_time_color) : getResources().getColor(R.color.white);
        }
        tvMessage.setTextColor(textColor);
    }

    private Drawable m_bgResdrawable;

    /**
     * A negative argument leaves that margin as it is, so (-1, 8, -1, -1) changes only the top;
     * params that are not RelativeLayout params are left alone.
     */
    public void setMessageTextMargin(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = tvMessage.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
            if (left >= 0) layoutParams.leftMargin = left;
            if (top >= 0) layoutParams.topMargin = top;
            if (right >= 0) layoutParams.rightMargin = right;
            if (bottom >= 0) layoutParams.bottomMargin = bottom;
            tvMessage.setLayoutParams(layoutParams);
        }
    }

    public void setPlayButtonMargin(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = m_playIcon.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
            if (left >= 0) layoutParams.leftMargin = left;
            if (top >= 0) layoutParams.topMargin = top;
            if (right >= 0) layoutParams.rightMargin = right;
            if (bottom >= 0) layoutParams.bottomMargin = bottom;
            m_playIcon.setLayoutParams(layoutParams);
        }
    }
    
    /**
     * The top margin is applied only when contentTop is 0 or more; the other margins are kept.
     */
    private void setImgLayoutMargin() {
        ViewGroup.LayoutParams lp = rlImg.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
            if (contentTop >= 0) layoutParams.topMargin = contentTop;
            rlImg.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only on the first layout; later size changes get a new font size only through the
        // next refreshUI call.
        if (!isInitLayout) {
            isInitLayout = true;
            refreshUI();
        }
    }

    private void startSoundAnimate() {
        // The icon is first replaced by the skin's playing drawable; it animates only if that
        // drawable is an AnimationDrawable.
        setPlaySoundAnimateResBgId();
        Drawable drawable;
        drawable = m_playIcon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
            frameAnimation.start();
        }
    }

    /**
     * The running animation is stopped before the icon goes back to the static skin drawable.
     */
    protected void stopSoundAnimate() {
        if (m_playIcon == null) return;
        Drawable drawable = m_playIcon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
            frameAnimation.stop();
        }
        setStopSoundAnimateResBgId();
    }

    // 进度已接近结尾时重置进度条
    private void resetWhenSpecialStatus(boolean isNeedCheckProgress) {
        if (urlDuration <= 0) {
            return;
        }
        int timeSpace = 10000 / urlDuration;
        if (isNeedCheckProgress && (10000 - soundMessageSeekBar.getCurrentPlayProgress()) < timeSpace) {
            resetSeekBar();
        }
    }
    
    /**
     * Returns the bar to the start and shows the full length again; an unknown length of -1 leaves
     * the label unchanged.
     */
    private void resetSeekBar() {
        soundMessageSeekBar.reset();
        setTimeToText(audioDuration);
    }

    private void removeObserver() {
        AudioController.get().removeOberver(this);
        m_state = AudioDisplayViewState.ReadyForPlay;
    }

    public Boolean isInFromChatRow() {
        return mIsInFromChatRow;
    }

    public void setInFromChatRow(Boolean is) {
        mIsInFromChatRow = is;
    }
    
    /**
     * The drawable is stored as well as applied, because refreshUI puts it back in every state; it
     * goes on the inner layout, not on this view.
     */
    public void setBackgroundResource(int resId,int top) {
        contentTop=top;
        m_bgResid = resId;
        m_bgResdrawable = getResources().getDrawable(m_bgResid);
        rlRecorderLayout.setBackgroundDrawable(m_bgResdrawable);
        setStopSoundAnimateResBgId();
        setMessageTextColor();
        setImgLayoutMargin();
    }

    /**
     * Also restyles the seek bar for the current direction; isToMessage decides whether the stop
     * icon is reapplied.
     */
    public void setBackgroundDrawable(Drawable drawable, int top,boolean isToMessage) {
        contentTop=top;
        rlRecorderLayout.setBackgroundDrawable(drawable);
        m_bgResdrawable = drawable;
        setSeekBarStyle();
        if(isToMessage){
            setStopSoundAnimateResBgId();
        }
        setImgLayoutMargin();
        setMessageTextColor();
    }

    /**
     * Delegates with a top margin of 0 and reapplies the stop icon on every call.
     */
    public void setBackgroundDrawable(Drawable drawable,boolean isToMessage) {
        setBackgroundDrawable(drawable, 0,true);
    }

    /**
     * A null direction uses the outgoing icon.
     */
    private void setStopSoundAnimateResBgId() {
        if (mIsInFromChatRow == null) {
            m_playIcon.setImageDrawable(SkinManager.get().getCurrent().getAudioDisplayViewToIcon());
        } else {
            m_playIcon.setImageDrawable(mIsInFromChatRow ? SkinManager.get().getCurrent().getAudioDisplayViewFromIcon() : SkinManager.get().getCurrent().getAudioDisplayViewToIcon());
        }
    }

    private void setPlaySoundAnimateResBgId() {
        if (mIsInFromChatRow == null) {
            m_playIcon.setImageDrawable(SkinManager.get().getCurrent().getAudioDisplayViewToPlayingDrawable());
        } else {
            m_playIcon.setImageDrawable(isInFromChatRow() ? SkinManager.get().getCurrent().getAudioDisplayViewFromPlayingDrawable() : SkinManager.get().getCurrent().getAudioDisplayViewToPlayingDrawable());
        }
    }

    @Override
    public void onClick(View v) {
        switch (m_state) {

            // 1、停止加载  2、加载 3、启动加载
            case IsDownloading:
                // The queued network-wait task is dropped first; if there is no HttpOperation,
                // only that queued task existed and refresh works out the state again.
                DownloadManager.get().cancelMediaDownloadTask(audioUrl);
                pretendDownloading = false;
                if (m_operation == null) {
                    refresh();
                    return;
                }
                // A second tap on a download started by a click cancels it; a tap on a background
                // auto-download marks it as started by a click, so the ring appears.
                if (m_operation.isClickDownLoad()){
                    m_operation.cancelOperation();
                    m_operation.setClickDownLoad(false);
                    m_state = AudioDisplayViewState.ReadyForDownloading;
                    refresh();
                }else {
                    m_operation.setClickDownLoad(true);
                    setAudioLoadingView();
                }
                break;
            // 立即播放
            case ReadyForPlay:
                // Playback is refused while the audio ball controller is in audio mode; when
                // speaker mode is off in the settings, the user is also told to listen through the
                // earpiece.
                if (AudioBallViewController.get().isAudioMode()) {
                    ToastUtil.show(context, R.string.is_audio_now);
                    return;
                }
                if(!AudioTrackManualSettingController.audioMessageIsSpeakerPhoneModeBySetting()){
                    ToastUtil.show(R.string.toast_use_earpiece_listen);
                }
                mStop = false;
                getContinueManager().setPausePlay(false);
                playAudio(audioUrl,audioUuid,true);
                break;
            case IsPlaying:
                // mStop keeps the seek position through refresh, and the manager's pause flag
                // stops playNext from continuing automatically.
                mStop = true;
                m_state = AudioDisplayViewState.ReadyForPlay;
                getContinueManager().setPausePlay(true);
                stopAudio();
                break;
            // 加载或者加载失败都是启动加载
            case ReadyForDownloading:
            case FailDownloading: {
                // Records this file as the one the user asked for, so setDownloadSuccess starts
                // playback when it arrives.
                m_intentFilename = audioFilename;
                m_state = AudioDisplayViewState.IsDownloading;
                if (NetworkChecker.isNetworkConnected()) {
                    m_operation = DownloadManager.get().loadAudio(audioUrl, this, false, roomId);
                    if (m_operation != null) {
                        m_operation.setClickDownLoad(true);
                    }
                } else {
                    DownloadManager.get().startMediaDownloadTaskWhenNetworkConnected(audioUrl, new Runnable() {
                        @Override
                        public void run() {
                            HttpOperation operation = DownloadManager.get().loadAudio(audioUrl, AudioDisplayView.this, false, roomId);
                            if (operation != null) {
                                m_operation = operation;
                                m_operation.setClickDownLoad(true);
                            }
                            pretendDownloading = false;
                        }
                    });
                    pretendDownloading = true;
                }
                setAudioLoadingView();
                break;
            }
            default:// IsRecording 可能
                break;
        }
    }

    /**
     * For this view's own message: returns early if the unread marker is already hidden, otherwise
     * hides it for incoming messages, reports the message as listened and marks it in the manager.
     * For another uuid, the call goes to that message's view when it has one, or reports it
     * directly.
     */
    public void setTargetViewInVisible(String url,String uuid){
        if(Strings.equalsIgnoreCase(uuid,targetMessage.getUuid())){
            if(ivAudioReader.getVisibility()==View.GONE){
                return;
            }
            if(targetMessage.getDirection()== ChatDirectionType.MESSAGE_FROM) {
                ivAudioReader.setVisibility(View.GONE);
            }
            setAudioListened(targetMessage);
            targetMessage.setIsListened(true);
            getContinueManager().setChatMessageRecordsIsListenedByUuid(uuid);
        }else{
            AudioProperty audioProperty=getContinueManager().getUnListenAudioMsgMapByUUid().get(uuid);
            if(audioProperty!=null) {
                if(audioProperty.audiodispView!=null && Strings.equalsIgnoreCase(uuid,audioProperty.chatMessage.getUuid())) {
                    audioProperty.audiodispView.setTargetViewInVisible(url,uuid);
                }else{
                    setAudioListened(audioProperty.chatMessage);
                    audioProperty.chatMessage.setIsListened(true);
                }
            }
        }
    }

    /**
     * Only incoming messages are reported to the chat facade, with the sender id, the message uuid
     * and the cursor.
     */
    private void setAudioListened(ChatMessage message) {
        long userId=message.getUserId();
        String conversationUuid = message.getUuid();
        long cursor = message.getCursor();
        switch (message.getDirection()){
            case MESSAGE_FROM:
                PrivateChatFacade.INSTANCE.setAudioMessageListened(userId,conversationUuid,cursor);
                break;
            default:
                break;
        }
    }

    public void setAudioReaderImgVisible(boolean visible) {
        if(ivAudioReader!=null) {
            ViewUtils.setViewVisibility(visible,ivAudioReader);
        }
    }

    public void setTargetMessage(ChatMessage message) {
        targetMessage = message;
        // The unread marker is shown only for unlistened incoming messages; for outgoing ones its
        // visibility is left unchanged.
        if(targetMessage!=null && targetMessage.getDirection()== ChatDirectionType.MESSAGE_FROM) {
            setAudioReaderImgVisible(targetMessage.isListened()?false:true);
        }
    }

    public AudioDisplayViewState getCurrentState() {
        return m_state;
    }

    /**
     * Every unlistened entry whose message URL matches, ignoring case, gets the new state, on both
     * its view and its stored property, because several messages can share one URL. The view's
     * state is set directly, without working it out again.
     */
    public void updateState(String audioUrl,AudioDisplayViewState state,boolean needRefresh) {
        Map<String,AudioProperty> map=getContinueManager().getUnListenAudioMsgMapByUUid();
        for(Map.Entry<String,AudioProperty> e :map.entrySet()) {
            AudioProperty audioProperty=e.getValue();
            if(Strings.equalsIgnoreCase(audioUrl,audioProperty.chatMessage.getAudioUrl())) {
                if(audioProperty.audiodispView!=null) {
                    audioProperty.audiodispView.setState(state);
                }
                audioProperty.state=state;
                if(needRefresh && audioProperty.audiodispView!=null) {
                    audioProperty.audiodispView.refreshUI();
                }
            }
        }
    }

    public void setState(AudioDisplayViewState state) {
        m_state=state;
    }

    /**
     * The other views with this URL are marked as failed first; this view then shows
     * FailDownloading and shows a toast only if a message was given and showToast is true.
     */
    public void setDownloadFailure(String url,String errorMsg, boolean showToast) {
        updateState(url,AudioDisplayViewState.FailDownloading,true);
        if(Strings.equalsIgnoreCase(url, audioUrl)){
            if (audioUrl != null) {
                m_state = AudioDisplayViewState.FailDownloading;
                refreshUI();
                if (errorMsg != null && showToast) {
                    ToastUtil.show(getContext(), errorMsg);
                }
            } else {
                refresh();
            }
        }
    }

    /**
     * For its own URL it plays only if this file is the one last asked for by a tap or by
     * playNext. Any other URL is a prefetched next clip: it is marked ready and played at once if
     * nothing is playing now.
     */
    public void setDownloadSuccess(String url) {
        updateState(url,AudioDisplayViewState.ReadyForPlay,true);
        if(Strings.equalsIgnoreCase(url,audioUrl)){
            if (m_intentFilename != null && m_intentFilename.equals(audioFilename)) {
                playAudio(audioUrl,audioUuid,true);
            }
        }else{
            downNextOver=true;
            if(!AudioManager.get().isPlaying()){
                getContinueManager().playNext(url,getUnListenUuidByUrl(url));
            }
        }
    }

    /**
     * Returns the uuid of the first matching entry in the map's iteration order, or null if no
     * message uses this URL.
     */
    private String getUnListenUuidByUrl(String url) {
        for (AudioProperty audioProperty : getContinueManager().getUnListenAudioMsgMapByUUid().values()) {
            if (Strings.equalsIgnoreCase(url, audioProperty.chatMessage.getAudioUrl())) {
                return audioProperty.chatMessage.getUuid();
            }
        }
        return null;
    }

    @Override
    public void onStartPlay() {
        // Posted instead of applied directly, so the state and UI change on the handler's thread.
        handler.sendEmptyMessage(START_PLAY);
    }


    @Override
    public void onCompletePlay(String fileName, String uuid) {
        // Only this view's own clip clears the controller's current file and uuid; that makes a
        // later refresh(false) reset the bar, and it unregisters the observer and may continue
        // with the next clip.
        if (fileName != null && fileName.equals(audioFilename) && uuid != null && uuid.equals(audioUuid)) {
            playOver = true;
            AudioController.get().setCurrentPlayFileName(null);
            AudioController.get().setCurrentPlayingAudioUuid(null);
            AudioController.get().removeOberver(this);
            handler.sendEmptyMessage(COMPLETE_PLAY);
            playNext(getContinueManager().hasAudioPlayingNow());
        }
        // Cleared after any completion report, whichever clip it was for.
        getContinueManager().setHasAudioPlayingNow(false);
    }

    @Override
    public void onFailedPlay(int errorCode, String message) {
        // Unlike completion there is no file check: any failure reported to this observer clears
        // the controller's current and previous clip and tries the next one.
        playOver = true;
        handler.sendEmptyMessage(COMPLETE_PLAY);
        AudioController.get().setCurrentPlayFileName(null);
        AudioController.get().setCurrentPlayingAudioUuid(null);
        AudioController.get().setPrePlayUUid(null);
        AudioController.get().removeOberver(this);
        playNext(getContinueManager().hasAudioPlayingNow());
        getContinueManager().setHasAudioPlayingNow(false);
    }

    // 自动连续播放下一个
    private void playNext(boolean audioPlaying){
        if(audioPlaying){
            return;
        }
        if(!getContinueManager().isCurrentFirstListen()) {
            getContinueManager().clearNextPlayUrl();
            return;
        }
        if(getContinueManager().isInitiativePausePlay()){
            return;
        }
        if(Strings.isNullOrEmpty(getContinueManager().getNextPlayUrl())){
            if(getContinueManager().getUnListenAudioMsgMapByUUid().size()>0) {
                if(hasNewAddMsg()) {
                    // Depends on hasNewAddMsg having just queued the next uuid in the manager.
                    AudioProperty audioProperty=getContinueManager().getUnListenAudioMsgMapByUUid().get(getContinueManager().getNextPlayUuid());
                    String url=audioProperty.chatMessage.getAudioUrl();
                    if(AudioController.get().isPrepared(DownloadManager.get().getCachePath(url))){
                        getContinueManager().playNext(url,audioProperty.chatMessage.getUuid());
                    }else {
                        m_intentFilename = DownloadManager.get().getCachePath(url);
                        // This view keeps its own URL; the download reports to the next
                        // clip's own view.
                        autoDownAndPlay(url,audioProperty);
                    }
                }
            }
        }else{
            getContinueManager().playNext(getContinueManager().getNextPlayUrl(),getContinueManager().getNextPlayUuid());
        }
    }

    /**
     * Has a side effect: it clears the queued next clip and queues the message after this one
     * again only if that message is in the unlistened map, returning whether it queued one.
     */
    private boolean hasNewAddMsg() {
        ChatMessage nextUnPlayMsg= getCurrentMsgCompletePlayNextUnPlayMsg(audioUuid);
        getContinueManager().clearNextPlayUrl();
        if(nextUnPlayMsg==null){
            return false;
        }else{
            if(getContinueManager().getUnListenAudioMsgMapByUUid().containsKey(nextUnPlayMsg.getUuid())){
                getContinueManager().setNextPlayUrl(new NextUnPlayAudio(nextUnPlayMsg.getUuid(),nextUnPlayMsg.getAudioUrl()));
                return true;
            }else {
                return false;
            }
        }
    }

    @Override
    public void onVolumeSize(double volume) {

    }

    @Override
    public void onStartRecord(String path) {

    }

    @Override
    public void onCompleteRecord(String filePath, int duration) {

    }

    @Override
    public void onFailedRecord(int errorCode, String message) {

    }

    /**
     * Message codes for the handler: one for playback start and one for completion or failure.
     */
    private static final int START_PLAY = 1;
    private static final int COMPLETE_PLAY = 2;

    /**
     * A Handler built without a Looper uses the looper of the thread that creates the view.
     * START_PLAY switches to IsPlaying; COMPLETE_PLAY works the state out again unless the view is
     * in IsRecording.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_PLAY:
                    startPlayRefresh();
                    break;
                case COMPLETE_PLAY:
                    // 此处是专门重置音频播放完毕的状态
                    final boolean isRecoding=m_state == AudioDisplayViewState.IsRecording;
                    if (isRecoding) {
                        return;
                    }
                    refresh();
                    break;
            }
        }
    };
}
