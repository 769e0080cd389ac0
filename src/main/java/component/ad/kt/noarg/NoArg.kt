package component.ad.kt.noarg

// 保留策略为运行时
@Retention(AnnotationRetention.RUNTIME)
annotation class NoArg
