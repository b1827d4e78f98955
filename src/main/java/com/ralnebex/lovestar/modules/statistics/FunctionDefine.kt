/*
 * The statistics events. Each constant pairs the id string sent in the upload with its ActionType,
 * and StatisticsDataAssembler puts both into each FunctionStatisticsInfo it builds.
 */
package com.ralnebex.lovestar.modules.statistics

import com.ralnebex.inno.lovestar.client.api.http.def.statistics.HttpDeviceStatisticsProtocol.ActionType

/**
 * The events the app records for usage statistics: each has the id the upload carries and the
 * kind of action it is.
 */
enum class FunctionDefine(val eventId: String, val actionType: ActionType) {
    /**
     * The id strings are sent as they are, so changing a string changes what is uploaded, while
     * renaming a constant does not.
     */
    INSTALLED_APP("installed_app", ActionType.SHOW),
    SPLASH("splash", ActionType.SHOW),
    ALIVE_INFO("alive_info", ActionType.SHOW),
    INPUT_MOBILE_NUMBER("input_mobile_number", ActionType.CLICK),
    CLICK_GET_CAPTURE("click_get_capture", ActionType.CLICK),
    INPUT_CAPTURE("input_capture", ActionType.CLICK),
    OPEN_PROFILE_PAGE("open_profile_page", ActionType.SHOW),
    IGNORE_PROFILE("ignore_profile", ActionType.CLICK),
    BIND_WAY_PAGE("bind_way_page", ActionType.SHOW),
    CLICK_DISPLAY_CODE("click_display_code", ActionType.CLICK),
    CLICK_INPUT_CODE("click_input_code", ActionType.CLICK),
    CLICK_SHARE("click_share", ActionType.CLICK),
    AUTO_IDENTIFY_DIALOG_SHOW("auto_identify_dialog_show", ActionType.SHOW),
    AUTO_IDENTIFY_DIALOG_OK("auto_identify_dialog_ok", ActionType.CLICK),
    /**
     * Dialog cancels are recorded as CLOSE, while the matching OK buttons are CLICK.
     */
    AUTO_IDENTIFY_DIALOG_CANCEL("auto_identify_dialog_cancel", ActionType.CLOSE),
    CONFIRM_DIALOG_SHOW("confirm_dialog_show", ActionType.SHOW),
    CONFIRM_DIALOG_OK("confirm_dialog_ok", ActionType.CLICK),
    CONFIRM_DIALOG_CANCEL("confirm_dialog_cancel", ActionType.CLOSE),
    ADOPT_CAT("adopt_cat", ActionType.CLICK),
    RECALL("recall", ActionType.CLICK),
    START_COLLECT_FEED("start_collect_feed", ActionType.CLICK),
    /**
     * The only COLLECT event; NativeAdvertSuccessCallback enqueues it when a native ad loads.
     */
    COLLECT_FEED_SUCCESS("collect_feed_success", ActionType.COLLECT),
    /**
     * A failure to load is recorded as SHOW.
     */
    AD_FAILED_TO_LOAD("ad_failed_to_load", ActionType.SHOW),
    CLICK_REQUEST_TOUCH("click_request_touch", ActionType.CLICK),
    CLICK_ACCEPT_TOUCH("click_accept_touch", ActionType.CLICK)
}
