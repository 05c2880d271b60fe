package com.dorbeno.ui;

import static com.dorbeno.ui.NotAtHomeActivityTest.openOrder;
import static com.dorbeno.ui.NotAtHomeActivityTest.planList;
import static com.dorbeno.ui.NotAtHomeActivityTest.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.util.AppConsts;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The customer signs on the order screen's signature pad. */
public class SignActivityTest extends ServerTestBase {

    /** The drawn signature is uploaded, stored with the order, and shown on the order screen. */
    @Test
    public void signatureReachesTheServerAndShowsOnTheOrder() throws Exception {
        login();
        OrderDetailActivity order = openOrder(planList(), 1);
        tap(order.findViewById(R.id.tv_sign));
        IntentForResult request = startedForResult(order, SignActivity.class);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, request.intent).setup().get();
        View pad = sign.findViewById(R.id.signview);
        stroke(pad);
        tap(sign.findViewById(R.id.bt_set));
        waitFor(sign::isFinishing);

        ServerState.Order o = server.state().order("1002");
        Path uploaded = server.filesDir().resolve(o.EleSignature.substring(1));
        BufferedImage image = ImageIO.read(uploaded.toFile());
        assertEquals(pad.getWidth(), image.getWidth());
        assertEquals(pad.getHeight(), image.getHeight());
        assertEquals(30.5928, o.SignLat, 1e-9);
        assertEquals(114.3055, o.SignLng, 1e-9);

        shadowOf(order).receiveResult(request.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        ImageView shown = order.findViewById(R.id.iv_sign);
        waitFor(() -> shown.getDrawable() != null);
    }

    /** bt_reset wipes the strokes, so the customer can sign again. */
    @Test
    public void resetClearsThePad() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra(AppConsts.taskDetailNo, "1002");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        View pad = sign.findViewById(R.id.signview);
        stroke(pad);
        stroke(pad);
        assertEquals(2, strokesDrawn(pad));
        tap(sign.findViewById(R.id.bt_reset));
        assertEquals(0, strokesDrawn(pad));
    }

    /** One stroke of a finger across the pad. */
    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 140, 30, 0));
    }

    /** The strokes the pad draws when it is drawn. */
    private static int strokesDrawn(View pad) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        pad.draw(canvas);
        return shadowOf(canvas).getPathPaintHistoryCount();
    }
}
