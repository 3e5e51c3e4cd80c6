package resource

class SkipLoadingFlow(
    private val upstream: yc.e_2<Resource<Any?>>
) : yc.e_2<Resource<Any?>> {
    override suspend fun collect(collector: yc.f_2<Resource<Any?>>) {
        upstream.collect(SkipLoadingCollector(collector))
    }

    /**
     * Drops every loading resource so that collectors only see finished results, errors or
     * successes.
     */
    private class SkipLoadingCollector<T>(
        private val collector: yc.f_2<in Resource<T>>
    ) : yc.f_2<Resource<T>> {
        override suspend fun emit(value: Resource<T>) {
            if (value.isLoading()) return

            collector.emit(value)
        }
    }
}
