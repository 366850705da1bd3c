/*
 * Listens to the year wheel of MonthPickerDialog and swaps the month wheel's list to match the
 * selected year. The last year position uses currentYearForMonth; every other position uses
 * defaultMonth. The month index selected before the swap is kept, and it is clamped when the new
 * list is shorter. The scroll callbacks are left empty.
 */
package com.eltator.ui;

import com.eltator.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;

import java.util.List;

public class DateWheelListener implements OnWheelChangedListener {
    public final MonthPickerDialog dialog;
    public final List years;
    public final List currentYearForMonth;
    public final List defaultMonth;

    public DateWheelListener(final MonthPickerDialog dialog, final List years, final List currentYearForMonth, final List defaultMonth) {
        this.dialog = dialog;
        this.years = years;
        this.currentYearForMonth = currentYearForMonth;
        this.defaultMonth = defaultMonth;
    }

    @Override
    public void onScrollStarted(WheelView wheel) {
    }

    @Override
    public void onPositionSelected(WheelView wheel, int position) {
        // 获取月份指定项
        int month = MonthPickerDialog.getMonthWheelView(dialog).getCurrentPosition();
        // 判断是否滚动到最后一个年份
        if (position == years.size() - 1) {
            // 最后一个年份使用当年的月份列表
            MonthPickerDialog.getMonthWheelView(dialog).setData(currentYearForMonth);
            // Example: a month index of 10 with six entries for the current year clamps the month
            // to position 5.
            if (month > currentYearForMonth.size() - 1) {
                MonthPickerDialog.getMonthWheelView(dialog).setDefaultPosition(currentYearForMonth.size() - 1);
            } else {
                MonthPickerDialog.getMonthWheelView(dialog).setDefaultPosition(month);
            }
        } else {
            MonthPickerDialog.getMonthWheelView(dialog).setData(defaultMonth);
            // No clamp is needed here, assuming defaultMonth is at least as long as any list the
            // month wheel showed before.
            MonthPickerDialog.getMonthWheelView(dialog).setDefaultPosition(month);
        }
    }

    @Override
    public void onScrollStateChanged(WheelView wheel, int state) {
    }

    @Override
    public void onScrollOffset(WheelView view, int offset) {

    }
}
