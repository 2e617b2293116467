/*
 * Checks SongDatabase's favourite toggle. Each call flips whether the station is stored,
 * existsByRadioId sees the change by radio id "107", and the final re-add leaves exactly one row.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.channels.RadioStation;
import testsupport.AppTest;

public class SongDatabaseTest extends AppTest {

    /** The bookmark's toggle: stored by radio_id (not the row id), removed on the second tap. */
    @Test
    public void favouriteToggleAddsThenRemoves() {
        SongDatabase db = new SongDatabase(app);
        RadioStation s = new RadioStation("7", "2", "Chart Rewind", "107", "u", "9", "i", "t", "2", "Pop", "c", "c");
        // toggleFavorite returns true when it adds the station and false when it removes it.
        assertTrue(db.toggleFavorite(s));
        assertTrue(db.existsByRadioId("107"));
        assertFalse(db.toggleFavorite(s));
        assertFalse(db.existsByRadioId("107"));
        assertTrue(db.toggleFavorite(s));
        assertEquals(1, db.getAllSongs().size());
    }
}
