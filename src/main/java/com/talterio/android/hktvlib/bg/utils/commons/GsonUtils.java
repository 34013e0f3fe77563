package com.talterio.android.hktvlib.bg.utils.commons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The library's shared Gson. Values of the wrong JSON type (say a string where an object is
 * expected) are skipped and read as null instead of failing the whole document.
 */
public class GsonUtils {

    private static Gson sGson;

    public static synchronized Gson get() {
        if (sGson == null) {
            sGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new WrongDataTypeIgnoredTypeAdapterFactory())
                    .create();
        }
        return sGson;
    }

    /** Wraps every adapter so a value it can't read is skipped and null is returned for it. */
    public static class WrongDataTypeIgnoredTypeAdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    com.google.gson.JsonElement element = com.google.gson.JsonParser.parseReader(in);
                    try {
                        return delegate.fromJsonTree(element);
                    } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                        return null;
                    }
                }
            };
        }
    }
}
