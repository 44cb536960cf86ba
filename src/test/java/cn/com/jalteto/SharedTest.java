/*
 * Exercises shared widgets and helpers under Robolectric with the application context. It checks a
 * CommonAdapter subclass binding and recycling rows, the LocationManager's province, city and
 * district tree after init, and CalendarDateView reporting tapped days as year-month-day text
 * while it pages between months. dayCell() searches a view tree depth first for the tappable cell
 * of a given day.
 */
package cn.com.jalteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.quareren.R;
import cn.com.jalteto.Manager.LocationManager;
import cn.com.jalteto.View.CalendarDateView;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void commonAdapterBindsEachRowThroughConvertAndReusesRows() {
        // dialog_success serves as the row layout because it holds the tv_success TextView, which
        // convert fills with the position and the item.
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.dialog_success,
                Arrays.asList("first", "second")) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_success, position + ":" + item);
            }
        };
        ViewGroup parent = new FrameLayout(context);
        View row = adapter.getView(0, null, parent);
        assertEquals("0:first", ((TextView) row.findViewById(R.id.tv_success)).getText().toString());
        // Passing the first row back as the recycled view must return that same view, rebound to
        // the second item.
        View reused = adapter.getView(1, row, parent);
        assertSame(row, reused);
        assertEquals("1:second", ((TextView) reused.findViewById(R.id.tv_success)).getText().toString());
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void provincesHoldTheirCitiesAndDistricts() {
        LocationManager manager = LocationManager.getInstance();
        // init with the context runs before the list is read.
        manager.init(context);
        List<LocationManager.Province> provinces = manager.getProvinceList();
        assertFalse(provinces.isEmpty());
        for (LocationManager.Province province : provinces) {
            assertFalse(province.getName().isEmpty());
            assertFalse(province.getCityList().isEmpty());
            for (LocationManager.City city : province.getCityList()) {
                assertFalse(city.getDistrictList().isEmpty());
            }
        }
    }

    @Test
    public void calendarHandsBackTheTappedDayAcrossMonths() {
        CalendarDateView calendar = new CalendarDateView(context);
        final List<String> dates = new ArrayList<>();
        calendar.setDateClick(new CalendarDateView.DateClick() {
            @Override
            public void onClickOnDate(String date) {
                dates.add(date);
            }
        });
        // The month argument counts from 0: month 1 of 2024 is February, so day 29 reports
        // 2024-02-29. One step right then gives March 31, and month 11 followed by a step right
        // rolls over to 2025-01-01.
        calendar.onDateClick(2024, 1);
        dayCell(calendar, "29").performClick();
        calendar.onRightClick();
        dayCell(calendar, "31").performClick();
        calendar.onDateClick(2024, 11);
        calendar.onRightClick();
        dayCell(calendar, "1").performClick();
        assertEquals(Arrays.asList("2024-02-29", "2024-03-31", "2025-01-01"), dates);
    }

    private static TextView dayCell(View view, String day) {
        // Only a TextView whose text equals the day and that has a click listener matches, so text
        // with the same digits but no tap handler is passed over; the first match in child order
        // wins, and the search returns null when nothing matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(day) && view.hasOnClickListeners()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
