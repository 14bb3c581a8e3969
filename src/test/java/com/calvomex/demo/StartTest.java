/*
 * Starts the demo app through Drive and checks three things: that the log shows "初始化成功" within
 * three seconds, that the simulator check reads true, and that some text follows "idfa: " in the
 * info text.
 */
package com.calvomex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startFillsTheScreenAndInitSucceeds() {
        Drive drive = Drive.start();
        assertTrue(Drive.await(() -> Drive.logged("初始化成功"), 3000));
        assertEquals("是否为模拟器: true", ((TextView) drive.view("tv_simulatorCheck")).getText().toString());
        String info = ((TextView) drive.view("tv_info")).getText().toString();
        assertTrue(info, info.contains("idfa: ") && !info.contains("idfa: \n"));
    }
}
