/*
 * Covers the register and password-reset form reached from the login links, and the three main
 * tabs after login, against the test server. open() and submit() walk from a login link to the
 * form; the picture code is read from the server by the form's uuid and the SMS code by phone, so
 * tests can type right codes or codes sure to be wrong. The tab tests find fragments by the tags
 * "local", "industy" and "geren", then check which are shown or hidden, what the home and
 * more-courses lists hold, and which intent a choice starts.
 */
package com.pridatec.liveeducation;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pridatec.liveeducation.activity.HomedetailsActivity;
import com.pridatec.liveeducation.activity.LoginActivity;
import com.pridatec.liveeducation.activity.MainActivity;
import com.pridatec.liveeducation.activity.RegisterActivity;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.bean.VideoListBean;
import com.pridatec.liveeducation.fragment.MoreVideoFragment;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterAndTabsTest extends AppTest {

    @Test
    public void registersANewAccountAndLogsInWithIt() throws Exception {
        String phone = newPhone();
        // The same form serves register and reset; the first link opens it with the intent action
        // "register".
        RegisterActivity reg = submit(R.id.dengl_tv1, phone, "pw2468");
        assertEquals("register", reg.getIntent().getAction());
        // After success the form stays open until settle() runs and only then finishes; the new
        // password must then work for login.
        awaitText(reg, "注册成功");
        assertTrue(server.isRegistered(phone));
        assertFalse(reg.isFinishing());
        settle();
        assertTrue(reg.isFinishing());
        loginAs(phone, "pw2468");
    }

    @Test
    public void resetsThePasswordOfARegisteredPhone() throws Exception {
        String phone = newPhone();
        awaitText(submit(R.id.dengl_tv1, phone, "old111"), "注册成功");
        settle();
        // The second link opens the form in reset mode, whose submit button reads 重置密码, and the
        // new password must then log in.
        RegisterActivity reset = submit(R.id.dengl_tv2, phone, "new222");
        assertEquals("重置密码", ((TextView) reset.findViewById(R.id.wjmm_button2)).getText().toString());
        awaitText(reset, "密码修改成功");
        settle();
        loginAs(phone, "new222");
    }

    @Test
    public void registerChecksItsFieldsBeforeAsking() throws Exception {
        RegisterActivity reg = open(R.id.dengl_tv1);
        String phone = newPhone();
        // Each row is phone, password, confirm and expected message. Checks apply in order, so
        // each row fixes the previous fault and exposes the next; no codes are typed, so the last
        // row stops at the missing code and nothing is registered.
        String[][] steps = {{"", "", "", "请输入手机号"}, {"12345", "", "", "请输入正确的手机号"},
                {phone, "", "", "请输入密码"}, {phone, "abc123", "", "请输入确认密码"},
                {phone, "abc123", "abc124", "两次密码输入不一致"}, {phone, "abc123", "abc123", "请输入验证码"}};
        for (String[] s : steps) {
            type(reg, R.id.wjmm_ed1, s[0]);
            type(reg, R.id.wjmm_ed3, s[1]);
            type(reg, R.id.wjmm_ed4, s[2]);
            click(reg, R.id.wjmm_button2);
            awaitText(reg, s[3]);
            settle();
        }
        assertFalse(server.isRegistered(phone));
    }

    @Test
    public void refusesWrongCodesAndATakenPhone() throws Exception {
        RegisterActivity reg = open(R.id.dengl_tv1);
        String uuid = uuid(reg), code = pictureCode(reg);
        String phone = newPhone();
        type(reg, R.id.wjmm_ed1, phone);
        // Typing 1111 when the real code is 0000, and 0000 otherwise, makes the code surely wrong.
        type(reg, R.id.wjmm_ed2_img, code.equals("0000") ? "1111" : "0000");
        click(reg, R.id.wjmm_tv1);
        awaitText(reg, "图片验证码错误");
        settle();
        // A wrong picture code must load a new picture under a new uuid and send no SMS.
        assertNotEquals(uuid, uuid(reg));
        assertNull(server.smsCode(phone));
        code = pictureCode(reg);

        // The sample account's phone with a correct picture code is refused as taken: no SMS, and
        // the button keeps its idle label instead of counting down.
        type(reg, R.id.wjmm_ed1, PHONE);
        type(reg, R.id.wjmm_ed2_img, code);
        click(reg, R.id.wjmm_tv1);
        awaitText(reg, "该手机号已注册");
        settle();
        assertNull(server.smsCode(PHONE));
        assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.wjmm_tv1)).getText().toString());

        // The picture code typed above is still in its field, so only the phone changes and the
        // SMS goes out.
        type(reg, R.id.wjmm_ed1, phone);
        click(reg, R.id.wjmm_tv1);
        awaitText(reg, "验证码已发送");
        settle();
        String sms = server.smsCode(phone);
        // Same trick as for the picture code: a six-digit code sure to differ from the real one.
        type(reg, R.id.wjmm_ed2, sms.equals("000000") ? "111111" : "000000");
        type(reg, R.id.wjmm_ed3, "abc123");
        type(reg, R.id.wjmm_ed4, "abc123");
        click(reg, R.id.wjmm_button2);
        awaitText(reg, "验证码错误");
        assertFalse(server.isRegistered(phone));

        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // this shows that destroying the form cancelled the countdown.
        Timer countdown = ReflectionHelpers.getField(reg, "timer");
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(reg); // left before the countdown ends
        assertThrows(IllegalStateException.class, () -> countdown.schedule(new TimerTask() {
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void mainTabsSwitchAndBackTwiceExits() throws Exception {
        MainActivity main = login();
        settle();
        FragmentManager fm = main.getSupportFragmentManager();
        // Switching tabs hides the other fragments rather than removing them, so isHidden is
        // checked on the earlier tags.
        await(() -> shown(fm, "local"));
        click(main, R.id.main_radionbuton_2);
        await(() -> shown(fm, "industy") && fm.findFragmentByTag("local").isHidden());
        click(main, R.id.main_radionbuton_3);
        await(() -> shown(fm, "geren") && fm.findFragmentByTag("industy").isHidden()
                && fm.findFragmentByTag("local").isHidden());

        // The exit window is over 2000 ms of real time: once it has passed and the message is
        // gone, the next press counts as a first press again and shows the message, and only the
        // press right after it finishes the activity, e.g. presses at 0 ms and 2500 ms give two
        // messages and one more at once exits.
        main.onBackPressed();
        long pressed = System.currentTimeMillis(); // the app reads the real clock
        awaitText(main, "再按一次退出程序");
        settle();
        await(() -> find(main.getWindow().getDecorView(), "再按一次退出程序") == null
                && System.currentTimeMillis() - pressed > 2000);
        main.onBackPressed();
        awaitText(main, "再按一次退出程序");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheChannelsSlotsAndAnEmptyChannel() throws Exception {
        MainActivity main = login();
        settle();
        // Home is expected to load four channels, two slots labelled 09:00上午 and 15:00下午, and a
        // visible third button.
        View home = main.getSupportFragmentManager().findFragmentByTag("local").getView();
        ListView menu = home.findViewById(R.id.left_menu_list);
        RadioButton rb1 = home.findViewById(R.id.shouye_rb1), rb2 = home.findViewById(R.id.shouye_rb2);
        await(() -> "09:00上午".equals(rb1.getText().toString()));
        assertEquals(4, menu.getAdapter().getCount());
        assertEquals("15:00下午", rb2.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.shouye_rb3).getVisibility());
        // Choosing the second slot and then the button opens details with type 2 and class id 102.
        rb2.performClick();
        home.findViewById(R.id.shouye_button).performClick();
        HomedetailsActivity details = next(main, HomedetailsActivity.class);
        assertEquals("2", details.getIntent().getStringExtra("type"));
        assertEquals("102", details.getIntent().getStringExtra("classId"));

        // Menu position 3 is the channel 绘本阅读 with no slots: both slot buttons hide, the
        // application tag becomes 4, and the button only shows the no-course message.
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        await(() -> rb1.getVisibility() == View.GONE);
        assertEquals(View.GONE, rb2.getVisibility());
        assertEquals("当前选项:绘本阅读", ((TextView) home.findViewById(R.id.include_options)).getText().toString());
        assertEquals(4, MyAppliction.getInstance().getTag());
        home.findViewById(R.id.shouye_button).performClick();
        awaitText(main, "没有可选课程");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeButtonWithoutChannelsSaysThereIsNoCourse() throws Exception {
        // Waits until MainActivity has been asked for, then takes the network down before building
        // it, so the home fragment's channel request fails.
        LoginActivity login = submitLogin(PHONE, "123456");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        online(false); // the channels can't be fetched
        MainActivity main = next(login, MainActivity.class);
        main.getSupportFragmentManager().findFragmentByTag("local").getView().findViewById(R.id.shouye_button).performClick();
        awaitText(main, "没有可选课程");
    }

    @Test
    public void moreCoursesPageAndFilterByChannel() throws Exception {
        MainActivity main = login();
        click(main, R.id.main_radionbuton_2);
        FragmentManager fm = main.getSupportFragmentManager();
        await(() -> shown(fm, "industy"));
        MoreVideoFragment more = (MoreVideoFragment) fm.findFragmentByTag("industy");
        PullToRefreshGridView pull = more.getView().findViewById(R.id.pull);
        GridView grid = pull.getRefreshableView();
        // The first page holds 10 courses; pulling up adds 7 more (17 in all, item 10 has id 11),
        // and the header image reloads back to 10 starting at id 1.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        assertEquals("1", id(grid, 0));
        more.onPullUpToRefresh(pull);
        await(() -> grid.getAdapter().getCount() == 17);
        assertEquals("11", id(grid, 10));
        more.getView().findViewById(R.id.include_image).performClick();
        await(() -> grid.getAdapter().getCount() == 10);
        assertEquals("1", id(grid, 0));

        ListView menu = more.getView().findViewById(R.id.left_menu_list);
        // Menu position 1 filters to 自然拼读, two courses with ids 13 and 14; clicking item 1 opens
        // details with type 1 and class id 14.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("当前选项:自然拼读", ((TextView) more.getView().findViewById(R.id.include_options)).getText().toString());
        assertEquals("13", id(grid, 0));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        HomedetailsActivity details = next(main, HomedetailsActivity.class);
        assertEquals("1", details.getIntent().getStringExtra("type"));
        assertEquals("14", details.getIntent().getStringExtra("classId"));

        post("Member/tuichu", "access_token", SharedPreferencesUtils.getAccessToken(main)); // the next page is refused
        pull.setRefreshing(false);
        // After the refused load the pull view must not be left refreshing.
        more.onPullUpToRefresh(pull);
        await(() -> !pull.isRefreshing());
    }

    /**
     * Gives 11 digits: 1, a second digit from 3 to 9, then 9 zero-padded digits; nextInt(7) = 2
     * and 42 give 15000000042.
     */
    private static String newPhone() {
        Random r = new Random();
        return "1" + (3 + r.nextInt(7)) + String.format("%09d", r.nextInt(1000000000));
    }

    /**
     * Starts a fresh login screen, clicks the given link and returns the RegisterActivity it
     * starts.
     */
    private static RegisterActivity open(int link) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, link);
        return next(login, RegisterActivity.class);
    }

    /**
     * Reads the private uuid field, which keys the picture code on the server and changes whenever
     * a new picture is loaded.
     */
    private static String uuid(RegisterActivity reg) throws Exception {
        java.lang.reflect.Field f = RegisterActivity.class.getDeclaredField("uuid");
        f.setAccessible(true);
        return (String) f.get(reg);
    }

    /** Waits until the picture code image is on screen; returns its code. */
    private static String pictureCode(RegisterActivity reg) throws Exception {
        ImageView image = reg.findViewById(R.id.wjmm_tv1_img);
        // Both must hold: the server knows a code for the current uuid and the image view has a
        // drawable.
        await(() -> server.imageCode(uuid(reg)) != null && image.getDrawable() != null);
        return server.imageCode(uuid(reg));
    }

    /** From the login screen's link: codes, countdown, password twice, submit. */
    private static RegisterActivity submit(int link, String phone, String password) throws Exception {
        RegisterActivity reg = open(link);
        type(reg, R.id.wjmm_ed1, phone);
        type(reg, R.id.wjmm_ed2_img, pictureCode(reg));
        click(reg, R.id.wjmm_tv1);
        // 重新发送(59) is the first countdown label, shown once the SMS was requested, and the server
        // must hold a code by then.
        awaitText(reg, "重新发送(59)");
        assertNotNull(server.smsCode(phone));
        settle();
        type(reg, R.id.wjmm_ed2, server.smsCode(phone));
        type(reg, R.id.wjmm_ed3, password);
        type(reg, R.id.wjmm_ed4, password);
        click(reg, R.id.wjmm_button2);
        return reg;
    }

    private static void loginAs(String phone, String password) throws Exception {
        LoginActivity login = submitLogin(phone, password);
        next(login, MainActivity.class);
    }

    /**
     * True only when the tag is found and the fragment is visible, so a hidden or absent fragment
     * counts as not shown.
     */
    private static boolean shown(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        return f != null && f.isVisible();
    }

    /**
     * Casts the adapter item to VideoListBean and returns its id as text.
     */
    private static String id(GridView grid, int position) {
        return ((VideoListBean) grid.getAdapter().getItem(position)).getId();
    }
}
