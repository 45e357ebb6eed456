package com.google.gson.internal.a;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Wrapper that, on write, can switch from the declared adapter to one for the value's runtime
 * class.
 */
final class y<T> extends com.google.gson.z<T> {
    private final com.google.gson.e gson;
    private final com.google.gson.z<T> delegate;
    private final Type declaredType;

    y(com.google.gson.e gson, com.google.gson.z<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    @Override // com.google.gson.z
    public T b(com.google.gson.stream.a reader) {
        return this.delegate.b(reader);
    }

    @Override // com.google.gson.z
    public void a(com.google.gson.stream.c writer, T value) throws IOException {
        com.google.gson.z adapter = this.delegate;
        Type runtimeType = resolveType(this.declaredType, value);
        if (runtimeType != this.declaredType) {
            adapter = this.gson.a(com.google.gson.b.a.a(runtimeType));
            // An s for the runtime type is used only when the declared delegate is also an s;
            // otherwise the declared delegate is kept.
            if ((adapter instanceof s) && !(this.delegate instanceof s)) {
                adapter = this.delegate;
            }
        }
        adapter.a(writer, value);
    }

    private Type resolveType(Type type, Object value) {
        // A non-null value declared as any Class or type variable resolves to its own class, e.g.
        // a declared Number holding an Integer gives Integer.class.
        return (value != null && (type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) ? value.getClass() : type;
    }
}
