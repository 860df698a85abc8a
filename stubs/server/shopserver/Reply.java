package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): what a route answers.
 * The API envelope is {"status":"SUCCESS","message":["text"],"data":...} or {"status":"FAILED","message":["text"]};
 * get_store_view's force-update branch adds "force_update":"1" to a FAILED envelope. GET routes answer raw bytes.
 */
final class Reply {

    final String status;
    final String message;
    final Object data;
    final boolean forceUpdate;
    final String contentType;
    final byte[] bytes;

    private Reply(String status, String message, Object data, boolean forceUpdate, String contentType, byte[] bytes) {
        this.status = status;
        this.message = message;
        this.data = data;
        this.forceUpdate = forceUpdate;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** SUCCESS envelope; data (a Map, List, JsonElement, array or any Gson-serialisable object) may be null (no "data" key). */
    static Reply ok(String message, Object data) {
        return new Reply("SUCCESS", message, data, false, null, null);
    }

    static Reply failed(String message) {
        return new Reply("FAILED", message, null, false, null, null);
    }

    static Reply forceUpdate(String message) {
        return new Reply("FAILED", message, null, true, null, null);
    }

    /** A plain (non-envelope) body, for GET routes: the languages file and images. */
    static Reply file(String contentType, byte[] bytes) {
        return new Reply(null, null, null, false, contentType, bytes);
    }

    /** Builds an ordered JSON object from key, value pairs: map("a", 1, "b", "x"). */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Thrown by a route to answer a FAILED envelope with this text. */
    static final class Failed extends Exception {

        Failed(String message) {
            super(message);
        }
    }
}
