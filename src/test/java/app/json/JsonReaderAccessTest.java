/*
 * Checks JsonReaderAccess.promoteNameToValue on both reader kinds: the character stream reader and
 * the tree reader over a Gson JsonObject. Setting the reader's peeked field to 0 throws away the
 * cached token. The next peek() therefore scans past it, which steps through the input without
 * calling the next methods.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.json.tree.JsonTreeReader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonToken;

import org.junit.Test;

public class JsonReaderAccessTest {

    @Test
    public void promotesTheNextNameOfEitherReaderToAValue() {
        JsonStreamReader stream = new JsonStreamReader("{\"a\": 1, 'b': 2}");
        for (JsonToken token : new JsonToken[] {JsonToken.BEGIN_OBJECT, JsonToken.NAME, JsonToken.NUMBER}) {
            assertEquals(token, stream.peek());
            // Peeks give BEGIN_OBJECT, then the NAME "a", then the NUMBER 1. After the last reset
            // the single-quoted name 'b' is next, and promotion must turn it into a STRING.
            stream.peeked = 0;
        }
        JsonReaderAccess.promoteNameToValue(stream);
        assertEquals(JsonToken.STRING, stream.peek());

        JsonObject object = JsonParser.parseString("{\"a\": 1}").getAsJsonObject();
        JsonTreeReader tree = new JsonTreeReader(object);
        // Pushing the entry iterator puts the tree reader inside the object. Promotion must
        // replace the top of the stack with the key "a" as a string primitive.
        tree.pushValue(object.entrySet().iterator());
        JsonReaderAccess.promoteNameToValue(tree);
        assertEquals(new JsonPrimitive("a"), tree.peekStack());
        assertEquals(JsonToken.STRING, tree.peek());
    }

    @Test
    public void refusesAValueWhereANameIsExpected() {
        JsonStreamReader stream = new JsonStreamReader("{\"a\":\n 1}");
        stream.peek();
        stream.peeked = 0;
        assertEquals(JsonToken.NAME, stream.peek());
        stream.peeked = 0;
        try {
            JsonReaderAccess.promoteNameToValue(stream);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Expected a name but was NUMBER at line 2 column 3", e.getMessage());
        }
    }
}
