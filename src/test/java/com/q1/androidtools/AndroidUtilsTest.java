/*
 * Checks AndroidUtils under Robolectric: text copied to its clipboard field is read back, copying
 * and ShowToast both post a toast, and getCupName is compared with the host's own /proc/cpuinfo.
 * Toasts are queued on the main looper, so each toast check idles that looper first.
 */
package com.q1.androidtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AndroidUtils utils = new AndroidUtils();

    @Test
    public void clipboardRoundTripAndToast() {
        // Clearing the static clipboard field keeps the first read independent of earlier tests.
        // With the field null, getTextFromClipboard returns the four-letter string "null", not a
        // null reference.
        AndroidUtils.clipboard = null;
        assertEquals("null", utils.getTextFromClipboard()); // nothing copied through here yet
        utils.copyTextToClipboard(context, "MISSION-42");
        assertEquals("MISSION-42", utils.getTextFromClipboard());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MISSION-42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showToastShowsTheText() {
        utils.ShowToast(context, "from unity");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from unity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cpuNameIsTextAfterFirstColonOfFirstCpuinfoLine() throws Exception {
        String first;
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            first = r.readLine();
        }
        // The expected value is built by the same rule: the first line needs a colon followed by
        // whitespace, otherwise "<error>". For example, "processor\t: 0" splits into "processor\t"
        // and "0", giving "0". The limit of 2 keeps any later colons inside the name.
        String expected = first == null || !first.matches("(?s).*:\\s+.*") ? "<error>" : first.split(":\\s+", 2)[1];
        assertEquals(expected, utils.getCupName());
    }
}
