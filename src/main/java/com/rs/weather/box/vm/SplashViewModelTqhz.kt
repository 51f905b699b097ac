package com.rs.weather.box.vm

import com.rs.weather.box.vm.base.TqhzBaseViewModel

/**
 * 启动页的 view model，由 ViewModelRegistrar 注册。
 */
class SplashViewModelTqhz : TqhzBaseViewModel()
