/*
 * Drives buying end to end against the course server. It goes from a course's details through the
 * purchase dialog to either the pay screen or the lesson picker, and from the pay screen to an
 * order and the payment answer. Each test logs in first, then builds screens from intents or
 * reaches them by tapping, using the helpers at the end. Orders are read through server.orders(),
 * counting from the size taken before the tap, so orders placed by earlier tests do not matter.
 */
package com.pridatec.liveeducation;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pridatec.liveeducation.activity.ChooseClassActivity;
import com.pridatec.liveeducation.activity.HomedetailsActivity;
import com.pridatec.liveeducation.activity.MainActivity;
import com.pridatec.liveeducation.activity.PayActivity;
import com.pridatec.liveeducation.activity.VideoDetailsActivity;
import com.pridatec.liveeducation.bean.VideoDetailsBean;
import com.pridatec.liveeducation.bean.VideoListBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyTest extends AppTest {

    /**
     * Course id 2 sells at 18.00 per set with two lessons; the default whole-set choice goes
     * straight to PayActivity, the per-lesson choice to ChooseClassActivity.
     */
    @Test
    public void courseFromTheGridOffersWholeSetOrLessons() throws Exception {
        MainActivity main = login();
        click(main, R.id.main_radionbuton_2);
        GridView[] found = new GridView[1];
        await(() -> main.findViewById(R.id.pull) != null
                && (found[0] = ((PullToRefreshGridView) main.findViewById(R.id.pull)).getRefreshableView()).getAdapter() != null);
        GridView grid = found[0];
        int position = 0;
        // Finds the course whose id is "2", whatever its position in the grid.
        while (!"2".equals(((VideoListBean) grid.getAdapter().getItem(position)).getId())) {
            position++;
        }
        // A null row view is passed; only the position and id matter here.
        grid.performItemClick(null, position, position);
        HomedetailsActivity details = next(main, HomedetailsActivity.class);
        awaitText(details, "价格：18.00/套");
        awaitText(details, "字母 D、E 的故事");
        awaitText(details, "字母 D、E 的故事：适合 4-8 岁小朋友的英语直播课，共2课时。");

        buyDialog(details).findViewById(R.id.dialog_button2).performClick();
        // Read without next(), which would pop this same intent, so the later next() sees only the
        // lesson-picker start.
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("type"));
        assertEquals("2", pay.getStringExtra("classId"));
        assertEquals("18.00", pay.getStringExtra("price"));
        assertEquals("1", pay.getStringExtra("num"));

        Dialog dialog = buyDialog(details);
        dialog.findViewById(R.id.dialog_check2).performClick();
        dialog.findViewById(R.id.dialog_button2).performClick();
        ChooseClassActivity choose = next(details, ChooseClassActivity.class);
        assertEquals(2, ((ListView) choose.findViewById(R.id.chooseclass_list)).getAdapter().getCount());
        awaitText(choose, "D 是 Dog 小狗");
    }

    /**
     * Course 1 is already owned, so its button opens the class with the course bean and closes the
     * details. Lesson 201 shows a per-lesson price, yet buying the whole set from it orders its
     * course, id 2, at that course's set price of 18.00.
     */
    @Test
    public void ownedCourseOpensTheClassAndLessonShowsPricePerLessonAndBuysItsWholeSet() throws Exception {
        login();
        HomedetailsActivity owned = details("1", "1");
        awaitText(owned, "价格：30.00/套");
        click(owned, R.id.shouyexq_button);
        Intent live = shadowOf(owned).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1", ((VideoDetailsBean) live.getSerializableExtra("vdBean")).getId());
        assertTrue(owned.isFinishing());

        HomedetailsActivity lesson = details("201", "2");
        awaitText(lesson, "价格：9.90/课时");
        awaitText(lesson, "D 是 Dog 小狗");

        buyDialog(lesson).findViewById(R.id.dialog_button2).performClick();
        PayActivity whole = next(lesson, PayActivity.class);
        int before = server.orders().size();
        click(whole, R.id.zhifu_pay);
        // Waiting for the answer text gives the order request time to reach the server before the
        // order is read.
        awaitText(whole, "取消了支付");
        assertTrue(server.orders().get(before).endsWith("&type=1&id=2&kid=&total_amount=18.00"));
    }

    /**
     * The lesson count runs from 1 to 15: minus at 1 and plus at 15 each show a limit message and
     * leave the count unchanged, and fourteen presses take it from 1 to 15 with no message. The
     * two checkboxes act as one choice: tapping the checked one keeps it checked, and tapping the
     * other moves the check.
     */
    @Test
    public void buyDialogKeepsLessonCountInRangeAndOneChoice() throws Exception {
        login();
        HomedetailsActivity details = details("3", "1");
        Dialog dialog = buyDialog(details);
        TextView count = dialog.findViewById(R.id.dialog_text);
        dialog.findViewById(R.id.dialog_image1).performClick();
        awaitText(details, "最小1课时");
        // Lets the minimum message's Snackbar time out before the next one is raised.
        settle();
        assertEquals("1", count.getText().toString());
        for (int i = 0; i < 14; i++) {
            dialog.findViewById(R.id.dialog_image2).performClick();
        }
        assertEquals("15", count.getText().toString());
        assertNull(find(details.getWindow().getDecorView(), "最大15课时"));
        dialog.findViewById(R.id.dialog_image2).performClick();
        awaitText(details, "最大15课时");
        assertEquals("15", count.getText().toString());

        CheckBox whole = dialog.findViewById(R.id.dialog_check1);
        CheckBox byLesson = dialog.findViewById(R.id.dialog_check2);
        assertTrue(whole.isChecked());
        byLesson.performClick();
        byLesson.performClick();
        assertTrue(byLesson.isChecked());
        assertFalse(whole.isChecked());
        whole.performClick();
        assertTrue(whole.isChecked());
        assertFalse(byLesson.isChecked());
    }

    /**
     * In course 13, rows 0 and 3 are lessons 1301 and 1304, and row 1 is already bought. The
     * prices follow from the totals: row 0 costs 10.00, and rows 0 and 2 make 20.50, so row 2
     * costs 10.50. Select-all takes the three unbought rows to 30.49, so row 3 costs 9.99.
     * Pressing select-all again clears everything. Rows 0 and 3 then buy for 10.00 + 9.99 = 19.99.
     */
    @Test
    public void chooseLessonsSkipsBoughtOnesAndTotals() throws Exception {
        login();
        HomedetailsActivity details = details("13", "1");
        Dialog dialog = buyDialog(details);
        dialog.findViewById(R.id.dialog_check2).performClick();
        dialog.findViewById(R.id.dialog_button2).performClick();
        ChooseClassActivity choose = next(details, ChooseClassActivity.class);
        ListView list = choose.findViewById(R.id.chooseclass_list);
        TextView sum = choose.findViewById(R.id.chooseclass_sum);
        TextView buy = choose.findViewById(R.id.chooseclass_subment);

        buy.performClick();
        awaitText(choose, "至少选择一个课时");
        settle();
        tap(list, 0);
        assertEquals("￥10.00", sum.getText().toString());
        assertEquals("购买(1)", buy.getText().toString());
        tap(list, 1);
        awaitText(choose, "该课程已经购买过了,无需重复购买。");
        assertEquals("购买(1)", buy.getText().toString());
        tap(list, 2);
        assertEquals("￥20.50", sum.getText().toString());
        assertEquals("购买(2)", buy.getText().toString());

        click(choose, R.id.chooseclass_selectall);
        assertEquals("购买(3)", buy.getText().toString());
        assertEquals("￥30.49", sum.getText().toString());
        click(choose, R.id.chooseclass_selectall);
        assertEquals("购买(0)", buy.getText().toString());
        assertEquals("￥0.00", sum.getText().toString());

        tap(list, 0);
        tap(list, 3);
        buy.performClick();
        Intent pay = shadowOf(choose).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("type"));
        assertEquals("13", pay.getStringExtra("classId"));
        assertEquals("1301,1304", pay.getStringExtra("kid"));
        assertEquals("19.99", pay.getStringExtra("price"));
        assertEquals("2", pay.getStringExtra("num"));
    }

    /**
     * A null kid reaches the server as an empty kid field. The first press shows the cancelled
     * message, "4000" shows the failure message and "9000" the success message; only success
     * closes the pay screen.
     */
    @Test
    public void alipayOrdersThenShowsTheAnswer() throws Exception {
        login();
        PayActivity pay = pay("1", "3", "20.00", "1", null);
        int before = server.orders().size();
        click(pay, R.id.zhifu_pay);
        awaitText(pay, "取消了支付");
        // Lets each result message time out so the next one is shown instead of queued.
        settle();
        List<String> orders = server.orders();
        assertEquals(before + 1, orders.size());
        assertTrue(orders.get(before).startsWith("phone=" + PHONE + "&"));
        assertTrue(orders.get(before).endsWith("&type=1&id=3&kid=&total_amount=20.00"));
        assertFalse(pay.isFinishing());

        PayTask.answerForTest("4000");
        click(pay, R.id.zhifu_pay);
        awaitText(pay, "支付失败");
        settle();
        assertFalse(pay.isFinishing());

        PayTask.answerForTest("9000");
        click(pay, R.id.zhifu_pay);
        awaitText(pay, "支付成功");
        assertTrue(pay.isFinishing());
    }

    /**
     * The price "18.0" is ordered as 18.00. The WeChat request carries the server's order: its
     * prepayId is "wx" plus the order's no field, e.g. no=42 gives "wx42".
     */
    @Test
    public void wechatPayHandsTheServersRequestToWechat() throws Exception {
        login();
        PayActivity pay = pay("2", "14", "18.0", "2", "1401,1402");
        CheckBox alipay = pay.findViewById(R.id.alipay_pay_check);
        CheckBox wechat = pay.findViewById(R.id.wechat_pay_check);
        wechat.performClick();
        assertTrue(wechat.isChecked());
        assertFalse(alipay.isChecked());

        // Cleared so the await below ends only on this test's request.
        WXAPIFactory.lastRequest = null;
        int before = server.orders().size();
        click(pay, R.id.zhifu_pay);
        await(() -> WXAPIFactory.lastRequest != null);
        String order = server.orders().get(before);
        assertTrue(order.endsWith("&type=2&id=14&kid=1401,1402&total_amount=18.00"));
        PayReq request = (PayReq) WXAPIFactory.lastRequest;
        assertEquals("wx" + order.replaceAll(".*&no=([^&]*)&.*", "$1"), request.prepayId);
        assertEquals("1230000001", request.partnerId);
        assertEquals("Sign=WXPay", request.packageValue);
    }

    /**
     * A price of 0 is stopped on the device with a message, and the order count stays the same.
     */
    @Test
    public void zeroPriceIsRefusedBeforeOrdering() throws Exception {
        login();
        PayActivity pay = pay("1", "3", "0", "1", null);
        int before = server.orders().size();
        click(pay, R.id.zhifu_pay);
        awaitText(pay, "金额不能小于0元");
        assertEquals(before, server.orders().size());
    }

    /**
     * Opens the details screen directly; these tests pass type "1" for a whole course and "2" for
     * a single lesson.
     */
    private static HomedetailsActivity details(String classId, String type) {
        Intent intent = new Intent().putExtra("classId", classId).putExtra("type", type);
        return Robolectric.buildActivity(HomedetailsActivity.class, intent).setup().get();
    }

    /**
     * kid is null for whole-course purchases; every extra is passed as a string.
     */
    private static PayActivity pay(String type, String classId, String price, String num, String kid) {
        Intent intent = new Intent().putExtra("type", type).putExtra("classId", classId)
                .putExtra("price", price).putExtra("num", num).putExtra("kid", kid);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** Taps "立即学习" once the details have arrived; answers the purchase dialog. */
    private static Dialog buyDialog(HomedetailsActivity details) throws Exception {
        TextView price = details.findViewById(R.id.shouyexq_price);
        // The price label is filled only once the details have arrived, so the tap waits for it.
        await(() -> price.getText().toString().startsWith("价格："));
        click(details, R.id.shouyexq_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void tap(ListView list, int position) {
        // Builds a real row view through the adapter, so the listener gets a view and not null.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
