/*
 * Lists open-sea customers with xui's recycler adapter. Each row shows the name, the phone
 * formatted by Utils.getMobile with the grade, and the company with the creation date. It also has
 * a claim button whose taps pass the row's current adapter position to the OnButtonClck listener.
 * deleteItem removes one row and rebinds the rows after it.
 */
package com.pelbevan.crmcaller.windows.adapter.opensea;

import android.view.View;

import com.annimon.stream.Optional;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.custom.RoundButton;
import com.pelbevan.crmcaller.entity.bean.OpenSeaInfo;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OpenSeaTab1Adapter extends BaseRecyclerAdapter<OpenSeaInfo> {

    private OnButtonClck mClickLister;

    public void setOnButtonClck(OnButtonClck clickLister) {
        mClickLister = clickLister;
    }

    public interface OnButtonClck {
        void onClick(RoundButton view, int position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, OpenSeaInfo item) {
        if (item != null) {
            holder.getTextView(R.id.tv_name).setText(item.getCustom_name());
            String phoneInfo = Utils.getMobile(item.getMobile(), item.getShow_status()) + "  |  " + item.getCustom_grade_name();
            holder.getTextView(R.id.tv_phone_num).setText(phoneInfo);
            // create_time is cast to int seconds. Keeping the first 10 characters of yyyy-MM-dd
            // HH:mm:ss leaves only the date part.
            String createDate = stampToDate((int) item.getCreate_time()).substring(0, 10);
            String companyNameInfo = item.getCompany_name() + "  |  " + createDate;
            holder.getTextView(R.id.tv_company_name).setText(companyNameInfo);

             // When no user is cached, the button's visibility and click listener are left
             // unchanged.
             if (SpCacheUtils.getUserCache() != null) {
                 //获取用户类型
                 int user_type = SpCacheUtils.getUserCache().getUser_type();
                 // The listener reads getAdapterPosition at click time, so the reported position
                 // stays correct after earlier rows are deleted.
                 RoundButton rbGetTask =(RoundButton)holder.getView(R.id.rb_get_task);
                  // User type 3 hides the button with INVISIBLE, so it still takes its space in
                  // the layout.
                  if (user_type==3){
                      //成员 隐藏领取按钮
                      rbGetTask.setVisibility(View.INVISIBLE);
                  }else {
                      rbGetTask.setVisibility(View.VISIBLE);
                  }
                  //设置rb_get_task的mClickLister事件
                 rbGetTask.setOnClickListener(v -> Optional.ofNullable(mClickLister).ifPresent(onButtonClck -> onButtonClck.onClick((RoundButton) v, holder.getAdapterPosition())));
             }
        }
    }

    public void deleteItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward, since they have all shifted up by
        // one.
        notifyItemRangeChanged(position, mData.size());
    }

    public String stampToDate(int timeStamp) {
        // Widening to long before multiplying keeps seconds times 1000 from overflowing an int.
        long time = timeStamp;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time * 1000));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_fragment_open_sea_tab1;
    }

}
