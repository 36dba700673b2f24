package tv.calbeto.android.play.logic;

import android.content.Intent;
import android.provider.CalendarContract;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the player SDK's ICalParser (the SDK is not served): reads the first VEVENT of an
 * iCalendar (RFC 5545) file and builds the intent that adds it to the user's calendar.
 */
public class ICalParser {

    private String summary;
    private String description;
    private String location;
    private long begin = -1;
    private long end = -1;
    private boolean allDay = false;

    public ICalParser(InputStream inputStream) throws IOException {
        List<String> lines = unfold(inputStream);
        boolean inEvent = false;
        for (String line : lines) {
            if (line.equals("BEGIN:VEVENT")) {
                inEvent = true;
                continue;
            }
            if (line.equals("END:VEVENT")) {
                break;
            }
            int colon = line.indexOf(':');
            if (!inEvent || colon < 0) {
                continue;
            }
            String[] nameAndParams = line.substring(0, colon).split(";");
            String name = nameAndParams[0].toUpperCase(Locale.ROOT);
            String value = line.substring(colon + 1);
            String tzid = null;
            for (int i = 1; i < nameAndParams.length; i++) {
                if (nameAndParams[i].toUpperCase(Locale.ROOT).startsWith("TZID=")) {
                    tzid = nameAndParams[i].substring(5);
                }
            }
            switch (name) {
                case "SUMMARY":
                    summary = unescape(value);
                    break;
                case "DESCRIPTION":
                    description = unescape(value);
                    break;
                case "LOCATION":
                    location = unescape(value);
                    break;
                case "DTSTART":
                    allDay = value.length() == 8;
                    begin = parseDate(value, tzid);
                    break;
                case "DTEND":
                    end = parseDate(value, tzid);
                    break;
                default:
                    break;
            }
        }
        if (begin < 0) {
            throw new IOException("no VEVENT with DTSTART");
        }
    }

    public Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay);
        if (end >= 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
        }
        if (summary != null) {
            intent.putExtra(CalendarContract.Events.TITLE, summary);
        }
        if (description != null) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        }
        if (location != null) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        }
        return intent;
    }

    /** Joins folded lines: a line starting with a space or tab continues the one before. */
    private static List<String> unfold(InputStream inputStream) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if ((line.startsWith(" ") || line.startsWith("\t")) && !lines.isEmpty()) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
            } else {
                lines.add(line);
            }
        }
        return lines;
    }

    private static String unescape(String value) {
        return value.replace("\\n", "\n").replace("\\N", "\n").replace("\\,", ",")
                .replace("\\;", ";").replace("\\\\", "\\");
    }

    /** DATE (yyyyMMdd), UTC DATE-TIME (…Z), or local DATE-TIME in TZID or the device zone. */
    private static long parseDate(String value, String tzid) throws IOException {
        try {
            SimpleDateFormat format;
            if (value.length() == 8) {
                format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            } else if (value.endsWith("Z")) {
                format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ROOT);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            } else {
                format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ROOT);
                format.setTimeZone(tzid != null ? TimeZone.getTimeZone(tzid) : TimeZone.getDefault());
            }
            return format.parse(value).getTime();
        } catch (ParseException e) {
            throw new IOException("bad date " + value, e);
        }
    }
}
