package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import dc.b0_2;
import dc.h0_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import oc.f_2;

import qc.i_2;

final class GsonRequestBodyConverter  implements i_2 {
    private static final b0_2 JSON_MEDIA_TYPE =
            b0_2.b("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Serializes value into an in-memory buffer as UTF-8 and wraps the bytes with the JSON media
     * type.
     */
    @Override public h0_2 a(Object value) throws IOException {
        f_2 buffer = new f_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.g0(), UTF_8);
        k9.c_2 jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into buffer; it must come before r0() reads the
        // bytes, or trailing characters are lost.
        jsonWriter.close();
        return h0_2.c(JSON_MEDIA_TYPE, buffer.r0());
    }

}
