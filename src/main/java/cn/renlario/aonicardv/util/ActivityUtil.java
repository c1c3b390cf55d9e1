package cn.renlario.aonicardv.util;

/**
 * Screen starts under another name; see {@link ActivityNavigator}.
 */
public class ActivityUtil extends ActivityNavigator {
}
