/*
 * Posted by `updateGameMessageStatus` after game fields are copied into a row; on the UI thread it
 * refreshes the chat list if the activity's adapter still exists.
 */
package com.ralnebex.lovestar.chat;

import android.app.Activity;

import com.lanvevo.android.utils.UiRunnable;

class UpdateGameMessageRunnable extends UiRunnable {
                final PersonalChatActivity chatActivity;

                UpdateGameMessageRunnable(PersonalChatActivity chatActivity, Activity activity) {
                    super(activity);
                    this.chatActivity = chatActivity;
                }

                @Override
                public void run() {
                    if (null != chatActivity.messageListAdapter) {
                        chatActivity.messageListAdapter.notifyDataSetChanged();
                    }
                }
            }
