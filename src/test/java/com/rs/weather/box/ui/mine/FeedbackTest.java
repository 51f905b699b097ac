/*
 * Tests the feedback screen against WeatherStubServer. send fills the content and contact fields
 * and taps submit, and each test compares the server's recorded list before and after. A sent
 * message finishes the screen with a thanks toast, while blank content shows the server's refusal
 * and records nothing.
 */
package com.rs.weather.box.ui.mine;

import android.widget.EditText;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.stub.WeatherStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class FeedbackTest extends AppTest {

    /**
     * Returns the activity without waiting; the request completes later, so callers use waitFor.
     */
    private TqhzFeedbackActivity send(String content, String contact) {
        TqhzFeedbackActivity a = Robolectric.buildActivity(TqhzFeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText(content);
        ((EditText) a.findViewById(R.id.et_contact)).setText(contact);
        a.findViewById(R.id.tv_submit).performClick();
        return a;
    }

    @Test
    public void feedbackIsSentAndRecordedByTheServer() {
        // The list may already hold entries, so the size is taken first and the new entry is read
        // at index before.
        int before = WeatherStubServer.feedbacks().size();
        TqhzFeedbackActivity a = send("定位不准", "13800000000");
        waitFor(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> all = WeatherStubServer.feedbacks();
        assertEquals(before + 1, all.size());
        assertEquals("定位不准", all.get(before).get("content"));
        assertEquals("13800000000", all.get(before).get("contact"));
    }

    @Test
    public void emptyFeedbackIsRefusedWithTheServersMessage() {
        int before = WeatherStubServer.feedbacks().size();
        // Content of two spaces is expected to be refused with the server's message, leaving the
        // screen open and the list unchanged.
        TqhzFeedbackActivity a = send("  ", "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("反馈内容不能为空"));
        assertFalse(a.isFinishing());
        assertEquals(before, WeatherStubServer.feedbacks().size());
    }
}
