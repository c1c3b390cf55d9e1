/*
 * Callback for a left and a right click action.
 */
package cn.renlario.aonicardv.widget;

public interface TitlePopWindow$OnClickListener {
    void leftOnClick();

    void rightOnClick();
}
