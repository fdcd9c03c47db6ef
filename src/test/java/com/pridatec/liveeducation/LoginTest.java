/*
 * Drives the login screen under Robolectric against the test server: one good login must leave the
 * same access token in shared preferences and in the application object, and bad input must bring
 * one message per fault and start no screen.
 */
package com.pridatec.liveeducation;

import com.pridatec.liveeducation.activity.LoginActivity;
import com.pridatec.liveeducation.activity.MainActivity;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void logsInWithTheSampleAccount() throws Exception {
        MainActivity main = login();
        String token = SharedPreferencesUtils.getAccessToken(main);
        assertNotNull(token);
        // The token read back from preferences and the one the application holds must be the same
        // value after a single login.
        assertEquals(token, MyAppliction.getInstance().getToken());
    }

    @Test
    public void refusesEmptyOrMalformedInputBeforeAsking() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each click checks the fields in order: empty phone, a phone of the wrong shape (five
        // digits here), then a missing password; settle() runs between steps before the next
        // message is awaited.
        click(login, R.id.dengl_button1);
        awaitText(login, "请输入手机号");
        settle();
        type(login, R.id.dengl_et1, "12345");
        click(login, R.id.dengl_button1);
        awaitText(login, "请输入正确的手机号");
        settle();
        type(login, R.id.dengl_et1, PHONE);
        click(login, R.id.dengl_button1);
        awaitText(login, "请输入密码");
        settle();
        // The wrong password is refused with the phone-or-password message, so no next screen may
        // have been recorded.
        type(login, R.id.dengl_et2, "wrong");
        click(login, R.id.dengl_button1);
        awaitText(login, "手机号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
