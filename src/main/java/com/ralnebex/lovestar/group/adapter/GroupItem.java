/*
 * Immutable holder for one group's row data: id, display name, avatar and a list of name
 * spellings, set once in the constructor and read through getters.
 */
package com.ralnebex.lovestar.group.adapter;

import java.util.List;

public class GroupItem {

    private final long groupId;
    private final String groupDisplayName;
    private final String avatar;
    private final List<String> nameSpellingList;

    public GroupItem(long groupId, String groupDisplayName, List<String> nameSpellingList, String avatar) {
        this.groupId = groupId;
        this.groupDisplayName = groupDisplayName;
        // The list reference is kept as given, so later changes by the caller show through
        // getNameSpellingList.
        this.nameSpellingList = nameSpellingList;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getDisplayName() {
        return groupDisplayName;
    }

    public List<String> getNameSpellingList() {
        return nameSpellingList;
    }
}
