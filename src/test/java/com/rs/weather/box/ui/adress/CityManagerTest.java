/*
 * Exercises city management. Cities are added from the shipped table in TqhzCityManagerActivity,
 * then removed and picked, and the home page's pager, indicator and header follow the saved list.
 * The TqhzCityUtils storage rules for the location city, the default flag and unknown ids are also
 * checked. The manager is opened the way a user reaches it: click a home button, then build the
 * activity from the intent that click started.
 */
package com.rs.weather.box.ui.adress;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.bean.TqhzCityBean;
import com.rs.weather.box.ui.MainActivity;
import com.rs.weather.box.util.TqhzCityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CityManagerTest extends AppTest {

    /**
     * RecyclerView creates view holders only during layout, so the list is measured and laid out
     * at 1000 by 3000 first. Position i must fit in that area or the lookup returns null.
     */
    private static View row(TqhzCityManagerActivity m, int list, int i) {
        RecyclerView rv = m.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The intent comes from the main activity's shadow, so whatever the clicked button put into it
     * reaches the manager.
     */
    private static TqhzCityManagerActivity open(MainActivity main, View button) {
        button.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TqhzCityManagerActivity.class, next).setup().get();
    }

    @Test
    public void userAddsCitiesSwipesAndPicksTheSecond() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View home = main.getCurrentFragment().requireView();
        ViewPager pager = home.findViewById(R.id.viewpager);
        TextView header = home.findViewById(R.id.tvHeadAddress);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_net_error).getVisibility());

        TqhzCityManagerActivity m = open(main, home.findViewById(R.id.ivHomeAddAddress));
        // Three table rows are tapped, then the action on saved row 2 removes that row. Two cities
        // remain, with Haidian, Beijing at row 1.
        row(m, R.id.rv_table, 0).performClick();
        row(m, R.id.rv_table, 3).performClick();
        row(m, R.id.rv_table, 4).performClick();
        row(m, R.id.rv_city, 2).findViewById(R.id.tv_action).performClick();
        assertEquals("北京市 海淀区", ((TextView) row(m, R.id.rv_city, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(2, m.<RecyclerView>findViewById(R.id.rv_city).getAdapter().getItemCount());
        m.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_net_error).getVisibility());
        // The header follows the pager's current page: page 0 shows the first saved city's
        // district and page 1 the second's.
        assertEquals("东城区", header.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("海淀区", header.getText().toString());
        pager.setCurrentItem(0);

        // Opened from the address header, tapping saved row 1 picks that city: the manager
        // finishes and the pager moves to page 1.
        m = open(main, home.findViewById(R.id.llAddress));
        row(m, R.id.rv_city, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(m.isFinishing());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("海淀区", header.getText().toString());
    }

    @Test
    public void managerKeepsOneCityAndRefusesTwins() {
        // Saving table entry 0 beforehand makes tapping table row 0 a duplicate. As the only saved
        // city it also cannot be removed, so each attempt only raises a toast and the count stays
        // at one.
        TqhzCityUtils.addCity(TqhzCityUtils.getCityTable().get(0));
        TqhzCityManagerActivity m = Robolectric.buildActivity(TqhzCityManagerActivity.class).setup().get();
        row(m, R.id.rv_table, 0).performClick();
        assertEquals("该城市已添加", ShadowToast.getTextOfLatestToast());
        row(m, R.id.rv_city, 0).findViewById(R.id.tv_action).performClick();
        assertEquals("至少保留一个城市", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TqhzCityUtils.getSelectCitys().size());
    }

    private static TqhzCityBean place(String district, String code) {
        TqhzCityBean c = new TqhzCityBean();
        c.setProvince("广东省");
        c.setCity("深圳市");
        c.setDistrict(district);
        c.setCode(code);
        return c;
    }

    @Test
    public void storageReplacesTheLocationCityAndIgnoresUnknownIds() {
        TqhzCityUtils.addCity(TqhzCityUtils.getCityTable().get(11));
        TqhzCityUtils.addCity(TqhzCityUtils.getCityTable().get(0));
        // updateLocation returns 1 when it stores a change and 0 when the same district and code
        // arrive again. A different district replaces the location entry instead of adding one, so
        // two cities remain and the first, id 12, is both location and default.
        assertEquals(1, TqhzCityUtils.updateLocation(place("南山区", "440305")));
        assertEquals(0, TqhzCityUtils.updateLocation(place("南山区", "440305")));
        assertEquals(1, TqhzCityUtils.updateLocation(place("罗湖区", "440303")));
        assertEquals(2, TqhzCityUtils.getSelectCitys().size());
        assertEquals(12, TqhzCityUtils.getSelectCitys().get(0).getCityId());
        assertTrue(TqhzCityUtils.getSelectCitys().get(0).isLocation());
        assertTrue(TqhzCityUtils.getSelectCitys().get(0).isDefault());

        // Removing id 12 leaves no location city, and the default passes to the remaining first
        // entry. Neither removing unknown id 77 nor updating table entry 5, which was never saved,
        // changes the count of one.
        TqhzCityUtils.removeCity(12);
        assertNull(TqhzCityUtils.queryLocationCity());
        assertTrue(TqhzCityUtils.getSelectCitys().get(0).isDefault());
        TqhzCityUtils.removeCity(77);
        TqhzCityUtils.updateCityBean(TqhzCityUtils.getCityTable().get(5), true);
        assertEquals(1, TqhzCityUtils.getSelectCitys().size());
        // The code saved with the location district resolves to its city, 深圳市; code 777 resolves
        // to null.
        assertEquals("深圳市", TqhzCityUtils.findCityById("440303"));
        assertNull(TqhzCityUtils.findCityById("777"));
    }
}
