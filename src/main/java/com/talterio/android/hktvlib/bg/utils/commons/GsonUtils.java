package com.talterio.android.hktvlib.bg.utils.commons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The library's shared Gson. Values of the wrong JSON type (say a string where an object is
 * expected) are skipped and read as null instead of failing the whole document.
 */
public class GsonUtils {

    private static Gson sGson;
    /**
     * Reads the classes that declare a field of the same name as one they inherit: the DTOs re-declare, with @Expose,
     * fields of the plain objects they extend (DailyStoreContentDto.PromotionSlot those of StoreContent.PromotionSlot),
     * and Gson can't bind two fields of one name, so such a class is read by its @Expose fields.
     */
    private static Gson sExposedGson;
    private static final Map<Class<?>, Boolean> REDECLARES = new ConcurrentHashMap<>();

    public static synchronized Gson get() {
        if (sGson == null) {
            sGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new WrongDataTypeIgnoredTypeAdapterFactory())
                    .create();
            // This is built in the same locked block as sGson. The factory runs only when adapters
            // are asked for, so it always finds sExposedGson set.
            sExposedGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapterFactory(new WrongDataTypeIgnoredTypeAdapterFactory())
                    .create();
        }
        return sGson;
    }

    /** Whether two fields of the class or its superclasses take one JSON name (which Gson refuses). */
    private static boolean redeclares(Class<?> type) {
        // The result is cached per class, since the walk reflects over every superclass and would
        // otherwise run each time Gson asks for an adapter.
        return REDECLARES.computeIfAbsent(type, t -> {
            Set<String> names = new HashSet<>();
            // The walk stops at Object, at interfaces and at arrays; primitives have no superclass
            // and end it at once.
            for (Class<?> c = t; c != null && c != Object.class && !c.isInterface() && !c.isArray(); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    SerializedName name = f.getAnnotation(SerializedName.class);
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                            && !names.add(name != null ? name.value() : f.getName())) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** Wraps every adapter so a value it can't read is skipped and null is returned for it. */
    public static class WrongDataTypeIgnoredTypeAdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Only sGson switches. sExposedGson also goes through this factory and would otherwise
            // hand the type back to itself without end. In such classes, fields without @Expose
            // are neither read nor written.
            if (gson == sGson && redeclares(type.getRawType())) {
                return sExposedGson.getAdapter(type);
            }
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // The value is parsed into a tree first, so the reader is past it whatever the
                    // delegate does and the rest of the document still reads. Malformed JSON fails
                    // here, outside the try.
                    com.google.gson.JsonElement element = com.google.gson.JsonParser.parseReader(in);
                    try {
                        return delegate.fromJsonTree(element);
                    } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                        // Only these three exceptions become null; any other still fails the read.
                        return null;
                    }
                }
            };
        }
    }
}
