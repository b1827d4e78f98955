/*
 * Shows a download control whose look is driven by one integer status. The constructor inflates
 * the layout, binds the child views and starts in idle. setStatus shows the views for a status and
 * hides the others. nextStatus steps idle to confirm and confirm to downloading, and leaves every
 * other status as it is. setProgress feeds the progress bar during a download.
 */
package com.ralnebex.lovestar.setting.myself.emotionshop;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.lovestar.R;

public class EmotionDownloadButton extends RelativeLayout {
    /**
     * 未下载 -> 下载
     */
    public static final int STATUS_DOWNLOAD_IDLE = 256;
    /**
     * The status codes are only compared for equality in the switches below, so their values need
     * not be contiguous or ordered.
     */
    public static final int STATUS_DOWNLOAD_CONFIRM = 257;
    public static final int STATUS_DOWNLOADING = 259;
    /**
     * 可用 -> 删除
     */
    public static final int STATUS_DOWNLOAD_SUCCESS = 260;
    public static final int STATUS_DOWNLOAD_UPDATE = 153;
    private ProgressBar m_pbDownload;
    private TextView m_ivSuccess, m_tvUpdate, m_tvDownload, m_ivDownload, tvlockWeiboToUnlock, m_tvShareToUnlock;
    /**
     * Holds the last value passed to setStatus. A value that matches no case is still stored here,
     * but it changes no view.
     */
    private int status;
    /**
     * Read only inside setStatus, in the idle and confirm branches. Setting it does not redraw the
     * current state.
     */
    private boolean isVipEmotion;

    public EmotionDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Inflate XML Layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated views become direct children of this
        // RelativeLayout, so the findViewById calls below search this view's own subtree.
        inflater.inflate(R.layout.view_emotiondownloadbutton, this, true);

        m_tvDownload = (TextView) findViewById(R.id.tvDownload);
        m_tvUpdate = (TextView) findViewById(R.id.ivUpdate);
        m_ivDownload = (TextView) findViewById(R.id.ivDownload);
        m_ivSuccess = (TextView) findViewById(R.id.tvSuccess);
        m_pbDownload = (ProgressBar) findViewById(R.id.pbDownload);
        m_tvShareToUnlock = (TextView) findViewById(R.id.tvShareToUnlock);
        tvlockWeiboToUnlock = (TextView) findViewById(R.id.tvlockWeiboToUnlock);

        // Gives status a defined value and leaves only the download label visible from the start.
        setStatus(STATUS_DOWNLOAD_IDLE);
    }

    public int getStatus() {
        return status;
    }

    public void setPro(ProgressBar pro) {
        // Replaces the bar that setStatus shows and hides and that setProgress updates. The bar
        // inflated from the layout stays in place but is no longer touched.
        m_pbDownload = pro;
    }
    /**
     * 设置是否为VipEmotion
     */
    public void setVipEmotion(boolean isvip){
        this.isVipEmotion=isvip;
    }

    /**
     * Every branch clears the background and sets the visibility of all seven children, so the
     * result does not depend on the previous status.
     */
    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_DOWNLOAD_IDLE:
                setBackgroundResource(0);
                m_tvDownload.setVisibility(VISIBLE);
                if (isVipEmotion) {
                    m_tvDownload.setText(R.string.download);
                } else {
                    m_tvDownload.setText(R.string.download);
                }
                m_tvDownload.setTextColor(Color.parseColor("#ff9ebd"));
                m_tvUpdate.setVisibility(GONE);
                m_ivDownload.setVisibility(GONE);
                m_pbDownload.setVisibility(GONE);
                m_ivSuccess.setVisibility(GONE);
                tvlockWeiboToUnlock.setVisibility(GONE);
                m_tvShareToUnlock.setVisibility(GONE);
                break;
            case STATUS_DOWNLOAD_CONFIRM:
                setBackgroundResource(0);
                m_ivDownload.setTextColor(Color.parseColor("#ff9ebd"));
                m_tvUpdate.setVisibility(GONE);
                m_tvDownload.setVisibility(GONE);
                m_ivDownload.setVisibility(VISIBLE);
                m_pbDownload.setVisibility(GONE);
                m_ivSuccess.setVisibility(GONE);
                if (isVipEmotion) {
                    m_ivDownload.setText(R.string.download);
                } else {
                    m_ivDownload.setText(R.string.download);
                }
                tvlockWeiboToUnlock.setVisibility(GONE);
                m_tvShareToUnlock.setVisibility(GONE);
                break;
            case STATUS_DOWNLOADING:
                setBackgroundResource(0);
                // Resets the bar to 0 in determinate mode before it is shown, so a new download
                // does not begin at an earlier value.
                setProgress(0);
                m_tvUpdate.setVisibility(GONE);
                m_tvDownload.setVisibility(GONE);
                m_ivDownload.setVisibility(GONE);
                m_pbDownload.setVisibility(VISIBLE);
                m_ivSuccess.setVisibility(VISIBLE);
                m_ivSuccess.setTextColor(Color.parseColor("#ff9ebd"));
                m_tvShareToUnlock.setVisibility(GONE);
                tvlockWeiboToUnlock.setVisibility(GONE);
                break;
            case STATUS_DOWNLOAD_SUCCESS:
                setBackgroundResource(0);
                m_tvUpdate.setVisibility(GONE);
                m_tvDownload.setVisibility(GONE);
                m_ivDownload.setVisibility(GONE);
                m_pbDownload.setVisibility(GONE);
                m_ivSuccess.setVisibility(VISIBLE);
                // Only this branch and the update branch set this label's text. The downloading
                // branch shows it with whatever text it last had.
                m_ivSuccess.setText(R.string.activity_emotionshop_delete);
                m_ivSuccess.setTextColor(Color.parseColor("#999999"));
                tvlockWeiboToUnlock.setVisibility(GONE);
                m_tvShareToUnlock.setVisibility(GONE);
                m_tvDownload.setTextColor(Color.parseColor("#b2b3ad"));
                break;
            case STATUS_DOWNLOAD_UPDATE:
                setBackgroundResource(0);
                m_tvUpdate.setTextColor(Color.parseColor("#ff9ebd"));
                m_tvUpdate.setVisibility(VISIBLE);
                m_tvDownload.setVisibility(GONE);
                m_ivDownload.setVisibility(GONE);
                m_pbDownload.setVisibility(GONE);
                m_ivSuccess.setVisibility(GONE);
                m_ivSuccess.setText(R.string.downloading);
                tvlockWeiboToUnlock.setVisibility(GONE);
                m_tvShareToUnlock.setVisibility(GONE);
                break;
        }

    }

    /**
     * 获取当前下载按钮的下一个状态
     * @return the next status
     */
    public int nextStatus() {
        // Trace: the first call goes from idle to confirm, and the second goes from confirm to
        // downloading. A third call, or any call in success or update, leaves status unchanged and
        // only returns it.
        switch (status) {
            case STATUS_DOWNLOAD_IDLE:
                setStatus(STATUS_DOWNLOAD_CONFIRM);
                break;
            case STATUS_DOWNLOAD_CONFIRM:
                setStatus(STATUS_DOWNLOADING);
                break;
        }
        return status;
    }

    public void setProgress(int p) {
        // Clearing indeterminate mode first makes the bar draw the given value. The value is
        // measured against the bar's max, which this class never sets.
        m_pbDownload.setIndeterminate(false);
        m_pbDownload.setProgress(p);
    }

    public ProgressBar getProgressBar() {
        return m_pbDownload;
    }
}
