/*
 * Builds its layout in code: a list over a Send button. showDir is the only place currentDir
 * changes, and each folder change rebuilds the whole list. selectedFiles is kept across folder
 * changes, so one selection can hold files from several folders. Send hands over a copy of the
 * selection and ends with RESULT_OK.
 */
package com.ralnebex.lovestar.chat.file;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.MailBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Picks files to send in the chat: walks the folders of the shared storage, taps toggle files,
 * and Send hands the chosen ones (path to ListItem) to the chat room through the MailBox under
 * "SEND_FILES_PATH".
 */
public class DocumentSelectActivity extends Activity {
    /**
     * The chat room reads the chosen files from the MailBox under this key, so both sides must use
     * the same string.
     */
    private static final String SEND_FILES_PATH = "SEND_FILES_PATH";

    /**
     * Keyed by the file's path string, so tapping the same file a second time finds it and removes
     * it.
     */
    private final HashMap<String, ListItem> selectedFiles = new HashMap<>();
    private DocumentSelectAdapter adapter;
    private Button sendButton;
    private File currentDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        // Height 0 with weight 1 lets the list take all the space the button leaves.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        sendButton = new Button(this);
        root.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        adapter = new DocumentSelectAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick((ListItem) adapter.getItem(position)));
        sendButton.setOnClickListener(v -> send());
        // Starts at the root of shared storage. That folder is also the floor that neither the up
        // entry nor Back goes above.
        showDir(Environment.getExternalStorageDirectory());
    }

    public boolean isSelectedMode() {
        return true;
    }

    public boolean isSelected(String path) {
        return selectedFiles.containsKey(path);
    }

    private void onItemClick(ListItem item) {
        // An item with no file does nothing when tapped.
        if (item.file == null) {
            return;
        }
        if (item.file.isDirectory()) {
            showDir(item.file);
            return;
        }
        String path = item.file.toString();
        // remove returns null when the path was not selected. One lookup therefore both deselects
        // a chosen file and selects a new one.
        if (selectedFiles.remove(path) == null) {
            selectedFiles.put(path, item);
        }
        updateSendButton();
        // Redraws the rows so the selection marks follow the change.
        adapter.notifyDataSetChanged();
    }

    private void showDir(File dir) {
        currentDir = dir;
        ArrayList<ListItem> items = new ArrayList<>();
        File parent = dir.getParentFile();
        // The storage root gets no up entry, even though it has a parent folder.
        if (parent != null && !dir.equals(Environment.getExternalStorageDirectory())) {
            ListItem up = new ListItem();
            up.title = "..";
            up.icon = R.drawable.file_select_back_icon;
            up.file = parent;
            items.add(up);
        }
        // listFiles returns null when the folder cannot be read. The list then shows only the up
        // entry, if there is one.
        File[] files = dir.listFiles();
        if (files != null) {
            // Folders come before files, and within each group names compare ignoring case. With b
            // a folder, the names c.pdf, b and A.txt sort to b, A.txt, c.pdf.
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (file.isHidden()) {
                    continue;
                }
                ListItem item = new ListItem();
                item.title = file.getName();
                item.file = file;
                // Folders get the folder icon. Only files get a type and a formatted size.
                if (file.isDirectory()) {
                    item.icon = R.drawable.chat_input_file_icon;
                } else {
                    item.type = FileUtil.getFileType(file.getName());
                    item.subtitle = FileUtil.formatFileSize(file.length());
                }
                items.add(item);
            }
        }
        adapter.setItems(items);
        updateSendButton();
    }

    private void updateSendButton() {
        // With 3 files selected, the label is the send string followed by " (3)". With none
        // selected, the button is disabled.
        sendButton.setText(getString(R.string.send) + (selectedFiles.isEmpty() ? "" : " (" + selectedFiles.size() + ")"));
        sendButton.setEnabled(!selectedFiles.isEmpty());
    }

    private void send() {
        // A copy is stored, so later changes to selectedFiles do not reach the map handed over.
        MailBox.get().put(SEND_FILES_PATH, new HashMap<>(selectedFiles));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        File parent = currentDir == null ? null : currentDir.getParentFile();
        // Back climbs one folder at a time up to the storage root. After that it closes the
        // activity with no result set.
        if (parent != null && !currentDir.equals(Environment.getExternalStorageDirectory())) {
            showDir(parent);
        } else {
            super.onBackPressed();
        }
    }
}
