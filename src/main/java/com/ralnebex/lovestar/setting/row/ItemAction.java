package com.ralnebex.lovestar.setting.row;

/**
 * Tells the ItemClickListener which settings or member-page entry was tapped.
 */
public enum ItemAction {

    /**
     * 我的行为
     */
    PERSONAL_DETAIL,//个人信息
    CHAT_SETTING,//聊天设置
    NOTIFY_SETTING,//消息通知
    PRIVACY_SECURITY, //隐私与安全
    EMOTION_SHOP,//表情商店

    FEEDBACK,//意见反馈
    HELP,//帮助与说明
    ABOUT,//关于
    ATTENTION,
    EVALUATE,//评价省聊
    LOGOUT,//退出

    /**
     * 重置用户名
     */
    RESET_USERNAME,

    /**
     * 二维码
     */
    QR_CODE,

    /**
     * 签到
     */
    SIGN,

    //清理缓存
    CLEAR_CACHE,

    /******************************** 会员页面 *************************/
    BANK_ACCOUNT,//银行账户
    PERSON_ACCOUNT,//私人账户
    VIP_SYSTEM,//会员等级
    KISS_CALENDAR,//亲密日历
    KISS_DAY, //亲密日
    ARTICLE,  //图文说明
    INVITE_FRIEND,//邀请好友
    SETTING,   //设置
    GAME,     //游戏币

    LOVE_COIN,  //赚生活币


    COPY_INVITE_CODE, //复制邀请码
    INVITE_DETAILS,  //邀请详情

    SHARE_QQ,        //分享QQ
    SHARE_WECHAT,    //分享微信
    SHARE_MOMENT,   //分享朋友圈
}
