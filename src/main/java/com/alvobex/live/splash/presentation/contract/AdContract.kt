package com.alvobex.live.splash.presentation.contract

/**
 * 启动页
 */
interface AdContract {
}
