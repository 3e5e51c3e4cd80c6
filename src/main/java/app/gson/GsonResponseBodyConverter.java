/*
 * Parses an HTTP response body into a value with the Gson TypeAdapter, reading the body's
 * character stream through a Gson JsonReader.
 */
package app.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter {
    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object obj) throws IOException {
        ResponseBody responseBody = (ResponseBody) obj;
        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        try {
            Object objRead = adapter.read(jsonReader);
            // Trailing content after the first value, for example two concatenated objects, is
            // rejected instead of being silently dropped.
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return objRead;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            // Runs on success, on a parse error and on trailing content, so the body is released
            // in each of those cases.
            responseBody.close();
        }
    }
}
