package callback;

import network.ResponseTransformer;

/**
 * The token interceptor of the device registration; see ResponseTransformer.
 */
public class ResponseProxy extends ResponseTransformer {
}
