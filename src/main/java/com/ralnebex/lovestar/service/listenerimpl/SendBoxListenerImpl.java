/*
 * Turns send-box updates into broadcasts for two item types. Type 1824 reports both outcomes
 * through the upload-avatar status broadcast and deletes the item once it succeeds. Type 1823
 * reports only failure, through the moment-background broadcast. Any other type or status is
 * ignored, as are the progress and delete callbacks.
 */
package com.ralnebex.lovestar.service.listenerimpl;

import android.view.View;

import com.lanvevo.android.sendbox.ISendboxManager;
import com.lanvevo.android.sendbox.SendboxAbstract;
import com.ralnebex.lovestar.service.BroadcastSendUtils;

public class SendBoxListenerImpl implements ISendboxManager.SendBoxManagerCallback {

    @Override
    public void onUpdate(final SendboxAbstract sendBoxObj, View view, int position) {
            // 显示发送状态
            if (sendBoxObj.getType() == 1824) {
                switch (sendBoxObj.getStatus()) {
                    case 99:
                       //fail ---- status 99
                        BroadcastSendUtils.sendBroadcastWithUploadAvatarStatus(false);
                        break;
                    case 100:
                        //success ---- status 100
                        BroadcastSendUtils.sendBroadcastWithUploadAvatarStatus(true);
                        // Only the successful item is deleted; a failed 1824 item stays in the
                        // send box.
                        sendBoxObj.delete();
                        break;
                }
            } else if (sendBoxObj.getType() == 1823) {
                if (sendBoxObj.getStatus() == 99) {
                    BroadcastSendUtils.sendBroadcastWithUpdateMomentBgFailure();
                }
            }
    }

    @Override
    public void onProgress(SendboxAbstract sendBoxObj, int tid, View view, int progress) {
    }

    @Override
    public void onDelete(SendboxAbstract sendBoxObj, int position) {
    }
}
