package target;

/**
 * The same Glide target as ImageTarget, under the name its bitmap callers use.
 */
public abstract class BitmapTarget<T> extends ImageTarget<T> {
}
