/*
 * Checks the update flow from LoginActivity into WelcomeActivity against the test server. @Before
 * points the stored version URL at the server and gives the installed package the APP_KEY
 * signature. offerVersion2 publishes a version-2 APK and registers the signature Robolectric
 * reports for the downloaded archive. Together these decide whether the download is installed or
 * refused.
 */
package com.dorbeno.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.common.utils.FileUtil;
import com.dorbeno.network.api.result.BaseSoupResult;
import com.dorbeno.ui.LoginActivity;
import com.dorbeno.util.AppConsts;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The update check started by the login screen, and the download of a newer version. */
public class WelcomeActivityTest extends ServerTestBase {
    private static final Signature APP_KEY = new Signature("3082aa01");
    private WelcomeActivity welcome;

    @Before
    public void pointVersionServiceAtServer() {
        // The trailing slash is kept so paths can be appended to the server address.
        SPImpl.getSPInstance().putString(AppConsts.versionUrl, server.address() + "/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Sets the installed package's signatures, so the downloaded archive's signature has
        // something to be compared with.
        packageManager().getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{APP_KEY};
    }

    @Test
    public void noNewerVersionReturnsToLogin() {
        startCheck();
        waitFor(welcome::isFinishing);
        // With no newer version the check closes without showing a DownloadDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        // so does a reply that carries no version
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // An empty result carries no version, and isFinishing is checked straight away with no
        // waiting, so the screen closes within onSuccess.
        again.onSuccess(new BaseSoupResult());
        assertTrue(again.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        byte[] apk = offerVersion2(APP_KEY);
        Dialog dialog = startCheck();
        assertEquals("发现新版本：SecurityCheck 2.0", text(dialog, R.id.tv_server_versionname));
        assertEquals("1.修复已知问题\n2.优化使用体验", text(dialog, R.id.tv_updateinfo));
        tap(dialog.findViewById(R.id.btn_confir));
        // The dialog closes once the download has finished.
        waitFor(() -> !dialog.isShowing());
        assertEquals("已下载 100%", text(dialog, R.id.tv_pbtext));
        // The saved temp.apk must match the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtil.getDownLoadPath(), "temp.apk").toPath()));
        Intent install = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the file through the app's FileProvider content URI, not a
        // file path.
        assertEquals("content://com.dorbeno.ui.fileProvider/download/temp.apk", install.getData().toString());
    }

    @Test
    public void foreignSignatureIsRefused() throws Exception {
        // The archive is reported as signed with a different key than the installed app.
        offerVersion2(new Signature("3082bb02"));
        Dialog dialog = startCheck();
        tap(dialog.findViewById(R.id.btn_confir));
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the dialog stays open and no install intent is started.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** Opens the login screen, then the update check it starts; returns the dialog shown, if any. */
    private Dialog startCheck() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity itself starts the check, so the intent it started is reused to build
        // WelcomeActivity.
        welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Moves the main looper 1.8 s ahead so steps posted with a delay when the screen starts
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        // Either outcome ends the wait: the screen finishing, or the download dialog appearing.
        waitFor(() -> welcome.isFinishing() || ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** The server offers version 2; the APK it serves is signed with the given key. */
    private byte[] offerVersion2(Signature key) throws Exception {
        byte[] apk = new byte[200_000];
        // A fixed seed gives the same 200,000 bytes on every run, so the byte comparison is
        // repeatable.
        new Random(2).nextBytes(apk);
        File file = server.filesDir().resolve("update.apk").toFile();
        Files.write(file.toPath(), apk);
        server.setAppVersion(2, "2.0", file);
        PackageInfo archive = new PackageInfo();
        archive.packageName = RuntimeEnvironment.getApplication().getPackageName();
        archive.signatures = new Signature[]{key};
        // Robolectric can't parse an archive: what it holds is registered for the path it is saved to
        packageManager().setPackageArchiveInfo(FileUtil.getDownLoadPath() + "temp.apk", archive);
        return apk;
    }

    private static ShadowPackageManager packageManager() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        return shadowOf(pm);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
