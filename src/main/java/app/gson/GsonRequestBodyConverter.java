/*
 * Serializes an outgoing value to a UTF-8 JSON request body: the TypeAdapter writes through a Gson
 * JsonWriter into an in-memory okio Buffer, whose bytes then become the body.
 */
package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.RequestBody;

import retrofit2.Converter;

import okio.Buffer;
import okio.ByteString;

public final class GsonRequestBodyConverter<T> implements Converter {
    public final TypeAdapter<T> adapter;
    public final Gson gson;
    /**
     * Media type attached to every body built here; its charset matches the UTF_8 writer used in
     * convert.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object obj) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(outputStreamWriter);
        adapter.write(jsonWriter, (T) obj);
        // Closing the writer flushes the OutputStreamWriter's pending characters into the buffer;
        // reading the buffer before this step would give a truncated or empty body.
        jsonWriter.close();
        MediaType mediaType = MEDIA_TYPE;
        ByteString content = buffer.readByteString();
        return RequestBody.create(mediaType, content);
    }
}
