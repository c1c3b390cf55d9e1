/*
 * Exercises the user-info screen of a signed-in account against the account server: renaming,
 * replacing the avatar, deleting the account, and a token the server rejects. Each test starts a
 * server with one user, opens the screen through Account.userInfo, drives dialogs and popups with
 * the Account helpers, and waits with Account.await for results that arrive later. The checks then
 * look at three places: the request the server recorded, UserSession, and the stored preferences.
 */
package cn.renlario.aonicardv.module.ui.my;

import static cn.renlario.aonicardv.module.ui.my.Account.EMAIL;
import static cn.renlario.aonicardv.module.ui.my.Account.PASSWORD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.aonicardv.widget.ClearEditText;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = Account.server();
        server.addUser(EMAIL, PASSWORD, "Ann");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Types into the latest dialog's name field and submits it with cd_btn_negative, the button
     * these tests use to confirm.
     */
    private static void renameTo(String nickname) {
        ((ClearEditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_device_name)).setText(nickname);
        Account.clickInDialog(R.id.cd_btn_negative);
    }

    @Test
    public void changeTheNicknameInTheEditDialog() {
        UserInfoActivity userInfo = Account.userInfo();
        TextView nickname = userInfo.findViewById(R.id.tv_user_info_nickname);
        assertEquals("Ann", nickname.getText().toString());
        assertEquals(EMAIL, ((TextView) userInfo.findViewById(R.id.tv_user_info_email)).getText().toString());

        Account.click(userInfo, R.id.ll_user_info_nickname);
        renameTo("");
        assertEquals(userInfo.getString(R.string.tips_nike_name_can_not_empty), Account.toast());
        renameTo("Bob");
        // Waits for the label instead of asserting at once; the server's record of the request is
        // read only after the label has changed.
        Account.await(() -> "Bob".equals(nickname.getText().toString()));
        AccountServer.Received update = server.last("/api/user/update");
        assertEquals("{\"nickname\": \"Bob\"}", update.body);
        // The request must carry, as a Bearer header, the token TokenManager holds now.
        assertEquals("Bearer " + TokenManager.getAccessToken(), update.header("Authorization"));
        assertEquals("Bob", UserSession.getUserInfo().getNickname());
    }

    @Test
    public void changeTheAvatarWithAPictureFromTheAlbumOrTheCamera() throws Exception {
        UserInfoActivity userInfo = Account.userInfo();
        Account.click(userInfo, R.id.ll_user_info_head);
        Account.clickInPopup(R.id.tv_avatar_album);
        File picture = new File(userInfo.getCacheDir(), "me.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        LocalMedia media = LocalMedia.generateLocalMedia(picture.getPath(), "image/png");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Calls the picker's result listener directly with the one file, as if the user had chosen
        // it in the album.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);

        // The new avatar value is a server path containing /files/; server.file returns the bytes
        // stored there, and they must equal the bytes written.
        Account.await(() -> UserSession.getUserInfo().getAvatar().contains("/files/"));
        String avatar = UserSession.getUserInfo().getAvatar();
        assertArrayEquals(bytes, server.file(avatar));
        AccountServer.Received upload = server.last("/api/file/upload");
        assertEquals("Bearer " + TokenManager.getAccessToken(), upload.header("Authorization"));
        assertTrue(upload.body.contains("Content-Disposition: form-data; name=\"file\"; filename=\"me.png\""));
        assertTrue(upload.body.contains("Content-Type: image/*"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Account.click(userInfo, R.id.ll_user_info_head);
        Account.clickInPopup(R.id.tv_avatar_camera);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // The camera path reuses the same picked list; the avatar must move to a server path
        // different from the first upload's.
        Account.await(() -> !avatar.equals(UserSession.getUserInfo().getAvatar()));
        assertArrayEquals(bytes, server.file(UserSession.getUserInfo().getAvatar()));
    }

    @Test
    public void deleteTheAccountWithThePasswordOfTheLastLogin() {
        UserInfoActivity userInfo = Account.userInfo();
        Account.click(userInfo, R.id.ll_user_info_delete_account);
        // btn_negative confirms the deletion here, and the screen then moves on to LoginActivity.
        Account.clickInDialog(R.id.btn_negative);
        Activity login = Account.awaitNext(userInfo);

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("{\"password\": \"secret123\"}", server.last("/api/user/disable").body);
        assertNull(server.password(EMAIL));
        assertFalse(UserSession.isLoggedIn());
        // The cached login name and password are written as empty strings; with null as the
        // default, a removed key would fail these checks.
        assertEquals("", PrefsUtil.getString2("login_cache_name", null));
        assertEquals("", PrefsUtil.getString2("login_password", null));
    }

    @Test
    public void aTokenTheServerDoesNotKnowSendsTheUserToLogin() {
        UserInfoActivity userInfo = Account.userInfo();
        // Going by the method's name, the session is left with a token the server does not know,
        // so the rename request is refused and the app signs out and opens LoginActivity.
        Account.staleSession();
        Account.click(userInfo, R.id.ll_user_info_nickname);
        renameTo("Bob");
        Activity login = Account.awaitNext(userInfo);

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(userInfo.getString(R.string.tips_requst_error_long_time_no_operation), Account.toast());
        assertFalse(UserSession.isLoggedIn());
    }
}
