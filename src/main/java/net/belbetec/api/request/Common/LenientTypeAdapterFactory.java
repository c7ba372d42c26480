/*
 * Gson factory that wraps every adapter so a JSON syntax error on one value is logged, the value
 * is skipped and null is returned in its place, and parsing of the rest goes on. After an Item is
 * read, its separate date and time strings are merged and parsed into start and end Date values.
 * If any of the four parts is missing, the times stay unset, and a parse failure is only logged.
 */
package net.belbetec.api.request.Common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.belbetec.api.response.common.Item;

public class LenientTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * SimpleDateFormat is not thread-safe, so the shared instance is used only inside the
     * synchronized block below.
     */
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            public T read(JsonReader in) throws IOException {
                try {
                    T result = delegate.read(in);
                    // Matches only the exact Item class, not subclasses of it.
                    if (type.getRawType() == Item.class) {
                        LenientTypeAdapterFactory.fixItemTime((Item) result);
                    }
                    return result;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Consumes the rest of the faulty value so the reader stays positioned for the
                    // next field.
                    in.skipValue();
                    return null;
                }
            }

        };
    }

    private static void fixItemTime(Item item) {
        if (item.getDate() == null || item.getStart() == null
                || item.getDateEnd() == null || item.getEnd() == null) {
            return;
        }
        StringBuilder builerStart = new StringBuilder();
        // Joins date and time with a space to fit the pattern, e.g. "2000-01-01" and "10:30:00"
        // give "2000-01-01 10:30:00".
        builerStart.append(item.getDate());
        builerStart.append(" ");
        builerStart.append(item.getStart());

        StringBuilder builerEnd = new StringBuilder();
        builerEnd.append(item.getDateEnd());
        builerEnd.append(" ");
        builerEnd.append(item.getEnd());

        try {
            Date startDate;
            Date endDate;
            synchronized (dateFormat) {
                startDate = dateFormat.parse(builerStart.toString());
                endDate = dateFormat.parse(builerEnd.toString());
            }

            item.setProgramStartTime(startDate);
            item.setProgramEndTime(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
