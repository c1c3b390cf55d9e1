package request;

import network.ResponseTransformer;

/**
 * The token interceptor of the user info call; see ResponseTransformer.
 */
public class UserInfoRequest extends ResponseTransformer {
}
