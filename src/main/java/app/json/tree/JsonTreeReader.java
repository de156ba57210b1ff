/*
 * Gives the stream reader's interface to an in-memory Gson tree. The inherited text is empty, and
 * peek looks at an explicit stack instead. The top of the stack is either the next element or an
 * iterator over a container's members. JsonReaderAccess takes object entries from that iterator
 * and pushes the value and then the key. locationString reports the stack depth, since there is no
 * text position.
 */
package app.json.tree;

import app.json.JsonStreamReader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonToken;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Walks a Gson element tree. The stack holds elements and, above an object or array being read,
 * the iterator over its members.
 */
public class JsonTreeReader extends JsonStreamReader {
    private Object[] stack = new Object[32];
    private int stackSize;

    public JsonTreeReader(JsonElement root) {
        super("");
        pushValue(root);
    }

    public void expect(int state) {
        Object token = peek();
        // state is a JsonToken ordinal plus one, so expect(5) requires NAME.
        if (((JsonToken) token).ordinal() + 1 != state) {
            throw new IllegalStateException("Expected " + JsonToken.values()[state - 1] + " but was " + token + locationString());
        }
    }

    public Object peekStack() {
        return stack[stackSize - 1];
    }

    public void pushValue(Object value) {
        if (stackSize == stack.length) {
            // Doubles the array when full.
            stack = Arrays.copyOf(stack, stackSize * 2);
        }
        stack[stackSize++] = value;
    }

    @Override
    public Object peek() {
        if (stackSize == 0) {
            return JsonToken.END_DOCUMENT;
        }
        Object top = peekStack();
        if (top instanceof Iterator) {
            // The element under an iterator is its container, which tells an object from an array.
            boolean inObject = stack[stackSize - 2] instanceof JsonObject;
            Iterator<?> members = (Iterator<?>) top;
            // An exhausted iterator reads as the end of its container.
            if (!members.hasNext()) {
                return inObject ? JsonToken.END_OBJECT : JsonToken.END_ARRAY;
            }
            if (inObject) {
                return JsonToken.NAME;
            }
            // Peeking inside an array advances its iterator: the next element is pushed and then
            // peeked in its place.
            pushValue(members.next());
            return peek();
        }
        if (top instanceof JsonObject) {
            return JsonToken.BEGIN_OBJECT;
        }
        if (top instanceof JsonArray) {
            return JsonToken.BEGIN_ARRAY;
        }
        if (top instanceof JsonPrimitive) {
            JsonPrimitive primitive = (JsonPrimitive) top;
            return primitive.isBoolean() ? JsonToken.BOOLEAN : primitive.isNumber() ? JsonToken.NUMBER : JsonToken.STRING;
        }
        // Any other element, such as a JsonNull, reads as NULL.
        return JsonToken.NULL;
    }

    @Override
    public String locationString() {
        return " at depth " + stackSize;
    }
}
