/*
 * Hosts one fragment whose class name comes from the "fragmentName" intent extra: getFragment
 * creates it once by reflection and then returns the cached instance, and the application is
 * notified of its creation and, in onDestroy, of its destruction.
 */
package com.belranex.answer.middle.base

import com.gallatix.keeplive.ad.log
import com.belranex.answer.AnswerApplication

class ModuleActivity: BaseFragmentActivity(){

    private var mFragmentName: String? = null // 当前创建的fragment名字

    private fun newInsFragment():BaseFragment?{
        if(mFragment == null){
            try{
                mFragmentName = intent.getStringExtra("fragmentName")
                AnswerApplication.getInstance().onFragmentCreated(mFragmentName?:"")
                // A missing extra makes !! throw; the catch swallows it and null is returned.
                var clazz = Class.forName(mFragmentName!!)
                mFragment = clazz.newInstance() as BaseFragment
            }catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        "displayed: $mFragmentName".log(TAG)
        return mFragment
    }

    override fun getFragment(): BaseFragment? {

        return newInsFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        AnswerApplication.getInstance().onFragmentDestroyed(mFragmentName)
    }

    companion object {
        private const val TAG = "ModuleActivity::"
    }

}
