package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.g_2;

import dc.j0_2;

import java.io.IOException;

import qc.i_2;

final class GsonResponseBodyConverter implements i_2 {

    private final Gson gson;
    private final TypeAdapter adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public Object a(Object value) throws IOException {
        return convertBody((j0_2) value);
    }

    public Object convertBody(j0_2 body) throws IOException {
        k9.a_2 jsonReader = gson.newJsonReader(body.a());
        try {
            Object result = adapter.read(jsonReader);
            // Trailing content after the first value, such as "{}{}", is rejected instead of being
            // silently dropped.
            if (jsonReader.r0() != k9.b_2.END_DOCUMENT) {
                throw new g_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            body.close();
        }
    }
}
