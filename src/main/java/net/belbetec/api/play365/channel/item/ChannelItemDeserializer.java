/*
 * Picks the concrete channel item class from the raw JSON "itype" string and delegates the actual
 * field binding to Gson.
 */
package net.belbetec.api.play365.channel.item;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ChannelItemDeserializer implements JsonDeserializer<BaseChannelItem> {

    @Override
    public BaseChannelItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Expects a JSON object, and any other element fails this cast.
        JsonObject jsonObject = (JsonObject) json;
        JsonElement element = jsonObject.get("itype");
        if (element != null) {
            // For example, {"itype":"item_adzone"} gives a ChannelAdItem, "ugc_creator" gives a
            // ChannelContentItem, and any other string gives a plain BaseChannelItem.
            switch (element.getAsString()) {
                case "item_adzone":
                    return context.deserialize(json, ChannelAdItem.class);
                case "ugc_creator":
                    return context.deserialize(json, ChannelContentItem.class);
                default:
                    // A fresh Gson without this adapter parses the base class, which avoids
                    // re-entering deserialize, but none of the outer Gson's settings apply here.
                    return new Gson().fromJson(json, BaseChannelItem.class);
            }
        }
        // An item with no itype key becomes a null entry in the resulting list.
        return null;
    }
}
