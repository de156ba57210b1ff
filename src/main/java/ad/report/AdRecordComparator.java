/*
 * Sorts ad-record JSON objects by their "time" field, which epochSeconds turns into seconds
 * whether it holds plain digits or a "yyyy-MM-dd HH:mm:ss" text. UserDatabase sorts each day's
 * records with mode 0, so the newest come first.
 */
package ad.report;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/** Orders ad records by their "time" (epoch seconds or "yyyy-MM-dd HH:mm:ss"): mode 0 newest first, otherwise oldest first. */
public final class AdRecordComparator implements Comparator<JSONObject> {
    public final int mode;

    public AdRecordComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(JSONObject a, JSONObject b) {
        int oldestFirst = Long.compare(epochSeconds(a.optString("time", "")), epochSeconds(b.optString("time", "")));
        return mode == 0 ? -oldestFirst : oldestFirst;
    }

    /**
     * Missing, empty or unparseable times become 0, so such records sort as the oldest in either
     * mode.
     */
    private static long epochSeconds(String time) {
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            try {
                Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
                return d == null ? 0 : d.getTime() / 1000L;
            } catch (Exception ex) {
                return 0;
            }
        }
    }
}
