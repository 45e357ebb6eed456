/*
 * Converts a Retrofit response body to a String by reading it line by line, whatever target type
 * is asked for. The Gson instance is handed to the parent, but fromBody here does not use it. No
 * request body is produced.
 */
package com.cynefen.bimoo.converters;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class StringGsonConverter extends GsonConverter {

    //region Public Methods
    /**
     * Constructor
     *
     * @param gson
     */
    public StringGsonConverter(Gson gson) {
        super(gson);
    }

    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        String retrieved = null;

        try {
            // A failed read reaches the callback's failure, not its success with null.
            retrieved = readStream(typedInput.in());
        } catch (IOException e) {
            // Wrapping the read error keeps to the converter's single declared exception type.
            throw new ConversionException(e);
        }

        return retrieved;
    }

    @Override
    public TypedOutput toBody(Object object) {
        // Returns null for any object, so this converter supplies no request bodies.
        return null;
    }

    public static String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder data = new StringBuilder();
        String line;
        String lineSeparator = System.getProperty("line.separator");

        // readLine drops each line ending and the platform separator is appended after every line,
        // so "a\r\nb" comes back as "a\nb\n" where that separator is "\n", and an empty stream
        // gives "".
        while ((line = reader.readLine()) != null) {
            data.append(line).append(lineSeparator);
        }

        return data.toString();
    }
    //endregion

    //region Private Variables
    private static String converterName = "StringConverter";
    //endregion
}
