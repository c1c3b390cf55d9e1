package imagetarget;

/**
 * The same Glide target as target.ImageTarget, under the name this package's callers use.
 */
public abstract class ImageTarget<T> extends target.ImageTarget<T> {
}
