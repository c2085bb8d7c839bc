/*
 * Checks the conversions in ScciUtils. Hex text in either case becomes bytes, while odd-length or
 * non-hex text gives null. Minutes since midnight become a Calendar and back, and a calendar is
 * formatted through a pattern.
 */
package serverview.misc.devag.scci;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;

public class ScciUtilsTest
{
    // Hex text inverts the pages' "%02X" byte format; other text gives null
    @Test
    public void hexRoundTrip()
    {
        byte[] stream = {0x0A, (byte)0xFF, 0x00, 0x7F};
        assertArrayEquals(stream, ScciUtils.stringtoHexByteStream("0AFF007F"));
        assertArrayEquals(stream, ScciUtils.stringtoHexByteStream("0aff007f"));
        // Empty text gives an empty array, not null.
        assertArrayEquals(new byte[0], ScciUtils.stringtoHexByteStream(""));
        assertNull(ScciUtils.stringtoHexByteStream("0AF"));
        assertNull(ScciUtils.stringtoHexByteStream("0G"));
    }

    // Minutes since midnight round trip; values beyond a day give null; a cleared calendar stays unset
    @Test
    public void timeRoundTrip()
    {
        // 0, 435 and 1439 are midnight, 07:15 and 23:59, so both ends of the range 0 to 1439 are
        // covered.
        for (int minutes : new int[] {0, 435, 1439})
        {
            Calendar calendar = ScciUtils.calendarFromMinutesSinceMidnight(minutes);
            assertEquals(minutes, ScciUtils.calendarToMinutesSinceMidnight(calendar));
        }
        assertEquals("07:15", ScciUtils.CalendarToString(ScciUtils.calendarFromMinutesSinceMidnight(435), "HH:mm"));
        // 1440 is a full day and -1 lies before midnight; both fall outside 0 to 1439.
        assertNull(ScciUtils.calendarFromMinutesSinceMidnight(1440));
        assertNull(ScciUtils.calendarFromMinutesSinceMidnight(-1));

        // A cleared calendar reads as minute 0 and formats as "00:00". Neither call sets its
        // HOUR_OF_DAY field as a side effect.
        Calendar cleared = Calendar.getInstance();
        cleared.clear();
        assertEquals(0, ScciUtils.calendarToMinutesSinceMidnight(cleared));
        assertEquals("00:00", ScciUtils.CalendarToString(cleared, "HH:mm"));
        assertFalse(cleared.isSet(Calendar.HOUR_OF_DAY));
    }
}
