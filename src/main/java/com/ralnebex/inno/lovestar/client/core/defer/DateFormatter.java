/*
 * Platform-supplied hook that renders a Date according to a caller-given pattern.
 */
package com.ralnebex.inno.lovestar.client.core.defer;

import java.util.Date;

/**
 * 格式化日期.
 */
public interface DateFormatter {

    String format(Date date, String pattern);
}
