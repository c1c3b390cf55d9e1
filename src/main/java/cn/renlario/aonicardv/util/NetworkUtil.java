package cn.renlario.aonicardv.util;

/**
 * Network checks under another name; see {@link NetworkUtils}.
 */
public class NetworkUtil extends NetworkUtils {
}
