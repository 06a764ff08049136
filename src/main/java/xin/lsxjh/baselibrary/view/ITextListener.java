/*
 * Callback that receives the keyword text a user clicked.
 */
package xin.lsxjh.baselibrary.view;

public interface ITextListener {
//    点击关键字listener
    void onClickText(String s);
}
