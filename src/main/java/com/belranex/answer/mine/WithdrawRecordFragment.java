/*
 * Withdraw-record screen with a back button, a RecyclerView list and a status panel (cl_status)
 * holding an icon and a message. showContent, showEmpty and showError each make either the list or
 * the panel visible and hide the other. The two status variants differ only in their image and
 * text. initView sets up the list first and then calls showEmpty, so the screen opens on the
 * no-data panel.
 */
package com.belranex.answer.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belranex.answer.R;
import com.belranex.answer.middle.base.BaseFragment;
import com.belranex.answer.task.TaskItemDecoration;

import lib.common.widget.ViewHelper;


public final class WithdrawRecordFragment extends
    BaseFragment {


  @Override
  public void initView() {
    super.initView();
    ImageView ivBack = getView().findViewById(R.id.iv_back);
    ViewHelper.with(ivBack).defaults().applyTo(ivBack);
    getView().findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        finish();
      }
    });
    // The list is configured before showEmpty hides it, so later switching to showContent needs no
    // further setup.
    initRecyclerView();
    showEmpty();
  }

  @Override
  public int getLayoutId() {
    return com.calsalix.ldxxx.R.layout.fragment_withdraw_record;
  }

  /**
   * Sets the adapter, a vertical LinearLayoutManager built on the activity, and TaskItemDecoration
   * for row spacing.
   */
  private final void initRecyclerView() {
    RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
    recyclerView.setAdapter(new RecordAdapter());
    RecyclerView recyclerView2 = getView().findViewById(R.id.recycler_view);
    FragmentActivity fragmentActivity = requireActivity();
    recyclerView2.setLayoutManager(new LinearLayoutManager(fragmentActivity));
    ((RecyclerView) getView().findViewById(R.id.recycler_view)).addItemDecoration(new TaskItemDecoration());
  }

  /**
   * Shows the list and hides the status panel; it is the counterpart of showEmpty and showError.
   */
  private final void showContent() {
    RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
    recyclerView.setVisibility(View.VISIBLE);
    ConstraintLayout clStatus = getView().findViewById(R.id.cl_status);
    clStatus.setVisibility(View.GONE);
  }

  private final void showEmpty() {
    RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
    recyclerView.setVisibility(View.GONE);
    ConstraintLayout clStatus = getView().findViewById(R.id.cl_status);
    clStatus.setVisibility(View.VISIBLE);
    ((ImageView) getView().findViewById(R.id.iv_status)).setImageResource(com.calsalix.ldxxx.R.mipmap.icon_no_data);
    TextView tvStatus = getView().findViewById(R.id.tv_status);
    tvStatus.setText("暂无提现记录");
  }

  /**
   * Same panel as showEmpty, but with the network-error icon and message.
   */
  private final void showError() {
    RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
    recyclerView.setVisibility(View.GONE);
    ConstraintLayout clStatus = getView().findViewById(R.id.cl_status);
    clStatus.setVisibility(View.VISIBLE);
    ((ImageView) getView().findViewById(R.id.iv_status)).setImageResource(com.calsalix.ldxxx.R.mipmap.icon_net_error);
    TextView tvStatus = getView().findViewById(R.id.tv_status);
    tvStatus.setText("哎呀，网线好像被偷走了");
  }

  /**
   * Inner (non-static) class because onCreateViewHolder calls the fragment's requireActivity to
   * get a LayoutInflater.
   */
  public final class RecordAdapter extends RecyclerView.Adapter<ViewHolder> {

    @Override
    public int getItemCount() {
      // Reports a fixed count of ten rows regardless of any data.
      return 10;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      FragmentActivity fragmentActivity = requireActivity();
      // Inflates with attachToRoot set to false, because RecyclerView adds item views to itself.
      View itemView = LayoutInflater.from(fragmentActivity).inflate(
          com.calsalix.ldxxx.R.layout.layout_withdraw_record_item, parent, false);
      return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }
  }

  /**
   * Holds only the inflated item view; it keeps no references to child views.
   */
  public static final class ViewHolder extends
      RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

}
