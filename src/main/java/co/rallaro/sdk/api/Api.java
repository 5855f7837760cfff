/*
 * Declares the Retrofit interface for the health post and a reader for error bodies. postHealth's
 * Call comes from the implementation Retrofit builds, and ErrorConverter turns a failed response's
 * body into an Error using that same Retrofit's converters.
 */
package co.rallaro.sdk.api;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The server's API, made by the library's caller with Retrofit.create.
 */
public interface Api
{
    /**
     * The presenceId argument fills {presenceId} in the path, so "p1" posts to
     * presences/p1/health.
     */
    @POST("presences/{presenceId}/health")
    Call<HealthResponse> postHealth(@Path("presenceId") String presenceId, @Body HealthRequest request);

    /**
     * The body of an error response.
     */
    class Error
    {
        public String error;

        @Override
        public String toString()
        {
            return error;
        }
    }

    /**
     * Reads an error response's body with the converters of the Retrofit instance Api was made
     * with.
     */
    class ErrorConverter
    {
        private Converter<ResponseBody, Error> converter;

        public ErrorConverter(Retrofit retrofit)
        {
            // Looked up once and reused; it fills Error.error from the body's "error" key, and a
            // body it can't read makes convert throw IOException.
            converter = retrofit.responseBodyConverter(Error.class, new Annotation[0]);
        }

        public Error convert(ResponseBody body) throws IOException
        {
            return converter.convert(body);
        }
    }
}
