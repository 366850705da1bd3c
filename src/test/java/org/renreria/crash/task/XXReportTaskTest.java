/*
 * Checks that XXReportTask.getSign skips empty values, signing "a=1&b=2" plus the salt, and that
 * it stores "a:1|b:2" into the same map.
 */
package org.renreria.crash.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renreria.crash.net.utilss.MD5;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class XXReportTaskTest {

    @Test
    public void signLeavesOutEmptyValuesBuiltAtRuntime() {
        Map<String, String> fields = new HashMap<>();
        fields.put("b", "2");
        fields.put("a", "1");
        // e.g. an app name read at runtime that came back empty
        fields.put("appname", new String(""));

        assertEquals(MD5.getMD5String("a=1&b=2YOUR_SIGN_SALT"), XXReportTask.getSign(fields));
        assertEquals("a:1|b:2", fields.get("api_params_string"));
    }
}
