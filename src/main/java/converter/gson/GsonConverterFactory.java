package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import qc.g0_2;
import qc.i_2;

/**
 * A converter factory which uses Gson to
 * serialize instances of Java objects to and from JSON.
 */
public final class GsonConverterFactory extends i_2.a_2{

    /**
     * Every converter this factory creates shares this one Gson instance, so its type adapters and
     * settings apply to both requests and responses.
     */
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory create() {
        return fromGson(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory fromGson(Gson gson) {
        // Fails at creation, so a null Gson is caught here and not at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    /**
     * Annotations and the g0_2 argument are ignored, so every type gets a JSON converter from
     * Gson's adapter for that type.
     */
    @Override public i_2 c(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          g0_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.b(type));
        return new GsonRequestBodyConverter(gson, adapter);
    }

    @Override public i_2 d(Type type,
                                                            Annotation[] annotations,
                                                            g0_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.b(type));
        return new GsonResponseBodyConverter(gson, adapter);
    }

}
