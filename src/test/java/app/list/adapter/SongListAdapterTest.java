/*
 * Pins SongListAdapter.formatCount. Values below a thousand, including zero and negatives, print
 * as whole numbers. Larger values print with one decimal and a suffix, from k up to E at
 * Long.MAX_VALUE.
 */
package app.list.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

import testsupport.AppTest;

public class SongListAdapterTest extends AppTest {

    @Test
    public void formatCountAbbreviatesFromAThousand() {
        SongListAdapter adapter = new SongListAdapter(app, new ArrayList<>(), null);
        assertEquals("0", adapter.formatCount(0));
        assertEquals("-5", adapter.formatCount(-5));
        assertEquals("999", adapter.formatCount(999));
        assertEquals("1.0k", adapter.formatCount(1000));
        assertEquals("45.6k", adapter.formatCount(45600));
        // 1234567 gives 1.2M: one decimal, with the digits beyond it dropped.
        assertEquals("1.2M", adapter.formatCount(1234567));
        assertEquals("75", adapter.formatCount(75.9)); // the row passes a double; decimals are dropped
        // Long.MAX_VALUE, about 9.22 × 10^18, reaches the largest suffix.
        assertEquals("9.2E", adapter.formatCount(Long.MAX_VALUE));
    }
}
