/*
 * Binds reminder items into swipeable rows and deletes them on the server. bindData colours a side
 * strip by number type, formats the reminder time, builds the name and a pipe-joined remark line,
 * and wires two actions. Tapping the revealed delete area calls postDelTip, which posts the id to
 * home/task/del_remind and removes the row locally only when the response code is 1. Tapping the
 * content passes the item id to the listener set through setOnClickEventListener. The BaseActivity
 * given to the constructor drives the loading dialog and the request's lifecycle.
 */
package com.pelbevan.crmcaller.windows.adapter.log;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.base.widget.swipelayout.SwipeLayout;
import com.pelbevan.crmcaller.entity.bean.TipBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.pelbevan.crmcaller.windows.adapter.base.BaseRecyclerAdapter;
import com.pelbevan.crmcaller.windows.adapter.base.RecyclerViewHolder;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.tip.ToastUtils;

public class TipAdapter extends BaseRecyclerAdapter<TipBean> {
    public static final String TAG = "TipAdapter - ";
    private BaseActivity mContext;
    /**
     * Optional; while it is null, taps on a row's content do nothing.
     */
    private OnClickEventListener mListener;

    public TipAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TipBean item) {
        SwipeLayout swipeLayout = holder.getSwipeLayout(R.id.swipe_layout);
        LinearLayout llDel = (LinearLayout) holder.getView(R.id.ll_del);
        AppCompatTextView tvDate = holder.getAppCompatTextView(R.id.tv_date);
        AppCompatTextView tvTime = holder.getAppCompatTextView(R.id.tv_time);
        View vColor = (View) holder.getView(R.id.v_start);
        AppCompatTextView tvContent = holder.getAppCompatTextView(R.id.tv_content);
        AppCompatTextView tvName = holder.getAppCompatTextView(R.id.tv_name);
        AppCompatTextView tvRemark = holder.getAppCompatTextView(R.id.tv_remark);
        RatingBar ratingBar = (RatingBar) holder.getView(R.id.rb_level);

        LinearLayout llContent = (LinearLayout) holder.getView(R.id.drag_item);

        int number_type = item.getNumber_type();
        // number_type values 0 to 4 each select a strip colour. Other values set nothing, so a
        // recycled view keeps its earlier colour.
        if (number_type == 0) {
            vColor.setBackgroundColor(Color.parseColor("#E59993"));
        } else if (number_type == 1) {
            vColor.setBackgroundColor(Color.parseColor("#CEB48E"));
        } else if (number_type == 2) {
            vColor.setBackgroundColor(Color.parseColor("#8ECE96"));
        } else if (number_type == 3) {
            vColor.setBackgroundColor(Color.parseColor("#948ECE"));
        } else if (number_type == 4) {
            vColor.setBackgroundColor(Color.parseColor("#79BDD3"));
        }


        // The swipe closes right away while the delete request is still running; the row itself is
        // removed later, when the response arrives.
        llDel.setOnClickListener(v -> {
            //请求接口删除待办
            postDelTip(item.getId(), position);
            //关闭当前item的显示
            swipeLayout.close(true);
        });

        //设置时间
        String[] split = DateUtils.millis2String(item.getRemind_time() * 1000L, DateUtils.yyyyMMdd.get()).split("-");
        // remind_time is in seconds. Pieces 1 and 2 of the dashed date are the month and day, and
        // the HH:mm time goes into its own view.
        if (!ObjectUtils.isEmpty(split)) {
            tvDate.setText(split[1] + "月" + split[2] + "日");
        }

        tvTime.setText(DateUtils.millis2String(item.getRemind_time() * 1000L, DateUtils.HHmm.get()));
        //设置内容
        tvContent.setText(item.getContent());
        //设置名称
        if (!StringUtils.isEmpty(item.getCustom_name())) {
            // When there is no customer name, the row shows the phone number formatted by
            // Utils.getMobile with the item's show status.
            tvName.setText(item.getCustom_name());
        } else {
            tvName.setText(Utils.getMobile(item.getMobile(), item.getShow_status()));
        }

        //设置星级
        ratingBar.setRating(item.getStar_grade());

        //设置备注
        StringBuilder builder = new StringBuilder();
        // Mobile, status name and grade name are each added only when non-empty, and a separator
        // is added only after something is already present. For example, an empty mobile with
        // status A and grade B gives "A  |  B".
        if (!StringUtils.isEmpty(item.getMobile())) {
            builder.append(Utils.getMobile(item.getMobile(), item.getShow_status()));
        }
        if (!StringUtils.isEmpty(item.getCustom_status_name())) {
            if (builder.length() > 0) {
                builder.append("  |  ");
            }
            builder.append(item.getCustom_status_name());
        }
        if (!StringUtils.isEmpty(item.getCustom_grade_name())) {
            if (builder.length() > 0) {
                builder.append("  |  ");
            }
            builder.append(item.getCustom_grade_name());
        }

        tvRemark.setText(builder.toString());

        llContent.setOnClickListener(v -> {
            // ClickUtils drops fast repeat taps, so the listener fires once per deliberate tap.
            if (!ClickUtils.isFastDoubleClick(v)) {
                if (mListener != null) {
                    mListener.onClickEvent(item.getId());
                }
            }
        });

    }

    public void setOnClickEventListener(OnClickEventListener listener) {
        mListener = listener;
    }

    public interface OnClickEventListener {
        void onClickEvent(int id);
    }

    /**
     * 删除提醒
     * @param id
     */
    private void postDelTip(int id, int position) {
        // The request shows a loading dialog on mContext. RxLife.asOnMain delivers results on the
        // main thread and ties the subscription to the activity's lifecycle. Both callbacks hide
        // the dialog and then toast either the server message or the generic API error.
        RxHttpUtils.getInstanceForLoading(mContext, "home/task/del_remind", "数据删除中")
                .add("id", id)
                .asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>(){}))
                .as(RxLife.asOnMain(mContext))
                .subscribe(data->{
                    // Only code 1 removes the row; any other code keeps it and just shows the
                    // server message.
                    if (data.getCode() == 1) {
                        delete(position);
                    }
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(data.getMsg());
                }, error->{
                    LogUtil.loge(TAG + "请求 home/task/del_remind 发生异常 error = " + error);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tip;
    }
}
