package com.ralnebex.inno.lovestar.client.api.common.model.report

// 举报理由
enum class ReportReason(val value: Int) {
  /**
   * value is the integer code for the reason, starting at 0.
   */
  EROTIC(0), //色情低俗
  SPAM(1), //垃圾营销
  SLANDER(2), //虚假不实
  ILLEGAL(3), //违法有害
  OTHER(4), //其它
}
