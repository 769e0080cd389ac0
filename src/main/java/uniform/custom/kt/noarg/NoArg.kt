package uniform.custom.kt.noarg

/**
 * The same marker as component.ad.kt.noarg.NoArg (its twin): classes annotated with it get a
 * no-arg constructor from the no-arg compiler plugin, so fastjson can build them.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class NoArg
