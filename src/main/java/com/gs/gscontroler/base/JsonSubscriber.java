/*
 * Turns each string a subscriber receives into the type a concrete subclass gives for T, then
 * hands it to onSuccess. The constructor reads the target type once from the generic superclass.
 * onNext first parses the text directly and, on a syntax error, parses it as a JSON string holding
 * the real JSON.
 */
package com.gs.gscontroler.base;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.gs.gscontroler.util.Debug;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonSubscriber<T> extends BaseSubscriber<String> {
    public static final Gson GSON = new Gson();

    private Type type;

    public JsonSubscriber() {
        analysisType();
    }

    public JsonSubscriber(BaseView baseView) {
        super(baseView);
        analysisType();
    }

    private void analysisType() {
        Type genType = getClass().getGenericSuperclass();
        // A subclass that names no type argument fails here; write it as, for example, new
        // JsonSubscriber<Foo>() {}.
        if (genType instanceof Class)
            throw new RuntimeException("No generics found!");
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        type = params[0];
    }

    @Override
    public final void onNext(String response)  {
        try {
            Object object=GSON.fromJson(response, type);
            onSuccess((T) object);
        }catch(JsonSyntaxException e) {
            // the response may be a JSON string wrapping the actual JSON
            try {
                // Unwraps in two steps: the quoted text "{\"a\":1}" first becomes {"a":1}, which
                // is then parsed into type.
                Object object=GSON.fromJson(GSON.fromJson(response, String.class), type);
                onSuccess((T) object);
            }catch(JsonSyntaxException e1){
                Debug.d("JsonSubscriber","type:"+type);
                throw new JsonParseException(e1);
            }
        }
    }

    public abstract void onSuccess(T t);

    public Type getType() {
        return type;
    }
}
