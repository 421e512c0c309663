/*
 * Screen whose fragment is chosen at run time: the class name in the intent extra "fragmentName"
 * is loaded by reflection and built with its no-argument constructor.
 */
package com.calsalix.ldxxx.call.middle

class ModuleActivity : BaseFragmentActivity() {

    private var fragmentName: String? = null

    /**
     * 创建实例化Fragment
     */
    override fun createFragment(): BaseFragment? {
        return instantiateFragment()
    }

    /**
     * 根据名称实例化Fragment
     */
    fun instantiateFragment(): BaseFragment? {
        if (fragment == null) {
            try {
                val className = intent.getStringExtra("fragmentName")
                fragmentName = className
                val clazz = Class.forName(className!!)
                // A missing extra, unknown class, failing constructor or wrong type ends in the
                // catch, and null is returned.
                fragment = clazz.newInstance() as BaseFragment
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return fragment
    }


    override fun onDestroy() {
        super.onDestroy()
    }

}
