/*
 * Turns a chosen year and month into a query range and asks the fragment's presenter for pay
 * records. The range runs from the first second of that month in the device's time zone to the
 * start of the next month, capped at now. Both bounds are sent in epoch seconds along with the
 * session user and app id.
 */
package com.eltator.ui;

import com.eltator.gamesdk.status.TwBaseInfo;

import java.util.Calendar;

public class MonthChangeListener implements MonthPickerDialog.OnMonthSelectListener {

    public final HiddenFloatFragment fragment;

    public MonthChangeListener(HiddenFloatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChosen(String year, String month) {
        HiddenFloatFragment.setSelectedYear(fragment, year);
        HiddenFloatFragment.setSelectedMonth(fragment, month);
        int mYear = Integer.parseInt(year);
        int mMonth = Integer.parseInt(month);


        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, mYear);
        cal.set(Calendar.MONTH, HiddenFloatFragment.toMonthIndex(fragment, mMonth));
        // Milliseconds aren't cleared, so the start keeps the current millisecond part, which the
        // division by 1000 drops.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        String start_time = "" + cal.getTimeInMillis() / 1000;


        // Calendar rolls the year over, so a December choice ends at the start of the following
        // January.
        cal.add(Calendar.MONTH, 1);
        long end = cal.getTimeInMillis();


        // For the current month the range ends now instead of at the month's end.
        if (end > System.currentTimeMillis()) {
            end = System.currentTimeMillis();
        }

        String end_time = "" + end / 1000;
        ((PayRecordPresenter) HiddenFloatFragment.getPresenter(fragment))
                .loadPayRecords(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gAppId, start_time, end_time);
    }

}
