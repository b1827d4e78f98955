/*
 * Turns a mission list response into the row lists the reward page shows, and provides helpers
 * that read or rewrite a mission's earnings configs. assemble builds the novice, daily and
 * challenge sections. Each section is split into rows that are always visible and rows that stay
 * hidden until the user expands it. Section titles are added depending on the sections before
 * them. Every list is then handed to the view definition, topped by a title row and, when nothing
 * is visible, an empty-state row. Coin and status lookups read only the first earnings config.
 * changeMissionStatusToReceived builds a new mission with one config marked received rather than
 * modifying the one given.
 */
package com.ralnebex.lovestar.mission.assembler;

import com.google.common.collect.ImmutableList;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.EarningsConfig;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.JumpNativeMission;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.JumpToType;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.JumpWebMission;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.Mission;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.MissionSchedule;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.MissionType;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.mission.HttpInboundGetMissionListPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mission.data.MissionRewardListDataLoader;
import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;
import com.ralnebex.lovestar.mission.row.impl.DailyMissionCollapsedRow;
import com.ralnebex.lovestar.mission.row.impl.DailyMissionExpandedRow;
import com.ralnebex.lovestar.mission.row.impl.EmptyDataView;
import com.ralnebex.lovestar.mission.row.impl.LotteryRow;
import com.ralnebex.lovestar.mission.row.impl.MissionDescriptionRow;
import com.ralnebex.lovestar.mission.row.impl.MissionNormalTitleRow;
import com.ralnebex.lovestar.mission.row.impl.MissionTopTitleRow;
import com.ralnebex.lovestar.mission.row.impl.NoviceMissionCollapsedRow;
import com.ralnebex.lovestar.mission.row.impl.NoviceMissionExpandedRow;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对列表数据根据类型进行分类，根据产品规则对数据进行裁剪
 */
public class MissionRewardUIDataAssembler {

    /**
     * Map key for the rows visible before expansion, used in both the novice and daily results.
     */
    private static final String MUST_SHOW_DATA_KEY = "must_show_data_key";

    /**
     * Map key for the rows shown only after the user expands a section; when the list is
     * non-empty, the section's collapse row is its last entry.
     */
    private static final String HIDE_DATA_KEY = "hide_data_key";

    /**
     * Number of novice missions shown before the rest are folded away; for example, 5 novice
     * missions give 3 visible rows plus an expand row covering the other 2.
     */
    private static final int NOVICE_MISSION_DEFAULT_SHOW_COUNT = 3;

    /**
     * 组装UI数据
     *
     * @return 任务总数
     */
    public static int assemble(HttpInboundGetMissionListPacketData packetData,
            MissionRewardListDataLoader.LoaderDataViewDef viewDef) {
        // 1.处理新手任务
        Map<String, List<IAwardViewRow>> noviceMissionData = assembleNoviceMissionData(
                packetData.getNewMissions());
        // 2.处理日常任务
        Map<String, List<IAwardViewRow>> dailyMissionData = assembleDailyMissionData(
                packetData.getDailyMissions(), packetData.getMissionSchedule());
        // 3.将挑战任务转换
        List<IAwardViewRow> challengeMissionData = assembleChallengeMissionData(
                packetData.getChallengeMissions());
        // 4.是否在列表添加标题
        List<IAwardViewRow> noviceMustShow = noviceMissionData.get(MUST_SHOW_DATA_KEY);
        List<IAwardViewRow> noviceHide = noviceMissionData.get(HIDE_DATA_KEY);
        List<IAwardViewRow> dailyMustShow = dailyMissionData.get(MUST_SHOW_DATA_KEY);
        List<IAwardViewRow> dailyHide = dailyMissionData.get(HIDE_DATA_KEY);
        // The helpers return an empty map when their input is null or empty, so any keyed list may
        // be null here; each one is replaced so the view never receives null.
        if (isInvalidList(noviceMustShow)) {
            noviceMustShow = new ArrayList<>();
        }
        if (isInvalidList(dailyMustShow)) {
            dailyMustShow = new ArrayList<>();
        }
        if (isInvalidList(challengeMissionData)) {
            challengeMissionData = new ArrayList<>();
        }
        if (isInvalidList(noviceHide)) {
            noviceHide = new ArrayList<>();
        }
        if (isInvalidList(dailyHide)) {
            dailyHide = new ArrayList<>();
        }
        // The daily title is added only when novice rows exist, so without novice missions the
        // daily section opens with no title; this title passes true and the challenge title passes
        // false.
        if (!noviceMustShow.isEmpty()) {
            // 日常任务标题
            dailyMustShow.add(0, new MissionNormalTitleRow(ViewUtils.strings(R.string.daily_mission_title),
                    true));
        }
        // This check runs after the daily title may have been inserted, so novice rows alone are
        // enough to give the challenge section a title; with 2 novice missions and no daily ones,
        // the daily list holds just its title and the challenge title is still added.
        if (!dailyMustShow.isEmpty()) {
            // 挑战任务标题
            challengeMissionData
                    .add(0, new MissionNormalTitleRow(
                            ViewUtils.strings(R.string.challenge_mission_title),
                            false));
        }
        // 5.如果所有任务都不存在，顶部增加一行显示缺省页
        int totalCount = noviceMustShow.size() + dailyMustShow.size() + challengeMissionData.size();
        List<IAwardViewRow> topMissionTitleRows = new ArrayList<>();
        topMissionTitleRows.add(new MissionTopTitleRow());
        // totalCount counts visible rows, including titles and expand rows but not hidden rows; 4
        // novice missions alone give 4 novice rows, a daily title and a challenge title, 6 in
        // total. It is zero only when all three sections are empty.
        if (totalCount == 0) {
            // 缺省
            topMissionTitleRows.add(new EmptyDataView());
        }
        // No refresh happens here; the loader calls refreshUI after assemble returns.
        viewDef.updateTopMissionTitleRow(topMissionTitleRows);
        viewDef.updateNoviceMissionData(noviceMustShow, noviceHide);
        viewDef.updateDailyMissionData(dailyMustShow, dailyHide);
        viewDef.updateChallengeMissionData(challengeMissionData);
        return totalCount;
    }

    /**
     * Only null is treated as invalid; an empty list is kept as it is.
     */
    private static boolean isInvalidList(List<IAwardViewRow> source) {
        return source == null;
    }

    /**
     * 组装新手任务，需要进行裁剪
     */
    private static Map<String, List<IAwardViewRow>> assembleNoviceMissionData(List<Mission> dataFromServer) {
        Map<String, List<IAwardViewRow>> result = new HashMap<>();
        List<IAwardViewRow> mustShowLine = new ArrayList<>();
        List<IAwardViewRow> extraLine = new ArrayList<>();
        // For null or empty input the map has no entries, so assemble reads null for both keys.
        if (dataFromServer == null || dataFromServer.isEmpty()) {
            return result;
        }
        int extraCoinSum = 0;
        for (int i = 0; i < dataFromServer.size(); i++) {
            Mission mission = dataFromServer.get(i);
            // The first three missions are visible; every later one is hidden and its first-config
            // coin is added to the sum shown on the expand row.
            if (i < NOVICE_MISSION_DEFAULT_SHOW_COUNT) {
                mustShowLine.add(new MissionDescriptionRow(mission));
                continue;
            }
            extraCoinSum += getMissionCoin(mission);
            extraLine.add(new MissionDescriptionRow(mission));
            // The collapse row is appended after the last hidden mission, so it exists only when
            // some missions are hidden.
            if (i == dataFromServer.size() - 1) {
                extraLine.add(new NoviceMissionCollapsedRow());
            }
        }
        // The expand row carries the hidden count and its coin sum; 5 missions paying 10, 20, 30,
        // 40 and 50 give a count of 2 and a sum of 90.
        if (dataFromServer.size() > NOVICE_MISSION_DEFAULT_SHOW_COUNT) {
            mustShowLine
                    .add(new NoviceMissionExpandedRow(
                            dataFromServer.size() - NOVICE_MISSION_DEFAULT_SHOW_COUNT,
                            extraCoinSum));
        }
        result.put(MUST_SHOW_DATA_KEY, mustShowLine);
        result.put(HIDE_DATA_KEY, extraLine);
        return result;
    }

    /**
     * 组装日常任务，根据是否已领取构造不同的row
     */
    private static Map<String, List<IAwardViewRow>> assembleDailyMissionData(List<Mission> dataFromServer,
            MissionSchedule missionSchedule) {
        Map<String, List<IAwardViewRow>> result = new HashMap<>();
        List<IAwardViewRow> mustShowLine = new ArrayList<>();
        List<IAwardViewRow> collapsedLine = new ArrayList<>();
        // As with novice missions, empty input yields an empty map, which assemble turns into
        // empty lists.
        if (dataFromServer == null || dataFromServer.isEmpty()) {
            return result;
        }
        int collapsedCoinSum = 0;
        for (int i = 0; i < dataFromServer.size(); i++) {
            Mission mission = dataFromServer.get(i);
            // Missions whose first config is not RECEIVED stay visible, and received ones are
            // folded away; a mission with no configs reads as UNDONE and stays visible.
            if (getCommonMissionStatus(mission) != EarningsConfig.MissionStatus.RECEIVED) {
                mustShowLine.add(new MissionDescriptionRow(mission));
            } else {
                collapsedCoinSum += getMissionCoin(mission);
                collapsedLine.add(new MissionDescriptionRow(mission));
            }
        }
        // The lottery row goes first only when at least one daily mission is still unreceived and
        // a schedule exists.
        if (!mustShowLine.isEmpty() && missionSchedule != null) {
            mustShowLine.add(0, new LotteryRow(missionSchedule.getTotalCount(),
                    missionSchedule.getDoneCount()));
        }
        // Unlike the novice section, hiding depends on status rather than position; 2 received
        // missions paying 5 and 15 give an expand row with a count of 2 and a sum of 20, and the
        // collapse row ends the hidden list.
        if (!collapsedLine.isEmpty()) {
            mustShowLine.add(new DailyMissionExpandedRow(collapsedLine.size(), collapsedCoinSum));
            collapsedLine.add(new DailyMissionCollapsedRow());
        }
        result.put(MUST_SHOW_DATA_KEY, mustShowLine);
        result.put(HIDE_DATA_KEY, collapsedLine);
        return result;
    }

    /**
     * 组装挑战任务，不需要裁剪
     */
    private static List<IAwardViewRow> assembleChallengeMissionData(List<Mission> dataFromServer) {
        // Every challenge mission becomes a visible row, with no folding; the section title is
        // added in assemble.
        List<IAwardViewRow> rows = new ArrayList<>();
        if (dataFromServer == null || dataFromServer.isEmpty()) {
            return rows;
        }
        for (Mission m : dataFromServer) {
            rows.add(new MissionDescriptionRow(m));
        }
        return rows;
    }

    /**
     * Reads only the first earnings config and returns 0 when there is none; expects a non-null
     * config list, since isEmpty is called on it directly.
     */
    public static int getMissionCoin(Mission mission) {
        List<EarningsConfig> earnings = mission.getEarningsConfigs();
        if (!earnings.isEmpty()) {
            return earnings.get(0).getEarning();
        }
        return 0;
    }

    /**
     * Uses the same first-config rule; a mission with no configs reads as UNDONE.
     */
    public static EarningsConfig.MissionStatus getCommonMissionStatus(Mission mission) {
        List<EarningsConfig> earnings = mission.getEarningsConfigs();
        if (!earnings.isEmpty()) {
            return earnings.get(0).getMissionStatus();
        }
        return EarningsConfig.MissionStatus.UNDONE;
    }

    /**
     * 获取挑战任务的UI展示状态
     */
    public static EarningsConfig.MissionStatus getChallengeMissionUIDisplayStatus(Mission mission) {
        // Returns the status of the first config not yet RECEIVED, so a challenge with several
        // tiers shows its earliest unclaimed tier. Non-challenge missions, a null config list, or
        // an all-received list all give RECEIVED.
        if (mission.getMissionType() == MissionType.CHALLENGE_MISSION) {
            List<EarningsConfig> earningsConfigs = mission.getEarningsConfigs();
            if (earningsConfigs != null) {
                for (EarningsConfig earningsConfig : earningsConfigs) {
                    if (earningsConfig.getMissionStatus() != EarningsConfig.MissionStatus.RECEIVED) {
                        return earningsConfig.getMissionStatus();
                    }
                }
            }
        }
        return EarningsConfig.MissionStatus.RECEIVED;
    }

    /**
     * 将某个任务设置为已领取状态
     */
    public static Mission changeMissionStatusToReceived(Mission source, long earningId) {
        // Only the config whose id equals earningId is replaced, by a copy with status RECEIVED,
        // and the others are reused; if no id matches, the rebuilt list equals the original.
        List<EarningsConfig> earningsConfigs = source.getEarningsConfigs();
        List<EarningsConfig> changedEarningsConfigs;
        ImmutableList.Builder<EarningsConfig> builder = new ImmutableList.Builder<>();
        if (!earningsConfigs.isEmpty()) {
            for (EarningsConfig earningsConfig : earningsConfigs) {
                if (earningsConfig.getEarningsId() == earningId) {
                    EarningsConfig modifiedEarningsConfig = new EarningsConfig(earningsConfig.getEarningsId(),
                            earningsConfig.getTimes(), earningsConfig.getEarning(),
                            earningsConfig.getCurrentTimes(), EarningsConfig.MissionStatus.RECEIVED);
                    builder.add(modifiedEarningsConfig);
                } else {
                    builder.add(earningsConfig);
                }
            }
            changedEarningsConfigs = builder.build();
        } else {
            // An empty config list is passed through unchanged.
            changedEarningsConfigs = source.getEarningsConfigs();
        }
        // Rebuilds the mission as the concrete type that matches its jump type and copies every
        // other field; the cast relies on the jump type agreeing with the object's class.
        if (source.getJumpToType() == JumpToType.APP_NATIVE) {
            JumpNativeMission originalMission = (JumpNativeMission) source;
            return new JumpNativeMission(originalMission.getMissionId(), originalMission.getTitle(),
                    originalMission.getSubhead(), originalMission.getBtnText(), originalMission.getMissionType(),
                    originalMission.getAppClassName(), ImmutableList.copyOf(changedEarningsConfigs));
        } else if (source.getJumpToType() == JumpToType.H5_WEB) {
            JumpWebMission originalMission = (JumpWebMission) source;
            return new JumpWebMission(originalMission.getMissionId(), originalMission.getTitle(),
                    originalMission.getSubhead(), originalMission.getBtnText(), originalMission.getMissionType(),
                    originalMission.getWebUrl(), changedEarningsConfigs);
        }
        // Any other jump type returns the source itself, so the status change is not applied.
        return source;
    }
}
