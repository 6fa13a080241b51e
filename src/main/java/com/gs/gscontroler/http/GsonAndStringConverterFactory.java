/*
 * Retrofit converter factory that hands a String return type the raw response text and gives every
 * other response type, and every request body, to one shared GsonConverterFactory.
 */
package com.gs.gscontroler.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads a String body as the plain text it is, and every other type as JSON through Gson.
 */
public class GsonAndStringConverterFactory extends Converter.Factory {
    private final GsonConverterFactory gson = GsonConverterFactory.create();

    public static GsonAndStringConverterFactory create() {
        return new GsonAndStringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String class matches, so a type such as List<String> still goes to Gson;
        // ResponseBody::string reads the whole body into memory.
        if (type == String.class) return ResponseBody::string;
        return gson.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Requests get no String case, so Gson writes a String argument as a JSON string literal,
        // quotes included.
        return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
