/*
 * Shared UI helpers for toasts, dialogs, spans, RecyclerView setup, keyboard handling and small
 * view tweaks. Most dialog helpers build a CustomDialog and take an optional trailing int... of
 * resource ids, read by position, with a default used for each id left out. The button listeners
 * run their action first and then dismiss the dialog. Some helpers act on the app beyond the UI:
 * the login and delete dialogs can clear stored user data, call a presenter or finish an Activity,
 * and the agreement dialog can end the process. A single static Toast is shared by every showToast
 * call.
 */
package com.ixririo.carclient.comm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.widget.ActivityLinkSpan;
import com.ixririo.carclient.comm.widget.BaseDialog;
import com.ixririo.carclient.comm.widget.CustomDialog;
import com.ixririo.carclient.comm.widget.LinearLayoutManagerWrapper;
import com.ixririo.carclient.comm.widget.PhotoPopupWindow;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * One Toast instance, created lazily on the application context, so repeated calls update the
     * text in place instead of queueing several toasts.
     */
    private static Toast toast;

    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(MaLiApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // The duration is reset on every reuse so each message gets the short display time.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * @param v view
     * @return 键盘高度
     */
    public static int getKeyboardHeight(View v) {
        Rect r = new Rect();
        v.getWindowVisibleDisplayFrame(r);
        int screenHeight = v.getRootView().getHeight();
        Log.e("ViewUtils", "------------Keyboard Size, bottom: " + r.bottom + " -top: " + r.top);
        Log.e("ViewUtils", "------------Keyboard Size, screenHeight: " + screenHeight + " -v.getHeight(): " + v.getHeight());
        // This reduces to v.getHeight() minus the visible frame height. For example, with a root
        // of 1920, a view of 1800 and a visible frame from 0 to 1000, it gives 1920 - 1000 - 120 =
        // 800.
        int keyboardHeight = screenHeight - (r.bottom - r.top) - (screenHeight - v.getHeight());

        Log.e("ViewUtils", "------------Keyboard Size, Size: " + keyboardHeight);
        return keyboardHeight;
    }

    /**
     * Returns true only for an EditText touched outside its bounds. The bounds are
     * window-relative, so the event's x and y must be in the same frame, as when the event is
     * taken in an Activity's dispatchTouchEvent.
     */
    public static boolean shouldHideInput(View view, MotionEvent event) {

        Log.i("ViewUtils", "----isShouldHideInput-v: " + view + " --- " + event.getX() + " " + event.getY());
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on the border counts as outside and
            // hides the keyboard.
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    /**
     * The returned dialog is already showing, and its single button only dismisses it.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message) {
        Log.i("ViewUtils", "-------showDialog---message: " + message);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        return dialog;
    }

    /**
     * The resIds are read by position. With one id it sets the OK text, with two it sets OK then
     * Cancel, and with zero or more than two both defaults are kept.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogCallback callback, int... resIds) {
        Log.i("ViewUtils", "-------showDialog---message: " + message);
        int okId = R.string.dialog_ok;
        int cancelId = R.string.dialog_cancel;
        if (resIds != null) {
            switch (resIds.length) {
                case 1:
                    okId = resIds[0];
                    break;
                case 2:
                    okId = resIds[0];
                    cancelId = resIds[1];
                    break;
                default:
                    break;
            }
        }

        CustomDialog dialog = new CustomDialog.Builder(context)
                .setTitle(title).setMessage(message)
                .setPositiveButton(context.getString(okId), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs before dismiss, so it may still use the dialog state,
                        // and a null callback simply closes the dialog.
                        if (callback != null) {
                            callback.onCheck();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(cancelId), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();
    }

    /**
     * obj decides what the OK button does. An Intent is started as given, a String matching the
     * login action builds a new login intent, and any other value only closes the dialog.
     */
    public static void showLoginDialog(Context context, Object obj, String title, String message,
                                        int... resIds) {
        Log.i("ViewUtils", "-------showDialog---message: " + message);
        int okId = R.string.dialog_ok;
        int cancelId = R.string.dialog_cancel;
        if (resIds != null) {
            switch (resIds.length) {
                case 1:
                    okId = resIds[0];
                    break;
                case 2:
                    okId = resIds[0];
                    cancelId = resIds[1];
                    break;
                default:
                    break;
            }
        }

        CustomDialog dialog = new CustomDialog.Builder(context)
                .setTitle(title).setMessage(message)
                .setPositiveButton(context.getString(okId), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (obj instanceof Intent) {
                            Intent intent = (Intent)obj;
                            // For the login action, the background service is stopped and the
                            // stored user data cleared before the login screen starts, so it opens
                            // with no session.
                            if ("android.intent.action.MA_LI_CAR_LOGIN".equals(intent.getAction())) {
                                CommUtils.stopAppServiceWithAlarm(context);
                                UserPrefsUtils.clearUserData(context.getApplicationContext());
                            }
                            context.startActivity(intent);
                        } else if (obj instanceof String) {
                            if ("android.intent.action.MA_LI_CAR_LOGIN".equals(obj)) {
                                Intent intent = new Intent("android.intent.action.MA_LI_CAR_LOGIN");
                                // NEW_TASK lets the context be a non-Activity, and SINGLE_TOP
                                // avoids stacking a second login screen on top of an existing one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(cancelId), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * The resIds are positional: the layout, then the OK text, then the negative text. The
     * negative text defaults to R.string.string_null instead of a cancel label.
     */
    public static void showCustomDialog(Context context, String title, String message,
                                        int... resIds) {
        Log.i("ViewUtils", "-------showDialog---message: " + message);

        CustomDialog dialog = new CustomDialog.Builder(context)
                .setLayoutId(resIds.length > 0?resIds[0]:R.layout.layout_dialog_normal).setTitle(title).setMessage(message).setGravity(Gravity.CENTER_VERTICAL)
                .setPositiveButton(context.getString(resIds.length > 1?resIds[1]:
                        R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(resIds.length > 2?resIds[2]:
                        R.string.string_null), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // The window type is set before show() so the dialog is attached as a TYPE_TOAST window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        dialog.show();
    }

    /**
     * The presenter type picks the delete call. For an OrderPresenter the context is also cast to
     * Activity and finished, so there it must be an Activity. Any other presenter only closes the
     * dialog.
     */
    public static void showDeleteDialog(Context context,final BasePresenter presenter, String title, String message,
                                        final long id, int layoutId) {
        CustomDialog dialog = new CustomDialog.Builder(context).setLayoutId(layoutId).setTitle(title).setMessage(message)
                .setPositiveButton(context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(presenter instanceof ProfilePresenter) {
                                    ((ProfilePresenter) presenter).deleteWarehouse(id);
                                }else if(presenter instanceof OrderPresenter){
                                    ((OrderPresenter) presenter).deleteOrder(id);
                                    ((Activity)context).finish();
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Always non-cancelable, so only the two buttons can close it. The resIds are passed through
     * unchanged.
     */
    public static void showTwoButtonDialog(Context context, String title, String message, int gravity,
                                           DialogInterface.OnClickListener okListener,
                                           DialogInterface.OnClickListener cancelListener,
                                           int... resIds) {

        showDialogWithOptions(context, title,message,gravity, false,
                okListener, cancelListener, resIds);
    }

    /**
     * resIds[0] replaces the OK text and resIds[1] the Cancel text. The caller's listeners must
     * dismiss the dialog themselves, since none is added here.
     */
    public static void showDialogWithOptions(Context context, String title, String message, int gravity,
                                             boolean cancelable, DialogInterface.OnClickListener okListener,
                                             DialogInterface.OnClickListener cancelListener,
                                             int... resIds) {
        CustomDialog customDialog = new CustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setGravity(gravity)
                .setCancelable(cancelable)
                .setPositiveButton(context.getString(resIds.length > 0 ? resIds[0] : R.string.dialog_ok), okListener)
                .setNegativeButton(context.getString(resIds.length > 1 ? resIds[1] : R.string.dialog_cancel),
                        cancelListener).create();
        customDialog.show();
    }
    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user must pick a button.
     */
    public static void showUserAgreementDialog(final Context context, String title, String message){
        CustomDialog customDialog = new CustomDialog.Builder(context).setLayoutId(R.layout.layout_useragreement_dialog)
                .setTitle(title).setMessage(message)
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "user_agreement" flag is the only record of consent that this method
                        // writes.
                        PreferenceUtils.saveBoolean(context,"user_agreement",true);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The home screen is launched before System.exit ends the process, so the
                        // user lands on the launcher and not a blank task.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addCategory(Intent.CATEGORY_HOME);
                        context.startActivity(i);
                        dialog.dismiss();
                        System.exit(0);
                    }
                }).create();

        // The message view is looked up after create() and its text is replaced with the linked
        // agreement text.
        TextView view = customDialog.findViewById(R.id.tv_custom_dialog_message);

        setAgreementText(context,view);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * Builds the message as intro text, a service-terms link, a joining word, a privacy-policy
     * link and closing text. Each link is an ActivityLinkSpan carrying its own H5 intent, chosen
     * by its "h5_id" extra.
     */
    public static void setAgreementText(final Context context,TextView view){
        String userOfService = context.getString(R.string.user_of_service);
        String privacyPolicy = context.getString(R.string.privacy_policy);
        SpannableString spanServer = new SpannableString(userOfService);
        SpannableString spanPolicy = new SpannableString(privacyPolicy);
        ActivityLinkSpan termSpan = new ActivityLinkSpan(context.getApplicationContext(), userOfService);
        termSpan.setTextColor(context.getResources().getColor(R.color.color_font_light_blue));
        Intent intent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
        intent.putExtra("h5_id", Constants.H5Page.H5_REGISTER);
        // NEW_TASK is needed because the span is built on the application context, which is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        termSpan.setIntent(intent);

        ActivityLinkSpan policySpan = new ActivityLinkSpan(context.getApplicationContext(), privacyPolicy);
        policySpan.setTextColor(context.getResources().getColor(R.color.color_font_light_blue));
        Intent policyIntent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
        policyIntent.putExtra("h5_id", Constants.H5Page.H5_PRIVACY_POLICY);
        policyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        policySpan.setIntent(policyIntent);
        spanServer.setSpan(termSpan, 0, userOfService.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanPolicy.setSpan(policySpan, 0, privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText("欢迎使用云途司机APP！\n" +
                "云途非常重视您的隐私保护和个人信\n息保护，在您使用云途司机APP之\n前，请认真阅读");
        view.append(spanServer);
        view.append("和");
        view.append(spanPolicy);
        // Sets the base color for the plain text, while the link spans carry their own color.
        view.setTextColor(context.getResources().getColor(R.color.color_font_808080));
        view.append("，您同意并接受全部条款后再开始使用我们的服务。\n云途司机APP为您提供便捷的一站式冷链物流解决方案。");
        // Without LinkMovementMethod the spans would not respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Expects at least two ids: resIds[0] is the background drawable and resIds[1] the message
     * string. The buttons get empty labels, so their look comes from BaseDialog.
     */
    public static void showTipDialog(Context context,
                                     DialogInterface.OnClickListener okListener,
                                     DialogInterface.OnClickListener cancelListener,
                                     int textSize, int... resIds) {
        BaseDialog.Builder builder = new BaseDialog.Builder(context);
        builder.setBackgroundRes(resIds[0]);
        // Built on the application context so the TextView does not hold the Activity.
        TextView messageTv = new TextView(context.getApplicationContext());
        messageTv.setTextSize(textSize);
        messageTv.setTextColor(context.getResources().getColor(R.color.color_808080));
        messageTv.setGravity(Gravity.CENTER_VERTICAL);
        messageTv.setLineSpacing(0,1.4f);
        messageTv.setText(resIds[1]);
        builder.setMessageView(messageTv);
        builder.setPositiveButton("",okListener);
        builder.setNegativeButton("",cancelListener);
        BaseDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a title and message with a button that opens the app's system settings. The ids are
     * positional: title, message, OK text, Cancel text. A zero entry falls back to its default,
     * and zero or more than four ids leave the title and message empty.
     */
    public static void showOptionDialog(final Context context,int... resIds){
        int titleId = R.string.string_null;
        int messageId = R.string.string_null;
        int okId = R.string.dialog_ok;
        int cancelId = R.string.option_cancel;
        String title = "";
        String message = "";
        if(resIds != null) {
            switch (resIds.length) {
                case 1: {
                    titleId = resIds[0];
                    // With one id that is 0, messageId still holds R.string.string_null, so the
                    // title becomes that empty-string resource.
                    title = context.getString(titleId != 0?titleId:messageId);
                }
                break;

                case 2: {
                    titleId = resIds[0];
                    messageId = resIds[1];
                    title = context.getString(titleId != 0?titleId:R.string.string_null);
                    message = context.getString(messageId != 0?messageId:R.string.string_null);
                }
                break;

                case 3: {
                    titleId = resIds[0];
                    messageId = resIds[1];
                    okId = resIds[2];
                    title = context.getString(titleId != 0?titleId:R.string.string_null);
                    message = context.getString(messageId != 0?messageId:R.string.string_null);
                    // With three ids, cancelId keeps R.string.option_cancel.
                    okId = okId != 0?okId:R.string.dialog_ok;
                }
                break;

                case 4: {
                    titleId = resIds[0];
                    messageId = resIds[1];
                    okId = resIds[2];
                    cancelId = resIds[3];
                    title = context.getString(titleId != 0?titleId:R.string.string_null);
                    message = context.getString(messageId != 0?messageId:R.string.string_null);
                    okId = okId != 0?resIds[2]:R.string.dialog_ok;
                    cancelId = cancelId != 0?resIds[3]:R.string.option_cancel;
                }
                break;
            }
        }
        ViewUtils.showTwoButtonDialog(context, title,
                message, Gravity.CENTER_VERTICAL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CommUtils.openAppSettings(context);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, okId, cancelId);
    }

    /**
     * Takes the "data" Bitmap extra of a crop result, shows it as a circle and saves it as
     * portrait.png. It returns the saved path, or null when there are no extras or any step
     * throws.
     */
    public static String handleCropResult(Context context, ImageView view, Intent picture,
                                        int width, int height){
        String savePath = null;
        try {
            Bundle extras = picture.getExtras();
            if (extras != null) {
                // 在这里获取extra中的里的图片及显示
                Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                Log.i("ViewUtils", "------setPicToView: " + bitmap.toString());
                int defaultDisplay = BitmapUtils.dp2px(context,width);
                int displayHeight = BitmapUtils.dp2px(context,height);
                // The circle's diameter is the width converted from dp to px.
                Bitmap roundBitmap = BitmapUtils.createCircleImage(bitmap, 0, defaultDisplay);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setImageBitmap(roundBitmap);

                savePath = BitmapUtils.saveBitmap(context,roundBitmap,"portrait.png",Bitmap.CompressFormat.PNG);
                // Only the source bitmap is recycled. The round copy stays alive because the
                // ImageView still shows it.
                bitmap.recycle();
            }
        }catch(Exception e){
            System.out.println(e.getMessage());
        }
        return savePath;
    }

    /**
     * With a null parent, the layout_ attributes of the inflated root are not applied until the
     * caller adds the view to a parent.
     */
    public static View inflateView(Context context, int resource) {
        return LayoutInflater.from(context).inflate(resource, null);
    }
    /**
     * mOrientation has two uses. LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1) gives a linear
     * list. Any other value is taken as a grid column count, so 3 gives a three-column
     * GridLayoutManager.
     */
    public static RecyclerView.LayoutManager initLayoutManager(Context mContext, RecyclerView recyclerView,
                                                            int mOrientation) {

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = null;
        if(mOrientation == LinearLayoutManager.HORIZONTAL ||
                mOrientation == LinearLayoutManager.VERTICAL){
            mLayoutManager = new LinearLayoutManagerWrapper
                    (mContext,mOrientation, false);
            ((LinearLayoutManager)mLayoutManager).setOrientation(mOrientation);
        }else {
            // 其他数值作为网格列数
            mLayoutManager = new GridLayoutManager(mContext, mOrientation);
        }
        // 设置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling is turned off so the list scrolls smoothly inside an outer scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        return mLayoutManager;
    }
    /**
     * textSize is in pixels, because AbsoluteSizeSpan(int) takes px. funcName is appended unstyled
     * after the styled text.
     */
    public static void setSpanText(TextView tv, String text, String funcName, int textSize, int textColor){
        Spannable span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 带alpha通道的颜色值为负数
        if(textColor < 0){
            span.setSpan(new ForegroundColorSpan(textColor),0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
        if(!TextUtils.isEmpty(funcName)){
            tv.append(funcName);
        }
    }

    /**
     * Same styling as setSpanText, returned for the caller to place.
     */
    public static Spannable buildSpannable(String text, int textSize, int textColor){
        Spannable span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(textColor < 0){
            span.setSpan(new ForegroundColorSpan(textColor),0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    //设置控件背景资源
    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists only from JELLY_BEAN (API 16), so older versions use the deprecated
        // setter.
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Reads the TabLayout's private tab container through reflection, by the field name
     * "slidingTabIndicator".
     */
    public static void setTabMargin(TabLayout tabLayout, int left, int right) {
        // 通过反射取得TabLayout内部的标签容器
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int childCount = llTab.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 makes every tab share the strip equally. left and right are
            // margins in pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static Spannable buildColorSpannable(String tag, int color) {
        Spannable spannable = new SpannableString(tag);
        // INCLUSIVE_EXCLUSIVE makes text later inserted at the start take the color, while text
        // added at the end does not.
        spannable.setSpan(new ForegroundColorSpan(color), 0, tag.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Uses the view's window token, so the view must be attached to a window.
     */
    public static void hideSoftInput(View v){
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Order matters: the window is initialised, then given its content, then shown centred over
     * the Activity's decor view.
     */
    public static void showPhotoWindow(Activity mActivity, View rootView,
                                       LinearLayout.LayoutParams layoutParams, int newColor){
        Log.i("ViewUtils", "-----showPhotoWindow: " + newColor);
        PhotoPopupWindow mPW = new PhotoPopupWindow(mActivity, R.layout.photo_popupwindow, newColor);
        mPW.init(mActivity.getApplicationContext());
        mPW.addContent(rootView, layoutParams);
        mPW.showAt(mActivity.getWindow().getDecorView(), Gravity.CENTER);
    }

    /**
     * onCheck runs for the positive button and onCancel for the negative one, each before the
     * dialog is dismissed.
     */
    public interface DialogCallback{
        void onCheck();
        void onCancel();
    }

    /**
     * Keeps the EditText focusable while stopping it from opening the soft keyboard. On API 10 and
     * below it sets TYPE_NULL, and from API 11 it calls setShowSoftInputOnFocus(false) through
     * reflection.
     */
    public static void disableSoftInput(EditText editText){
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Class<EditText> cls = EditText.class;
                Method method = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                // A reflection failure is only printed, so the keyboard may still appear on that
                // device.
                e.printStackTrace();
            }
        }
    }

}
