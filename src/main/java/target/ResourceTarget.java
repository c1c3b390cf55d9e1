package target;

/**
 * The same Glide target as ImageTarget, under the name its callers use.
 */
public abstract class ResourceTarget<T> extends ImageTarget<T> {
}
