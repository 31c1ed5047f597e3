/*
 * Exercises TmsfmapSearchActivity as the map starts it. map() launches the plugin and opens
 * TmsfmapActivity; search() taps the map's search button, builds the activity from the intent it
 * requested and records the request code. Lists are read only after a forced measure and layout of
 * their RecyclerView, since rows exist only after layout, and type() fills the keyword and waits
 * for result rows. History lives in the "tmsfmap" shared preferences under one key per type, which
 * seed() fills before a session opens.
 */
package cordova.plugin.bakaan.tmsfmap;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmsf.zhuhaiyoufang.AppHost;
import com.tmsf.zhuhaiyoufang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cordova.plugin.bakaan.tmsfmap.model.SearchData2.ListBean;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The search screen, opened from the map's search button.
@RunWith(RobolectricTestRunner.class)
public class TmsfmapSearchTest {
    private TmsfmapActivity map;
    /**
     * Set by each search(); resultTapReturnsItAndSavesItFirst compares it with the map's
     * REQUEST_CODE.
     */
    private int requestCode;

    private void map(int maptype) {
        AppHost app = AppHost.start();
        app.exec("Tmsfmap", "launch", "[{\"uuid\":\"u1\",\"webaccountid\":\"w1\",\"maptype\":" + maptype + "}]");
        map = app.open(TmsfmapActivity.class);
    }

    private void tab(int position) {
        ((TabLayout) map.findViewById(R.id.tl_title)).getTabAt(position).select();
        AppHost.settle();
    }

    // taps the map's search button and opens the screen it asked for
    private TmsfmapSearchActivity search() {
        map.findViewById(R.id.fl_search).performClick();
        // Taking the next started-for-result intent removes it from the queue, so each search()
        // call needs a fresh button click.
        IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
        requestCode = asked.requestCode;
        TmsfmapSearchActivity s = Robolectric.buildActivity(TmsfmapSearchActivity.class, asked.intent).setup().get();
        AppHost.settle();
        return s;
    }

    // rows of a list after a layout pass
    private static List<View> rows(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // A fixed 1080 by 4000 exact size gives the list room for the rows these tests expect;
        // with no layout pass getChildCount would return 0.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(Activity a, int id) {
        List<String> names = new ArrayList<>();
        for (View row : rows(a, id)) {
            // Rows that are TextViews give their own text; any other row is read through its
            // tv_name child.
            names.add(text(row instanceof TextView ? row : row.findViewById(R.id.tv_name)));
        }
        return names;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<String> type(TmsfmapSearchActivity s, String keyword) {
        ((TextView) s.findViewById(R.id.et_keyword)).setText(keyword);
        // Results arrive asynchronously, so this waits for the first row, then settles so later
        // rows bind before the names are read.
        AppHost.waitUntil(() -> !rows(s, R.id.rv_search).isEmpty());
        AppHost.settle();
        return names(s, R.id.rv_search);
    }

    private static void tap(TmsfmapSearchActivity s, String keyword, String hit) {
        // indexOf returns -1 when the hit is missing, which makes get throw.
        int at = type(s, keyword).indexOf(hit);
        rows(s, R.id.rv_search).get(at).performClick();
        assertTrue(s.isFinishing());
    }

    // history left by an earlier session: names, linktype 1, 2, 3...
    private static void seed(String key, String... names) {
        JSONArray list = new JSONArray();
        for (String name : names) {
            // linktype counts up from 1 in insertion order as the list grows.
            list.add(new JSONObject().fluentPut("name", name).fluentPut("linktype", list.size() + 1));
        }
        // commit writes synchronously, so the next screen reads the seeded list.
        RuntimeEnvironment.getApplication().getSharedPreferences("tmsfmap", Context.MODE_PRIVATE).edit()
                .putString(key, list.toJSONString()).commit();
    }

    private static ListBean returned(Activity s) {
        return (ListBean) shadowOf(s).getResultIntent().getSerializableExtra("data");
    }

    @Test
    public void opensWithTypeLabelHistoryAndHotTags() {
        map(2);
        // A first search and tap on the second-hand tab records that name, which the next search
        // shows as history.
        tap(search(), "吉大", "吉大花园");
        TmsfmapSearchActivity s = search();
        assertEquals("二手房", text(s.findViewById(R.id.tv_type_select)));
        assertEquals(asList("吉大花园"), names(s, R.id.rv_history));
        assertEquals(asList("吉大花园", "海滨", "拱北", "景园", "石花"), names(s, R.id.rv_hot));
        RecyclerView hot = s.findViewById(R.id.rv_hot);
        // Hot tags are laid out in a grid of three columns.
        assertEquals(3, ((GridLayoutManager) hot.getLayoutManager()).getSpanCount());
    }

    @Test
    public void typingSearchesPerTypeAndHighlightsTheKeyword() {
        map(1);
        TmsfmapSearchActivity s = search();
        // On new homes a keyword returns both floors and plates.
        assertEquals(asList("吉大公馆", "吉大板块"), type(s, "吉大"));
        for (View row : rows(s, R.id.rv_search)) {
            Spanned name = (Spanned) ((TextView) row).getText();
            ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            // Exactly one colour span must cover the first occurrence of the two-character keyword
            // in each row.
            assertEquals(name.toString().indexOf("吉大"), name.getSpanStart(spans[0]));
            assertEquals(name.toString().indexOf("吉大") + 2, name.getSpanEnd(spans[0]));
        }
        TextView input = s.findViewById(R.id.et_keyword);
        // Whitespace-only input hides both the results and the clear icon.
        input.setText("  ");
        assertEquals(View.GONE, s.findViewById(R.id.ll_search).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.iv_delete_keyword).getVisibility());
        input.setText("海");
        s.findViewById(R.id.iv_delete_keyword).performClick();
        assertEquals("", text(input));
        // second-hand and rental search keywordtype 12, advisers 7
        tab(1);
        // tab() runs before search(), so the screen opens already set to that type.
        assertEquals(asList("吉大花园", "吉大"), type(search(), "吉大"));
        tab(2);
        assertEquals(asList("吉大花园", "吉大"), type(search(), "吉大"));
        tab(3);
        assertEquals(asList("张敏"), type(search(), "张"));
    }

    @Test
    public void resultTapReturnsItAndSavesItFirst() {
        map(1);
        TmsfmapSearchActivity s = search();
        // asked with the request code that the map's onActivityResult answers
        assertEquals((int) ReflectionHelpers.<Integer>getStaticField(TmsfmapActivity.class, "REQUEST_CODE"), requestCode);
        tap(s, "吉大", "吉大板块");
        // A search-result tap returns code 4, while a history tap returns 3; the type extra is 0
        // for a map opened with maptype 1.
        assertEquals(4, shadowOf(s).getResultCode());
        assertEquals("吉大板块", returned(s).getName());
        assertEquals(0, shadowOf(s).getResultIntent().getIntExtra("type", -1));
        assertEquals(asList("吉大板块"), names(search(), R.id.rv_history));
    }

    @Test
    public void historyKeepsTenNamesNewestFirst() {
        map(1);
        // Ten seeded names fill the history to its limit.
        seed("search_new_history", "吉大板块", "h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9");
        tap(search(), "吉大", "吉大公馆"); // an 11th name drops the oldest
        tap(search(), "吉大", "吉大板块"); // a known name moves to the front, once
        assertEquals(asList("吉大板块", "吉大公馆", "h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8"),
                names(search(), R.id.rv_history));
    }

    @Test
    public void historyTapRowDeleteAndDeleteAllStay() {
        map(1);
        seed("search_new_history", "a", "b", "c");
        TmsfmapSearchActivity s = search();
        // Tapping the third row returns that entry with code 3, and the next session shows it
        // moved to the front.
        rows(s, R.id.rv_history).get(2).performClick();
        assertTrue(s.isFinishing());
        assertEquals(3, shadowOf(s).getResultCode());
        assertEquals("c", returned(s).getName());
        s = search();
        assertEquals(asList("c", "a", "b"), names(s, R.id.rv_history));
        // The row delete removes only that entry, and the next session shows that the removal was
        // stored.
        rows(s, R.id.rv_history).get(1).findViewById(R.id.iv_delete).performClick();
        assertEquals(asList("c", "b"), names(s, R.id.rv_history));
        s = search();
        assertEquals(asList("c", "b"), names(s, R.id.rv_history));
        // Delete-all hides the history block and empties the stored list.
        s.findViewById(R.id.iv_delete_history).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.ll_history).getVisibility());
        assertEquals(asList(), names(search(), R.id.rv_history));
    }

    @Test
    public void hotTagTapSearchesIt() {
        map(1);
        TmsfmapSearchActivity s = search();
        // Hot tag 1 fills the keyword and runs the search.
        rows(s, R.id.rv_hot).get(1).performClick();
        assertEquals("吉大", text(s.findViewById(R.id.et_keyword)));
        AppHost.waitUntil(() -> !rows(s, R.id.rv_search).isEmpty());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_search).getVisibility());
        assertEquals(asList("吉大公馆", "吉大板块"), names(s, R.id.rv_search));
    }

    @Test
    public void typePopupSwitchesLabelHistoryAndHotTags() {
        map(1);
        // Rental history is seeded, but the screen opens on new homes, whose history is empty.
        seed("search_renting_history", "石花山庄");
        TmsfmapSearchActivity s = search();
        assertEquals(asList(), names(s, R.id.rv_history));
        s.findViewById(R.id.tv_type_select).performClick();
        // The popup's direct children are the four type options, in order.
        ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> types = new ArrayList<>();
        for (int i = 0; i < pop.getChildCount(); i++) {
            types.add(text(pop.getChildAt(i)));
        }
        assertEquals(asList("新房", "二手房", "租房", "顾问"), types);
        // Child 2 switches to rental, which brings its own label, history and hot tags.
        pop.getChildAt(2).performClick();
        assertEquals("租房", text(s.findViewById(R.id.tv_type_select)));
        assertEquals(asList("石花山庄"), names(s, R.id.rv_history));
        assertEquals(asList("石花", "海滨", "井岸", "三灶", "拱北"), names(s, R.id.rv_hot));
    }

    @Test
    public void cancelClosesWithNoResult() {
        map(1);
        TmsfmapSearchActivity s = search();
        s.findViewById(R.id.tv_cancel).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        // Cancel finishes the screen with no result intent at all.
        assertNull(shadowOf(s).getResultIntent());
    }
}
