/*
 * A feedback form whose title-bar action, labelled as submit, checks that the text box is not
 * empty. If it is not, the action shows a thank-you toast and closes the screen.
 */
package com.calsalix.ldxxx.activity;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.utils.ToastUtils;

public class SuggestionActivity extends BaseActivity {

    @BindView(R.id.et_content)
    public TextView et_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView() {
        initTitleBar(false);
        setTitleText("意见建议");
        setRightTitle("提交");
    }

    @Override
    public void onRightClick() {
        // This check is not trimmed, so text made only of spaces counts as non-empty.
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            ToastUtils.showToast(this, "请输入您的意见或建议");
            return;
        }
        ToastUtils.showToast(this, "非常感谢您的建议，我们会及时查阅！");
        finish();
    }
}
