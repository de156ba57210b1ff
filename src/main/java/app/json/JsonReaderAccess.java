/*
 * Makes the next object member name readable as a value, so a caller can read the name as an
 * ordinary string token. A tree reader takes the next entry from the iterator on its stack. A
 * stream reader has its lazily computed peeked code rewritten instead.
 */
package app.json;

import app.json.tree.JsonTreeReader;
import app.util.ErrorMessageFormatter;

import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.Map;

public final class JsonReaderAccess {
    public static JsonReaderAccess instance;

    /**
     * Consumes the next object member name. A tree reader reads it from an entry iterator; a
     * stream reader has its peeked code rewritten.
     */
    public static void promoteNameToValue(JsonStreamReader reader) {
        if (reader instanceof JsonTreeReader) {
            JsonTreeReader treeReader = (JsonTreeReader) reader;
            treeReader.expect(5);
            Map.Entry entry = (Map.Entry) ((Iterator) treeReader.peekStack()).next();
            // The value is pushed first and the key last, so the key is read next and its value
            // after it.
            treeReader.pushValue(entry.getValue());
            treeReader.pushValue(new JsonPrimitive((String) entry.getKey()));
            return;
        }
        int p = reader.peeked;
        // A zero code means nothing has been peeked yet, so it is computed first.
        if (p == 0) {
            p = reader.computePeeked();
        }
        // Only codes 13, 12 and 14 count as names. Each maps to its value code; for example, 13
        // becomes 9, and anything else throws.
        if (p == 13) {
            reader.peeked = 9;
        } else if (p == 12) {
            reader.peeked = 8;
        } else if (p == 14) {
            reader.peeked = 10;
        } else {
            throw new IllegalStateException("Expected a name but was " + ErrorMessageFormatter.describe(reader.peek()) + reader.locationString());
        }
    }
}
