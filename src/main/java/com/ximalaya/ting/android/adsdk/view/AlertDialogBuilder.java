/*
 * Builds and shows a modal confirmation dialog from a layout inflated by resource name, with up to
 * three buttons, an optional title and close icon, and a message shown as plain text or as HTML.
 * The constructor creates the AlertDialog, inflates the layout and caches its views. Some setters
 * only record values in fields, and others write straight to the cached views. A show method calls
 * setupAndShow, which shows the dialog, installs the layout as the window content and applies the
 * recorded values, then wires the buttons and separators for that mode. Callbacks are read from
 * the fields when a click or cancel happens, and release drops the dialog, the views and most
 * callbacks.
 */
package com.ximalaya.ting.android.adsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.XmAdSdk;

import java.lang.ref.WeakReference;

/**
 * Every setter returns this so calls can be chained. Values kept in fields take effect at the next
 * show call. Setters that touch a view act at once and do nothing when that view was not found.
 */
public final class AlertDialogBuilder {

    /**
     * Used to create the dialog and to read string and dimension resources; setupAndShow shows
     * nothing unless this is an Activity that is not finishing.
     */
    public Context context;
    private String titleText = "";
    /**
     * Default message, used unless a setter or the public message field replaces it before
     * showing.
     */
    public CharSequence messageText = "是否确认？";
    private String okText = "确定";
    private String neutralText = "忽略";
    public String cancelText = "取消";

    /**
     * True by default, so setupAndShow ends by giving the message view a ScrollingMovementMethod.
     */
    private boolean scrollable = true;
    /**
     * Passed to AlertDialog.setCancelable on each show, so false blocks the back key from
     * cancelling.
     */
    public boolean cancelable = true;
    /**
     * Passed to setCanceledOnTouchOutside, and also decides whether setupCancelButton installs a
     * cancel listener at all.
     */
    public boolean canceledOnTouchOutside = true;
    /**
     * When true, and cancelCallbackEnabled is true, a dialog cancel runs cancelCallback; otherwise
     * it runs backCallback.
     */
    public boolean closeOnCancel = true;
    private boolean showCloseIcon = false;    // 是否显示关闭按钮
    private boolean showTitle = false;   // 是否显示标题
    /**
     * Second condition, with closeOnCancel, for routing a cancel to cancelCallback instead of
     * backCallback.
     */
    private boolean cancelCallbackEnabled = true;
    /**
     * One-shot request: setupAndShow sets the content layout's width to wrap_content and then
     * resets this to false.
     */
    private boolean wrapContentWidth = false;
    /**
     * Applied to the window's system UI flags each time the dialog is shown.
     */
    private boolean hideStatusBar = false;

    /**
     * Created in the constructor and again by ensureDialog; release sets it to null, after which
     * the show, dismiss and cancel methods skip it.
     */
    AlertDialog dialog;
    /**
     * Read through the field when the click or cancel happens, so replacing a callback after
     * showing still takes effect.
     */
    ActionCallback okCallback;
    ActionCallback neutralCallback;
    ActionCallback cancelCallback;
    ActionCallback backCallback;
    ActionCallback msgClickCallback;
    /**
     * When non-null, setupAndShow parses the message as HTML instead of setting it as plain text.
     */
    private SpanClickListener spanCallback;

    /**
     * Installed on the dialog at show time, and only when non-null.
     */
    private DialogInterface.OnKeyListener keyListener;

    /**
     * Empty helpers; calling either one has no effect.
     */
    private static void doNothing() {
    }

    private static void noOp() {
    }

    /**
     * Static accessors that return the builder's fields, the same as reading the fields directly.
     */
    private static AlertDialog getDialog(AlertDialogBuilder builder) {
        return builder.dialog;
    }

    private static ActionCallback getMsgClickCallback(AlertDialogBuilder builder) {
        return builder.msgClickCallback;
    }

    private static ActionCallback getOkCallback(AlertDialogBuilder builder) {
        return builder.okCallback;
    }

    private static ActionCallback getCancelCallback(AlertDialogBuilder builder) {
        return builder.cancelCallback;
    }

    private static ActionCallback getNeutralCallback(AlertDialogBuilder builder) {
        return builder.neutralCallback;
    }

    private static ActionCallback getBackCallback(AlertDialogBuilder builder) {
        return builder.backCallback;
    }

    /**
     * Inflated once in the constructor. If inflation returns null, every view field stays null and
     * setupAndShow shows nothing.
     */
    public View contentView;
    private RelativeLayout rootLayout;
    private ImageView closeIcon;
    private TextView titleView;
    /**
     * Cached for the direct setters; setupAndShow looks the message view up by name again instead
     * of using this field.
     */
    public TextView messageView;
    private Button cancelButton;
    private Button okButton;
    private Button neutralButton;
    /**
     * Starts as a no-op. setupAndShow attaches it to the dialog, so a listener set later only
     * takes effect from the next show call.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };
    /**
     * Negative by default. Only a value above zero is applied at show time, so Gravity.NO_GRAVITY,
     * which is 0, is ignored too.
     */
    private int messageGravity = -1;

    /**
     * Applied as left and right padding of the root layout when above zero; the top and bottom
     * padding keep their layout values.
     */
    public int dialogPadding;

    /**
     * Set directly by callers and applied by the show methods: title also turns the title row on,
     * message replaces messageText, messagePadding pads the message top and bottom.
     */
    public String title;
    public CharSequence message;
    public int messagePadding;

    /**
     * Creates the AlertDialog at once. The inflater comes from the given context, while resource
     * ids are looked up by name with the context from XmAdSdk.InstanceHolder. A name that has no
     * match leaves its view field null, and the setters for that view then skip it.
     */
    public AlertDialogBuilder(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        contentView = InflaterUtil.wrap(LayoutInflater.from(context)).inflate(
                ResourceUtil.getLayoutId(XmAdSdk.InstanceHolder.get().context, "xm_ad_alert_dialog"), null);
        if (contentView != null) {
            rootLayout = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "framework_dialog_root_lay"));
            closeIcon = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "dialog_close_icon"));
            messageView = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "msg_tv"));
            titleView = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "title_tv"));
            cancelButton = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "cancel_btn"));
            okButton = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "ok_btn"));
            neutralButton = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "neutral_btn"));
        }
    }

    /**
     * When true and the icon exists, setupAndShow shows the icon and makes a tap dismiss the
     * dialog without running any button callback.
     */
    private AlertDialogBuilder setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
        return this;
    }

    /**
     * An empty or null title leaves showTitle as it was, so it cannot hide a title turned on
     * earlier. The text is stored either way and written at show time.
     */
    public final AlertDialogBuilder setTitle(String titleText) {
        if (!TextUtils.isEmpty(titleText)) {
            this.showTitle = true;
        }
        this.titleText = titleText;
        return this;
    }

    private AlertDialogBuilder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    /**
     * Does nothing when context is null; otherwise it turns the title row on even if the string is
     * empty.
     */
    private AlertDialogBuilder setTitleRes(int res) {
        if (context != null) {
            showTitle = true;
            titleText = context.getString(res);
        }
        return this;
    }

    /**
     * Only records the request; the width change itself happens in setupAndShow.
     */
    private AlertDialogBuilder setWrapContentWidth() {
        if (context != null) {
            this.wrapContentWidth = true;
        }
        return this;
    }

    private AlertDialogBuilder setMessage(CharSequence message) {
        messageText = message;
        return this;
    }

    private AlertDialogBuilder setMsgClickCallback(ActionCallback msgClickCallback) {
        this.msgClickCallback = msgClickCallback;
        return this;
    }

    /**
     * Leaves the current message unchanged when context is null.
     */
    private AlertDialogBuilder setMessageRes(int messageResId) {
        if (context != null) {
            messageText = context.getString(messageResId);
        }
        return this;
    }

    /**
     * The gravity is stored and applied at show time, after the text, so it overrides a gravity
     * set earlier with setMessageGravity.
     */
    private AlertDialogBuilder setMessageWithGravity(CharSequence message, int messageGravity) {
        messageText = message;
        this.messageGravity = messageGravity;
        return this;
    }

    private AlertDialogBuilder setMessageResWithGravity(int messageResId, int messageGravity) {
        if (context != null) {
            messageText = context.getString(messageResId);
        }
        this.messageGravity = messageGravity;
        return this;
    }

    private AlertDialogBuilder setOkText(String text) {
        okText = text;
        return this;
    }

    /**
     * Writes straight to the view, so it works before or after showing.
     */
    private AlertDialogBuilder setMessageColor(int color) {
        if (messageView != null) {
            messageView.setTextColor(color);
        }
        return this;
    }

    /**
     * Returns the builder unchanged.
     */
    private AlertDialogBuilder passThrough() {
        return this;
    }

    private AlertDialogBuilder setCancelText(int res) {
        if (context != null) {
            cancelText = context.getString(res);
        }
        return this;
    }

    private AlertDialogBuilder setOkAction(String text, ActionCallback action) {
        okText = text;
        okCallback = action;
        return this;
    }

    /**
     * Public variant of setOkAction. The OK click dismisses the dialog first, then runs the
     * callback.
     */
    public final AlertDialogBuilder setOkButton(String okText, ActionCallback callback) {
        this.okText = okText;
        this.okCallback = callback;
        return this;
    }

    private AlertDialogBuilder setOkCallback(ActionCallback action) {
        okCallback = action;
        return this;
    }

    private AlertDialogBuilder setOkActionRes(int textRes, ActionCallback action) {
        if (context != null) {
            okText = context.getString(textRes);
        }
        okCallback = action;
        return this;
    }

    private AlertDialogBuilder setNeutralAction(String text, ActionCallback action) {
        neutralText = text;
        neutralCallback = action;
        return this;
    }

    private AlertDialogBuilder setNeutralActionRes(int textRes, ActionCallback action) {
        if (context != null) {
            neutralText = context.getString(textRes);
        }
        neutralCallback = action;
        return this;
    }

    /**
     * The cancel callback also runs when back or an outside tap cancels the dialog, as long as
     * canceledOnTouchOutside, closeOnCancel and cancelCallbackEnabled are all true.
     */
    public final AlertDialogBuilder setCancelAction(String text, ActionCallback action) {
        cancelText = text;
        cancelCallback = action;
        return this;
    }

    private AlertDialogBuilder setCancelActionRes(int textRes, ActionCallback action) {
        if (context != null) {
            cancelText = context.getString(textRes);
        }
        cancelCallback = action;
        return this;
    }

    private AlertDialogBuilder setCancelCallback(ActionCallback action) {
        cancelCallback = action;
        return this;
    }

    private AlertDialogBuilder setCancelTextValue(String text) {
        cancelText = text;
        return this;
    }

    private AlertDialogBuilder setCancelTextRes(int textRes) {
        if (context != null) {
            cancelText = context.getString(textRes);
        }
        return this;
    }

    private AlertDialogBuilder setCancelButtonColor(int color) {
        if (cancelButton != null) {
            cancelButton.setTextColor(color);
        }
        return this;
    }

    /**
     * Sizes are in scaled pixels, the TextView default unit; zero or less is ignored.
     */
    private AlertDialogBuilder setTitleSize(float size) {
        if (size > 0 && titleView != null) {
            titleView.setTextSize(size);
        }
        return this;
    }

    /**
     * A visible title later resets the message to 13 sp in setupAndShow, which overrides this
     * size.
     */
    private AlertDialogBuilder setMessageSize(float size) {
        if (size > 0 && messageView != null) {
            messageView.setTextSize(size);
        }
        return this;
    }

    /**
     * When scrollable is true, which is the default, setupAndShow replaces this movement method
     * with ScrollingMovementMethod.
     */
    private AlertDialogBuilder enableLinkMovement() {
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return this;
    }

    private AlertDialogBuilder setAutoLinkMask(int mask) {
        if (messageView != null) {
            messageView.setAutoLinkMask(mask);
        }
        return this;
    }

    private AlertDialogBuilder setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }

    private AlertDialogBuilder setMessageClickable(boolean allow) {
        if (messageView != null) {
            messageView.setClickable(allow);
        }
        return this;
    }

    private AlertDialogBuilder setButtonSize(float size) {
        if (size > 0) {
            if (cancelButton != null) {
                cancelButton.setTextSize(size);
            }

            if (okButton != null) {
                okButton.setTextSize(size);
            }

            if (neutralButton != null) {
                neutralButton.setTextSize(size);
            }
        }
        return this;
    }

    /**
     * Reads the dimension as whole pixels and applies it with COMPLEX_UNIT_PX, so the unit of the
     * resource decides the final size; ids of zero or less are ignored.
     */
    private AlertDialogBuilder setTitleSizeRes(int sizeRes) {
        if (sizeRes > 0 && titleView != null && context != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(sizeRes));
        }
        return this;
    }

    /**
     * Pads only the top and bottom, each by the same value, and sets left and right to 0.
     * setupAndShow also calls it with the public messagePadding field.
     */
    private AlertDialogBuilder setMessagePadding(int padding) {
        if (padding > 0 && messageView != null && context != null) {
            messageView.setPadding(0, padding, 0, padding);
        }
        return this;
    }

    private AlertDialogBuilder setMessageSizeRes(int sizeRes) {
        if (sizeRes > 0 && messageView != null && context != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(sizeRes));
        }
        return this;
    }

    /**
     * Requests the sans-serif-light family with the bold style.
     */
    private AlertDialogBuilder setLightMessageFont() {
        if (messageView != null && context != null) {
            messageView.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        }
        return this;
    }

    /**
     * The same pixel size goes to each of the three buttons that exists.
     */
    private AlertDialogBuilder setButtonSizeRes(int sizeRes) {
        if (sizeRes > 0 && context != null) {
            int size = context.getResources().getDimensionPixelSize(sizeRes);
            if (cancelButton != null) {
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            if (okButton != null) {
                okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            if (neutralButton != null) {
                neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        return this;
    }

    private AlertDialogBuilder setMessageMaxLines(int lineCount) {
        if (messageView != null) {
            messageView.setMaxLines(lineCount);
        }
        return this;
    }

    /**
     * Acts at once, but a stored messageGravity above zero is applied again at show time and wins.
     */
    private AlertDialogBuilder setMessageGravity(int gravity) {
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
        return this;
    }

    /**
     * Blocks cancelling by back key and by outside tap. Because canceledOnTouchOutside becomes
     * false, setupCancelButton installs no cancel listener.
     */
    private AlertDialogBuilder setNotCancelable() {
        cancelable = false;
        disableDismissOnTouch();
        closeOnCancel = false;
        return this;
    }

    /**
     * Also clears closeOnCancel. With canceledOnTouchOutside false, setupCancelButton sets no
     * cancel listener, so neither cancelCallback nor backCallback runs on a cancel.
     */
    public final AlertDialogBuilder disableDismissOnTouch() {
        closeOnCancel = false;
        canceledOnTouchOutside = false;
        return this;
    }

    private AlertDialogBuilder disableCloseOnCancel() {
        closeOnCancel = false;
        return this;
    }

    private AlertDialogBuilder setSpanCallback(SpanClickListener callback) {
        spanCallback = callback;
        return this;
    }

    private AlertDialogBuilder setKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
        return this;
    }

    /**
     * backCallback runs on a cancel when canceledOnTouchOutside is true but closeOnCancel or
     * cancelCallbackEnabled is false.
     */
    private AlertDialogBuilder setBackCallback(ActionCallback action) {
        backCallback = action;
        return this;
    }

    private AlertDialogBuilder setHideStatusBar(boolean hideStatusBar) {
        this.hideStatusBar = hideStatusBar;
        return this;
    }

    /**
     * Applied by setupAndShow only when above zero.
     */
    private AlertDialogBuilder setDialogPadding(int padding) {
        dialogPadding = padding;
        return this;
    }

    /**
     * Shows the dialog first, then hides the button bar border, all three buttons and both
     * separators. Only the title, the message and the optional close icon remain.
     */
    private void showWithoutButtons() {
        setupAndShow();
        if (contentView != null) {
            View btnBorder = contentView.findViewById(
                    ResourceUtil.getId(
                            XmAdSdk.InstanceHolder.get().context, "btn_border"));
            btnBorder.setVisibility(View.GONE);
            View cancelBtn = contentView.findViewById(
                    ResourceUtil.getId(
                            XmAdSdk.InstanceHolder.get().context, "cancel_btn"));
            cancelBtn.setVisibility(View.GONE);
            View cancelBorder = contentView.findViewById(ResourceUtil.getId(
                    XmAdSdk.InstanceHolder.get().context, "btn_separator_border_1"));
            cancelBorder.setVisibility(View.GONE);
            View neutralBtn = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "neutral_btn"));
            neutralBtn.setVisibility(View.GONE);
            View neutralBorder = contentView.findViewById(ResourceUtil.getId(
                    XmAdSdk.InstanceHolder.get().context, "btn_separator_border_2"));
            neutralBorder.setVisibility(View.GONE);
            View okBtn = contentView.findViewById(ResourceUtil.getId(
                    XmAdSdk.InstanceHolder.get().context, "ok_btn"));
            okBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Single-button mode: the neutral and cancel buttons are hidden. The OK button gets another
     * background drawable, a height of 40 dp, 40 dp side margins and a 23 dp bottom margin. The
     * border is made INVISIBLE rather than GONE, so it still takes up its space.
     */
    private void showOkButtonOnly() {
        setupAndShow();
        // setupCancelButton(false) still installs the cancel listener when canceledOnTouchOutside
        // is true, so back or an outside tap still reaches cancelCallback or backCallback.
        setupNeutralButton(false);
        setupCancelButton(false);
        setupOkButton();
        if (okButton != null) {
            contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "btn_border")).setVisibility(View.INVISIBLE);
            okButton.setBackgroundResource(ResourceUtil.getDrawableId(
                    XmAdSdk.InstanceHolder.get().context, "xm_ad_framework_round40_orange_btn_bg_selector"));
            int size = CollectionUtils.dp2px(context, 40.0F);
            int bottomMargin = CollectionUtils.dp2px(context, 23.0F);
            ViewGroup.LayoutParams layoutParams = okButton.getLayoutParams();
            // The sizes change only when the parent gives the button margin layout params;
            // otherwise the button keeps its inflated size.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                params.height = size;
                params.leftMargin = size;
                params.rightMargin = size;
                params.bottomMargin = bottomMargin;
                okButton.requestLayout();
            }
        }
        showSeparators(0);
    }

    /**
     * Default two-button mode, also reached through show and showCancelAndOk: OK and cancel are
     * visible, neutral is hidden, and only the first separator shows.
     */
    public final void showOkCancel() {
        setupAndShow();
        setupOkButton();
        setupCancelButton(true);
        setupNeutralButton(false);
        showSeparators(1);
    }

    public final void showCancelAndOk() {
        showOkCancel();
    }

    public final void show() {
        showOkCancel();
    }

    /**
     * Creates the dialog again if release() dropped it, so flags can be set on it before showing.
     */
    public final void ensureDialog() {
        // Only the dialog is recreated. contentView stays null after release, so setupAndShow
        // still skips its body.
        if (dialog == null && context != null) {
            dialog = new AlertDialog.Builder(context).create();
        }
    }

    /**
     * Three-button mode, with both separators visible.
     */
    private void showThreeButtons() {
        setupAndShow();
        setupOkButton();
        setupCancelButton(true);
        setupNeutralButton(true);
        showSeparators(2);
    }

    /**
     * Detaches the click, key and movement handlers and removes the content from its parent. It
     * then clears the callbacks and view fields, so the builder no longer holds the dialog or
     * those listeners. After this, isShowing returns false and show calls do nothing.
     * backCallback, msgClickCallback and the dismiss listener are left as they are.
     */
    private void release() {
        View view = contentView;
        if (view != null) {
            Button okBtn = view.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "ok_btn"));
            if (okBtn != null) {
                okBtn.setOnClickListener(null);
            }
            Button cancelBtn = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "cancel_btn"));
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(null);
            }
            Button neutralBtn = contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "neutral_btn"));
            if (neutralBtn != null) {
                neutralBtn.setOnClickListener(null);
            }
            keyListener = null;
            ((TextView) contentView.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "msg_tv"))).setMovementMethod(null);
        }
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setOnKeyListener(null);
            // Removes every child of the content's parent, not only the content view.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeAllViews();
            }
        }
        okCallback = null;
        cancelCallback = null;
        neutralCallback = null;
        spanCallback = null;
        this.dialog = null;
        contentView = null;
        cancelButton = null;
        okButton = null;
        neutralButton = null;
        messageView = null;
        titleView = null;
    }

    /**
     * Does nothing unless the context is an Activity that is not finishing and both the dialog and
     * the content view exist. On each call the public title and message fields override earlier
     * setters. The dialog is shown before the window content is replaced, because AlertDialog
     * installs its own layout when first shown and would overwrite content set earlier. The later
     * steps apply flags, listeners, title and message to views that are already visible.
     */
    private void setupAndShow() {
        Context context = this.context;
        if (context instanceof Activity && !((Activity) context).isFinishing() && dialog != null && contentView != null) {
            // Goes through setTitle, so a non-empty title also turns the title row on.
            if (title != null) {
                setTitle(title);
            }
            if (message != null) {
                messageText = message;
            }
            setMessagePadding(messagePadding);
            // Changes only the horizontal padding, and only for a value above zero.
            if (rootLayout != null && dialogPadding > 0) {
                rootLayout.setPadding(dialogPadding, rootLayout.getPaddingTop(), dialogPadding,
                        rootLayout.getPaddingBottom());
            }
            showDialog();
            dialog.setOnDismissListener(dismissListener);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // With FLAG_DIM_BEHIND, an amount of 0.5 dims the screen behind the dialog
                // halfway.
                window.setDimAmount(0.5F);
                window.setContentView(contentView);
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Removes the window's default background so only the inflated layout is
                    // drawn.
                    decorView.setBackground(null);
                }
                setStatusBarHidden(window, hideStatusBar);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (wrapContentWidth) {
                View contentLayout = contentView.findViewById(
                        ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "content_ll"));
                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentLayout.setLayoutParams(layoutParams);
                // Reset here so the width change runs once per request.
                wrapContentWidth = false;
            }
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            // The icon calls dismiss, not cancel, so no cancel or back callback runs.
            if (showCloseIcon && closeIcon != null) {
                closeIcon.setVisibility(View.VISIBLE);
                closeIcon.setOnClickListener(v -> dismiss());
            }
            if (showTitle) {
                ((TextView) contentView.findViewById(
                        ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "title_tv"))).setText(titleText);
                contentView.findViewById(
                        ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "title_tv")).setVisibility(View.VISIBLE);
                if (messageView != null) {
                    // A visible title always sets the message to 13 sp, replacing any size set
                    // with setMessageSize or setMessageSizeRes.
                    messageView.setTextSize(13.0F);
                }
            }
            if (spanCallback != null) {
                // messageText is flattened with toString, so spans on a CharSequence message are
                // dropped before the HTML is parsed.
                setHtmlMessage((TextView) contentView.findViewById(
                        ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "msg_tv")),
                        messageText.toString(), spanCallback);
            } else {
                TextView msgView = contentView.findViewById(
                        ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "msg_tv"));
                msgView.setText(messageText);
                // Wired only on the plain-text path. The tap dismisses first and then runs the
                // callback.
                if (msgClickCallback != null) {
                    msgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AlertDialogBuilder.this.dialog != null) {
                                AlertDialogBuilder.this.dialog.dismiss();
                            }
                            AlertDialogBuilder.this.msgClickCallback.execute();
                        }
                    });
                }
            }
            if (messageGravity > 0) {
                ((TextView) contentView.findViewById(
                        ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "msg_tv"))).setGravity(messageGravity);
            }
            // Runs last, so when scrollable is true it replaces the LinkMovementMethod set by
            // setHtmlMessage or enableLinkMovement.
            if (scrollable) {
                ((TextView) contentView.findViewById(
                        ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "msg_tv")))
                        .setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }
    }

    /**
     * Sets or clears only the FULLSCREEN bit and keeps the other system UI flags. For example,
     * hiding with flags 0 leaves just FULLSCREEN set.
     */
    private static void setStatusBarHidden(Window window, boolean hidden) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            int systemUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(hidden
                    ? systemUiVisibility | View.SYSTEM_UI_FLAG_FULLSCREEN
                    : systemUiVisibility & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * After release the dialog is null and this shows nothing.
     */
    private void showDialog() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Wraps the listener. It is called on every dismissal: by any button, the close icon, a
     * message click or dismiss().
     */
    public final void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(dialog);
            }
        };
    }

    /**
     * Holds the listener weakly, so once it has been collected a dismissal calls nothing.
     */
    private void setWeakOnDismissListener(final WeakReference<DialogInterface.OnDismissListener> reference) {
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (reference != null && reference.get() != null) {
                    reference.get().onDismiss(dialog);
                }
            }
        };
    }

    // 0: no separators, 1: only the first one, 2: both
    private void showSeparators(int mode) {
        // Any mode other than 0, 1 or 2 leaves both separators as they are.
        View view = contentView;
        if (view == null) {
            return;
        }
        if (mode == 0) {
            view.findViewById(ResourceUtil.getId(
                    XmAdSdk.InstanceHolder.get().context, "btn_separator_border_1")).setVisibility(View.GONE);
            contentView.findViewById(ResourceUtil.getId(
                    XmAdSdk.InstanceHolder.get().context, "btn_separator_border_2")).setVisibility(View.GONE);
            return;
        }
        if (mode == 1) {
            view.findViewById(ResourceUtil.getId(
                    XmAdSdk.InstanceHolder.get().context, "btn_separator_border_1")).setVisibility(View.VISIBLE);
            contentView.findViewById(ResourceUtil.getId(
                    XmAdSdk.InstanceHolder.get().context, "btn_separator_border_2")).setVisibility(View.GONE);
            return;
        }
        if (mode == 2) {
            view.findViewById(ResourceUtil.getId(
                    XmAdSdk.InstanceHolder.get().context, "btn_separator_border_1")).setVisibility(View.VISIBLE);
            contentView.findViewById(ResourceUtil.getId(
                    XmAdSdk.InstanceHolder.get().context, "btn_separator_border_2")).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped when contentView or context is null. The click dismisses first, so the dismiss
     * listener runs before okCallback.
     */
    private void setupOkButton() {
        View view = contentView;
        if (view != null && context != null) {
            Button button = view.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "ok_btn"));
            button.setText(okText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AlertDialogBuilder.this.dialog != null) {
                        AlertDialogBuilder.this.dialog.dismiss();
                    }
                    if (AlertDialogBuilder.this.okCallback != null) {
                        AlertDialogBuilder.this.okCallback.execute();
                    }
                }
            });
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When show is false, only the visibility changes, and a click handler attached earlier stays
     * on the button.
     */
    private void setupNeutralButton(boolean show) {
        View view = contentView;
        if (view == null) {
            return;
        }
        if (show) {
            Button button = view.findViewById(
                    ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "neutral_btn"));
            button.setText(neutralText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AlertDialogBuilder.this.dialog != null) {
                        AlertDialogBuilder.this.dialog.dismiss();
                    }
                    if (AlertDialogBuilder.this.neutralCallback != null) {
                        AlertDialogBuilder.this.neutralCallback.execute();
                    }
                }
            });
            return;
        }
        view.findViewById(ResourceUtil.getId(
                XmAdSdk.InstanceHolder.get().context, "neutral_btn")).setVisibility(View.GONE);
    }

    /**
     * Skipped entirely when the dialog is null. Whether or not the button is shown, it sets the
     * dialog's cancel listener when canceledOnTouchOutside is true. With every flag at its default
     * of true, a back press or outside tap runs cancelCallback; with closeOnCancel false it runs
     * backCallback instead.
     */
    private void setupCancelButton(boolean show) {
        View view = contentView;
        if (view != null && dialog != null) {
            if (show) {
                Button button = view.findViewById(
                        ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "cancel_btn"));
                button.setText(cancelText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AlertDialogBuilder.this.dialog != null) {
                            AlertDialogBuilder.this.dialog.dismiss();
                        }
                        if (AlertDialogBuilder.this.cancelCallback != null) {
                            AlertDialogBuilder.this.cancelCallback.execute();
                        }
                    }
                });
                button.setVisibility(View.VISIBLE);
            } else {
                view.findViewById(ResourceUtil.getId(
                        XmAdSdk.InstanceHolder.get().context, "cancel_btn")).setVisibility(View.GONE);
            }
            // When false, nothing is set here, so a cancel listener from an earlier show stays in
            // place.
            if (canceledOnTouchOutside) {
                // Cancelling the dialog counts as the cancel button, otherwise as a back action
                if (closeOnCancel && cancelCallbackEnabled) {
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (AlertDialogBuilder.this.cancelCallback != null) {
                                AlertDialogBuilder.this.cancelCallback.execute();
                            }
                        }
                    });
                    return;
                }
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (AlertDialogBuilder.this.backCallback != null) {
                            AlertDialogBuilder.this.backCallback.execute();
                        }
                    }
                });
            }
        }
    }

    private AlertDialogBuilder setCancelCallbackEnabled(boolean enabled) {
        this.cancelCallbackEnabled = enabled;
        return this;
    }

    // Renders the message as HTML and replaces its URL spans with UrlClickSpan
    private static void setHtmlMessage(TextView view, String html, SpanClickListener listener) {
        view.setText(Html.fromHtml(html));
        // Setting a movement method makes TextView keep its text as a Spannable, which the check
        // below relies on.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = view.getText();
        if (text instanceof Spannable) {
            int length = text.length();
            Spannable spannable = (Spannable) view.getText();
            // Example: html "Read <a href="u">terms</a>" renders as "Read terms" with one URLSpan
            // over 5 to 10. clearSpans drops that span and every other style, and a UrlClickSpan
            // for "u" is put back over 5 to 10. Bold or italic from the HTML does not survive.
            URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
            // The copy is made from the same text, so the offsets read from spannable match
            // positions in builder.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.clearSpans();
            for (URLSpan span : spans) {
                builder.setSpan(new UrlClickSpan(span.getURL(), listener), spannable.getSpanStart(span),
                        spannable.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            view.setText(builder);
        }
    }

    /**
     * Acts at once. A later setupAndShow with msgClickCallback set replaces this click listener,
     * and when scrollable is true it also replaces the movement method.
     */
    private AlertDialogBuilder setMessageClickListener(View.OnClickListener listener) {
        View view = contentView;
        if (view == null) {
            return this;
        }
        TextView msgView = view.findViewById(
                ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "msg_tv"));
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        msgView.setClickable(true);
        msgView.setOnClickListener(listener);
        return this;
    }

    /**
     * Returns false after release, since the dialog is then null.
     */
    public final boolean isShowing() {
        AlertDialog dialog = this.dialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * Dismissing does not fire the cancel listener, so cancelCallback and backCallback do not run.
     */
    public final void dismiss() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike dismiss, this fires the dialog's cancel listener, so cancelCallback or backCallback
     * runs as set up in setupCancelButton.
     */
    private void cancel() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.cancel();
        }
    }

    private View getContentView() {
        return contentView;
    }

    private Button getCancelButton() {
        return cancelButton;
    }

    private Button getOkButton() {
        return okButton;
    }

    /**
     * Holds the link target and listener for each link that setHtmlMessage finds.
     */
    static final class UrlClickSpan extends ClickableSpan {
        private String url;
        private SpanClickListener listener;

        UrlClickSpan(String url, SpanClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        // Clicks on links are ignored
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Passed to setSpanCallback; setting one switches the message to HTML rendering.
     */
    public interface SpanClickListener {

        void onSpanClick();
    }

    /**
     * Button and message-click callbacks run after the dialog is dismissed; cancel and back
     * callbacks run from the dialog's cancel listener.
     */
    public interface ActionCallback {

        void execute();
    }

}
