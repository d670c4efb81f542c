// Stand-in for java-youtube-downloader's Response (only JitPack serves the library, not Maven
// Central): the data of a finished request, or the error that ended it.
package com.github.kiulian.downloader.downloader.response;

public class Response<T> {

    private final T data;
    private final Throwable error;

    private Response(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public static <T> Response<T> from(T data) {
        return new Response<>(data, null);
    }

    public static <T> Response<T> error(Throwable error) {
        return new Response<>(null, error);
    }

    public boolean ok() {
        return error == null;
    }

    public T data() {
        return data;
    }

    public Throwable error() {
        return error;
    }
}
