/*
 * Drives UploadLocationActivity with a faked device fix and faked geocoder places, then uploads
 * the chosen point. The tests read the place list through entry(), which binds a fresh holder for
 * any index. They check what is written to the server's community record and what a later plan
 * query returns.
 */
package com.dorbeno.ui;

import static com.dorbeno.ui.CheckinginActivityTest.setDeviceLocation;
import static com.dorbeno.ui.CheckinginActivityTest.setGeocoderPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.AddressLookup;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.dorbeno.ServerTestBase;
import com.dorbeno.http.request.QueryCheckPlanList;
import com.dorbeno.http.result.QueryCheckPlanListRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState.Community;
import com.dorbeno.util.AppConsts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a community's location on the map and uploading it. */
public class UploadLocationActivityTest extends ServerTestBase {

    /** Opens the screen with the extra a plan row without coordinates puts. */
    private static UploadLocationActivity open(String communityId) {
        // The community id goes in under AppConsts.id; the activity needs no other extra to open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadLocationActivity.class)
                .putExtra(AppConsts.id, communityId);
        return Robolectric.buildActivity(UploadLocationActivity.class, intent).setup().get();
    }

    /** The list entry at i, bound as it is shown. */
    private static View entry(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is created and bound rather than taken from the RecyclerView, so rows that
        // are not laid out can still be read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int i) {
        return ((TextView) entry(list, i).findViewById(R.id.tv_item)).getText().toString();
    }

    @Test
    public void chosenPlaceBecomesTheCommunityLocation() {
        login("lisi", "654321"); // the inspector of 江景苑 (C03), which has no location yet
        setDeviceLocation(30.3, 114.0);
        // The only place lies about 0.3° of latitude south of it, roughly 33 km away, so it falls
        // outside the search radius.
        setGeocoderPlace(30.6015, 114.2876, "湖北省武汉市江汉区江景苑");
        UploadLocationActivity a = open("C03");
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // the fix centres the map; the one place lies past the 20 km radius: the list is the placeholder, selected
        waitFor(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        View first = entry(list, 0);
        assertEquals("【位置】", ((TextView) first.findViewById(R.id.tv_item)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_choose).getVisibility());

        AutoCompleteTextView search = a.findViewById(R.id.autoCompleteTextView);
        search.setText("江景苑");
        // Typing asks the geocoder for matches; the wait ends when the suggestion adapter holds
        // the one place.
        waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() == 1);
        assertEquals("湖北省武汉市江汉区江景苑", search.getAdapter().getItem(0));
        // The listener is called directly with position 0 to pick the first suggestion.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle();
        tap(entry(list, 0).findViewById(R.id.ll_item));
        settle();

        tap(a.findViewById(R.id.tv_title_right));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog shows the chosen coordinates, formatted through R.string.latlngs.
        assertEquals(a.getString(R.string.latlngs, 30.6015, 114.2876),
                ((TextView) confirm.findViewById(com.lxj.xpopup.R.id.xpopup_content)).getText().toString());
        tap(confirm.findViewById(com.lxj.xpopup.R.id.xpopup_confirm));
        waitFor(a::isFinishing);

        Community c = server.state().community("C03");
        assertEquals(30.6015, c.Lat, 1e-9);
        assertEquals(114.2876, c.Lng, 1e-9);
        // The same coordinates must also come back from a plan-list query, so the upload changes
        // what later screens see.
        QueryCheckPlanList query = new QueryCheckPlanList();
        query.setCommunityId("C03");
        QueryCheckPlanListRes res = (QueryCheckPlanListRes) HttpManager.getInstance().simpleRequset(query).blockingFirst();
        assertEquals(30.6015, res.Data.DataList.get(0).Lat, 1e-9);
        assertEquals(114.2876, res.Data.DataList.get(0).Lng, 1e-9);
    }

    /** The places the geocoder finds within the radius follow the fix's address, ten a page. */
    @Test
    public void nearbyPlaceIsChosenFromThePagedList() {
        login("lisi", "654321");
        setDeviceLocation(30.5412, 114.3621);
        List<Address> places = new ArrayList<>();
        // Places 0 to 10 step 0.001° north (about 111 m each); place 11 is 0.3° away (about 33
        // km), so only 11 lie within the radius.
        for (int i = 0; i < 12; i++) { // the last one 33 km away
            Address p = new Address(Locale.CHINA);
            p.setAddressLine(0, "地点" + i);
            p.setLatitude(30.5412 + (i < 11 ? i / 1000.0 : 0.3));
            p.setLongitude(114.3621);
            places.add(p);
        }
        places.get(0).setFeatureName("江景苑物业"); // the fix's entry names the place there
        shadowOf(AddressLookup.geocoder()).setFromLocation(places);
        UploadLocationActivity a = open("C03");
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The first page has the fix's name at 0 and places 0 to 9 at 1 to 10, giving 11 rows. The
        // wait also needs view type 0 at index 10, the type the loaded row has here.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getAdapter().getItemViewType(10) == 0);
        assertEquals("江景苑物业", text(list, 0));
        assertEquals("地点0", text(list, 1));
        assertEquals("地点9", text(list, 10));
        list.scrollBy(0, 10_000); // to the end: page 2
        // Page 2 adds only place 10, because place 11 is out of range, giving 12 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 12 && list.getAdapter().getItemViewType(11) == 0);
        assertEquals("地点10", text(list, 11));
        // the point's name that comes after the places still leads the list, chosen
        places.get(0).setFeatureName("江滩公园");
        // A second GeoCoder with the activity as its listener delivers a reverse-geocode result
        // after paging. The new name is put ahead of the list, so the count goes from 12 to 13 and
        // place 10 moves to index 12.
        GeoCoder late = GeoCoder.newInstance();
        late.setOnGetGeoCodeResultListener(a);
        late.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(30.5412, 114.3621)));
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("江滩公园", text(list, 0));
        assertEquals(View.VISIBLE, entry(list, 0).findViewById(R.id.iv_choose).getVisibility());
        assertEquals("地点10", text(list, 12));
        tap(entry(list, 12).findViewById(R.id.ll_item));
        settle();
        tap(a.findViewById(R.id.tv_title_right));
        tap(ShadowDialog.getLatestDialog().findViewById(com.lxj.xpopup.R.id.xpopup_confirm));
        waitFor(a::isFinishing);
        // Entry 12 is place 10, whose latitude is 30.5412 + 10/1000 = 30.5512.
        assertEquals(30.5412 + 10 / 1000.0, server.state().community("C03").Lat, 1e-9);
    }

    /** Without a fix no point is chosen: the upload says so and sends nothing. */
    @Test
    public void uploadWithNothingChosenIsRefused() {
        // No device location is set here, so the screen has no fix to centre on or choose.
        login();
        UploadLocationActivity a = open("C03");
        settle();
        // Keeps the latest dialog so the test can show that the upload opens no confirm dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(a.findViewById(R.id.tv_title_right));
        assertEquals("请选择下方位置", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        settle();
        assertFalse(a.isFinishing());
        // A latitude still at 0 shows that nothing reached the server.
        assertEquals(0, server.state().community("C03").Lat, 0);
    }
}
