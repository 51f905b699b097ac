/*
 * Adds a ViewModel to the base fragment: the ViewModel is created, the initViewModel hook runs and
 * observers are attached before super runs initView and initData, so the first requests already
 * have listeners.
 */
package com.rs.weather.box.ui.base

import android.os.Bundle
import android.view.View
import com.rs.weather.box.vm.base.TqhzBaseViewModel

abstract class TqhzBaseVMFragment<VM : TqhzBaseViewModel> : TqhzBaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    open fun initViewModel() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initVM()
        initViewModel()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }
}
