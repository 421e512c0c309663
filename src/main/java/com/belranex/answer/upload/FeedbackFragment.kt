/*
 * Runs a feedback form with a description field capped at 250 characters and a live count, plus a
 * contact field. Submit checks that both fields are non-empty and passes their text to the view
 * model's uploadAdvice. On success it shows a toast and finishes; otherwise it shows the
 * callback's message or a default one. Shortly after setup, the description field takes focus and
 * the soft keyboard is requested.
 */
package com.belranex.answer.upload

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belranex.answer.R
import com.belranex.answer.middle.base.BaseFragment
import com.calsalix.ldxxx.utils.ToastUtils
import lib.common.widget.ViewHelper

class FeedbackFragment:BaseFragment() {

    companion object{
        private const val TAG="FeedbackFragment::"
    }

    override fun getLayoutId(): Int {
        return com.calsalix.ldxxx.R.layout.fragment_feedback
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<EditText>(R.id.et_desc).run {
            // The filter blocks input beyond 250 characters, so the counter never passes its
            // denominator.
            filters= arrayOf(InputFilter.LengthFilter(250))
            addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // This runs after every edit. For example, 12 typed characters show 12/250,
                    // and a null Editable shows 0/250.
                    requireView().findViewById<TextView>(R.id.tv_limit_count).text="${s?.length?:0}/250"
                }
            })
        }
        requireView().findViewById<TextView>(R.id.tv_submit).let { ViewHelper.with(it).defaults().applyTo(it) }

        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val des=requireView().findViewById<EditText>(R.id.et_desc).text
            // The description is checked before the contact, so with both empty only the
            // description prompt appears.
            if (des.isNullOrEmpty()){
                ToastUtils.showToast(requireActivity(),"请输入描述")
                return@setOnClickListener
            }
            val contact=requireView().findViewById<EditText>(R.id.et_contact).text
            if (contact.isNullOrEmpty()){
                ToastUtils.showToast(requireActivity(),"请输入联系方式")
                return@setOnClickListener
            }

          // Both fields are read again here. A false result keeps the screen open, and a null msg
          // falls back to the default failure text.
          mViewModel.uploadAdvice(requireView().findViewById<EditText>(R.id.et_desc).text.toString(),
                requireView().findViewById<EditText>(R.id.et_contact).text.toString()){ result,msg->
                if (result){
                    ToastUtils.showToast(requireActivity(),"提交成功")
                    finish()
                }else{
                    ToastUtils.showToast(requireActivity(),msg?:"提交失败")
                }
            }
        }

        // After 200 ms, makes the field focusable in touch mode, focuses it and asks the input
        // method to show the keyboard for it.
        requireView().findViewById<EditText>(R.id.et_desc).postDelayed({

            requireView().findViewById<EditText>(R.id.et_desc)?.isFocusable=true
            requireView().findViewById<EditText>(R.id.et_desc)?.isFocusableInTouchMode=true
            requireView().findViewById<EditText>(R.id.et_desc)?.requestFocus()
            val inputManager=requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(requireView().findViewById<EditText>(R.id.et_desc),0)
        },200)

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
