package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Map;

/**
 * Adapter that maps a JSON object onto an instance from constructor, matching member names against
 * the keys of boundFields.
 */
public final class s<T> extends com.google.gson.z<T> {
    private final com.google.gson.internal.y<T> constructor;
    private final Map<String, t> boundFields;

    s(com.google.gson.internal.y<T> constructor, Map<String, t> boundFields) {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }

    @Override // com.google.gson.z
    public T b(com.google.gson.stream.a reader) {
        // A JSON null is consumed and yields null, without calling the constructor.
        if (reader.f() == JsonToken.NULL) {
            reader.j();
            return null;
        }
        // The instance exists before any member is read, so members absent from the input keep
        // whatever the constructor set.
        T instance = this.constructor.a();
        try {
            reader.c();
            while (reader.e()) {
                String name = reader.g();
                t boundField = this.boundFields.get(name);
                // A name with no entry takes the same path as an entry whose i is false; neither
                // fails the read.
                if (boundField == null || !boundField.i) {
                    reader.n();
                } else {
                    boundField.a(reader, instance);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (IllegalStateException e2) {
            throw new JsonSyntaxException(e2);
        }
        reader.d();
        return instance;
    }

    @Override // com.google.gson.z
    public void a(com.google.gson.stream.c writer, T value) throws IOException {
        if (value == null) {
            writer.f();
            return;
        }
        writer.d();
        try {
            // Output order follows the iteration order of boundFields; entries whose a(value) is
            // false are left out entirely.
            for (t boundField : this.boundFields.values()) {
                if (boundField.a(value)) {
                    // The name must go out before its value.
                    writer.a(boundField.g);
                    boundField.a(writer, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        }
        writer.e();
    }
}
