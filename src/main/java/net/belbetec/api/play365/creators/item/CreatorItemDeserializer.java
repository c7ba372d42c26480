/*
 * Picks the concrete creator item class from each JSON entry's "itype" value and hands the same
 * JSON back to Gson's context to fill that class.
 */
package net.belbetec.api.play365.creators.item;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CreatorItemDeserializer implements JsonDeserializer<BaseCreatorItem> {

    @Override
    public BaseCreatorItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Expects the entry to be a JSON object; the cast throws for an array or a primitive.
        JsonElement typeElement = ((JsonObject) json).get("itype");

        if (typeElement != null) {
            String itype = typeElement.getAsString();
            // For example {"itype":"ugc_creator",...} becomes a CreatorContentItem, while any
            // other string falls to the default case.
            switch (itype) {
                case "ugc_creator": {
                    return context.deserialize(json, CreatorContentItem.class);
                }
                case "item_adzone": {
                    return context.deserialize(json, CreatorAdItem.class);
                }
                default: {
                    return context.deserialize(json, BaseCreatorItem.class);
                }
            }
        }
        // A missing "itype" key returns null, which leaves a null entry in the resulting list.
        return null;
    }
}
