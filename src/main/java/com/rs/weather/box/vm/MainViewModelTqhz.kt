package com.rs.weather.box.vm

import com.rs.weather.box.vm.base.TqhzBaseViewModel

/**
 * 主页的 view model，由 ViewModelRegistrar 注册。
 */
class MainViewModelTqhz : TqhzBaseViewModel()
