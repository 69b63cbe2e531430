/*
 * A centered dialog for picking people. It shows the picked list at the top and a child container,
 * fl_content, that holds PickPeopleTitleFragment or a fragment passed to switchFragment. The
 * picked list starts from the newInstance arguments. While the dialog is started, events 11 and 12
 * from child fragments append people to it or remove them, keeping the adapter in step. Confirm
 * posts Event(10) with the current list and dismisses; Cancel only dismisses.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.PickPeopleContent;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.utils.eventbus.EBusUtils;
import com.pelbevan.crmcaller.windows.adapter.PickPeopleAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickPeopleFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "PickPeopleFragment - ";

    private RecyclerView mRecyclerview;

    private PickPeopleAdapter mAdapter;
    private ArrayList<PickPeopleContent> mDatas = new ArrayList<>();
    private TextView mCancel;
    private TextView mConfirm;
    private FrameLayout frameLayout;
    /**
     * The child now visible in fl_content. switchFragment hides it before showing the next one, so
     * initView must set it first.
     */
    Fragment currentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialog();
        if (!EventBus.getDefault().isRegistered(this)) {
            EBusUtils.register(this);
        }
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams wlp = window.getAttributes();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The height is set to 60% of the screen, so a 2000px-tall display gives 1200px;
                // width and other attributes are left as they were.
                wlp.height = (int) (dm.heightPixels * 0.6f);
                window.setAttributes(wlp);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EBusUtils.unregister(this);
    }

    /**
     * The list must not be null, since it is logged through toArray before being stored.
     */
    public static PickPeopleFragment newInstance(ArrayList<PickPeopleContent> mDatas) {
        LogUtil.logi(TAG + "newInstance() 被调用 mDatas = " + Arrays.toString(mDatas.toArray()));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_pick_people", mDatas);
        PickPeopleFragment pickPeopleFragment = new PickPeopleFragment();
        pickPeopleFragment.setArguments(bundle);
        return pickPeopleFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pick_people, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Replaces the empty default list; later adds, removes and getmDatas all work on this
            // list.
            mDatas = arguments.getParcelableArrayList("key_pick_people");
        }
        LogUtil.logi(TAG + "onViewCreated() mDatas = " + Arrays.toString(mDatas.toArray()));
        initView(view);
        initListeners();
    }

    private void initView(View view) {
        mCancel = view.findViewById(R.id.tv_cancel);
        mConfirm = view.findViewById(R.id.tv_confirm);
        mRecyclerview = view.findViewById(R.id.rv_container);

        mAdapter = new PickPeopleAdapter(mDatas);
        mRecyclerview.setAdapter(mAdapter);

        frameLayout = view.findViewById(R.id.fl_content);
        currentFragment = null;
        // After recreation the child manager may already hold a fragment in fl_content. A visible
        // one is reused instead of adding a second; if several match, the last one wins.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                currentFragment = f;
            }
        }
        if (currentFragment == null) {
            currentFragment = new PickPeopleTitleFragment();
            LogUtil.logi(TAG + "initView() 添加 currentFragment start currentFragment = " + currentFragment.getClass().getSimpleName());
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, currentFragment).commit();
        }
        LogUtil.logi(TAG + "initView() 添加 currentFragment start end = ");
    }

    private void initListeners() {
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The event carries this same list object, with every add and remove made so far.
                EBusUtils.sendEvent(new Event(10, mDatas));
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * A target not yet added is added, and one already added is shown. The current fragment is
     * hidden in the same committed transaction. currentFragment is then updated so the next switch
     * hides the right one.
     */
    public void switchFragment(Fragment targetFragment) {
        LogUtil.logi(TAG + "switchFragment() 被调用 start currentFragment = " + currentFragment.getClass().getSimpleName() + ", targetFragment = " + targetFragment.getClass().getSimpleName());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            transaction.hide(currentFragment)
                    .add(R.id.fl_content, targetFragment)
                    .commit();
        } else {
            transaction
                    .hide(currentFragment)
                    .show(targetFragment)
                    .commit();
        }
        currentFragment = targetFragment;
        LogUtil.logi(TAG + "switchFragment() 被调用 end currentFragment = " + currentFragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNomalEvent(Event event) {
        LogUtil.logi(TAG + "onNomalEvent() 被调用 event = " + event);
        if (event != null) {
            // Code 12 removes the person with the matching id from the picked list and animates
            // that row out.
            if (event.getCode() == 12) {
                PickPeopleContent data = (PickPeopleContent) event.getData();
                int size = mDatas.size();
                int removePosition = 0;
                for (int i = 0; i < size; i++) {
                    if (mDatas.get(i).getId() == data.getId()) {
                        removePosition = i;
                        break;
                    }
                }
                mDatas.remove(removePosition);
                mAdapter.notifyItemRemoved(removePosition);
            } else if (event.getCode() == 11) {
                PickPeopleContent addData = (PickPeopleContent) event.getData();
                int size2 = mDatas.size();
                mDatas.add(addData);
                mAdapter.notifyItemInserted(size2);
            }
        }
    }

    /**
     * Returns the live picked list, not a copy.
     */
    public ArrayList<PickPeopleContent> getmDatas() {
        return mDatas;
    }
}
