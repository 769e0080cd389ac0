/*
 * Puts a web page in a panel on the right side of the screen. setupWindow reshapes the base web
 * dialog's window to the magic list's width and full height, and the page underneath stays
 * undimmed.
 */
package business.video.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import business.video.R;

import service.extension.web.BaseWebDialog;

/**
 * 魔法卡片技巧: the H5 page "magicCard" in a side panel on the right, like the magic list it is opened
 * from.
 */
public class MagicCardWebDialog extends BaseWebDialog {

    public MagicCardWebDialog(Context context, String title, boolean showShare, boolean hideHeader,
                              boolean pullRefreshOnShow, String url) {
        super(context, title, showShare, hideHeader, pullRefreshOnShow, url);
    }

    @Override
    public void setupWindow(Window window) {
        // A null window is left alone, so the panel then keeps the base dialog's defaults.
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.rank_dialog_animation);
        // Uses the same width_magic_list size as the list it is opened from, so switching between
        // them does not change the panel's width.
        window.setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.width_magic_list),
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.RIGHT);
        // Hides the status bar while the panel shows.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
