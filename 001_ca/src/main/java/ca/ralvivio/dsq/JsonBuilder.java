package ca.ralvivio.dsq;

import com.google.gson.JsonObject;

/**
 * Builds a flat JSON object, one property per put, in the order of the calls.
 */
public class JsonBuilder {

    private final JsonObject object = new JsonObject();

    public JsonBuilder put(String name, String value) {
        object.addProperty(name, value);
        return this;
    }

    public JsonBuilder put(String name, boolean value) {
        object.addProperty(name, value);
        return this;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
