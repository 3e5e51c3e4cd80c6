package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import network2.MediaType;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.l_2;

import retrofit2.Converter;

import bufferio.BufferOutputStream;
import bufferio.ImmutableBytes;
import bufferio.SegmentBuffer;

public final class GsonRequestBodyConverter<T> implements Converter {
    public final TypeAdapter<T> adapter;
    public final Gson gson;
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object obj) throws IOException {
        SegmentBuffer buffer = new SegmentBuffer();
        // Encodes as UTF-8 to match the charset declared in MEDIA_TYPE.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new BufferOutputStream(buffer), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(outputStreamWriter);
        adapter.write(jsonWriter, (T) obj);
        // Closing flushes the writer chain into the buffer. Reading bytes before this could miss
        // output the OutputStreamWriter still holds.
        jsonWriter.close();
        MediaType mediaType = MEDIA_TYPE;
        // The JSON bytes are fully written before the body is created, so the body's length is
        // known.
        ImmutableBytes content = buffer.readBytes();
        return new l_2(content, mediaType);
    }
}
