/*
 * Exercises the personal centre tab of the main screen and the screens it opens, logging in
 * against the test server and checking both what the views show and what the server holds
 * afterwards. Tests reach the tab through personal(), which clicks the third main tab and waits
 * for the fragment tagged "geren" to have a view. register() and loginAs() create and sign in a
 * fresh account with password "123456", so edits leave the sample account alone. Screens started
 * for a result are built by hand from the recorded intent, and their result is handed back through
 * receiveResult.
 */
package com.pridatec.liveeducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridatec.liveeducation.activity.EditActivity;
import com.pridatec.liveeducation.activity.EditTextActivity;
import com.pridatec.liveeducation.activity.IdeaFeedBackResultisActivity;
import com.pridatec.liveeducation.activity.IdeafeedbackActivity;
import com.pridatec.liveeducation.activity.LoginActivity;
import com.pridatec.liveeducation.activity.MainActivity;
import com.pridatec.liveeducation.activity.MyCourseActivity;
import com.pridatec.liveeducation.activity.MyRecordActivity;
import com.pridatec.liveeducation.activity.YetSeeActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends AppTest {

    @Test
    public void personalCentreShowsProfileOpensEntriesAndLogsOut() throws Exception {
        MainActivity main = login();
        View me = personal(main);
        // The profile comes from the server side, so the views are compared with what the server
        // holds rather than with fixed strings.
        Map<String, String> p = server.profile(PHONE);
        // The name loads asynchronously; once it matches, the English name and age are expected to
        // be in place too.
        await(() -> text(me, R.id.fragment_user_name).equals(p.get("name")));
        assertEquals(p.get("english_name"), text(me, R.id.fragment_user_english_name));
        assertEquals(p.get("nianling"), text(me, R.id.fragment_user_age));
        assertEquals("版本号:V1.0", text(me, R.id.geren_version));
        // ids[i] must open screens[i]; getNextStartedActivity removes the intent it returns, so
        // each check sees only the screen started by the latest click.
        int[] ids = {R.id.geren_ralativeitem1, R.id.geren_ralativeitem2, R.id.geren_ralativeitem3, R.id.geren_ralativeitem4, R.id.geren_bianj};
        Class<?>[] screens = {MyCourseActivity.class, YetSeeActivity.class, MyRecordActivity.class, IdeafeedbackActivity.class, EditActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The avatar opens a popup with take-photo, choose-from-album and cancel entries, and
        // cancel must dismiss it.
        me.findViewById(R.id.geren_touxiang).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(find(popup.getContentView(), "拍照"));
        assertNotNull(find(popup.getContentView(), "从相册选择"));
        find(popup.getContentView(), "取消").performClick();
        assertFalse(popup.isShowing());

        // The token is kept before logout so the server can be asked afterwards whether that
        // session still works.
        String token = SharedPreferencesUtils.getAccessToken(main);
        me.findViewById(R.id.btn_fg_logout).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(find(prompt.getWindow().getDecorView(), "确定要退出应用吗？"));
        // Confirming the prompt must clear the stored token, return to the login screen and end
        // the session on the server, which then answers the old token with a request to log in.
        prompt.findViewById(R.id.btn_dialog_submit).performClick();
        assertNull(SharedPreferencesUtils.getAccessToken(main));
        next(main, LoginActivity.class);
        await(() -> post("Member/member", "access_token", token).contains("请先登录"));
    }

    @Test
    public void editProfileSavesNameAgeAndAvatarAndRefreshesPersonalCentre() throws Exception {
        // register() gives 11 digits, so substring(7) keeps the last four: 13912345678 gives
        // Amy5678, which tells this run's name apart.
        String phone = register();
        String name = "Amy" + phone.substring(7);
        MainActivity main = loginAs(phone);
        // The profile is set through the API before the tab is opened, so the personal centre and
        // the editor start from known values.
        post("Member/implement_member", "access_token", SharedPreferencesUtils.getAccessToken(main), "xingming", name, "nianling", "五岁", "yingwenming", "Amy");
        View me = personal(main);
        await(() -> text(me, R.id.fragment_user_name).equals(name));
        me.findViewById(R.id.geren_bianj).performClick();
        EditActivity edit = next(main, EditActivity.class);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main); // the editor covers it
        await(() -> text(edit, R.id.edit_user_name).equals(name));
        assertEquals("五岁", text(edit, R.id.edit_user_age));

        // The name editor is started for a result; the test builds it from the recorded intent,
        // submits the new name, checks it finishes and passes its result code and intent back to
        // the editor.
        click(edit, R.id.bianj_rl2);
        ShadowActivity.IntentForResult nameReq = shadowOf(edit).getNextStartedActivityForResult();
        EditTextActivity editText = Robolectric.buildActivity(EditTextActivity.class, nameReq.intent).setup().get();
        assertEquals("姓名", text(editText, R.id.include_text));
        type(editText, R.id.edittext_et, name + "new");
        click(editText, R.id.edittext_subment);
        assertTrue(editText.isFinishing());
        shadowOf(edit).receiveResult(nameReq.intent, shadowOf(editText).getResultCode(), shadowOf(editText).getResultIntent());
        assertEquals(name + "new", text(edit, R.id.edit_user_name));

        // The first dialog button must close the age picker without changing the age.
        click(edit, R.id.bianj_rl4);
        Dialog ages = ShadowDialog.getLatestDialog();
        ages.findViewById(R.id.dialogtd_button1).performClick();
        assertFalse(ages.isShowing());
        assertEquals("五岁", text(edit, R.id.edit_user_age));
        // A downward drag of 140 pixels on the wheel (y from 10 to 150) is expected to land on 三岁,
        // which the second button then confirms.
        click(edit, R.id.bianj_rl4);
        Dialog ages2 = ShadowDialog.getLatestDialog();
        View wheel = ages2.findViewById(R.id.editdl_wheel);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 150, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 150, 0));
        ages2.findViewById(R.id.dialogtd_button2).performClick();
        assertEquals("三岁", text(edit, R.id.edit_user_age));

        // Choosing from the album must start ACTION_PICK; returning an image URI makes the editor
        // start a crop, whose result carries a 40 by 40 bitmap in the "data" extra.
        click(edit, R.id.bianj_rl1);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The avatar address is read before saving so the test can show the upload replaced it.
        String avatar = server.profile(phone).get("touxiang");
        click(edit, R.id.edit_subment);
        awaitText(edit, "修改成功");
        Map<String, String> p = server.profile(phone);
        assertEquals(name + "new", p.get("name"));
        assertEquals("三岁", p.get("nianling"));
        assertNotEquals(avatar, p.get("touxiang"));
        // The new name must reach the personal centre without reopening it, and the fragment's
        // loading dialog must not be left showing.
        await(() -> text(me, R.id.fragment_user_name).equals(name + "new"));
        Dialog loading = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("geren"), "loading");
        assertFalse(loading.isShowing()); // the answer came while paused
    }

    @Test
    public void myRecordingsListPlayAndShareTheChosenOne() throws Exception {
        MainActivity main = loginAs(register());
        String token = SharedPreferencesUtils.getAccessToken(main);
        // Three recordings with the same payload: one for lesson 101 and two for lesson 103.
        for (String lesson : new String[]{"101", "103", "103"}) {
            post("Index/yinpin", "access_token", token, "id", lesson, "yinpin", "IyFBTVIKAAAA");
        }
        // The first id and audio address in the server's list are taken by regex; only that
        // address gets media info for ShadowMediaPlayer (1000 ms long, no preparation delay), so
        // only that recording can be played.
        String mine = post("Member/wodeluyin", "access_token", token);
        String id = group(mine, "\"id\":\"(\\d+)\""), audio = group(mine, "\"luyindizhi\":\"([^\"]+)\"");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(audio)), new ShadowMediaPlayer.MediaInfo(1000, 0));

        personal(main).findViewById(R.id.geren_ralativeitem3).performClick();
        MyRecordActivity record = next(main, MyRecordActivity.class);
        ListView list = record.findViewById(R.id.luyin_listview);
        // The outer list is expected to hold child 0, then row 1 for lesson 103 and row 2 for
        // lesson 101; inner() reads row 1's nested list with lesson 103's two recordings, and
        // inner item 0 is taken to be the recording read above.
        await(() -> list.getChildCount() == 3);
        assertEquals("C 是 Cat 小猫", text(list.getChildAt(1), R.id.myrecord_text_title));
        assertEquals("A 是 Apple 苹果", text(list.getChildAt(2), R.id.myrecord_text_title));
        assertEquals(2, inner(list).getCount());
        // A click on the playable row must switch its icon to R.mipmap.yin2; a second click on
        // that row comes before the click on the other recording.
        inner(list).performItemClick(inner(list).getChildAt(0), 0, 0);
        await(() -> shadowOf(((ImageView) inner(list).getChildAt(0).findViewById(R.id.myrecrd_item_iamge)).getDrawable()).getCreatedFromResId() == R.mipmap.yin2);
        inner(list).performItemClick(inner(list).getChildAt(0), 0, 0);
        inner(list).performItemClick(inner(list).getChildAt(1), 1, 1); // no media for this one: it can't be opened
        awaitText(record, "录音无法播放");
        settle();

        // The share button toggles a selection mode: the send button and the row checkboxes
        // appear, and sending with nothing checked only shows a message.
        click(record, R.id.include_share);
        assertEquals(View.VISIBLE, record.findViewById(R.id.luyin_comment).getVisibility());
        await(() -> inner(list).getChildAt(0).findViewById(R.id.myrecrd_item_checkbox).getVisibility() == View.VISIBLE);
        click(record, R.id.luyin_comment);
        awaitText(record, "请选择要分享的录音");
        assertNull(shadowOf(record).getNextStartedActivity());
        // A check must survive leaving and re-entering selection mode.
        inner(list).getChildAt(0).findViewById(R.id.myrecrd_item_checkbox).performClick();
        click(record, R.id.include_share);
        await(() -> inner(list).getChildAt(0).findViewById(R.id.myrecrd_item_checkbox).getVisibility() == View.GONE);
        click(record, R.id.include_share);
        await(() -> inner(list).getChildAt(0).findViewById(R.id.myrecrd_item_checkbox).getVisibility() == View.VISIBLE);
        assertTrue(((CheckBox) inner(list).getChildAt(0).findViewById(R.id.myrecrd_item_checkbox)).isChecked());
        // Sending the checked recording starts a chooser around ACTION_SEND whose text ends with
        // the share address plus the recording id, since OnekeyShare builds text, a space, then
        // the url.
        click(record, R.id.luyin_comment);
        Intent chooser = shadowOf(record).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.URL_SHARE_RECORDING + id));

        post("Member/tuichu", "access_token", token); // the session ends elsewhere: the reload is refused
        // The refused reload is expected to leave only child 0, so the send button then has no
        // recording to share and starts nothing.
        record.onRefresh();
        await(() -> list.getChildCount() == 1);
        click(record, R.id.include_share);
        click(record, R.id.luyin_comment);
        assertNull(shadowOf(record).getNextStartedActivity());
    }

    @Test
    public void feedbackRefusesEmptyThenSendsAndShowsResult() throws Exception {
        MainActivity main = login();
        personal(main).findViewById(R.id.geren_ralativeitem4).performClick();
        IdeafeedbackActivity form = next(main, IdeafeedbackActivity.class);
        // The count taken before the empty attempt shows that attempt sent nothing to the server.
        int sent = server.feedback().size();
        click(form, R.id.yijian_button);
        awaitText(form, "意见反馈不能为空");
        assertEquals(sent, server.feedback().size());
        assertNull(shadowOf(form).getNextStartedActivity());

        // A random suffix picks this submission out of feedback left by earlier runs.
        String idea = "老师讲得很好 " + new Random().nextInt(100000);
        type(form, R.id.yijian_edittext, idea);
        click(form, R.id.yijian_button);
        // Sending must open the result screen, store the text on the server and finish the form.
        next(form, IdeaFeedBackResultisActivity.class);
        assertTrue(server.feedback().contains(idea));
        assertTrue(form.isFinishing());
    }

    /**
     * Clicks the third main tab and waits until the fragment tagged "geren" exists and has a view,
     * because it is added through the fragment manager and may not be ready at once.
     */
    private static View personal(MainActivity main) throws Exception {
        click(main, R.id.main_radionbuton_3);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("geren") != null
                && main.getSupportFragmentManager().findFragmentByTag("geren").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("geren").getView();
    }

    /**
     * Valid only once the outer list has laid out at least two children; before that getChildAt(1)
     * returns null.
     */
    private static ListView inner(ListView outer) {
        return outer.getChildAt(1).findViewById(R.id.myrecord_listview);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the view holds no such id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns group 1 of the first match and fails the test when nothing matches; on a reply
     * containing "id":"42" the id pattern gives 42.
     */
    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Builds 139 plus a number from 10000000 to 99999999, so the phone always has 11 digits, asks
     * for an SMS code, then registers with password 123456 and the code the test server recorded.
     */
    private static String register() throws Exception {
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        post("Login/huoquyanzhengma", "phone", phone);
        post("Login/zhuce", "phone", phone, "password", "123456", "verification_code", server.smsCode(phone));
        return phone;
    }

    /**
     * The password matches the one register() sets.
     */
    private static MainActivity loginAs(String phone) throws Exception {
        LoginActivity login = submitLogin(phone, "123456");
        return next(login, MainActivity.class);
    }
}
