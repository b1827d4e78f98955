/*
 * Text view that works as a small state machine: the current DownloadState picks the label it
 * shows and, on a tap, which listener method is called. Callers move it between states through
 * setDownloadState or setProgress. A tap while waiting to download switches the button to 0%
 * itself before reporting the start. In every other state the listener is told and must change the
 * state itself.
 */
package com.ralnebex.lovestar.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralnebex.lovestar.R;

/**
 * Button of a sticker pack: "download", then the download's percentage, or another action with
 * its own text (EXTRA). A tap reports what the button showed.
 */
public class DownloadButton extends TextView {

    /**
     * The private constructor means only the four nested classes can be states; showState and
     * onTap test them in turn and treat anything else as NEED_DOWNLOAD.
     */
    public abstract static class DownloadState {
        private DownloadState() {
        }

        public static final class NEED_DOWNLOAD extends DownloadState {
        }

        public static final class DOWNLOADING extends DownloadState {
            final int progress;

            public DOWNLOADING(int progress) {
                this.progress = progress;
            }
        }

        public static final class COMPLETE extends DownloadState {
        }

        public static final class EXTRA extends DownloadState {
            final String text;

            public EXTRA(String text) {
                this.text = text;
            }
        }
    }

    public interface OnTapClickListener {
        void onStartDownload();

        void onDownloading();

        void onCompleteDownload();

        void onExtra();
    }

    /**
     * A new button starts here, so it reads "download" before any state is set.
     */
    private DownloadState state = new DownloadState.NEED_DOWNLOAD();
    private OnTapClickListener tapClickListener;

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button sets its own click listener, so a caller's later setOnClickListener would
        // replace onTap.
        setOnClickListener(v -> onTap());
        showState();
    }

    public void setTpaClickListener(OnTapClickListener listener) {
        tapClickListener = listener;
    }

    public void setDownloadState(DownloadState state) {
        this.state = state;
        showState();
    }

    /** Download progress from 0 to 100; 100 means done. */
    public void setProgress(int progress) {
        // A value of 37 shows "37%". A value of 100 or more becomes COMPLETE and shows "100%".
        // Values below 0 are not clamped.
        setDownloadState(progress >= 100 ? new DownloadState.COMPLETE() : new DownloadState.DOWNLOADING(progress));
    }

    private void showState() {
        if (state instanceof DownloadState.EXTRA) {
            setText(((DownloadState.EXTRA) state).text);
        } else if (state instanceof DownloadState.DOWNLOADING) {
            setText(((DownloadState.DOWNLOADING) state).progress + "%");
        } else if (state instanceof DownloadState.COMPLETE) {
            setText("100%");
        } else {
            setText(R.string.download);
        }
    }

    private void onTap() {
        // With no listener a tap does nothing, and the state is left unchanged.
        if (tapClickListener == null) {
            return;
        }
        if (state instanceof DownloadState.EXTRA) {
            tapClickListener.onExtra();
        } else if (state instanceof DownloadState.DOWNLOADING) {
            tapClickListener.onDownloading();
        } else if (state instanceof DownloadState.COMPLETE) {
            tapClickListener.onCompleteDownload();
        } else {
            // Switching to 0% first means a second tap reports onDownloading rather than starting
            // the download again.
            setProgress(0);
            tapClickListener.onStartDownload();
        }
    }
}
