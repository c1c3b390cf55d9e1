package imaging;

/**
 * The same loader as imageloader.ImageLoader, under the name this package's callers use.
 */
public class ImageLoader extends imageloader.ImageLoader {
}
