/*
 * Gives the video cache a header injector that adds nothing: each URL gets a new, empty, mutable
 * map.
 */
package app.http.headers;

import com.danikula.videocache.headers.HeaderInjector;

import java.util.HashMap;
import java.util.Map;

/**
 * 空请求头注入
 *
 */
public class EmptyHeaderInjector implements HeaderInjector {

    @Override
    public Map<String, String> addHeaders(String url) {
        return new HashMap<>();
    }
}
