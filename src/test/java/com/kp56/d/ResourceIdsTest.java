/*
 * Checks that ids in com.talsanex.R equal those in com.kp56.d.R and resolve to the expected
 * entries in the built resources. A plain Application is configured, so the app's own Application
 * subclass is not started.
 */
package com.kp56.d;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** com.talsanex.R's fixed numbers must reach the resources that aapt built. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void talsanexIdsReachTheBuiltResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Ids with the same name in both R classes must be equal numbers.
        assertEquals(com.kp56.d.R.array.order_state, com.talsanex.R.array.order_state);
        assertEquals(8, res.getStringArray(com.talsanex.R.array.order_state).length);
        String[] tips = res.getStringArray(com.talsanex.R.array.net_error_tips);
        assertEquals(10, tips.length);
        assertEquals(res.getString(com.talsanex.R.string.server_unreachable), tips[3]);
        assertEquals("酷运司机", res.getString(com.talsanex.R.string.app_name));
    }
}
