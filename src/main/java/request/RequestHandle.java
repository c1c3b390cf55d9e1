package request;

import network.ResponseTransformer;

/**
 * The token interceptor of the password change; see ResponseTransformer.
 */
public class RequestHandle extends ResponseTransformer {
}
