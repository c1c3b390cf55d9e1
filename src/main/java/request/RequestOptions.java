package request;

import network.ResponseTransformer;

/**
 * The token interceptor of the login; see ResponseTransformer.
 */
public class RequestOptions extends ResponseTransformer {
}
