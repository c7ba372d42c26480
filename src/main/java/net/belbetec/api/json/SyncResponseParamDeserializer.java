/*
 * Gson deserializer for SyncResponse.Params that reads only the "optoken" string from the JSON
 * object and ignores every other key.
 */
package net.belbetec.api.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import net.belbetec.api.response.General.SyncResponse;

public class SyncResponseParamDeserializer implements JsonDeserializer<SyncResponse.Params> {

    @Override
    public SyncResponse.Params deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SyncResponse.Params result = new SyncResponse.Params();

        // Any failure, such as a non-object element or a missing or null "optoken", is printed,
        // and the newly constructed Params is returned instead of an exception being thrown.
        try {
            JsonObject jsonObject = json.getAsJsonObject();
            String val = jsonObject.get("optoken").getAsString();
            result.setOptoken(val);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
