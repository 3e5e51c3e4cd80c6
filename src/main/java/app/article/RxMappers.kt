/*
 * Gives this package's untyped Function mappers the generic types an Rx stream needs, by unchecked
 * casts. A mismatch between a mapper and the stream it is used in therefore shows only at run
 * time, as a ClassCastException inside the stream. The internal values below are built once, when
 * the file's class loads.
 */
package app.article

import com.cysanix.bridge.core.domain.models.Article
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Zips these singles into one, in list order: [zipper] gets their results as an array (the form the
 * mappers of this package take). Fails as a whole when any of them fails.
 */
@Suppress("UNCHECKED_CAST")
fun <R> List<Single<*>>.zip(zipper: Function<*, *>): Single<R> =
    Single.zip(this as List<Single<Any>>, zipper as Function<in Array<Any>, out R>)

/**
 * One of this package's mappers (decompiled lambdas implementing the raw Function) with the input
 * and output types of the stream it is used in.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> Function<*, *>.typed(): Function<T, R> = this as Function<T, R>

// ResponseMappers' fallbacks and sort under the names BridgeArticleRepository uses for them.
internal val ignoreError: Function<Throwable, List<Article>> = ResponseMappers.ignoreError.typed()
/**
 * These four hold the same ResponseMappers.ignoreError function as ignoreError; only the name
 * differs.
 */
internal val ignoreArticlesError: Function<Throwable, List<Article>> = ResponseMappers.ignoreError.typed()
internal val ignoreCategoryError: Function<Throwable, List<Article>> = ResponseMappers.ignoreError.typed()
internal val ignoreTagError: Function<Throwable, List<Article>> = ResponseMappers.ignoreError.typed()
internal val ignorePollError: Function<Throwable, List<Article>> = ResponseMappers.ignoreError.typed()
internal val ignoreErrorEmpty: Function<Throwable, List<Article>> = ResponseMappers.ignoreErrorEmpty.typed()
internal val logError: Function<Throwable, List<Article>> = ResponseMappers.logError.typed()
internal val logErrorEmpty: Function<Throwable, List<Article>> = ResponseMappers.logErrorEmpty.typed()
/**
 * mapList keeps the article list type on both sides.
 */
internal val mapList: Function<List<Article>, List<Article>> = ResponseMappers.mapList.typed()
