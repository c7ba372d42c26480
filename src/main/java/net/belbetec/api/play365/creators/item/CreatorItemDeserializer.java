package net.belbetec.api.play365.creators.item;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Picks the concrete BaseCreatorItem subclass from the "itype" key of each list entry.
 */
public class CreatorItemDeserializer implements JsonDeserializer<BaseCreatorItem> {

    @Override
    public BaseCreatorItem deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        // Throws ClassCastException if the element is not a JSON object, for example a bare string
        // or a JSON null inside the array.
        JsonElement typeElement = ((JsonObject) je).get("itype");

        if (typeElement != null) {
            String type1 = typeElement.getAsString();
            // A null JSON value for itype would make getAsString fail before this switch.
            switch (type1) {
                case "ugc_creator": {
                    return jdc.deserialize(je, CreatorContentItem.class);
                }
                case "item_adzone": {
                    return jdc.deserialize(je, CreatorAdItem.class);
                }
                default: {
                    // Any unknown itype still parses, but only the common base fields are kept.
                    return jdc.deserialize(je, BaseCreatorItem.class);
                }
            }
        }
        // An entry with no "itype" key becomes a null element in the list rather than being
        // skipped.
        return null;
    }
}
