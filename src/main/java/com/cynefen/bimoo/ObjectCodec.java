/*
 * Converts a Serializable object to a Base64 string with standard Java serialization and back
 * again, so objects can be kept in text-only storage such as shared preferences. A null input
 * gives null in both directions.
 */
package com.cynefen.bimoo;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class ObjectCodec {

    public static String encode(Serializable object) throws IOException {
        if (object == null)
            return null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(stream);
        objectOutputStream.writeObject(object);
        // Closing before toByteArray flushes the object stream's buffered bytes, and reading the
        // array sooner could leave it incomplete.
        objectOutputStream.close();
        byte[] bytes = stream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Returns a plain Object, so a caller's cast throws ClassCastException if the stored type
     * differs.
     */
    public static Object decode(String encoded) throws IOException, ClassNotFoundException {
        if (encoded == null)
            return null;

        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
        Object o = objectInputStream.readObject();
        objectInputStream.close();
        return o;
    }

}
