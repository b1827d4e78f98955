/*
 * Callback a host activity implements to receive the quiet-period start and end times picked.
 */
package com.ralnebex.lovestar.setting.myself.nodisturbing;

public interface OnWidgetTimeSetListener {

    void onWidgetStartTimeSet(int selectedHour, int selectedMintue);

    void onWidgetEndTimeSet(int selectedHour, int selectedMintue);

}
