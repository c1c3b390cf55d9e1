/*
 * Attaches an int code to a failed request. The code is either given directly or picked by
 * handleException from the type of the failure. BaseRequest.run passes every error through
 * handleException, so callbacks only ever see ApiException.
 */
package cn.renlario.aonicardv.httpserver.httplibrary.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

/**
 * A failed request: a server code from the reply envelope, an HTTP status, or one of the local
 * codes below. The cause may be null.
 */
public class ApiException extends Exception {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;
    public static final int REQUEST_CANCEL = 1009;
    public static final int UNKNOWNHOST_ERROR = 1010;
    public static final int NULLPOINTER_EXCEPTION = 1011;

    private final int code;
    /**
     * Not final: the (int, String) constructor overwrites it after delegating. getMessage returns
     * this field, not the superclass message.
     */
    private String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable != null ? throwable.getMessage() : null;
    }

    public ApiException(int code, String message) {
        // Delegating with a null cause sets message to null first; the next line replaces it.
        this(null, code);
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + message + "}";
    }

    /**
     * Maps any failure of a request to an ApiException with its code.
     */
    public static ApiException handleException(Throwable e) {
        // Codes already chosen elsewhere pass through unchanged, such as an envelope code from
        // parse or an HTTP status from checkStatus.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        int code;
        // Checked top down, and the first match wins. A SocketTimeoutException is an
        // InterruptedIOException, and both map to TIMEOUT_ERROR. Any other InterruptedIOException
        // lands there as well.
        if (e instanceof JsonParseException || e instanceof ParseException || e instanceof IllegalStateException) {
            code = PARSE_ERROR;
        } else if (e instanceof ConnectException) {
            code = NETWORK_ERROR;
        } else if (e instanceof SSLException) {
            code = SSL_ERROR;
        } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException || e instanceof InterruptedIOException) {
            code = TIMEOUT_ERROR;
        } else if (e instanceof UnknownHostException) {
            code = UNKNOWNHOST_ERROR;
        } else if (e instanceof NullPointerException) {
            code = NULLPOINTER_EXCEPTION;
        } else {
            // Everything not matched above, including a plain IOException or an
            // IllegalArgumentException from URL resolution, gets UNKNOWN.
            code = UNKNOWN;
        }
        return new ApiException(e, code);
    }
}
