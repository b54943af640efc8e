/*
 * Suspends on fetcher.fetch() and stores its result in holder.result.
 */
package unnamed

suspend fun storeResultCoroutine(holder: PageHolder, fetcher: PageFetcher) {
    holder.result = fetcher.fetch()
}
