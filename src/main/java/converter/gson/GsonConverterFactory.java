package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A converter factory which uses Gson to
 * serialize instances of Java objects to and from JSON.
 */
public final class GsonConverterFactory extends Converter.Factory {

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
     * Annotations and the Retrofit argument are ignored, so every type gets a JSON converter from
     * Gson's adapter for that type.
     */
    @Override public Converter requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter(gson, adapter);
    }

    @Override public Converter responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter(gson, adapter);
    }

}
