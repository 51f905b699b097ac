/*
 * Runs NoteUtils end to end: it inserts notes, lists them with getTopList, then queries, updates
 * and deletes them by id. Every call reports through a callback, and call() blocks until that
 * callback fires. The listing order checked is pinned notes first, and within each group newest
 * creation time first. One note whose time does not parse makes the whole list come back null.
 */
package com.rs.weather.box.parts;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.ui.multifun.dao.NoteBean;
import com.rs.weather.box.ui.multifun.note.NoteUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.*;

public class NotesTest extends AppTest {
    private final NoteUtils notes = NoteUtils.Companion.getInstance();

    /** Runs a NoteUtils call and waits for its callback (it runs on an IO thread). */
    private static Object call(Consumer<Function1<Object, Unit>> c) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // A one-element array carries the callback's value out of the lambda, because a captured
        // local must be effectively final. countDown happens-before await returns, so this thread
        // sees the stored value.
        Object[] out = new Object[1];
        c.accept(r -> { out[0] = r; latch.countDown(); return Unit.INSTANCE; });
        // The ten-second bound turns a callback that never comes into a failed assertion instead
        // of a hung test.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    private String titles() throws Exception {
        List<String> t = new ArrayList<>();
        for (Object n : (List<?>) call(notes::getTopList)) t.add(((NoteBean) n).title);
        return String.join(",", t);
    }

    private void insert(String title, boolean top, String time) throws Exception {
        NoteBean n = new NoteBean();
        n.title = title;
        n.content = title + "!";
        n.top = top;
        n.createTime = time;
        // insertNote's completion takes no value, so it is adapted to the one-argument callback by
        // passing null.
        call(f -> notes.insertNote(n, () -> f.invoke(null)));
    }

    @Test
    public void notesKeptAndListedPinnedFirstNewestFirst() throws Exception {
        assertEquals("", titles());
        insert("a", false, "2024-01-01 10:00:00");
        insert("b", true, "2024-01-01 09:00:00");
        insert("c", false, "2024-03-01 08:00:00");
        insert("d", true, "2024-02-01 08:00:00");
        // Pinned d (Feb 1) and b (Jan 1, 09:00) come first, then unpinned c (Mar 1) and a (Jan 1,
        // 10:00), each group newest first.
        assertEquals("d,b,c,a", titles());

        NoteBean c = (NoteBean) call(f -> notes.queryNote(3, f));
        assertEquals("c!", c.content);
        c.top = true;
        c.content = "x";
        call(f -> notes.updateNote(c, () -> f.invoke(null)));
        // Pinning c, the newest by creation time, puts it ahead of d.
        assertEquals("c,d,b,a", titles());
        assertEquals("x", ((NoteBean) call(f -> notes.queryNote(3, f))).content);

        NoteBean d = (NoteBean) call(f -> notes.queryNote(4, f));
        call(f -> notes.deleteNote(d, () -> f.invoke(null)));
        assertEquals("c,b,a", titles());
        assertNull(call(f -> notes.queryNote(4, f)));

        insert("e", true, "bad time"); // a time that does not parse gives null, as commented
        assertNull(call(notes::getTopList));
    }
}
