/*
 * Covers the class screen once a course or lesson is owned: playing, presence reports, teacher
 * pushes, reading uploads, and the lists that lead back to classes. openClass reaches
 * VideoDetailsActivity through a details screen, entry goes through the third main tab, and push
 * delivers a custom message as a broadcast. Checks read the server's watched, lastSeen and
 * recordings records, and read the player through the video view's private mPlayer field.
 */
package com.pridatec.liveeducation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.netease.neliveplayer.NELivePlayer;
import com.pridatec.liveeducation.activity.HomedetailsActivity;
import com.pridatec.liveeducation.activity.MainActivity;
import com.pridatec.liveeducation.activity.MyCourseActivity;
import com.pridatec.liveeducation.activity.VideoDetailsActivity;
import com.pridatec.liveeducation.activity.YetSeeActivity;
import com.pridatec.liveeducation.bean.VideoDetailsBean;
import com.pridatec.liveeducation.bean.VideoListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class LiveClassTest extends AppTest {

    /**
     * Course 1 opens on a prompt to pick a lesson, goes first in the watched list, and its
     * last-seen time is reported again later. Of its three catalogue rows, lesson 101 plays its
     * stream. In lesson 1302, pause and resume stop and restart the same player, and tapping an
     * unbought lesson only shows a message while 1302 keeps playing.
     */
    @Test
    public void liveClassMarksWatchedSaysPresentAndPlaysOwnedLessonsOnly() throws Exception {
        login();
        long start = System.currentTimeMillis();
        VideoDetailsActivity video = openClass("1", "1", "字母歌 ABC");
        awaitText(video, "请在课程目录里选择课程");
        await(() -> server.watched(PHONE).indexOf("1") == 0);
        await(() -> seen() != null && seen() >= start);
        long first = seen();
        // Waits out the current millisecond, so a later report can carry a strictly greater time.
        await(() -> System.currentTimeMillis() > first);
        // Lets work delayed on the main looper by up to ten seconds run, which the next check
        // needs in order to see a newer report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> seen() > first);

        ListView lessons = catalogue(video);
        awaitText(video, "A 是 Apple 苹果");
        assertEquals(3, lessons.getCount());
        tap(lessons, "A 是 Apple 苹果");
        await(() -> player(video) != null && player(video).isPlaying());
        assertEquals(stream("101"), ReflectionHelpers.getField(player(video), "path"));
        assertEquals(View.GONE, video.findViewById(R.id.zbxq_progressbar).getVisibility());

        VideoDetailsActivity lesson = openClass("2", "1302", "短元音 a");
        await(() -> player(lesson) != null && player(lesson).isPlaying());
        NELivePlayer playing = player(lesson);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(lesson);
        assertFalse(playing.isPlaying());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(lesson);
        assertTrue(playing.isPlaying());
        ListView others = catalogue(lesson);
        awaitText(lesson, "字母的发音");
        tap(others, "字母的发音");
        awaitText(lesson, "未购买该课时，请先购买");
        assertSame(playing, player(lesson));
        assertEquals(stream("1302"), ReflectionHelpers.getField(playing, "path"));
    }

    /**
     * A status 2 push with type 1 loads its image into the head view and animates the centre area,
     * and a status 1 push enables recording. After an upload, the count for lesson 1302 grows by
     * one and the controls go back to waiting. From course 1, the upload is filed under "1".
     */
    @Test
    public void classPushesShowThePictureAndRecordTheReading() throws Exception {
        login();
        VideoDetailsActivity video = openClass("2", "1302", "短元音 a");
        push(video, "{\"status\":\"2\",\"type\":1,\"image\":\"http://127.0.0.1:" + server.getPort() + "/files/avatar.png\"}");
        ImageView head = video.findViewById(R.id.zbxq_head);
        await(() -> head.getDrawable() != null && video.findViewById(R.id.zbxq_center_rl).getAnimation() != null);

        TextView text = video.findViewById(R.id.recording_text);
        View button = video.findViewById(R.id.recording_button);
        assertFalse(button.isEnabled());
        push(video, "{\"status\":\"1\"}");
        await(button::isEnabled);
        assertEquals("正在录音...", text.getText().toString());

        // Provides files/recording.amr before the upload button is pressed.
        Files.write(new File(video.getFilesDir(), "recording.amr").toPath(), "#!AMR\n reading".getBytes("UTF-8"));
        // Counted by value, since earlier tests may already have filed readings for 1302.
        int before = Collections.frequency(server.recordings(PHONE), "1302");
        button.performClick();
        awaitText(video, "上传成功");
        assertEquals(before + 1, Collections.frequency(server.recordings(PHONE), "1302"));
        assertEquals("等待老师开始跟读", text.getText().toString());
        assertFalse(button.isEnabled());

        VideoDetailsActivity course = openClass("1", "1", "字母歌 ABC");
        awaitText(course, "请在课程目录里选择课程");
        push(course, "{\"status\":\"1\"}");
        course.findViewById(R.id.recording_button).performClick();
        awaitText(course, "上传成功");
        assertEquals("1", server.recordings(PHONE).get(server.recordings(PHONE).size() - 1));
    }

    /**
     * From My courses, a bought course opens its class with the course bean, three lessons
     * included, and a bought lesson opens its details as type "2".
     */
    @Test
    public void myCoursesOpenTheBoughtCourseAndTheBoughtLesson() throws Exception {
        MyCourseActivity mine = entry(login(), R.id.geren_ralativeitem1, MyCourseActivity.class);
        GridView grid = grid(mine);
        awaitText(mine, "字母歌 ABC");
        awaitText(mine, "短元音 a");
        tap(grid, "字母歌 ABC");
        VideoDetailsActivity video = next(mine, VideoDetailsActivity.class);
        VideoDetailsBean course = (VideoDetailsBean) video.getIntent().getSerializableExtra("vdBean");
        assertEquals("1", course.getId());
        assertEquals(3, course.getHourlist().size());

        tap(grid, "短元音 a");
        HomedetailsActivity details = next(mine, HomedetailsActivity.class);
        assertEquals("2", details.getIntent().getStringExtra("type"));
        assertEquals("1302", details.getIntent().getStringExtra("classId"));
        awaitText(details, "价格：10.00/课时");
    }

    /**
     * Opening lesson 1302 puts course 13 first in the watched list. The list screen opens offline,
     * so its first page comes from the explicit pull made after going back online. The row then
     * opens course 13's details.
     */
    @Test
    public void watchedVideosListTheLatestClassAndOpenItsCourse() throws Exception {
        MainActivity main = login();
        openClass("2", "1302", "短元音 a");
        await(() -> server.watched(PHONE).indexOf("13") == 0);
        online(false);
        YetSeeActivity seen = entry(main, R.id.geren_ralativeitem2, YetSeeActivity.class);
        online(true);
        PullToRefreshGridView pull = seen.findViewById(R.id.pull);
        // Clears any refreshing state first, so the isRefreshing check afterwards shows that the
        // explicit pull ended.
        pull.setRefreshing(false);
        seen.onPullUpToRefresh(pull); // nothing came while offline: this pull brings the first page
        GridView grid = grid(seen);
        awaitText(seen, "自然拼读入门");
        assertFalse(pull.isRefreshing());
        assertEquals("13", ((VideoListBean) grid.getItemAtPosition(0)).getKid());
        tap(grid, "自然拼读入门");
        HomedetailsActivity details = next(seen, HomedetailsActivity.class);
        assertEquals("1", details.getIntent().getStringExtra("type"));
        assertEquals("13", details.getIntent().getStringExtra("classId"));
        awaitText(details, "价格：36.00/套");
    }

    /** The details of a course (type "1") or lesson (type "2"), then its bought button. */
    private static VideoDetailsActivity openClass(String type, String id, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomedetailsActivity.class)
                .putExtra("type", type).putExtra("classId", id);
        HomedetailsActivity details = Robolectric.buildActivity(HomedetailsActivity.class, intent).setup().get();
        awaitText(details, title);
        click(details, R.id.shouyexq_button);
        return next(details, VideoDetailsActivity.class);
    }

    private static <T extends Activity> T entry(MainActivity main, int item, Class<T> screen) throws Exception {
        click(main, R.id.main_radionbuton_3);
        // Runs pending main-thread work so the third tab's items exist before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, item);
        return next(main, screen);
    }

    private static ListView catalogue(VideoDetailsActivity video) {
        click(video, R.id.zbxq_text2);
        shadowOf(Looper.getMainLooper()).idle();
        return video.findViewById(R.id.video_list);
    }

    private static GridView grid(Activity activity) {
        return ((PullToRefreshGridView) activity.findViewById(R.id.pull)).getRefreshableView();
    }

    private static void tap(AdapterView<?> list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((VideoListBean) list.getItemAtPosition(i)).getTitle())) {
                // Passes a real row view from the adapter; a title that matches no row fails the
                // test.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no item " + title);
    }

    /** Delivers a custom message as the push service would. */
    private static void push(Activity activity, String json) {
        // Limited to the app's package and followed by an idle, so the activity's receiver has run
        // before the caller checks.
        activity.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(activity.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NELivePlayer player(VideoDetailsActivity video) {
        // Reads the video view's private mPlayer field by reflection; the callers' awaits allow
        // for it still being null.
        return ReflectionHelpers.getField(video.findViewById(R.id.video_view), "mPlayer");
    }

    private static String stream(String lesson) {
        return "http://127.0.0.1:" + server.getPort() + "/files/live/" + lesson + ".m3u8";
    }

    private static Long seen() {
        // Last-seen time for class 1 and the test phone; the awaits treat null as not yet
        // reported.
        return server.lastSeen("1", PHONE);
    }
}
