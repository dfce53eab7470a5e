/*
 * Unit-checks the rules browsing rests on, under Robolectric: CheckIfRestIsOpenedUtil against a
 * pinned local clock, the restaurant and section comparators, and how SearchListAdapter binds rows
 * and handles taps. The helper at() pins the local time through TestSupport and then builds a
 * checker. The helper restaurant() parses a restaurant with Gson, giving it the same hours on
 * every day. Each test sets the clock before the object that reads it. The @After hook restores
 * the default time zone captured at class load, so a zone left by one test does not carry into the
 * next.
 */
package com.solvebex.caserola.browse;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solvebex.caserola.R;
import com.solvebex.caserola.TestSupport;
import com.solvebex.caserola.adapter.SearchListAdapter;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.models.Section;
import com.solvebex.caserola.utils.CheckIfRestIsOpenedUtil;
import com.solvebex.caserola.utils.RestaurantListSort;
import com.solvebex.caserola.utils.SectionsListSort;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules browsing rests on: opening hours, the two list orders and the search rows. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {
    /**
     * Starts at sunday so that index i equals Calendar.DAY_OF_WEEK - 1, since Calendar.SUNDAY is
     * 1.
     */
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    /**
     * Read once when the class loads, before any test moves the clock.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void zone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void openOnlyStrictlyInsideTodaysHours() {
        Restaurant restaurant = restaurant(1, "10:15", "20:45", false);
        assertFalse(at(9, 59).isRestaurantOpened(restaurant));
        // The opening minute itself already counts as closed, and at 20:45 the closing minute does
        // too; only minutes strictly between the two are open.
        assertFalse(at(10, 15).isRestaurantOpened(restaurant));
        assertTrue(at(10, 16).isRestaurantOpened(restaurant));
        assertTrue(at(14, 0).isRestaurantOpened(restaurant));
        assertTrue(at(20, 44).isRestaurantOpened(restaurant));
        assertFalse(at(20, 45).isRestaurantOpened(restaurant));
        assertFalse(at(22, 0).isRestaurantOpened(restaurant));
        // Opening and closing in the same hour.
        assertTrue(at(10, 30).isRestaurantOpened(restaurant(1, "10:15", "10:45", false)));
        // Closed today, whatever the hours; an unreadable time counts as closed.
        CheckIfRestIsOpenedUtil noon = at(12, 0);
        // The closed-today flag wins even though 12:00 lies well inside 08:00-22:00.
        assertFalse(noon.isRestaurantOpened(restaurant(1, "08:00", "22:00", true)));
        assertFalse(noon.isRestaurantOpened(restaurant(1, "noon", "22:00", false)));
        // Closing after midnight.
        Restaurant late = restaurant(1, "18:00", "02:00", false);
        // A close time earlier than the open time is expected to run past midnight: 23:00 and
        // 01:00 fall inside 18:00-02:00, and 03:00 does not.
        assertTrue(at(23, 0).isRestaurantOpened(late));
        assertTrue(at(1, 0).isRestaurantOpened(late));
        assertFalse(at(3, 0).isRestaurantOpened(late));
    }

    @Test
    public void searchRowClearsAStaleRestaurantAndIgnoresATapWithoutPosition() {
        List<Product> selected = new ArrayList<>();
        Product named = new Gson().fromJson("{id:1,name:'A',Restaurant:{id:1,name:'R'}}", Product.class);
        Product unnamed = new Gson().fromJson("{id:2,name:'B',Restaurant:{id:2}}", Product.class);
        SearchListAdapter adapter = new SearchListAdapter(Arrays.asList(named, unnamed), selected::add);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        // The same holder is bound to the named row first and then to the unnamed one, so the
        // empty text shows that the earlier "R" was cleared rather than left behind.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.restaurant)).getText().toString());
        // The holder is in no list, so it has no adapter position.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // ButterKnife's debouncer ignores clicks while its static enabled flag is false, so the
        // flag is forced true above; this tap then reaches the adapter's handler, which must drop
        // it because the holder has no position.
        holder.itemView.findViewById(R.id.wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's click debounce ends
        assertTrue(selected.isEmpty());
    }

    @Test
    public void openRestaurantsComeFirstInTheirOrder() {
        // The comparator reads the current time, so the clock is pinned before sorting.
        TestSupport.setLocalTime(12, 0);
        List<Restaurant> list = new ArrayList<>(Arrays.asList(restaurant(1, "13:00", "22:00", false),
                restaurant(2, "08:00", "22:00", false), restaurant(3, "08:00", "22:00", true),
                restaurant(4, "09:00", "23:00", false)));
        list.sort(new RestaurantListSort());
        long[] ids = list.stream().mapToLong(Restaurant::getId).toArray();
        // At 12:00, restaurants 2 and 4 are open, 1 opens only at 13:00, and 3 is closed today;
        // open ones lead, and each group keeps its input order.
        assertEquals("[2, 4, 1, 3]", Arrays.toString(ids));
    }

    @Test
    public void sectionsFollowTheirSortIndex() {
        List<Section> sections = new ArrayList<>();
        // A1 and A2 share sortIndex 1; List.sort is stable, so A1 stays ahead of A2.
        for (String json : new String[]{"{name:'C',sortIndex:3}", "{name:'A1',sortIndex:1}", "{name:'B',sortIndex:2}", "{name:'A2',sortIndex:1}"}) {
            sections.add(new Gson().fromJson(json, Section.class));
        }
        sections.sort(new SectionsListSort());
        StringBuilder names = new StringBuilder();
        sections.forEach(s -> names.append(s.getName()).append(' '));
        assertEquals("A1 A2 B C ", names.toString());
    }

    /** A checker whose "now" is hour:minute local time (kept off a minute's last second). */
    private static CheckIfRestIsOpenedUtil at(int hour, int minute) {
        // Waits out second 59 so the minute set next cannot tick over before the checker reads the
        // clock, which would turn a 10:15 check into 10:16.
        while (Calendar.getInstance().get(Calendar.SECOND) == 59) {
            Thread.yield();
        }
        TestSupport.setLocalTime(hour, minute);
        return new CheckIfRestIsOpenedUtil();
    }

    /** Same hours every day; closedToday marks only today (in the current zone) closed. */
    private static Restaurant restaurant(long id, String open, String close, boolean closedToday) {
        // The weekday is taken from the clock as it stands when the helper runs, so a test that
        // needs today closed builds its restaurant after pinning the time.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        String[] days = new String[DAYS.length];
        for (int i = 0; i < DAYS.length; i++) {
            // For monday with 10:15-20:45, this gives
            // mondayOpen:'10:15',mondayClose:'20:45',mondayIsClosed:false.
            days[i] = String.format("%sOpen:'%s',%sClose:'%s',%sIsClosed:%b", DAYS[i], open, DAYS[i], close,
                    DAYS[i], closedToday && i == today);
        }
        return new Gson().fromJson("{id:" + id + ",Schedule:{" + String.join(",", days) + "}}", Restaurant.class);
    }
}
