package com.ralnebex.inno.lovestar.client.javabehind.model.mission

/**
 * @property totalCount 任务总次数.
 * @property doneCount 任务已完成次数.
 */
class MissionSchedule(val totalCount: Int, val doneCount: Int)
