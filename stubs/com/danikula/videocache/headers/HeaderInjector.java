// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): the hook that adds request
// headers when the cache proxy fetches a video URL.
package com.danikula.videocache.headers;

import java.util.Map;

/**
 * Gives the extra HTTP headers for a request to url.
 */
public interface HeaderInjector {

    Map<String, String> addHeaders(String url);
}
