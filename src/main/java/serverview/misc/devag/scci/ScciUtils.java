package serverview.misc.devag.scci;

import com.raltarel.serverview.util.SIP;
import com.raltarel.serverview.util.SVTrace;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Conversions between page values and SCCI data: hex text, times as minutes since midnight, and
 * SIP payloads by SCCI type.
 */
public class ScciUtils
{
    // Hex text with two digits per byte, e.g. "0AFF", to bytes; null if the text is no such text
    public static byte[] stringtoHexByteStream(String hexString)
    {
        if (hexString == null || hexString.length() % 2 != 0)
        {
            return null;
        }
        byte[] stream = new byte[hexString.length() / 2];
        for (int i = 0; i < stream.length; i++)
        {
            int high = Character.digit(hexString.charAt(2 * i), 16);
            int low = Character.digit(hexString.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0)
            {
                return null;
            }
            stream[i] = (byte)(high * 16 + low);
        }
        return stream;
    }

    // Calendars are read through a copy: reading a field would mark a cleared calendar as set
    public static int calendarToMinutesSinceMidnight(Calendar calendar)
    {
        Calendar time = (Calendar)calendar.clone();
        return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
    }

    // null for values outside 0..1439
    public static Calendar calendarFromMinutesSinceMidnight(int minutes)
    {
        Calendar calendar = null;
        if (minutes >= 0 && minutes < 24 * 60)
        {
            calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
            calendar.set(Calendar.MINUTE, minutes % 60);
        }
        return calendar;
    }

    public static String CalendarToString(Calendar calendar, String pattern)
    {
        return new SimpleDateFormat(pattern).format(CalendarToDate(calendar));
    }

    public static Date CalendarToDate(Calendar calendar)
    {
        return ((Calendar)calendar.clone()).getTime();
    }

    // The reply data as text: numbers in decimal, anything else as text
    public static String getSipStringData(SIP sip, int scciType)
    {
        if (scciType != ScciTypesMap.SCCI_TYPE_BY_VALUE)
        {
            SVTrace.print(1, "## ERROR! getSipStringData(): unknown SCCI type " + scciType);
            return "";
        }
        String type = sip.GetDataType();
        int length = sip.Length();
        if (type.startsWith("xsd::unsigned") || (type.equals("xsd::hexBinary") && (length == 1 || length == 2 || length == 4)))
        {
            return String.valueOf(sip.DataValue());
        }
        return sip.DataString();
    }

    // Sets an Integer as DWORD, a String as text and a byte[] as hex binary
    public static void setSipData(SIP sip, int scciType, Object value)
    {
        if (scciType != ScciTypesMap.SCCI_TYPE_BY_VALUE)
        {
            SVTrace.print(1, "## ERROR! setSipData(): unknown SCCI type " + scciType);
        }
        else if (value instanceof Integer)
        {
            sip.SetDataDWord(((Integer)value).intValue());
        }
        else if (value instanceof String)
        {
            sip.SetDataString((String)value);
        }
        else if (value instanceof byte[])
        {
            sip.SetDataStream((byte[])value);
        }
        else
        {
            SVTrace.print(1, "## ERROR! setSipData(): unsupported value " + value);
        }
    }
}
