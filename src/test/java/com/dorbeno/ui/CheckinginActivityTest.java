/*
 * Drives the check-in screen through a sign-in and a sign-out, then checks the server's stored
 * records, the round button's label and background, and today's list. The static helpers prepare
 * the device before the screen opens: setDeviceLocation grants the location permissions and sets a
 * last known GPS fix, and setGeocoderPlace makes the geocoder shadow answer with one address. Each
 * test logs in first. records reads the server's record count, which shows whether a tap sent
 * anything.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.AddressLookup;
import com.dorbeno.ServerTestBase;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.server.ServerState.ClockRecord;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signing in and out on the check-in screen, with the device's fix and its address. */
public class CheckinginActivityTest extends ServerTestBase {

    /** Grants location and gives the device a GPS fix. */
    static void setDeviceLocation(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is registered as the GPS provider's last known location, so the screen can read
        // it without waiting for updates.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Makes the geocoder answer every lookup, by point or by name, with this one place. */
    static Address setGeocoderPlace(double lat, double lng, String addressLine) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, addressLine);
        address.setLatitude(lat);
        address.setLongitude(lng);
        // The address is returned so a caller can set more fields on it, as the sign-in test does
        // with a feature name.
        shadowOf(AddressLookup.geocoder()).setFromLocation(List.of(address));
        return address;
    }

    /** Opens check-in with the Intent the home screen's float button starts (location granted). */
    private static CheckinginActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // settle runs the pending work after the tap, so the start request is recorded before it
        // is read.
        tap(home.findViewById(R.id.floatbutton));
        settle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckinginActivity.class.getName(), intent.getComponent().getClassName());
        // Built with the home screen's own Intent, so the check-in screen gets whatever extras the
        // float button supplies.
        return Robolectric.buildActivity(CheckinginActivity.class, intent).setup().get();
    }

    private static String text(CheckinginActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource the button background was inflated from. The state is then
     * compared by resource id, not by drawn pixels.
     */
    private static int button(CheckinginActivity a) {
        return shadowOf(a.findViewById(R.id.iv_btn).getBackground()).getCreatedFromResId();
    }

    private int records() {
        return server.state().clockRecords.size();
    }

    @Test
    public void signInThenOutStoresTwoRecordsAndTheButtonFollows() {
        login();
        setDeviceLocation(30.5412, 114.3621);
        // the name of the place found there is preferred to its address line
        setGeocoderPlace(30.5412, 114.3621, "武汉市武昌区中南路99号").setFeatureName("中南财富中心");
        CheckinginActivity a = openFromHome();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Waits both for a location and for the clock text, because the time appears only once the
        // ticker has run.
        waitFor(() -> a.bdLocation != null && !text(a, R.id.tv_sign_time).isEmpty());
        assertTrue(text(a, R.id.tv_sign_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(a.getString(R.string.signin), text(a, R.id.tv_sign));
        // With no records for today the list is empty and the label offers sign-in.
        assertEquals(0, list.getAdapter().getItemCount());

        // The current subscription is kept so that, after submitting, the test can check it was
        // disposed.
        Disposable clock = a.baseSubscribe;
        ((EditText) a.findViewById(R.id.etRemark)).setText("早班");
        tap(a.findViewById(R.id.btnSumbit));
        // The test expects four earlier records, so a count of five means the sign-in was stored.
        // It is also today's single row.
        waitFor(() -> records() == 5 && list.getAdapter().getItemCount() == 1);
        // the list's reply restarts the clock: one ticker runs
        assertTrue(clock.isDisposed());
        // today's row shows the time of day
        assertTrue(((TextView) TaskDetailActivityTest.lay(list).getChildAt(0).findViewById(R.id.tv_start_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(a.getString(R.string.signout), text(a, R.id.tv_sign));
        // With one record the button uses the blue background. With two it goes back to the
        // sign-in label and the green background.
        assertEquals(R.drawable.circle_blue_ripple, button(a));

        ((EditText) a.findViewById(R.id.etRemark)).setText("");
        tap(a.findViewById(R.id.btnSumbit));
        waitFor(() -> records() == 6 && list.getAdapter().getItemCount() == 2);
        assertEquals(a.getString(R.string.signin), text(a, R.id.tv_sign));
        assertEquals(R.drawable.circle_green_ripple, button(a));

        // The two new records sit at indexes 4 and 5. Their states are 1 then 2, both carry the
        // fix's coordinates within 1e-9, and both store the feature name instead of the address
        // line.
        List<ClockRecord> stored = server.state().clockRecords.subList(4, 6);
        for (int i = 0; i < 2; i++) {
            ClockRecord r = stored.get(i);
            assertEquals(i + 1, r.State);
            assertEquals(30.5412, r.Lat, 1e-9);
            assertEquals(114.3621, r.Lng, 1e-9);
            assertEquals("中南财富中心", r.Address);
        }
        // Only the sign-in carried a remark. The sign-out's empty remark is not checked.
        assertEquals("早班", stored.get(0).Remark);
    }

    /** Today's records set the state (one record: signed in); without a fix the button sends nothing. */
    @Test
    public void stateComesFromTodaysRecordsAndNothingIsSentWithoutAFix() {
        // A single state-1 record dated today is enough to put the screen into sign-out mode.
        ClockRecord in = new ClockRecord();
        in.UserCode = server.state().user("zhangsan").UserCode;
        in.State = 1;
        in.Address = "幸福小区物业中心";
        in.CreateTime = ServerState.DAY.format(LocalDate.now()) + " 08:30:00";
        server.state().clockRecords.add(in);
        login();
        CheckinginActivity a = Robolectric.buildActivity(CheckinginActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(a.getString(R.string.signout), text(a, R.id.tv_sign));
        assertEquals(R.drawable.circle_blue_ripple, button(a));

        // This test grants no location and sets no fix. The tap must therefore leave the count at
        // five (four earlier records plus the one added here), and the screen stays open.
        tap(a.findViewById(R.id.btnSumbit));
        settle();
        assertEquals(5, records());
        assertFalse(a.isFinishing());
    }
}
