/*
 * Checks how MyCoursesAdapter turns a lesson's begin and end times, the current timestamp and the
 * time config into a row's state line and footer. Every row is placed relative to the fixed NOW,
 * and the adapter reads the current time and the windows through the listener on each bind. So a
 * test can move time by changing common and rebinding with a payload, as the fragment's tick does.
 * The last test checks CoursesDetailAdapter's countdown text directly.
 */
package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zwwl.business.live.R;
import zwwl.business.live.living.data.model.mycourse.ClassInfoEntity;
import zwwl.business.live.living.data.model.mycourse.Common;
import zwwl.business.live.living.data.model.mycourse.TimeConfigEntity;
import zwwl.business.live.living.presentation.view.view.adapter.CoursesDetailAdapter;
import zwwl.business.live.living.presentation.view.view.adapter.MyCoursesAdapter;

/** The rules the course rows rest on: the lesson's state from the time config, and its countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseRulesTest {

    /**
     * Fixed current time in seconds, so the outcomes never depend on the real clock.
     */
    private static final long NOW = 1_765_860_000L;
    private final Common common = new Common();
    private final TimeConfigEntity times = new TimeConfigEntity();
    private final MyCoursesAdapter adapter = new MyCoursesAdapter(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat_Light));

    {
        // JUnit makes a new instance for each test, so every test starts at NOW with the same
        // windows.
        common.setCurrent_timestamp(NOW);
        // With 1800 s of preparation, row(1800) already reads "about to start" while row(1801)
        // still shows the next lesson.
        times.setLesson_prepare(1800);
        // The 600 s delay plus the 900 s of coaching keep the room live for 1500 s after the end.
        times.setLesson_delay(600);
        times.setLesson_coach(900);
        // The adapter asks the listener on every bind, so changing these mutable fields moves the
        // next bind's result.
        adapter.setCourseInfoListener(new MyCoursesAdapter.CourseInfoListener() {
            @Override
            public Common getCommonInfo() {
                return common;
            }

            @Override
            public TimeConfigEntity getTimeConfig() {
                return times;
            }
        });
    }

    /** Binds one row whose lesson begins `begin` seconds from now and lasts an hour; returns it. */
    private RecyclerView.ViewHolder row(long begin) {
        return row(begin, 0);
    }

    /** The same, for a course of this exchange_course_type. */
    private RecyclerView.ViewHolder row(long begin, int exchangeType) {
        // For example, row(1801) begins at NOW + 1801 and ends at NOW + 5401.
        long start = NOW + begin;
        // The times go in as strings, and the shown "19:00 - 20:00" comes from lesson_start_time
        // and lesson_end_time, not from begin_time.
        ClassInfoEntity item = JSON.parseObject("{\"exchange_course_type\":" + exchangeType
                + ",\"class_info\":{\"route\":\"\"},\"class_introduce\":{\"class_name\":\"c\"},"
                + "\"lesson_info\":{\"begin_time\":\"" + start + "\",\"end_time\":\"" + (start + 3600) + "\",\"over_time\":\"0\","
                + "\"lesson_start_time\":\"19:00\",\"lesson_end_time\":\"20:00\"}}", ClassInfoEntity.class);
        List<Object> items = new ArrayList<>(Collections.singletonList(item));
        adapter.setItems(items);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static String info(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.tv_info)).getText().toString();
    }

    @Test
    public void rowStateFollowsTheTimeConfig() {
        assertTrue(info(row(1801)).startsWith("下次课："));
        RecyclerView.ViewHolder soon = row(1800);
        assertEquals("即将开始直播 19:00 - 20:00", info(soon));
        assertEquals(View.VISIBLE, soon.itemView.findViewById(R.id.btn).getVisibility());
        assertEquals("直播中 19:00 - 20:00", info(row(-1)));
        // the room stays open for the delay and the coaching after the end
        assertTrue(info(row(-3600 - 1500)).startsWith("直播中"));
        // The end is at NOW - 1501, one second past the 1500 s window, so the row reads ended and
        // hides its footer.
        RecyclerView.ViewHolder ended = row(-3600 - 1501);
        assertEquals("直播已结束", info(ended));
        assertEquals(View.GONE, ended.itemView.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void eachTickMovesTheRowOnAndTheDetailCountsDown() {
        RecyclerView.ViewHolder holder = row(1801);
        assertTrue(info(holder).startsWith("下次课："));
        // what MyCoursesFragment.showEmpty does each second
        common.setCurrent_timestamp(NOW + 1);
        // A bind with a payload of true is the tick's partial update, and it rereads the
        // timestamp: 1801 - 1 = 1800 s left, so the row turns to "about to start".
        adapter.onBindViewHolder(holder, 0, new ArrayList<>(Collections.singletonList(true)));
        assertEquals("即将开始直播 19:00 - 20:00", info(holder));

        CoursesDetailAdapter detail = new CoursesDetailAdapter(RuntimeEnvironment.getApplication());
        // 900 s gives minutes and seconds, and 59 s gives "0分59秒". At 3900 s = 65 min, the text
        // switches to hours and minutes and drops the seconds.
        assertEquals("15分0秒后可进教室", detail.formatCountdown(900));
        assertEquals("0分59秒后可进教室", detail.formatCountdown(59));
        assertEquals("1小时5分后可进教室", detail.formatCountdown(3900));
    }

    @Test
    public void exchangedCourseKeepsItsFooterHiddenOnEachTick() {
        // a lesson on now, of an exchanged course: the row shows no footer
        RecyclerView.ViewHolder holder = row(-1, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.footer).getVisibility());
        common.setCurrent_timestamp(NOW + 1);
        // The tick's partial bind must keep the exchanged course's footer hidden too.
        adapter.onBindViewHolder(holder, 0, new ArrayList<>(Collections.singletonList(true)));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.footer).getVisibility());
    }
}
