/*
 * A centred, non-cancellable dialog that counts down before the user may verify again.
 * startCountDown uses a VerifyFaceStatus to decide whether to show the dialog, then starts a
 * CountDownButtonHelper whose ticks rewrite the text as plain seconds or through generateTime.
 * When the count ends, the dialog closes and onCountDownFinish fires. The exit button and a double
 * back-press both call onFinishPage, and onDestroy stops the countdown once this dialog is
 * registered as a lifecycle observer.
 */
package com.pelbevan.crmcaller.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.VerifyFaceStatus;
import com.xuexiang.xui.utils.CountDownButtonHelper;
import com.xuexiang.xui.widget.dialog.BaseNewDialog;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.concurrent.TimeUnit;

public class AutoCountDownDialog extends BaseNewDialog implements LifecycleObserver {

    private CountDownButtonHelper mCountDownHelper;
    private TextView mTvShowCountDown;
    private Button mBtnExit;

    private OnCallResult mOnCallResult;

    /**
     * Time of the last single back press. It starts at 0, so the first press is always just a
     * warning.
     */
    private long firstTime = 0;
    /**
     * Window in milliseconds within which a second back press counts as a double press.
     */
    private int timeInterval = 2000;
    /**
     * Filled on each generateTime call with one row per number in the returned text, holding that
     * number's start index and length. It is null until the first call.
     */
    public int[][] mTimeUnits = null ;
    /**
     * Added to every start index written into mTimeUnits, so the indices can refer to a longer
     * string that begins with this many other characters.
     */
    public int      mBeforeIndex = 0 ;

    public AutoCountDownDialog(Context context, OnCallResult callResult) {
        super(context);
        initDate();
        this.mOnCallResult = callResult;
    }

    @Override
    public void initView() {
        final Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_auto_countdown);

        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        setCancelable(false);

        mTvShowCountDown = findView(R.id.tv_dialog_show_countdown);
        mBtnExit = findView(R.id.btn_auto_countdown_exit);

        mBtnExit.setOnClickListener(this);
    }

    public void startCountDown(VerifyFaceStatus verifyFaceStatus) {
        int    faceLogNum = verifyFaceStatus.getFace_log_num();
        long   time = verifyFaceStatus.getTime();
        // Only face_log_num values 0, 2, 4 and 6 start a countdown and show the dialog. Any other
        // value leaves the dialog hidden and untouched.
        if (faceLogNum == 2 || faceLogNum == 4 || faceLogNum== 6 || faceLogNum == 0) {
            // The status time is narrowed to int and used as the countdown length. The tick
            // handler below treats each value as seconds remaining.
            mCountDownHelper = new CountDownButtonHelper(mTvShowCountDown, (int) time);
            mCountDownHelper.setOnCountDownListener(new CountDownButtonHelper.OnCountDownListener() {
                @Override
                public void onCountDown(int time) {
                    LogUtil.logi("AutoCountDownDialog", "count down time：" + time);
                    String showTime = "";
                    // For 6, and for 0 with time left, the text uses generateTime's
                    // hours-minutes-seconds form. For example, 3725 s becomes 3725500 ms,
                    // generateTime divides that back to 3725 s, and the text reads 1小时2分5秒. Other
                    // cases show the plain seconds count.
                    if (faceLogNum == 6 ||(faceLogNum == 0 && time != 0)) {
                        showTime = generateTime(TimeUnit.SECONDS.toMillis(time)+ 500, true);
                        mTvShowCountDown.setText(String.format("请在%s之后重新验证", showTime));
                    } else {
                        mTvShowCountDown.setText(String.format("请在%d秒之后重新验证", time));
                    }
                }

                @Override
                public void onFinished() {
                    // The dialog closes before the caller is told that the countdown ended.
                    cancel();
                    mOnCallResult.onCountDownFinish();
                }
            });
            mCountDownHelper.start();
            show();
        }
    }

    public void initDate() {

    }

    @Override
    public void onDialogClick(View v) {
        // Any click closes the dialog first. Without a callback, nothing else happens.
        cancel();
        if (null == mOnCallResult) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_auto_countdown_exit:

                mOnCallResult.onFinishPage();

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so it never dismisses the dialog itself. A first press
        // stores its time and shows a toast, and a second press within timeInterval calls
        // onFinishPage. For example, presses at 10000 and 11500 ms differ by 1500 < 2000, so
        // onFinishPage fires; a press at 13000 is 3000 after the stored time and only re-arms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();//再次点击时的时间

            if (secondTime - firstTime < timeInterval){
                if (null != mOnCallResult) {
                    mOnCallResult.onFinishPage();
                }
            }else {
                firstTime = System.currentTimeMillis();
                ToastUtils.toast("再点击一次,将退出当前页面");
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Splits a millisecond duration into days, hours (0–23), minutes and seconds by integer
     * division, dropping any sub-second remainder, and records where each number sits in
     * mTimeUnits.
     */
    public String generateTime(long time, boolean showDay) {
        mTimeUnits = null;
        long totalSeconds = time / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) ((totalSeconds / 3600) % 24);
        int day = (int) (totalSeconds / 86400);


        // With showDay, the text holds unpadded hours, minutes and seconds; for example, 3725 s
        // gives 1小时2分5秒.
        if (showDay) {
            String showTime = String.format("%01d小时%01d分%01d秒", hours, minutes, seconds);
            mTimeUnits = new int[4][2];
            mTimeUnits[0][0] = mBeforeIndex;
            mTimeUnits[0][1] = String.format("%01d", day).length();

            mTimeUnits[1][0] = mBeforeIndex + String.format("%01d", day).length() + 3;
            mTimeUnits[1][1] = String.format("%01d", hours).length();

            mTimeUnits[2][0] = mBeforeIndex + String.format("%01d", day).length() + String.format("%01d", hours).length() + 6;
            mTimeUnits[2][1] = String.format("%01d", minutes).length();

            mTimeUnits[3][0] = mBeforeIndex + String.format("%01d", day).length() + String.format("%01d", hours).length() + String.format("%01d", minutes).length() + 9;
            mTimeUnits[3][1] = String.format("%01d", seconds).length();

            return showTime;
        }

        if (day > 0) {
            // Each unit suffix is one character, so each start index skips the preceding numbers
            // plus one character per preceding unit. For example, 90061 s gives 1天01时01分01秒 with
            // rows [0,1], [2,2], [5,2] and [8,2] when mBeforeIndex is 0.
            String showTime = String.format("%01d天%02d时%02d分%02d秒", day, hours, minutes, seconds);
            mTimeUnits = new int[4][2];
            mTimeUnits[0][0] = mBeforeIndex;
            mTimeUnits[0][1] = String.format("%01d", day).length();

            mTimeUnits[1][0] = mBeforeIndex + String.format("%01d", day).length() + 1;
            mTimeUnits[1][1] = String.format("%02d", hours).length();

            mTimeUnits[2][0] = mBeforeIndex + String.format("%01d", day).length() + String.format("%02d", hours).length() + 2;
            mTimeUnits[2][1] = String.format("%02d", minutes).length();

            mTimeUnits[3][0] = mBeforeIndex + String.format("%01d", day).length() + String.format("%02d", hours).length() + String.format("%02d", minutes).length() + 3;
            mTimeUnits[3][1] = String.format("%02d", seconds).length();

            return showTime;
        } else if (hours > 0) {
            // Same layout without the day; for example, 3725 s gives 01时02分05秒 with rows [0,2],
            // [3,2] and [6,2].
            String showTime = String.format("%02d时%02d分%02d秒", hours, minutes, seconds);
            mTimeUnits = new int[3][2];
            mTimeUnits[0][0] = mBeforeIndex;
            mTimeUnits[0][1] = String.format("%02d", hours).length();

            mTimeUnits[1][0] = mBeforeIndex + String.format("%02d", hours).length() + 1;
            mTimeUnits[1][1] = String.format("%02d", minutes).length();

            mTimeUnits[2][0] = mBeforeIndex + String.format("%02d", hours).length() + String.format("%02d", minutes).length() + 2;
            mTimeUnits[2][1] = String.format("%02d", seconds).length();

            return showTime;
        } else if (minutes > 0) {
            String showTime = String.format("%02d分%02d秒", minutes, seconds);
            mTimeUnits = new int[2][2];
            mTimeUnits[0][0] = mBeforeIndex;
            mTimeUnits[0][1] = String.format("%02d", minutes).length();

            mTimeUnits[1][0] = mBeforeIndex + String.format("%02d", minutes).length() + 1;
            mTimeUnits[1][1] = String.format("%02d", seconds).length();

            return showTime;
        } else {
            // %2d pads single digits with a space, so 7 gives " 7秒" and the recorded length of 2
            // still matches the text.
            String showTime = String.format("%2d秒", seconds);
            mTimeUnits = new int[1][2];
            mTimeUnits[0][0] = mBeforeIndex;
            mTimeUnits[0][1] = String.format("%02d", seconds).length();

            return showTime;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (null != mCountDownHelper) {
            mCountDownHelper.cancel();
        }
    }

    /**
     * onCountDownFinish follows the end of the countdown; onFinishPage comes from the exit button
     * or a double back press.
     */
    public interface OnCallResult {
        void onCountDownFinish();
        void onFinishPage();
    }
}
