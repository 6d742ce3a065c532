/*
 * Manages what the pay flow shows in one host container: a stack of full pages of which only the
 * last is attached, a loading or error state swapped into a page's own container, a bottom popup,
 * and full-screen or centered dialogs. setContainer must run before push or pop, because attaching
 * a page removes and adds views on the container directly. The loading flag is what isShowing
 * reports, and TradeFlow's back handling checks it before the popup and the page stack. show()
 * resets all of this state at once.
 */
package com.welvaren.sdk.pay.flow;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.dialog.CenterDialogFactory;
import com.welvaren.sdk.base.ui.dialog.FullScreenDialogFactory;
import com.welvaren.sdk.base.ui.popup.PopupBuilder;
import com.welvaren.sdk.base.ui.popup.widget.PopupDialog;
import com.welvaren.sdk.pay.cache.method.DialogStyle;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.xutils.http.HttpHandler;

import java.util.LinkedList;

class PageNavigator implements OverlayController {
    private Activity activity;
    /**
     * Pages in push order; the last entry is the one whose root sits in the container, and pop
     * never removes the first one.
     */
    private LinkedList pageStack;
    private ViewGroup container;
    /**
     * The page holding the loading or error view, set by showPageWithLoading and cleared by hide;
     * it can differ from the stack's last page.
     */
    BaseOverlayView currentPage;

    /**
     * Built on the first detachView call and reused afterwards, until show() releases it.
     */
    private PopupDialog popupView;
    /**
     * Shared by the masked and unmasked center styles, so bindData dismisses whichever was created
     * most recently.
     */
    private Dialog centerDialog;
    private Dialog fullScreenDialog;

    /**
     * True from showPageWithLoading until hide or showError; after showError it is false even
     * though the error view is still on screen.
     */
    private boolean loadingShown = false;

    public PageNavigator(Activity activity) {
        this.activity = activity;
        pageStack = new LinkedList();
        init();
    }

    private void init() {
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Resets the navigator: empties the container and stack, dismisses both dialogs and releases
     * the popup, so the next detachView builds a fresh one.
     */
    @Override
    public void show() {
        if (container != null) {
            container.removeAllViews();
        }

        if (pageStack != null) {
            pageStack.clear();
        }

        if (fullScreenDialog != null) {
            if (fullScreenDialog.isShowing()) {
                fullScreenDialog.dismiss();
            }
        }
        fullScreenDialog = null;
        if (centerDialog != null) {
            if (centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        }
        centerDialog = null;

        if (popupView != null) {
            popupView.release();
            popupView = null;
        }
    }

    /**
     * Null pages are ignored; otherwise the page replaces the container's content and becomes the
     * top of the stack.
     */
    public void push(BaseOverlayView page) {
        if (page != null) {
            attachPage(page);
            pageStack.add(page);
            page.setController(this);
        }
    }

    /**
     * Example: with stack [A, B] this removes B and reattaches A; with one page or none it does
     * nothing, so the first page stays.
     */
    public void pop() {
        if (pageStack != null && pageStack.size() > 1) {
            pageStack.removeLast();
            attachPage((BaseOverlayView) pageStack.getLast());
        }
    }

    /**
     * Shows the page's loading view with a fixed localized loading text.
     */
    @Override
    public void attachView(BaseOverlayView page) {
        showPageWithLoading(page, LocalizedStrings.get("加载中..."));
    }

    /**
     * Swaps the page's own container content for its loading view; hide() later puts the content
     * layout back.
     */
    public void showPageWithLoading(BaseOverlayView page, String text) {
        loadingShown = true;
        currentPage = page;
        // 清空当前布局，显示loading布局
        currentPage.getContainer().removeAllViews();
        page.getContainer().addView(page.getLoadingView().getRoot());
        page.getLoadingView().showLoading(text);
    }

    /**
     * Stops the spinner and puts the content layout back into the page container; with no current
     * page only the flag is cleared.
     */
    @Override
    public void hide() {
        loadingShown = false;
        if (currentPage != null) {
            currentPage.getLoadingView().stopSpinner();
            currentPage.getContainer().removeAllViews();
            currentPage.getContainer().addView(currentPage.getContentLayout());
            currentPage = null;
        }
    }

    /**
     * The running request is cancelled first, then any loading view is replaced by the page content.
     */
    @Override
    public void setCallback(HttpHandler callback) {
        if (callback != null) {
            callback.cancel();
        }

        // After showError the flag is already false, so the error view is left in place.
        if (loadingShown) {
            hide();
        }
    }

    /**
     * Switches the loading view to its error state; currentPage is kept so a later hide can still
     * restore the content.
     */
    @Override
    public void showError(View.OnClickListener listener) {
        loadingShown = false;
        if (currentPage != null) {
            currentPage.getLoadingView().stopSpinner();
            currentPage.getLoadingView().showError(listener);
        }
    }

    /**
     * Any other style, including null, creates no dialog, yet the page still gets this navigator
     * as its controller.
     */
    @Override
    public void attachViewWithData(BaseOverlayView page, DialogStyle type) {
        if (type == DialogStyle.TYPE_FULL_SCREEN) {
            fullScreenDialog = FullScreenDialogFactory.create(activity, page.getRootLayout());
            fullScreenDialog.show();
        } else if (type == DialogStyle.TYPE_CENTER) {
            centerDialog = CenterDialogFactory.create(activity, page.getRootLayout(), true);
            centerDialog.show();
        } else if (type == DialogStyle.TYPE_CENTER_WITHOUT_MASK) {
            centerDialog = CenterDialogFactory.create(activity, page.getRootLayout(), false);
            centerDialog.show();
        }

        page.setController(this);
    }

    /**
     * Only TYPE_FULL_SCREEN targets the full-screen dialog; every other value, null included,
     * dismisses the center dialog.
     */
    @Override
    public void bindData(DialogStyle type) {
        if (type == DialogStyle.TYPE_FULL_SCREEN) {
            if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
                fullScreenDialog.dismiss();
            }
        } else {
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        }
    }

    /**
     * Shows the page root in a popup anchored to the bottom of the container; the popup's dismiss
     * and back listeners receive this navigator, and the show animation starts once the popup is
     * visible.
     */
    @Override
    public void detachView(BaseOverlayView page) {
        if (popupView == null) {
            popupView = PopupBuilder.create(activity)
                    .setDismissListener(new PopupDismissListener(this))
                    .setBackListener(new PopupBackListener(this))
                    .build();
        }

        popupView.show(page.getRootLayout(), container, Gravity.BOTTOM);
        page.setController(this);
        page.playShowAnimation();
    }

    @Override
    public void dismiss() {
        if (popupView != null && popupView.isShowing()) {
            popupView.dismiss();
        }
    }

    public boolean isPopupShowing() {
        return popupView != null ? popupView.isShowing() : false;
    }

    @Override
    public boolean isShowing() {
        return loadingShown;
    }

    /**
     * True only when pop would do something, that is with at least two pages.
     */
    public boolean hasBackStack() {
        return pageStack != null && pageStack.size() > 1;
    }

    public BaseOverlayView getCurrentPage() {
        return currentPage;
    }

    /**
     * A root without layout params gets full width and wrap-content height; existing params are
     * kept as they are.
     */
    private void attachPage(BaseOverlayView page) {
        ViewGroup.LayoutParams layoutParams = page.getRootLayout().getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        replacePage(page, layoutParams);
    }

    /**
     * Removing all views first keeps exactly one page view in the container.
     */
    private void replacePage(BaseOverlayView page, ViewGroup.LayoutParams layoutParams) {
        container.removeAllViews();
        container.addView(page.getRootLayout(), layoutParams);
    }

}
