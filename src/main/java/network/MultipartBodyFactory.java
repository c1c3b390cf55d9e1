package network;

/**
 * The token interceptor of the avatar upload; see ResponseTransformer.
 */
public class MultipartBodyFactory extends ResponseTransformer {
}
