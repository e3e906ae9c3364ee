package com.quadania.ztgameframework;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.quadania.mobileappsdk.common.IZTLibBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZTWXEntryActivityTest {
    @Test
    public void probe() {
        ShadowLog.stream = System.out; com.quadania.mobileappsdk.http.httpservice.ZTHttpService.isDebug = true;
        final List<String> got = new ArrayList<>();
        IZTLibBase lib = IZTLibBase.newInstance(Robolectric.buildActivity(Activity.class).setup().get());
        lib.initQuadaNia("5256", "Game", true, (m, e, j) -> got.add(m + ":" + e + ":" + j));
        ZTWXEntryActivity a = Robolectric.buildActivity(ZTWXEntryActivity.class, new Intent()).setup().get();
        System.out.println("platform " + a.mPlatform + " api " + a.mIWXAPI);
    }
}
